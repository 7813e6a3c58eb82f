/*
 * Signs a user in and opens the registration screen. The connect button posts the email and
 * password through prmja.Post and reads the JSON reply. A "success" of "0" shows the server
 * message. Any other value welcomes the user by the returned username, saves the returned userid
 * in the "UserSession" preferences under "shared_userid", where AddPublication reads it, and then
 * starts MenuActivity.
 */
package com.valletor.hbnada;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnexionActivity extends AppCompatActivity {

    EditText usermail, userpass;

    String URLPOST, URLRESPONSE;
    JSONObject JSONRESPONSE;
    SharedPreferences sharedpreferences;
    /**
     * These file and key names must match the literals AddPublication uses to read the id back.
     */
    public static final String MyPREFERENCES = "UserSession";
    public static final String userid = "shared_userid";
    Button inscription, connection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connexion);

        usermail = (EditText) findViewById(R.id.edit_email);
        userpass = (EditText) findViewById(R.id.edit_password);

        connection = (Button) findViewById(R.id.btn_Connexion);
        inscription = (Button) findViewById(R.id.btn_inscription);

        inscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(ConnexionActivity.this, InscriptionActivity.class);
                startActivity(myintent);

            }
        });

        connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Fields are sent as alternating name and value entries.
                    String[] url_param = new String[4];
                    url_param[0] = "email";
                    url_param[1] = usermail.getText().toString();
                    url_param[2] = "password";
                    url_param[3] = userpass.getText().toString();
                    URLPOST = prmja.Post("https://www.hbservice.example/app/hbrain/webservice/connect_user.php", url_param);
                    JSONRESPONSE = new JSONObject(URLPOST);
                    URLRESPONSE = JSONRESPONSE.getString("success");
                    if (URLRESPONSE.equals("0")) {
                        Toast.makeText(ConnexionActivity.this, JSONRESPONSE.getString("message"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ConnexionActivity.this, "Bienvenue :" + JSONRESPONSE.getString("username"), Toast.LENGTH_LONG).show();
                        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(userid, JSONRESPONSE.getString("userid"));
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the next activity already sees the id.
                        editor.apply();

                        Intent intent = new Intent(ConnexionActivity.this, MenuActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so Back from the
                        // menu does not return here.
                        finish();
                    } } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ConnexionActivity.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
                }
            }

        });

    }
}
