package com.valletor.hbnada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServiceTest {

    /** Opens InscriptionActivity from ConnexionActivity's button and signs up. */
    private static Activity signUp(Activity connexion, String name, String email) {
        connexion.findViewById(R.id.btn_inscription).performClick();
        Intent intent = shadowOf(connexion).getNextStartedActivity();
        assertEquals(InscriptionActivity.class.getName(), intent.getComponent().getClassName());
        Activity inscription = Robolectric.buildActivity(InscriptionActivity.class, intent).setup().get();
        type(inscription, R.id.editTextPseudo, name);
        type(inscription, R.id.editTextmail, email);
        type(inscription, R.id.editTextMdp, "mot de passe&=");
        type(inscription, R.id.editTextMdp1, "mot de passe&=");
        inscription.findViewById(R.id.btConexex).performClick();
        return inscription;
    }

    private static void signIn(Activity connexion, String email, String password) {
        type(connexion, R.id.edit_email, email);
        type(connexion, R.id.edit_password, password);
        connexion.findViewById(R.id.btn_Connexion).performClick();
    }

    @Test
    public void newUserSignsUpThenSignsInAndOpensMenu() {
        String email = "lea+" + System.nanoTime() + "@test.example";
        Activity connexion = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
        assertTrue(signUp(connexion, "Léa", email).isFinishing());
        assertEquals("Inscription reussie", ShadowToast.getTextOfLatestToast());

        signIn(connexion, email, "mot de passe&=");
        assertEquals("Bienvenue :Léa", ShadowToast.getTextOfLatestToast());
        String userid = RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", Context.MODE_PRIVATE)
                .getString("shared_userid", null);
        assertTrue(Integer.parseInt(userid) > 0);
        assertEquals(MenuActivity.class.getName(), shadowOf(connexion).getNextStartedActivity().getComponent().getClassName());
        assertTrue(connexion.isFinishing());
    }

    @Test
    public void wrongPasswordShowsMessageAndStays() {
        String email = "paul" + System.nanoTime() + "@test.example";
        Activity connexion = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
        signUp(connexion, "Paul", email);
        signIn(connexion, email, "faux");
        assertEquals("Email ou mot de passe incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(connexion).getNextStartedActivity());
        assertFalse(connexion.isFinishing());
    }

    @Test
    public void takenEmailShowsMessage() {
        String email = "marc" + System.nanoTime() + "@test.example";
        Activity connexion = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
        signUp(connexion, "Marc", email);
        Activity again = signUp(connexion, "Marc", email);
        assertEquals("Cet email est deja utilise", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
