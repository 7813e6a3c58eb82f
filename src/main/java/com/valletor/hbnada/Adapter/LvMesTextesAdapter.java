/*
 * Fills a note row with only the Text's title in item_titre; longtext is not shown in the list.
 * LvAdapter inflates and reuses the rows.
 */
package com.valletor.hbnada.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valletor.hbnada.R;
import com.valletor.hbnada.model.Text;

import java.util.ArrayList;

/**
 * liste des notes: titre
 */
public class LvMesTextesAdapter extends LvAdapter<Text> {

    public LvMesTextesAdapter(Context context, int resource, ArrayList<Text> items) {
        super(context, resource, items);
    }

    @Override
    protected void bind(View row, Text item) {
        ((TextView) row.findViewById(R.id.item_titre)).setText(item.getTitre());
    }
}
