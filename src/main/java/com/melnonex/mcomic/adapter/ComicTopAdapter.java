/*
 * Shows comics in a RecyclerView as a cover image with a title, and opens the detail screen when a
 * cover is tapped. onCreateViewHolder inflates item_horizoltal_comic into a SubActivityViewHolder,
 * which binds its views when it is constructed. onBindViewHolder then fills that holder from the
 * comic at the given position. The detail link is built at click time from the stored language
 * preference, so a change of language takes effect without rebinding.
 */
package com.melnonex.mcomic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnonex.mcomic.R;
import com.melnonex.mcomic.activity.DetailComicActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.ComicItem;

public class ComicTopAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    ArrayList<ComicItem> comics;
    Context context;

    public ComicTopAdapter(Context context, ArrayList<ComicItem> comics) {
        this.inflater = LayoutInflater.from(context);
        this.comics = comics;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return comics.size();
    }

    /**
     * Every row gets the same layout whatever viewType is passed as i, and attachToRoot is false
     * so that the RecyclerView attaches the row itself.
     */
    public SubActivityViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_horizoltal_comic, viewGroup, false);
        return new SubActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder creates SubActivityViewHolder instances only.
        bindHolder((SubActivityViewHolder) holder, i);
    }



    public void bindHolder(SubActivityViewHolder holder, int i) {

        final ComicItem comicItem = comics.get(i);

        holder.tvName.setText(comicItem.getTitle());


        if (!comicItem.getImageUrl().startsWith("http")) {

            // A relative image path gets BASE_URL_EN prepended and is stored back in the item, so
            // later binds of that item load the stored full URL.
            comicItem.setImageUrl(AppConstants.BASE_URL_EN + comicItem.getImageUrl());
        }

        Picasso.with(context)
                .load(comicItem.getImageUrl())
                .into(holder.imgComic);

        holder.imgComic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, DetailComicActivity.class);

                String url;


                // The comic's site is chosen by the language setting
                SharedPreferences settings = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
                // With no stored value the language counts as "English"; any other stored value
                // selects BASE_URL_VI.
                String lang = settings.getString(AppConstants.KEY_LANGUAGE, "English");

                if (lang.equals("English")) {

                    url = AppConstants.BASE_URL_EN + comicItem.getLink();

                    i.putExtra(AppConstants.EXTRA_BASE_URL, AppConstants.BASE_URL_EN);

                } else {

                    url = AppConstants.BASE_URL_VI + comicItem.getLink();

                    i.putExtra(AppConstants.EXTRA_BASE_URL, AppConstants.BASE_URL_VI);


                }


                // The detail screen receives both the full comic URL and the base URL it was built
                // from.
                i.putExtra(AppConstants.EXTRA_URL, url);

                context.startActivity(i);

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class SubActivityViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imgComic)
        public ImageView imgComic;

        @Bind(R.id.tvName)
        public TextView tvName;

        public SubActivityViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }

    }


}
