/*
 * Fills the rows of a list of comics. getView inflates a row or reuses one, binds its views into
 * this adapter's fields through ButterKnife, then writes the item's title, genre, chapter and
 * update text and loads its cover image. The mode string given at construction decides whether the
 * action button shows a bookmark icon, shows a delete icon or is hidden. A click on that button
 * passes the row position to the listener. The view fields are shared by all rows and hold the
 * views of whichever row was bound last.
 */
package com.melnonex.mcomic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnonex.mcomic.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ComicClickListener;
import unnamed.ComicItem;

public class AdapterAllComic extends ArrayAdapter<ComicItem> {

    @Bind(R.id.imgComic)
    ImageView imgComic;

    @Bind(R.id.tv1)
    TextView tv1;

    @Bind(R.id.tv2)
    TextView tv2;

    @Bind(R.id.tv3)
    TextView tv3;

    @Bind(R.id.tv4)
    TextView tv4;

    @Bind(R.id.btnBookMark)
    RelativeLayout btnBookMark;

    @Bind(R.id.img_bookmark)
    ImageView img_bookmark;

    @Bind(R.id.img_delete)
    ImageView img_delete;

    /**
     * activity supplies the inflater and the colour resources; comics is the same list passed to
     * the ArrayAdapter superclass, and getView reads items from it by position.
     */
    public Activity activity;
    public ArrayList<ComicItem> comics;
    /**
     * getView compares this with "bookmark" and "download"; any other value, including the empty
     * default, hides the action button, and a null mode makes getView throw at the equals check.
     */
    String mode = "";

    ComicClickListener listener;


    public AdapterAllComic(Activity activity, int resource, ArrayList<ComicItem> comics, String mode, ComicClickListener listener) {

        super(activity, resource, comics);
        this.activity = activity;
        this.comics = comics;
        this.mode = mode;
        this.listener = listener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_list_all_comic, null);

        }

        // Binding must come before any field is used, because it points the fields at this row's
        // views instead of the previous row's.
        ButterKnife.bind(this, convertView);


        final ComicItem item = comics.get(position);


        // Any exception here stops the remaining text and colour updates for this row, which then
        // stay blank and black rather than a recycled row's. The image and the button below are
        // still set.
        tv2.setText("");
        tv3.setText("");
        tv4.setText("");
        tv3.setTextColor(activity.getResources().getColor(R.color.color_black));
        tv4.setTextColor(activity.getResources().getColor(R.color.color_black));
        try {

            tv1.setText(item.getTitle());

            // A genre that already carries the Vietnamese label is shown as it is; otherwise a
            // prefix is added, so "Action" becomes "Comic genre: Action".
            tv2.setText(item.getGenre().contains("Thể loại") ? item.getGenre() : "Comic genre: " + item.getGenre());

            // "Chap" is replaced before "Ch" is stripped, so "Chap 12" becomes "Tập 12", while "Ch
            // 5" becomes " 5".
            tv3.setText(item.getLastChapter().replace("Chap", "Tập").replace("Ch",""));
            // Text containing "Update" is blanked, which also leaves tv4 black in the colour check
            // below.
            tv4.setText(item.getLastUpdate().contains("Update") ? "" :  item.getLastUpdate().replace("Chap", "Tập").replace("Ch",""));



            // Highlight chapter labels and "New" markers
            if (tv3.getText().toString().contains("Tập") || tv3.getText().toString().contains("New")) {

                tv3.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            } else {

                tv3.setTextColor(activity.getResources().getColor(R.color.color_black));
            }

            if (tv4.getText().toString().contains("Tập") || tv4.getText().toString().contains("New")) {

                tv4.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            } else {

                tv4.setTextColor(activity.getResources().getColor(R.color.color_black));
            }

        } catch (Exception e) {

        }


        // Relative image paths are prefixed with the base URL
        if (!item.getImageUrl().startsWith("http")) {

            // The prefixed URL is written back into the item, so every later read of getImageUrl
            // on it returns the full URL.
            item.setImageUrl(AppConstants.BASE_URL_EN + item.getImageUrl());
        }


        ImageLoader.getInstance().
                displayImage(item.getImageUrl(), imgComic, AppUtils.getDisplayOptions(R.mipmap.ic_launcher));


        if (mode.equals("bookmark")) {

            btnBookMark.setVisibility(View.VISIBLE);

            img_bookmark.setVisibility(View.VISIBLE);

            img_delete.setVisibility(View.GONE);


        } else if (mode.equals("download")) {

            btnBookMark.setVisibility(View.VISIBLE);

            img_bookmark.setVisibility(View.GONE);

            img_delete.setVisibility(View.VISIBLE);


        } else {

            // Only the button is hidden here; the two icons keep whatever visibility the reused
            // row was last given.
            btnBookMark.setVisibility(View.GONE);
        }


        btnBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the value captured for this getView call, so a reused row reports
                // the position it was last bound to.
                listener.onItemAction(position);
            }
        });


        return convertView;

    }
}
