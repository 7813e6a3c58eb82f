/*
 * Full-screen launch screen that waits three seconds on a separate thread. It then opens
 * ConnexionActivity when no user id is stored, or MenuActivity when one is, and finishes itself so
 * Back does not return here.
 */
package com.valletor.hbnada;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * premiere page ou la verification de la connection et lecran de lancement sont lancee
 */
public class PremierePageActivity extends Activity {
    SharedPreferences usersavedsession;
    public static String USERID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_premiere_page);
        usersavedsession = getSharedPreferences("UserSession", Context.MODE_PRIVATE);
        // "0" is the default when "shared_userid" is missing, and that value is what selects the
        // login screen below.
        USERID = usersavedsession.getString("shared_userid", "0");
        Thread myThread = new Thread() {
            @Override
            public void run() {
                try {
                    // 3000 ms pause; it runs off the main thread, so the splash layout stays drawn
                    // meanwhile.
                    sleep(3000);
                    if(USERID.equals("0")) {
                        Intent intent = new Intent(getBaseContext(), ConnexionActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getBaseContext(), MenuActivity.class));
                    }
                    finish();
                } catch (Exception e) {
                }
            }
        };
        myThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
