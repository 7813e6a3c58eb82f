/*
 * End-to-end account tests under Robolectric, run against the service that ServiceTest makes
 * available. A user signs up in InscriptionActivity, opened from ConnexionActivity, and then signs
 * in. The tests check toasts, the saved session, the next screen and whether each screen finishes.
 * Emails include System.nanoTime so each run signs up new accounts. signIn also records every
 * address the app opens, to show where the credentials travel.
 */
package com.valletor.hbnada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServiceTest {

    /** Opens InscriptionActivity from ConnexionActivity's button and signs up. */
    private static Activity signUp(Activity connexion, String name, String email, String confirmation) {
        // The sign-up button must start InscriptionActivity. That started intent is then used to
        // build the screen, so it also consumes that intent from the connexion screen's queue.
        connexion.findViewById(R.id.btn_inscription).performClick();
        Intent intent = shadowOf(connexion).getNextStartedActivity();
        assertEquals(InscriptionActivity.class.getName(), intent.getComponent().getClassName());
        Activity inscription = Robolectric.buildActivity(InscriptionActivity.class, intent).setup().get();
        type(inscription, R.id.editTextPseudo, name);
        type(inscription, R.id.editTextmail, email);
        // The password holds & and =, which have meaning in form encoding, so a later successful
        // sign-in shows both were escaped.
        type(inscription, R.id.editTextMdp, "mot de passe&=");
        // The confirmation is a parameter so a test can make it differ from the password typed
        // just above.
        type(inscription, R.id.editTextMdp1, confirmation);
        // The callers read the toast and isFinishing right after this click returns, without
        // idling the main looper.
        inscription.findViewById(R.id.btConexex).performClick();
        return inscription;
    }

    /** Signs in from ConnexionActivity and returns the addresses of the requests that it made. */
    private static List<URI> signIn(Activity connexion, String email, String password) {
        type(connexion, R.id.edit_email, email);
        type(connexion, R.id.edit_password, password);
        final List<URI> requests = new ArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        // HttpURLConnection asks the default ProxySelector which proxy to use for each URI it
        // opens. This selector records every URI and answers with a direct connection.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                requests.add(uri);
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            connexion.findViewById(R.id.btn_Connexion).performClick();
        } finally {
            // Restoring the system selector in finally keeps later requests from being recorded
            // even when the click throws.
            ProxySelector.setDefault(system);
        }
        return requests;
    }

    @Test
    public void newUserSignsUpThenSignsInAndOpensMenu() {
        // The + and the nanoTime suffix give a new address on each run, and + also has to survive
        // form encoding.
        String email = "lea+" + System.nanoTime() + "@test.example";
        Activity connexion = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
        // isFinishing true means the sign-up screen closed itself after the service accepted the
        // account.
        assertTrue(signUp(connexion, "Léa", email, "mot de passe&=").isFinishing());
        assertEquals("Inscription reussie", ShadowToast.getTextOfLatestToast());

        // the email and password go in the body of an https request, not in its address
        assertEquals(Collections.singletonList(URI.create(CONNECT)), signIn(connexion, email, "mot de passe&="));
        // The welcome text uses the name given at sign-up, so the accented letter must come back
        // intact.
        assertEquals("Bienvenue :Léa", ShadowToast.getTextOfLatestToast());
        // The session is read from the same UserSession/shared_userid key that LauncherTest writes
        // and TexteActivity reads. A positive number shows the service returned a real id.
        String userid = RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", Context.MODE_PRIVATE)
                .getString("shared_userid", null);
        assertTrue(Integer.parseInt(userid) > 0);
        // The sign-up intent was already consumed in signUp, so the next one started is the screen
        // opened after sign-in.
        assertEquals(MenuActivity.class.getName(), shadowOf(connexion).getNextStartedActivity().getComponent().getClassName());
        assertTrue(connexion.isFinishing());
    }

    @Test
    public void wrongPasswordShowsMessageAndStays() {
        String email = "paul" + System.nanoTime() + "@test.example";
        Activity connexion = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
        // The sign-up outcome is not checked here; only the failed sign-in is tested.
        signUp(connexion, "Paul", email, "mot de passe&=");
        signIn(connexion, email, "faux");
        assertEquals("Email ou mot de passe incorrect", ShadowToast.getTextOfLatestToast());
        // null shows that no screen was started after the refused password.
        assertNull(shadowOf(connexion).getNextStartedActivity());
        assertFalse(connexion.isFinishing());
    }

    @Test
    public void mistypedConfirmationAndTakenEmailAreRefused() {
        String email = "marc" + System.nanoTime() + "@test.example";
        Activity connexion = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
        // The confirmation lacks the "&=" suffix, so it differs from the password and the form
        // must refuse it before registering anything.
        Activity mistyped = signUp(connexion, "Marc", email, "mot de passe");
        assertEquals("Les mots de passe ne correspondent pas", ShadowToast.getTextOfLatestToast());
        assertFalse(mistyped.isFinishing());
        // This sign-up succeeds with the same email, which shows the mistyped attempt did not
        // register the account.
        assertTrue(signUp(connexion, "Marc", email, "mot de passe&=").isFinishing());
        // A third sign-up with an email now taken must be refused by the service, and the screen
        // stays open.
        Activity again = signUp(connexion, "Marc", email, "mot de passe&=");
        assertEquals("Cet email est deja utilise", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
