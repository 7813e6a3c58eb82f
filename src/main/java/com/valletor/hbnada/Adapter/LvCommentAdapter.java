/*
 * Fills a comment row by writing a Comments item's username and text into item_username and
 * item_text. LvAdapter does the inflating and reuse.
 */
package com.valletor.hbnada.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valletor.hbnada.R;
import com.valletor.hbnada.model.Comments;

import java.util.ArrayList;

/**
 * liste des commentaires: auteur et texte
 */
public class LvCommentAdapter extends LvAdapter<Comments> {

    public LvCommentAdapter(Context context, int resource, ArrayList<Comments> items) {
        super(context, resource, items);
    }

    /**
     * Both ids must exist in the row layout passed to the constructor: findViewById would return
     * null and the setText call would throw.
     */
    @Override
    protected void bind(View row, Comments item) {
        ((TextView) row.findViewById(R.id.item_username)).setText(item.getUsername());
        ((TextView) row.findViewById(R.id.item_text)).setText(item.getText());
    }
}
