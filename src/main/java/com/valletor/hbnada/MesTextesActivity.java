/*
 * Lists the signed-in user's texts. onCreate reads the stored user id from the "UserSession"
 * preferences and starts AsyncGetText, which shows a spinner, fetches the notes for that id over
 * HTTP GET in the background, turns the JSON array into Text objects and hands them to a
 * LvMesTextesAdapter. Tapping a row opens TextViewActivity with that text's title and body as
 * extras. textList is shared between the task, the parser and the click handler, and is replaced
 * on every load.
 */
package com.valletor.hbnada;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valletor.hbnada.Adapter.LvMesTextesAdapter;
import com.valletor.hbnada.model.Text;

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

/**
 * page ou on peut voir mes textes dividee sur deux parties l`une qui liste les textes ecrites et l`autre qui on voit le texte on clickant sur le text desire
 */
public class MesTextesActivity extends AppCompatActivity {
    private ArrayList<Text> textList;
    ListView lvtex;
    private LvMesTextesAdapter adapter;
    private ProgressDialog dialog;
    /**
     * Extra keys under which the chosen text's title and full text are passed to TextViewActivity.
     */
    public static final String NOTETITRE = "noteTitre";
    public static final String NOTETEXT = "noteText";

    SharedPreferences usersavedsession;
    /**
     * Static, so each onCreate overwrites it; null when no id is stored under "shared_userid".
     */
    public static String USERID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mes_textes);
        usersavedsession = getSharedPreferences("UserSession", MODE_PRIVATE);
        USERID = usersavedsession.getString("shared_userid", null);
        lvtex = (ListView) findViewById(R.id.lvtext);
        new AsyncGetText().execute();

        lvtex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent nexint = new Intent(MesTextesActivity.this, TextViewActivity.class);
                // Position i indexes textList directly, which lines up with the rows because the
                // adapter is built from the same list.
                nexint.putExtra(NOTETITRE, textList.get(i).getTitre());
                nexint.putExtra(NOTETEXT, textList.get(i).getLongtext());
                startActivity(nexint);
            }
        });
    }

    /**
     * page permettant la communication entre l application et le WebService et permettant de recuperer
     * la liste json des textes
     */
    public class AsyncGetText extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh list before the background work starts; getTextListFromJson appends into this
            // field, so it must exist before doInBackground runs.
            textList = new ArrayList<Text>();
            dialog = new ProgressDialog(MesTextesActivity.this);
            dialog.setTitle("Mes Textes");
            dialog.setMessage("On Cours...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner stays up until onPostExecute dismisses it, whether or not the load
            // worked.
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            StringBuffer response = request("https://www.notes-service.example/api/webservice/show_notes.php?userid=" + USERID);
            // Replaces textList with the parser's return: the filled list, or null when the body
            // is not a JSON array.
            textList = getTextListFromJson(response.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Null only comes from a JSONException; an empty reply after a network error also
            // lands here, because an empty string is not a JSON array.
            if (textList != null) {
                adapter = new LvMesTextesAdapter(MesTextesActivity.this, R.layout.itemlvmestextes, textList);
                lvtex.setAdapter(adapter);
            } else {
                Toast.makeText(MesTextesActivity.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        }
    }

    /**
     * initialisation de la connection avec le WebService
     *
     * @param url lir l`adress du requette
     */
    public StringBuffer request(String url) {
        // Lines are appended with no separator; on an IOException the text read so far, possibly
        // empty, is returned instead of an error.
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
     * conversion de resultat renvoyer du WebService en liste de textes
     *
     * @param mListJson recuperation du responce json
     */
    public ArrayList<Text> getTextListFromJson(String mListJson) {
        Text text = new Text();
        ObjectMapper objectMapper = null;

        JSONArray dataJsonArr = null;

        try {
            dataJsonArr = new JSONArray(mListJson);

            // Walks the array element by element, converting each object to Text with Jackson
            // while ignoring fields Text does not declare.
            for (int i = 0; i < dataJsonArr.length(); i++) {
                JSONObject jsonObject = dataJsonArr.getJSONObject(i);
                objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                text = objectMapper.readValue(jsonObject.toString(), Text.class);
                textList.add(text);
                Log.e("datas", String.valueOf(textList));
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

        return textList;
    }

}
