/*
 * Lists a comic's chapters inside DetailComicActivity and opens the picture viewer for a tapped
 * chapter. onCreateView builds a ChapterAdapter over the fragment's own chapters list.
 * updateChapters later refills that same list in place and stores the base URL, so the adapter
 * never has to be replaced. A tap joins baseUrl to the chapter's url and passes the result,
 * together with the host's comicUrl, to ViewPictureActivity.
 */
package com.melnonex.mcomic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnonex.mcomic.R;
import com.melnonex.mcomic.activity.DetailComicActivity;
import com.melnonex.mcomic.activity.ViewPictureActivity;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.Chapter;
import unnamed.ChapterAdapter;

public class ChapterComicFragment extends Fragment {

    View rootView;

    @Bind(R.id.lvChapComic)
    public ListView lvChapComic;

    DetailComicActivity activity;

    public ChapterAdapter chapterAdapter;

    /**
     * This list belongs to the fragment and is shared with chapterAdapter; it is only changed in
     * place and never reassigned.
     */
    ArrayList<Chapter> chapters = new ArrayList<>();

    @Bind(R.id.layoutPage)
    public LinearLayout layoutPage;

    public String baseUrl = "";

    public ChapterAdapter.PendingAction pendingAction;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_chapter_comic, container, false);

        ButterKnife.bind(this, rootView);

        // The cast fails if any other activity hosts this fragment.
        activity = (DetailComicActivity)getActivity();


        chapterAdapter = new ChapterAdapter(activity, 0, chapters);

        lvChapComic.setAdapter(chapterAdapter);


        lvChapComic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Without a network connection a tap does nothing.
                if (AppUtils.isNetworkAvailable(getActivity())) {


                    Intent i = new Intent(getActivity(), ViewPictureActivity.class);

                    // The chapter URL is relative to baseUrl and is joined to it directly.
                    i.putExtra(AppConstants.EXTRA_URL, baseUrl + chapters.get(position).url);

                    // The comic page URL comes from the host activity's field.
                    i.putExtra(AppConstants.EXTRA_COMIC_URL, activity.comicUrl);

                    startActivity(i);
                }


            }
        });


        return rootView;
    }


    public void updateChapters(ArrayList<Chapter> chapters, final String baseUrl) {

        // baseUrl is set before the try, so it is kept even if the list update below fails, for
        // example when the view has not been created yet.
        this.baseUrl = baseUrl;

        try {

            // Because the list is cleared first, a caller that passes this fragment's own list
            // ends up with an empty list.
            this.chapters.clear();

            this.chapters.addAll(chapters);

            // If onCreateView has not run, chapterAdapter is null and this line throws after the
            // list has already been refilled. The catch hides the error, and the adapter built
            // later shows those chapters.
            chapterAdapter.notifyDataSetChanged();

            lvChapComic.setSelection(0);

        } catch (Exception e) {
        }


    }


}
