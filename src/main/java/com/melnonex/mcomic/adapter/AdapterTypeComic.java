/*
 * Shows each comic type as a row holding its name and count. getView inflates item_list_type_comic
 * when no row is reused and binds the two text views into this adapter's fields. It then fills
 * them from the item at that position in types, the same list that was handed to the ArrayAdapter
 * superclass.
 */
package com.melnonex.mcomic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnonex.mcomic.R;

import java.util.ArrayList;

import unnamed.ComicType;

public class AdapterTypeComic extends ArrayAdapter<ComicType> {

    @Bind(R.id.tvNameType)
    TextView tvNameType;

    @Bind(R.id.tvTotal)
    TextView tvTotal;


    public Activity activity;
    public ArrayList<ComicType> types;


    public AdapterTypeComic(Activity activity, int resource, ArrayList<ComicType> types) {
        super(activity, resource, types);
        this.activity = activity;
        this.types = types;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_list_type_comic, null);

        }

        // This must run before the setText calls so that the fields refer to this row and not to
        // the last one bound.
        ButterKnife.bind(this, convertView);


        tvNameType.setText(types.get(position).name);

        tvTotal.setText(types.get(position).count);


        return convertView;
    }
}
