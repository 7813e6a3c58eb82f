/*
 * Screen for writing a new note. On save it checks that the title and text are both filled. It
 * then posts them, with the user id from the UserSession preferences, to the notes service's
 * add_note.php and reads the JSON reply. If success is "0", the service's message is shown and the
 * form stays open. Any other value shows the message and closes the screen. prmja.Post waits for
 * the reply inside the click handler.
 */
package com.valletor.hbnada;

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

/**
 * page ou on ecrit une nouvelle note, un titre et un texte
 */
public class TexteActivity extends AppCompatActivity {

    SharedPreferences usersavedsession;
    EditText titre, longtext;
    Button save;

    String URLPOST, URLRESPONSE;
    JSONObject JSONRESPONSE;
    /**
     * Public and static, so one value is shared by every instance and other classes. It is
     * reloaded from preferences on each onCreate and is null when no user id is saved.
     */
    public static String USERID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texte);

        usersavedsession = getSharedPreferences("UserSession", MODE_PRIVATE);
        USERID = usersavedsession.getString("shared_userid", null);

        titre = (EditText) findViewById(R.id.et_titre);
        longtext = (EditText) findViewById(R.id.et_longtext);
        save = (Button) findViewById(R.id.btn_save_texte);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty fields are refused: a title of just spaces passes this check.
                if (titre.getText().toString().isEmpty() || longtext.getText().toString().isEmpty()) {
                    Toast.makeText(TexteActivity.this, "Ajouter un titre et un texte", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Alternating name and value entries, as prmja.encode pairs them.
                        String[] params = {"userid", USERID, "titre", titre.getText().toString(), "longtext", longtext.getText().toString()};
                        // Post blocks until the background request ends. If the connection fails,
                        // prmja returns an empty string, and the JSONObject constructor then
                        // throws JSONException.
                        URLPOST = prmja.Post("https://www.notes-service.example/api/webservice/add_note.php", params);
                        JSONRESPONSE = new JSONObject(URLPOST);
                        URLRESPONSE = JSONRESPONSE.getString("success");
                        // "0" means the service refused the note. Keeping the form open lets the
                        // user edit and save again.
                        if (URLRESPONSE.equals("0")) {
                            Toast.makeText(TexteActivity.this, JSONRESPONSE.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(TexteActivity.this, JSONRESPONSE.getString("message"), Toast.LENGTH_LONG).show();
                            // The screen closes only after a reply other than "0", returning to
                            // the screen that opened it.
                            finish();
                        }
                    } catch (ExecutionException e) {
                        // A failed wait or an unreadable reply is only logged: no toast is shown
                        // and the screen stays open.
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
