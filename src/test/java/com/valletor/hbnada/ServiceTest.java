package com.valletor.hbnada;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that talk to the web service: starts the stand-in in stubs/ as its own process
 * unless it already answers, and waits on the app's AsyncTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    /**
     * Base addresses of the service pages the tests call directly; CONNECT is the full sign-in
     * address.
     */
    static final String HB = "http://www.hbservice.example/app/hbrain/webservice/";
    static final String NOTES = "https://www.notes-service.example/api/webservice/";
    static final String CONNECT = "https://www.hbservice.example/app/hbrain/webservice/connect_user.php";

    @BeforeClass
    public static void startService() throws Exception {
        // A service that already answers, for instance from an earlier test class, is reused
        // rather than started again.
        if (answers()) {
            return;
        }
        // Runs the service source file with this JVM's java launcher; the process is destroyed
        // when the test JVM exits.
        final Process service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/webservice/HbService.java", "stubs/webservice/data.json", "stubs/webservice.p12").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(service::destroy));
        // Waits up to 600 tries of 100 ms, one minute, for the service to accept connections, then
        // goes on either way.
        for (int i = 0; i < 600 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    static boolean answers() {
        // Only a connection to port 443 is tried; success means something listens there.
        try (Socket socket = new Socket("www.notes-service.example", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper, where an AsyncTask posts onPostExecute, until the list has a new adapter. */
    static ListAdapter loaded(ListView list, ListAdapter before) throws InterruptedException {
        // Up to 400 rounds of 25 ms, ten seconds; idle runs posted tasks so onPostExecute can set
        // the adapter. The current adapter is returned even if unchanged.
        for (int i = 0; i < 400 && list.getAdapter() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String row(ListAdapter adapter, int position, int textId) {
        // A null row and parent make the adapter inflate a fresh row on each call.
        return ((TextView) adapter.getView(position, null, null).findViewById(textId)).getText().toString();
    }

    /** Signs a new user up and in through the web service and saves the session as ConnexionActivity does. */
    static String signIn(String name) throws Exception {
        // nanoTime keeps the email unique per call; every user gets the password mdp.
        String email = name + System.nanoTime() + "@test.example";
        prmja.Post(NOTES + "add_new_user.php", new String[]{"name", name, "email", email, "password", "mdp"});
        String userid = new JSONObject(prmja.Post(CONNECT, new String[]{"email", email, "password", "mdp"})).getString("userid");
        // Saved under the same preferences name and key the app reads its session from.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserSession", Context.MODE_PRIVATE)
                .edit().putString("shared_userid", userid).commit();
        return userid;
    }
}
