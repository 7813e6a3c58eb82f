/*
 * Fills a forum row by writing a Publication's username and text into item_username and item_text.
 * LvAdapter inflates and reuses the rows.
 */
package com.valletor.hbnada.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valletor.hbnada.R;
import com.valletor.hbnada.model.Publication;

import java.util.ArrayList;

/**
 * liste des publications du forum: auteur et texte
 */
public class LvPublicationAdapter extends LvAdapter<Publication> {

    public LvPublicationAdapter(Context context, int resource, ArrayList<Publication> items) {
        super(context, resource, items);
    }

    /**
     * The publication id is not displayed, but it stays on the item returned by getItem for that
     * position.
     */
    @Override
    protected void bind(View row, Publication item) {
        ((TextView) row.findViewById(R.id.item_username)).setText(item.getUsername());
        ((TextView) row.findViewById(R.id.item_text)).setText(item.getText());
    }
}
