/*
 * Shows one note by putting the launching intent's noteTitre and noteText extras into the title
 * and text views.
 */
package com.valletor.hbnada;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * montre le titre et le texte de la note choisie
 */
public class TextViewActivity extends AppCompatActivity {
    TextView titre, texte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_view);

        titre = (TextView) findViewById(R.id.titre_texte);
        texte = (TextView) findViewById(R.id.description_texte);

        // getExtras is null when the intent has no extras, so this screen needs a starting intent
        // with extras. A key that is missing only leaves its view empty.
        Bundle bnd = getIntent().getExtras();
        titre.setText(bnd.getString("noteTitre"));
        texte.setText(bnd.getString("noteText"));

    }
}
