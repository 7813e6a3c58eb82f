/*
 * Registers a new account: once the two password fields match, the name, email and password go to
 * the server through prmja.Post. The JSON reply's message is shown in a toast, and the screen
 * closes only when the reply's success value is not "0".
 */
package com.valletor.hbnada;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * inscription au page d`inscription
 */
public class InscriptionActivity extends AppCompatActivity {
    /**
     * Raw reply text from the last registration request, parsed into JSONRESPONSE; URLRESPONSE
     * then holds its "success" string.
     */
    String URLPOST;
    JSONObject JSONRESPONSE;
    String URLRESPONSE;
    EditText username, usermail, userpass, confirmpass;
    Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscription);
        username = (EditText) findViewById(R.id.editTextPseudo);
        usermail = (EditText) findViewById(R.id.editTextmail);
        userpass = (EditText) findViewById(R.id.editTextMdp);
        confirmpass = (EditText) findViewById(R.id.editTextMdp1);
        save = (Button) findViewById(R.id.btConexex);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the two password fields as plain strings; on a mismatch a toast is
                // shown and nothing is sent.
                if (!userpass.getText().toString().equals(confirmpass.getText().toString())) {
                    Toast.makeText(InscriptionActivity.this, "Les mots de passe ne correspondent pas", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Parameters are passed as alternating key and value strings: name, email,
                    // password.
                    String[] params = {"name", username.getText().toString(), "email", usermail.getText().toString(), "password", userpass.getText().toString()};
                    URLPOST = prmja.Post("https://www.notes-service.example/api/webservice/add_new_user.php", params);
                    JSONRESPONSE = new JSONObject(URLPOST);
                    URLRESPONSE = JSONRESPONSE.getString("success");
                    // "0" marks a refused registration, so the activity stays open for the user to
                    // correct the fields; any other value closes it after the message.
                    if (URLRESPONSE.equals("0")) {
                        Toast.makeText(InscriptionActivity.this, JSONRESPONSE.getString("message"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(InscriptionActivity.this, JSONRESPONSE.getString("message"), Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InscriptionActivity.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
