/*
 * Fills a tip row with only the Conseil's title in item_titre; the content is not shown in the
 * list. LvAdapter inflates and reuses the rows.
 */
package com.valletor.hbnada.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valletor.hbnada.R;
import com.valletor.hbnada.model.Conseil;

import java.util.ArrayList;

/**
 * liste des conseils: titre
 */
public class LvConceilAdapter extends LvAdapter<Conseil> {

    public LvConceilAdapter(Context context, int resource, ArrayList<Conseil> items) {
        super(context, resource, items);
    }

    @Override
    protected void bind(View row, Conseil item) {
        ((TextView) row.findViewById(R.id.item_titre)).setText(item.getTitre());
    }
}
