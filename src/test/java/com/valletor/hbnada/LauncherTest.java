/*
 * Checks where the app goes at start and from the menu. The activity the manifest declares for
 * MAIN/LAUNCHER must open ConnexionActivity with no saved user id, and MenuActivity when
 * UserSession holds one. Each menu entry must open its own screen. launch finds the launcher
 * through the package manager, not by class name, builds it, and polls for the screen it starts.
 */
package com.valletor.hbnada;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Starts the manifest's MAIN/LAUNCHER activity and returns the screen it opens after the splash. */
    private String launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup();
        Intent next = null;
        // Polls every 100 ms for up to 100 tries, about 10 s. If nothing starts, next stays null
        // and getComponent throws, failing the test.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void launcherWithoutSessionOpensConnexion() throws Exception {
        assertEquals(ConnexionActivity.class.getName(), launch());
    }

    @Test
    public void launcherWithSessionOpensMenu() throws Exception {
        // commit writes before returning, so the id is saved before the launcher is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", Context.MODE_PRIVATE)
                .edit().putString("shared_userid", "7").commit();
        assertEquals(MenuActivity.class.getName(), launch());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        int[] entries = {R.id.menu_forum, R.id.menu_conseils, R.id.menu_sujets, R.id.menu_notes, R.id.menu_commentaires};
        Class<?>[] screens = {DiscussionActivity.class, ConseilActivity.class, SujetActivity.class,
                MenuNoteActivity.class, CommentaireActivity.class};
        // entries and screens are matched by index. Each check consumes its intent, so the next
        // iteration only sees what its own click started.
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
