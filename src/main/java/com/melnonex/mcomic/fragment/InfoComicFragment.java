/*
 * Shows one comic's details. onCreateView inflates fragment_info_comic and binds its views, and
 * showComic later fills those views from a ComicItem. showComic needs onCreateView to have run
 * first: before that the fields are null, the failure is caught silently, and the screen stays
 * empty. The three read buttons are public so that code outside the fragment can reach them.
 */
package com.melnonex.mcomic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnonex.mcomic.R;
import com.squareup.picasso.Picasso;

import unnamed.ComicItem;

public class InfoComicFragment extends Fragment {

    View rootView;

    @Bind(R.id.tv1)
    TextView tv1;

    @Bind(R.id.tv2)
    TextView tv2;

    @Bind(R.id.tv3)
    TextView tv3;

    @Bind(R.id.tv4)
    TextView tv4;

    @Bind(R.id.tv5)
    TextView tv5;

    @Bind(R.id.tv6)
    TextView tv6;

    @Bind(R.id.tvFullDes)
    TextView tvFullDes;

    @Bind(R.id.imgComic)
    ImageView imgComic;


    @Bind(R.id.btnReadLatest)
    public Button btnReadLatest;

    @Bind(R.id.btnReadFirt)
    public Button btnReadFirt;


    @Bind(R.id.btnReadContinue)
    public Button btnReadContinue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_info_comic, container, false);

        ButterKnife.bind(this, rootView);


        return rootView;
    }

    public void showComic(ComicItem comic, String baseUrl) {


        try {
            if (!comic.getImageUrl().startsWith("http")) {

                // The relative path is joined to the given baseUrl and stored back in comic, so
                // later users of that item see the full URL.
                comic.setImageUrl(baseUrl + comic.getImageUrl());
            }

            Picasso.with(getActivity())
                    .load(comic.getImageUrl())
                    .into(imgComic);

            // A failing getter here skips only the remaining text fields; the description below is
            // still set.
            try {

                tv1.setText(comic.getTitle());
                tv2.setText(comic.getGenre());
                tv3.setText(comic.getLastChapter());
                tv4.setText(comic.getLastUpdate());
                tv5.setText(comic.getAuthor());
                tv6.setText(comic.getStatus());

            } catch (Exception e) {
            }


            // The "Nội dung truyện" heading is removed before the HTML is parsed into styled text.
            tvFullDes.setText(Html.fromHtml(comic.getDescription().replace("Nội dung truyện", "")));


        } catch (Exception e) {
        }


    }


}
