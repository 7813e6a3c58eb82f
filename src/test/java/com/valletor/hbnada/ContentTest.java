/*
 * Checks the tip and article screens against the service's data. Each list must show two rows, and
 * clicking the second must open the matching view screen with that entry's title and content.
 * openSecondRow does the shared part: it builds the list screen, waits for its adapter, clicks
 * position 1 and builds the activity that click started.
 */
package com.valletor.hbnada;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContentTest extends ServiceTest {

    /** Lists the file's rows in the screen's list, opens the second row and returns its view screen. */
    private static Activity openSecondRow(Class<? extends Activity> screen, int listId, Class<? extends Activity> view)
            throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ListView list = (ListView) activity.findViewById(listId);
        // null as the earlier adapter means waiting for any adapter, because the list is filled
        // after a background request.
        ListAdapter rows = loaded(list, null);
        assertEquals(2, rows.getCount());
        // Position 1 and id 1 select the second row; no row view is passed, only the position and
        // id reach the listener.
        list.performItemClick(null, 1, 1);
        return Robolectric.buildActivity(view, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void conseilsListAndOpen() throws Exception {
        Activity view = openSecondRow(ConseilActivity.class, R.id.lvconseil, ConseilViewActivity.class);
        assertEquals("Bouger chaque jour", text(view, R.id.titre_conseil));
        assertEquals("Trente minutes de marche suffisent pour se sentir mieux.", text(view, R.id.description_conseil));
    }

    @Test
    public void articlesListAndOpen() throws Exception {
        Activity view = openSecondRow(SujetActivity.class, R.id.lvsujet, SujetViewActivity.class);
        assertEquals("L'alimentation", text(view, R.id.titre_article));
        assertEquals("Des repas réguliers et variés donnent de l'énergie pour la journée.", text(view, R.id.description_article));
    }
}
