/*
 * Lists advice entries fetched from the web service and opens one in ConseilViewActivity when
 * tapped. AsyncGetConseils drives the load: onPreExecute creates the conseilListe field and shows
 * a spinner, doInBackground fetches the raw body with request and maps it with
 * getConseilsListFromJson, and onPostExecute binds LvConceilAdapter to that same list or shows an
 * error toast. Because the adapter wraps conseilListe, a row's position indexes the list directly
 * in the click handler.
 */
package com.valletor.hbnada;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valletor.hbnada.Adapter.LvConceilAdapter;
import com.valletor.hbnada.model.Conseil;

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

public class ConseilActivity extends AppCompatActivity {
    ListView lvconseil;
    private ArrayList<Conseil> conseilListe;
    private LvConceilAdapter adapter;
    private ProgressDialog dialog;
    /**
     * Extra keys; ConseilViewActivity reads the same strings as literals, so renaming one here
     * breaks the detail screen.
     */
    public static final String CONSTITRE = "consTitre";
    public static final String CONSEIL = "conseil";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conseil);


        lvconseil = (ListView) findViewById(R.id.lvconseil);

        new AsyncGetConseils().execute();

        // Rows exist only after onPostExecute sets the adapter, so clicks can only occur once
        // conseilListe has been filled.
        lvconseil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent myIntent = new Intent(ConseilActivity.this, ConseilViewActivity.class);
                // Title and content travel as plain strings, so the detail screen needs no second
                // request.
                myIntent.putExtra(CONSTITRE, conseilListe.get(position).getTitre());
                myIntent.putExtra(CONSEIL, conseilListe.get(position).getContenu());
                startActivity(myIntent);

            }
        });

    }


    /**
     * Blocking GET that joins all body lines without separators. On IOException it logs and
     * returns whatever was read, possibly an empty buffer, which the parser turns into a null
     * result.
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
     * Fills the conseilListe field in place and returns it. An empty or non-array body throws
     * JSONException and yields null. A Jackson failure on one element ends the loop but keeps the
     * earlier elements, so a reply of four objects where the third is malformed gives two entries.
     */
    public ArrayList<Conseil> getConseilsListFromJson(String jsonDATA) {
        Conseil conseil = new Conseil();

        try {
            JSONArray jsonArray = new JSONArray(jsonDATA);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ObjectMapper objectMapper = new ObjectMapper();
                // Extra server fields are skipped instead of failing the mapping.
                objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                conseil = objectMapper.readValue(jsonObject.toString(), Conseil.class);

                conseilListe.add(conseil);

                Log.e("datas", String.valueOf(conseilListe));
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
        return conseilListe;
    }


    public class AsyncGetConseils extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            conseilListe = new ArrayList<Conseil>();
            dialog = new ProgressDialog(ConseilActivity.this);
            dialog.setTitle("Conseils");
            dialog.setMessage("On Cours...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            StringBuffer data = request("http://www.hbservice.example/app/hbrain/webservice/show_conseils.php");
            // Runs off the main thread, so the network call does not block the UI; a null reaching
            // onPostExecute means parsing failed.
            conseilListe = getConseilsListFromJson(data.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On null the list view keeps whatever adapter it had, which on the first load is
            // none.
            if (conseilListe != null) {
                adapter = new LvConceilAdapter(ConseilActivity.this, R.layout.itemlvconseil, conseilListe);
                lvconseil.setAdapter(adapter);
            } else {
                Toast.makeText(ConseilActivity.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        }
    }

}
