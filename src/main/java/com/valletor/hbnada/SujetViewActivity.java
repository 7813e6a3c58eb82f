/*
 * Displays the title and content of one article taken from the launching intent's "articletitre"
 * and "articletexte" extras.
 */
package com.valletor.hbnada;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * montre le titre et le contenu de l`article choisi
 */
public class SujetViewActivity extends AppCompatActivity {
    TextView titre, contenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sujet_view);

        titre = (TextView) findViewById(R.id.titre_article);
        contenu = (TextView) findViewById(R.id.description_article);

        // Expects the extras set by SujetActivity; the key strings here must match its
        // ARTICLETITRE and ARTICLETEXTE values.
        Bundle bnd = getIntent().getExtras();
        titre.setText(bnd.getString("articletitre"));
        contenu.setText(bnd.getString("articletexte"));

    }
}
