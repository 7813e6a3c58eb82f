/*
 * Base for the list adapters. getView reuses the recycled row or inflates the layout given to the
 * constructor, then passes that row and the item at the position to bind. Each subclass writes its
 * item's fields into the row in bind.
 */
package com.valletor.hbnada.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * base des adapters des listes: remplit la vue d`une ligne avec les champs de son element
 */
public abstract class LvAdapter<T> extends ArrayAdapter<T> {
    /**
     * Layout id that is inflated whenever the ListView has no recycled row to offer.
     */
    private final int resource;

    public LvAdapter(Context context, int resource, ArrayList<T> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A non-null convertView already holds this layout's views, so only bind runs. Inflating
        // with attachToRoot false leaves adding the row to the ListView.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        bind(row, getItem(position));
        return row;
    }

    protected abstract void bind(View row, T item);
}
