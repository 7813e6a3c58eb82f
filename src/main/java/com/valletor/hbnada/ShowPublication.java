/*
 * Shows one publication and its comments and lets the user add one. onCreate takes the publication
 * id and text from the launching intent's extras and the user id from "UserSession", then starts
 * AsyncGetComments. That task fetches the comments for the id in the background, converts the JSON
 * array into Comments objects and binds them to a LvCommentAdapter. The floating button posts a
 * new comment through prmja.Post and, when the server accepts it, clears the input and reruns
 * AsyncGetComments to reload the list.
 */
package com.valletor.hbnada;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valletor.hbnada.Adapter.LvCommentAdapter;
import com.valletor.hbnada.model.Comments;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * page montre la publication et permet d ajouter un commentaire
 */
public class ShowPublication extends AppCompatActivity {
    private ArrayList<Comments> commentList;
    ListView lvcommentaires;
    private ProgressDialog dialog;
    private LvCommentAdapter adapter;
    /**
     * Static id of the shown publication, read from the "pubid" extra and used both in the
     * comments query and in each posted comment.
     */
    public static String PUBID;
    TextView publication;
    SharedPreferences usersavedsession;
    /**
     * Null when no id is stored under "shared_userid"; sent as the "userid" field of a new
     * comment.
     */
    public static String USERID;
    /**
     * Raw reply of the last comment post, parsed into JSONRESPONSE, whose "success" string is kept
     * in URLRESPONSE.
     */
    String URLPOST;
    JSONObject JSONRESPONSE;
    String URLRESPONSE;
    EditText addcomment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_publication);
        usersavedsession = getSharedPreferences("UserSession", MODE_PRIVATE);
        USERID = usersavedsession.getString("shared_userid", null);

        // Requires the launching intent to carry extras; "pubid" and "pubtext" are read from them
        // here.
        Bundle bnd = getIntent().getExtras();

        PUBID = bnd.getString("pubid");
        publication = (TextView) findViewById(R.id.tv_publication);
        publication.setText(bnd.getString("pubtext"));

        lvcommentaires = (ListView) findViewById(R.id.lv_comments);
        addcomment = (EditText) findViewById(R.id.et_addcomment);
        new AsyncGetComments().execute();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_addcomment);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is not sent; a toast asks for a comment instead.
                if (addcomment.getText().toString().isEmpty()) {
                    Toast.makeText(ShowPublication.this, "Ajouter un Commentaire", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Alternating key and value strings: pubid, userid and the comment text.
                        String[] params = {"pubid", PUBID, "userid", USERID, "comment", addcomment.getText().toString()};
                        URLPOST = prmja.Post("https://www.notes-service.example/api/webservice/add_comment.php", params);
                        JSONRESPONSE = new JSONObject(URLPOST);
                        URLRESPONSE = JSONRESPONSE.getString("success");
                        // "0" means the server refused the comment, so the text is kept for
                        // another try; otherwise the field is cleared and the list reloaded.
                        if (URLRESPONSE.equals("0")) {
                            Toast.makeText(ShowPublication.this, JSONRESPONSE.getString("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ShowPublication.this, JSONRESPONSE.getString("message"), Toast.LENGTH_LONG).show();
                            addcomment.setText("");
                            // A new task instance is needed for each reload, since an AsyncTask
                            // can be executed only once.
                            new AsyncGetComments().execute();
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ShowPublication.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * page permettant la communication entre l application et le WebService et permettant de recuperer
     * la liste json des commaire
     */
    public class AsyncGetComments extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset before each load; getCommentsListFromJson appends into this field, so a reload
            // starts from an empty list.
            commentList = new ArrayList<Comments>();
            dialog = new ProgressDialog(ShowPublication.this);
            dialog.setTitle("Commentaires");
            dialog.setMessage("On Cours...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            StringBuffer response = request("https://www.notes-service.example/api/webservice/show_comments.php?pubid=" + PUBID);
            // Replaced by the parser's return, which is null only when the body is not a JSON
            // array, including an empty body after a failed request.
            commentList = getCommentsListFromJson(response.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (commentList != null) {
                adapter = new LvCommentAdapter(ShowPublication.this, R.layout.itemlvcommentaire, commentList);
                lvcommentaires.setAdapter(adapter);
            } else {
                Toast.makeText(ShowPublication.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
            }
            // Dismissed in both branches, closing the spinner opened by onPreExecute.
            dialog.dismiss();
        }
    }

    /**
     * initialisation de la connection avec le WebService
     *
     * @param url lir l`adress du requette
     */
    public StringBuffer request(String url) {
        // Lines are joined without separators; an IOException is logged and whatever was read,
        // possibly nothing, is returned.
        StringBuffer result = new StringBuffer("");
        try {
            URL urlObj = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlObj.openConnection();
            httpURLConnection.setRequestProperty("User_Agent", "");
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            InputStream inputStream = httpURLConnection.getInputStream();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            httpURLConnection.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("REQUEST Result", "IOException = " + e.getMessage());
        }
        Log.d("REQUEST Result", "result = " + result);
        return result;
    }

    /**
     * conversion de resultat renvoyer du WebService en liste de commentaires
     *
     * @param mListJson recuperation du responce json
     */
    public ArrayList<Comments> getCommentsListFromJson(String mListJson) {
        Comments comments = new Comments();
        ObjectMapper objectMapper = null;

        JSONArray dataJsonArr = null;

        try {
            dataJsonArr = new JSONArray(mListJson);

            // Each element is mapped to Comments by a Jackson mapper that skips properties
            // Comments does not declare.
            for (int i = 0; i < dataJsonArr.length(); i++) {
                JSONObject jsonObject = dataJsonArr.getJSONObject(i);
                objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                comments = objectMapper.readValue(jsonObject.toString(), Comments.class);
                commentList.add(comments);
                Log.e("datas", String.valueOf(commentList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "JSONException = " + e.getMessage());
            return null;
        } catch (JsonParseException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "JsonParseException = " + e.getMessage());
        } catch (JsonMappingException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "JsonMappingException = " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("JSON Parser", "IOException = " + e.getMessage());
        }

        return commentList;
    }

}
