/*
 * Checks the notes flow. A signed-in user opens TexteActivity from MenuNoteActivity and writes a
 * note, then finds it as the only entry of MesTextesActivity. Opening it in TextViewActivity must
 * show the title and text unchanged. A second user signed in afterwards must see an empty list.
 */
package com.valletor.hbnada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NotesTest extends ServiceTest {

    private static Activity myNotes(Activity menu) {
        // Opens the list of the user's notes and builds it from the intent the click started.
        menu.findViewById(R.id.textNOTETEXTLISTE).performClick();
        return Robolectric.buildActivity(MesTextesActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @Test
    public void writtenNoteShowsInItsUsersListOnlyAndOpens() throws Exception {
        signIn("Sara");
        Activity menu = Robolectric.buildActivity(MenuNoteActivity.class).setup().get();
        // This entry opens the screen for writing a note.
        menu.findViewById(R.id.textNOTEIMAGELISTE).performClick();
        Activity texte = Robolectric.buildActivity(TexteActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        type(texte, R.id.et_titre, "Courses");
        // With only a title typed, the save is refused with a prompt.
        texte.findViewById(R.id.btn_save_texte).performClick();
        assertEquals("Ajouter un titre et un texte", ShadowToast.getTextOfLatestToast());
        // A line break and the œ character check that the text survives form encoding, storage and
        // JSON unchanged.
        type(texte, R.id.et_longtext, "Pain, lait\net œufs");
        texte.findViewById(R.id.btn_save_texte).performClick();
        assertEquals("Note ajoutee", ShadowToast.getTextOfLatestToast());
        assertTrue(texte.isFinishing());

        Activity mesTextes = myNotes(menu);
        ListView list = (ListView) mesTextes.findViewById(R.id.lvtext);
        ListAdapter notes = loaded(list, null);
        // Sara is a new user, so her list holds only this note.
        assertEquals(1, notes.getCount());
        assertEquals("Courses", row(notes, 0, R.id.item_titre));
        list.performItemClick(null, 0, 0);
        Activity view = Robolectric.buildActivity(TextViewActivity.class, shadowOf(mesTextes).getNextStartedActivity()).setup().get();
        assertEquals("Courses", text(view, R.id.titre_texte));
        assertEquals("Pain, lait\net œufs", text(view, R.id.description_texte));

        // signIn overwrites the saved session, so the same menu now lists Tom's notes, and he has
        // none.
        signIn("Tom");
        assertEquals(0, loaded((ListView) myNotes(menu).findViewById(R.id.lvtext), null).getCount());
    }
}
