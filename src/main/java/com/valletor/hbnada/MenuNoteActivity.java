/*
 * Menu screen with two tappable text labels: one opens MesTextesActivity to list saved texts, the
 * other opens TexteActivity.
 */
package com.valletor.hbnada;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * page avec le menu des options de prendre une note
 */
public class MenuNoteActivity extends AppCompatActivity {
    TextView mytext, addtext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_note);

        mytext = (TextView) findViewById(R.id.textNOTETEXTLISTE);
        addtext = (TextView) findViewById(R.id.textNOTEIMAGELISTE);

        // Neither listener calls finish(), so the menu stays on the back stack and Back returns to
        // it from either screen.
        mytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nxtintent = new Intent(MenuNoteActivity.this, MesTextesActivity.class);
                startActivity(nxtintent);
            }
        });

        addtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nxtintent = new Intent(MenuNoteActivity.this, TexteActivity.class);
                startActivity(nxtintent);
            }
        });

    }
}
