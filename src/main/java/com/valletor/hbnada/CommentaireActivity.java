/*
 * Loads a list of Comments from the web service and shows it in a ListView. onCreate starts
 * AsyncGetComments: its onPreExecute resets the shared comments list and shows a spinner dialog,
 * its doInBackground calls request for the raw body and getPubsListFromJson to map it, and its
 * onPostExecute binds LvCommentAdapter or shows an error toast. The parser appends to the comments
 * field, so it must run only after onPreExecute has created that list.
 */
package com.valletor.hbnada;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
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

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentaireActivity extends AppCompatActivity {

    ListView lvData ;
    private ArrayList<Comments> comments;
    private LvCommentAdapter adapter;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentaire);

        lvData = (ListView)findViewById(R.id.lvcom) ;



        new AsyncGetComments().execute();



    }


    /**
     * Performs a blocking GET and joins every line of the body with no separator. On IOException
     * it logs and returns what was read so far, possibly an empty buffer, which the parser then
     * rejects.
     */
    public StringBuffer request(String url) {
        StringBuffer result = new StringBuffer("");

        try {
            URL urls = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
            conn.setRequestProperty("User_Agent", "");
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();

            InputStream in = conn.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";

            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("REQUEST Result", "IOException = " + e.getMessage());
        }

        Log.d("REQUEST Result", "result = " + result);

        return result;
    }


    /**
     * Appends each array element to the comments field rather than to a fresh list. A
     * JSONException, as on an empty body or a non-array reply, returns null. A Jackson error stops
     * the loop but returns the items mapped so far, so with three objects where the second fails
     * to map, the result holds one item.
     */
    public ArrayList<Comments> getPubsListFromJson(String jsonDATA) {
        Comments comm = new Comments();

        try {
            JSONArray jsonArray = new JSONArray(jsonDATA);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Unknown JSON properties are ignored, so extra fields from the server do not make
                // the mapping fail.
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                comm = objectMapper.readValue(jsonObject.toString(), Comments.class);

                comments.add(comm);

                Log.e("datas", String.valueOf(comments));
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
        return comments;
    }


    public class AsyncGetComments extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new list on every run, so a fetch never keeps items from an earlier one.
            comments = new ArrayList<Comments>();
            dialog = new ProgressDialog(CommentaireActivity.this);
            dialog.setTitle("Discution");
            dialog.setMessage("On Cours...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            StringBuffer data = request("http://www.hbservice.example/app/hbrain/webservice/show_pubs.php");
            // Null here tells onPostExecute that parsing failed.
            comments = getPubsListFromJson(data.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (comments != null) {
                adapter = new LvCommentAdapter(CommentaireActivity.this, R.layout.itemlvcommentaire, comments);
                lvData.setAdapter(adapter);
            } else {
                Toast.makeText(CommentaireActivity.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
            }
            // Dismissed on both branches, so the spinner closes whether or not the list loaded.
            dialog.dismiss();
        }
    }


}
