/*
 * Fills an article row with only the Article's title in item_titre; its content is not shown in
 * the list. LvAdapter inflates and reuses the rows.
 */
package com.valletor.hbnada.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valletor.hbnada.R;
import com.valletor.hbnada.model.Article;

import java.util.ArrayList;

/**
 * liste des articles: titre
 */
public class LvSujetAdapter extends LvAdapter<Article> {

    public LvSujetAdapter(Context context, int resource, ArrayList<Article> items) {
        super(context, resource, items);
    }

    @Override
    protected void bind(View row, Article item) {
        ((TextView) row.findViewById(R.id.item_titre)).setText(item.getTitre());
    }
}
