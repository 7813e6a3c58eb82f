/*
 * Lets a signed-in user post a text publication. onCreate loads the user id that ConnexionActivity
 * stored in the "UserSession" preferences. The save button sends that id and the typed text
 * through prmja.Post, then reads the JSON reply. A "success" value of "0" keeps the screen open
 * with the server's message; any other value shows the message, returns RESULT_OK and closes,
 * which is what makes DiscussionActivity reload its list.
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

public class AddPublication extends AppCompatActivity {


    SharedPreferences usersavedsession ;
    EditText publication ;

    Button save ;

    String URLPOST , URLRESPONSE ;
    JSONObject JSONRESPONSE ;
    public static String USERID ;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_publication);

        usersavedsession = getSharedPreferences("UserSession", MODE_PRIVATE);
        // Null when no login has stored "shared_userid" yet; it is read again on each onCreate, so
        // a later login only shows up once the activity is recreated.
        USERID = usersavedsession.getString("shared_userid", null);


        publication = (EditText)findViewById(R.id.et_addpub) ;


        save = (Button)findViewById(R.id.btn_save_pub) ;




        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (publication.getText().toString().isEmpty()){
                    Toast.makeText(AddPublication.this, "Ajouter une publication", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        // Names and values alternate: indexes 0 and 2 hold field names, 1 and 3
                        // their values.
                        String[] url_param = new String[4];
                        url_param[0] = "userid";
                        url_param[1] = USERID;
                        url_param[2] = "publication";
                        url_param[3] = publication.getText().toString();
                        URLPOST = prmja.Post("http://www.hbservice.example/app/hbrain/webservice/add_pub.php", url_param);
                        JSONRESPONSE = new JSONObject(URLPOST);
                        URLRESPONSE = JSONRESPONSE.getString("success");
                        // Compared as a string, so only "0" means rejected and anything else, such
                        // as "1", counts as saved.
                        if (URLRESPONSE.equals("0")) {
                            Toast.makeText(AddPublication.this, JSONRESPONSE.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(AddPublication.this, JSONRESPONSE.getString("message"), Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AddPublication.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }
}
