/*
 * Forum tests against the running service: publishing from DiscussionActivity through
 * AddPublication, opening a publication in ShowPublication to read and add comments, and listing
 * publications in CommentaireActivity. Each test first creates and signs in a fresh user, so the
 * saved session decides who posts. New publications are looked for in the last row. Lists fill
 * after background requests, so loaded waits until a list holds an adapter different from the
 * earlier one.
 */
package com.valletor.hbnada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valletor.hbnada.model.Publication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class ForumTest extends ServiceTest {

    @Test
    public void forumAddsPublicationAndListsIt() throws Exception {
        // The session must be saved before the forum screen is built, so the post is made as Nina.
        signIn("Nina");
        Activity forum = Robolectric.buildActivity(DiscussionActivity.class).setup().get();
        ListView list = (ListView) forum.findViewById(R.id.lvdisc);
        // Keeping the first adapter lets the later wait tell the reloaded list apart from this
        // one.
        ListAdapter before = loaded(list, null);

        forum.findViewById(R.id.add_pubs).performClick();
        // The add screen is started for a result, and that result later triggers the forum's
        // reload.
        IntentForResult started = shadowOf(forum).getNextStartedActivityForResult();
        assertEquals(AddPublication.class.getName(), started.intent.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(AddPublication.class, started.intent).setup().get();
        // A first click with the field empty must only prompt and post nothing.
        add.findViewById(R.id.btn_save_pub).performClick();
        assertEquals("Ajouter une publication", ShadowToast.getTextOfLatestToast());
        // The & and = check that form encoding keeps them, and nanoTime makes the text unique
        // among earlier posts.
        String text = "Bonjour à tous & bienvenue = " + System.nanoTime();
        type(add, R.id.et_addpub, text);
        add.findViewById(R.id.btn_save_pub).performClick();
        assertEquals("Publication ajoutee", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Robolectric does not deliver the result by itself. Passing the started intent with
        // RESULT_OK hands it to the forum, and the list is then expected to reload.
        shadowOf(forum).receiveResult(started.intent, Activity.RESULT_OK, null);
        ListAdapter after = loaded(list, before);
        int last = after.getCount() - 1;
        // Exactly one row more, and it is the last: author Nina with the typed text.
        assertEquals(before.getCount() + 1, after.getCount());
        assertEquals("Nina", row(after, last, R.id.item_username));
        assertEquals(text, row(after, last, R.id.item_text));
    }

    @Test
    public void publicationShowsItsCommentsAndAddsOne() throws Exception {
        String text = "Une question " + System.nanoTime();
        // The publication is posted straight to the service with the new user's id, skipping the
        // add screen.
        prmja.Post(HB + "add_pub.php", new String[]{"userid", signIn("Omar"), "publication", text});
        Activity forum = Robolectric.buildActivity(DiscussionActivity.class).setup().get();
        ListView pubs = (ListView) forum.findViewById(R.id.lvdisc);
        int last = loaded(pubs, null).getCount() - 1;
        // The click passes id 0, yet pubid must equal the clicked Publication's own id, so the id
        // has to come from the item at that position.
        pubs.performItemClick(null, last, 0);
        Intent intent = shadowOf(forum).getNextStartedActivity();
        assertEquals(((Publication) pubs.getAdapter().getItem(last)).getId(), intent.getStringExtra("pubid"));

        Activity show = Robolectric.buildActivity(ShowPublication.class, intent).setup().get();
        assertEquals(text, text(show, R.id.tv_publication));
        ListView comments = (ListView) show.findViewById(R.id.lv_comments);
        ListAdapter before = loaded(comments, null);
        // A publication that has just been created has no comments.
        assertEquals(0, before.getCount());
        // The same button prompts while the field is empty and posts once it has text.
        show.findViewById(R.id.fab_addcomment).performClick();
        assertEquals("Ajouter un Commentaire", ShadowToast.getTextOfLatestToast());
        type(show, R.id.et_addcomment, "Bonne question");
        show.findViewById(R.id.fab_addcomment).performClick();
        assertEquals("Commentaire ajoute", ShadowToast.getTextOfLatestToast());
        // The input is cleared after a comment is posted.
        assertEquals("", text(show, R.id.et_addcomment));
        ListAdapter after = loaded(comments, before);
        assertEquals(1, after.getCount());
        assertEquals("Omar", row(after, 0, R.id.item_username));
        assertEquals("Bonne question", row(after, 0, R.id.item_text));
    }

    @Test
    public void commentaireListsThePublications() throws Exception {
        String text = "Publication " + System.nanoTime();
        prmja.Post(HB + "add_pub.php", new String[]{"userid", signIn("Rita"), "publication", text});
        Activity commentaires = Robolectric.buildActivity(CommentaireActivity.class).setup().get();
        // This screen lists publications, not comments, so the one just posted must be its last
        // row, with author and text.
        ListAdapter list = loaded((ListView) commentaires.findViewById(R.id.lvcom), null);
        assertEquals("Rita", row(list, list.getCount() - 1, R.id.item_username));
        assertEquals(text, row(list, list.getCount() - 1, R.id.item_text));
    }
}
