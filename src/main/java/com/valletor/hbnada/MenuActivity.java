/*
 * Main menu screen. onCreate finds five text entries in activity_menu and gives each a click
 * listener through open. The five entries are forum, tips, articles, notes and the publication
 * list of CommentaireActivity. A click starts that entry's activity and does nothing else.
 */
package com.valletor.hbnada;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * menu principal, ouvert apres la connexion: forum, conseils, sujets, notes et commentaires
 */
public class MenuActivity extends AppCompatActivity {
    TextView forum, conseils, sujets, notes, commentaires;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        forum = (TextView) findViewById(R.id.menu_forum);
        conseils = (TextView) findViewById(R.id.menu_conseils);
        sujets = (TextView) findViewById(R.id.menu_sujets);
        notes = (TextView) findViewById(R.id.menu_notes);
        commentaires = (TextView) findViewById(R.id.menu_commentaires);

        open(forum, DiscussionActivity.class);
        open(conseils, ConseilActivity.class);
        open(sujets, SujetActivity.class);
        open(notes, MenuNoteActivity.class);
        open(commentaires, CommentaireActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it. Each entry gets its own listener
     * bound to its own target. The menu is not finished, so it stays below the started screen on
     * the back stack.
     */
    private void open(TextView entry, final Class<?> screen) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nxtintent = new Intent(MenuActivity.this, screen);
                startActivity(nxtintent);
            }
        });
    }
}
