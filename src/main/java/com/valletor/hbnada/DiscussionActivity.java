/*
 * Shows the publication feed and keeps it current after posting. AsyncGetPubs loads it:
 * onPreExecute replaces pubsList and shows a spinner, doInBackground fetches the body with request
 * and maps it with getPubsListFromJson, and onPostExecute binds LvPublicationAdapter or clears the
 * list and shows a toast. The floating button starts AddPublication for a result, and a RESULT_OK
 * reply triggers a fresh AsyncGetPubs. Tapping a row opens ShowPublication with that row's id and
 * text.
 */
package com.valletor.hbnada;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valletor.hbnada.Adapter.LvPublicationAdapter;
import com.valletor.hbnada.model.Publication;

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

public class DiscussionActivity extends AppCompatActivity {

    ListView lvdisc ;

    private ArrayList<Publication> pubsList;
    private LvPublicationAdapter adapter;
    private ProgressDialog dialog;
    public static final String PUBID = "pubid" ;
    public static final String PUBTEXT = "pubtext" ;

    /**
     * Tags the AddPublication launch so onActivityResult can tell its reply from others.
     */
    public static final int REQUEST_CODE = 10 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion);


        lvdisc = (ListView)findViewById(R.id.lvdisc) ;

        FloatingActionButton buton = (FloatingActionButton) findViewById(R.id.add_pubs);
        buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(DiscussionActivity.this, AddPublication.class);
                startActivityForResult(intent1, REQUEST_CODE);
            }
        });

        lvdisc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                Intent i = new Intent(DiscussionActivity.this,ShowPublication.class);
                // The position indexes pubsList directly because the adapter was built over that
                // same list.
                i.putExtra(PUBID,pubsList.get(position).getId());
                i.putExtra(PUBTEXT,pubsList.get(position).getText());
                startActivity(i);
            }
        });




        // Started after the listeners are set; rows only become clickable once onPostExecute
        // attaches an adapter.
        new AsyncGetPubs().execute();

        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Backing out of AddPublication gives RESULT_CANCELED, which leaves the current list
        // untouched.
        if (requestCode == REQUEST_CODE)
            if (resultCode == RESULT_OK){

                // A new task instance each time, since an AsyncTask instance can run only once.
                new AsyncGetPubs().execute();

            }
    }

    /**
     * Blocking GET that joins all lines with no separator. An IOException is logged, and whatever
     * was read, possibly nothing, is returned; the parser then reports that as null.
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
     * Appends to the pubsList field created in onPreExecute and returns it. A JSONException, from
     * an empty or non-array body, returns null. A Jackson error on one element stops the loop and
     * returns only the earlier ones, so with five objects where the fourth fails, three are
     * returned.
     */
    public ArrayList<Publication> getPubsListFromJson(String jsonDATA) {
        Publication pub = new Publication();

        try {
            JSONArray jsonArray = new JSONArray(jsonDATA);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ObjectMapper objectMapper = new ObjectMapper();
                // Unknown fields in each object are ignored rather than rejected.
                objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                pub = objectMapper.readValue(jsonObject.toString(), Publication.class);

                pubsList.add(pub);

                Log.e("datas", String.valueOf(pubsList));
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
        return pubsList;
    }


    public class AsyncGetPubs extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh list per run, so a reload after posting does not append to the previous
            // feed.
            pubsList = new ArrayList<Publication>();
            dialog = new ProgressDialog(DiscussionActivity.this);
            dialog.setTitle("Discution");
            dialog.setMessage("On Cours...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            StringBuffer data = request("http://www.hbservice.example/app/hbrain/webservice/show_pubs.php");
            pubsList = getPubsListFromJson(data.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pubsList != null) {
                adapter = new LvPublicationAdapter(DiscussionActivity.this, R.layout.itemlvpublication, pubsList);
                lvdisc.setAdapter(adapter);
            } else {
                // Detaching the adapter empties the view, so a failed reload does not leave the
                // old feed on screen.
                lvdisc.setAdapter(null);
                Toast.makeText(DiscussionActivity.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
            }
            // Dismissed on both branches, so the spinner closes either way.
            dialog.dismiss();
        }
    }



}
