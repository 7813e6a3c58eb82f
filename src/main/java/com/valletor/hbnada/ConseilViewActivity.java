/*
 * Shows one advice entry whose title and content arrive as the "consTitre" and "conseil" intent
 * extras set by ConseilActivity.
 */
package com.valletor.hbnada;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ConseilViewActivity extends AppCompatActivity {

    TextView titre , contenu ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conseil_view);

        titre = (TextView)findViewById(R.id.titre_conseil) ;
        contenu = (TextView)findViewById(R.id.description_conseil) ;

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with both.
        Bundle param = getIntent().getExtras();
        titre.setText(param.getString("consTitre"));
        contenu.setText(param.getString("conseil"));

    }
}
