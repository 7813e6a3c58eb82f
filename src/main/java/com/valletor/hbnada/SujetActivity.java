/*
 * Lists every article the server returns and opens one on tap. onCreate starts AsyncGetArticles,
 * which shows a spinner, fetches the article list by HTTP GET in the background with no user or
 * query parameter, converts the JSON array into Article objects and binds them to a
 * LvSujetAdapter. A tapped row passes its title and content to SujetViewActivity as extras.
 * articleListe is shared by the task, the parser and the click handler, and is replaced on each
 * load.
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

import com.valletor.hbnada.Adapter.LvSujetAdapter;
import com.valletor.hbnada.model.Article;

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
 * page ou on peut voir tous les sujets
 */
public class SujetActivity extends AppCompatActivity {
    private ArrayList<Article> articleListe;
    ListView lvsujet;
    private LvSujetAdapter adapter;
    private ProgressDialog dialog;
    /**
     * Extra keys read back by SujetViewActivity, which uses the same literal strings, so both
     * sides must change together.
     */
    public static final String ARTICLETITRE = "articletitre";
    public static final String ARTICLETEXTE = "articletexte";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sujet);

        lvsujet = (ListView) findViewById(R.id.lvsujet);
        // Loading starts before the click listener is attached; taps only reach it once the
        // adapter is set in onPostExecute.
        new AsyncGetArticles().execute();
        lvsujet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent nexint = new Intent(SujetActivity.this, SujetViewActivity.class);
                // Index i is valid for articleListe because the adapter was built from this same
                // list.
                nexint.putExtra(ARTICLETITRE, articleListe.get(i).getTitre());
                nexint.putExtra(ARTICLETEXTE, articleListe.get(i).getContenu());
                startActivity(nexint);
            }
        });
    }

    /**
     * page permettant la communication entre l application et le WebService et permettant de recuperer
     * la liste json des sujets
     */
    public class AsyncGetArticles extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The parser appends into this field, so it must be a new list before doInBackground
            // runs.
            articleListe = new ArrayList<Article>();
            dialog = new ProgressDialog(SujetActivity.this);
            dialog.setTitle("Articles");
            dialog.setMessage("On Cours...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            StringBuffer response = request("https://www.notes-service.example/api/webservice/show_articles.php");
            // Null here means the body was not a JSON array, which includes the empty body that
            // request returns after a network error.
            articleListe = getArticlesListFromJson(response.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Rows are set only when parsing produced a list; an empty array gives an empty list,
            // not the error toast.
            if (articleListe != null) {
                adapter = new LvSujetAdapter(SujetActivity.this, R.layout.itemlvsujet, articleListe);
                lvsujet.setAdapter(adapter);
            } else {
                Toast.makeText(SujetActivity.this, "Erreur de connexion au serveur", Toast.LENGTH_LONG).show();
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
        // Response lines are concatenated without line breaks; an IOException is logged and the
        // partial or empty text is still returned, leaving the parser to reject it.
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
     * conversion de resultat renvoyer du WebService en liste d`articles
     *
     * @param mListJson recuperation du responce json
     */
    public ArrayList<Article> getArticlesListFromJson(String mListJson) {
        Article article = new Article();
        ObjectMapper objectMapper = null;

        JSONArray dataJsonArr = null;

        try {
            // The whole body is parsed as an array first; a top-level JSON object instead of an
            // array throws JSONException.
            dataJsonArr = new JSONArray(mListJson);

            for (int i = 0; i < dataJsonArr.length(); i++) {
                JSONObject jsonObject = dataJsonArr.getJSONObject(i);
                // A mapper is created per element with unknown properties ignored, so extra server
                // fields do not break Article mapping.
                objectMapper = new ObjectMapper();
                objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                article = objectMapper.readValue(jsonObject.toString(), Article.class);
                articleListe.add(article);
                Log.e("datas", String.valueOf(articleListe));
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

        return articleListe;
    }

}
