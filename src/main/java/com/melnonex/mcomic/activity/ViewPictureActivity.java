/*
 * Fetches a chapter page in the background, collects its page image addresses and shows them in a
 * swipeable pager, one zoomable image per page loaded by Picasso. Paging starts at the requested
 * position. Every page change, plus the first landing, writes the comic's reading history through
 * saveProgress. LoadPagesTask must finish before the pager gets an adapter, since
 * PicturePagerAdapter reads pageUrls directly, and the banner ad is paused and resumed with the
 * activity.
 */
package com.melnonex.mcomic.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnonex.mcomic.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import unnamed.AppConstants;
import unnamed.DatabaseManager;
import unnamed.ReadHistory;

/**
 * Online reader: loads a chapter page (EXTRA_URL), shows its page images from EXTRA_PROGRESS on,
 * and keeps the page reached as the comic's (EXTRA_COMIC_URL) reading history.
 */
public class ViewPictureActivity extends AppCompatActivity {

    ViewPager viewPagerPicture;
    TextView tvNumberPage;
    AdView ads_bottom;
    String chapterUrl;
    String comicUrl;
    int startPosition;
    ArrayList<String> pageUrls = new ArrayList<>();

    /**
     * The page images of a chapter page, as absolute addresses. The chapter download uses it too.
     */
    public static ArrayList<String> loadImageUrls(String chapterUrl) throws IOException {
        // Blocking network fetch, so callers must be off the main thread; a failed request throws
        // IOException to the caller.
        Document document = Jsoup.connect(chapterUrl).get();
        ArrayList<String> urls = new ArrayList<>();
        for (Element img : document.getElementsByClass("contentchap").select("img")) {
            // absUrl resolves a relative src against the chapter's address; Jsoup yields an empty
            // string when it cannot.
            urls.add(img.absUrl("src"));
        }
        return urls;
    }

    void updatePageNumber() {
        // Zero-based pager position plus one over the total, e.g. item 2 of 10 shows "3/10"; with
        // one page or none the text is left as it is.
        if (pageUrls.size() > 1)
            tvNumberPage.setText(getString(R.string.string_page) + " " + (viewPagerPicture.getCurrentItem() + 1) + "/" + pageUrls.size());
    }

    /**
     * One history entry per comic: the first one for this comic is updated, or a new one saved.
     */
    void saveProgress(int page) {
        // Runs on the main thread from the pager callbacks. The early return inside the loop still
        // passes through finally, so an update is committed just like a new record.
        DatabaseManager database = DatabaseManager.getInstance();
        database.beginTransaction();
        try {
            for (ReadHistory history : database.where(ReadHistory.class).findAll()) {
                if (comicUrl.equals(history.getComicUrl())) {
                    history.setChapterUrl(chapterUrl);
                    history.setProgress(page);
                    return;
                }
            }
            ReadHistory history = new ReadHistory();
            history.setComicUrl(comicUrl);
            history.setChapterUrl(chapterUrl);
            history.setProgress(page);
            database.save(history);
        } finally {
            database.commitTransaction();
            database.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_picture_download);
        viewPagerPicture = (ViewPager) findViewById(R.id.viewpagerPicture);
        tvNumberPage = (TextView) findViewById(R.id.tvNumberPage);
        ads_bottom = (AdView) findViewById(R.id.ads_bottom);
        ads_bottom.loadAd(new AdRequest.Builder().build());
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chapterUrl = getIntent().getStringExtra(AppConstants.EXTRA_URL);
        comicUrl = getIntent().getStringExtra(AppConstants.EXTRA_COMIC_URL);
        // Defaults to the first page when the caller gives no position.
        startPosition = getIntent().getIntExtra(AppConstants.EXTRA_PROGRESS, 0);
        new LoadPagesTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ads_bottom.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ads_bottom.resume();
    }

    class LoadPagesTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            try {
                // A failed fetch is logged and turned into an empty list, so the screen shows no
                // pages instead of crashing.
                return loadImageUrls(chapterUrl);
            } catch (IOException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> urls) {
            // Filled before the adapter is set because getCount and instantiateItem read this
            // list.
            pageUrls.addAll(urls);
            viewPagerPicture.setAdapter(new PicturePagerAdapter());
            // Set before the listener is added, so this jump does not trigger onPageSelected.
            // ViewPager clamps an out-of-range start, e.g. 12 with 10 pages lands on 9.
            viewPagerPicture.setCurrentItem(startPosition);
            viewPagerPicture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updatePageNumber();
                    saveProgress(position);
                }
            });
            updatePageNumber();
            // Records the landing page once, which the listener skipped, so opening a chapter
            // counts as progress even without a swipe.
            saveProgress(viewPagerPicture.getCurrentItem());
        }
    }

    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // match.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = getLayoutInflater().inflate(R.layout.item_page_comic, container, false);
            PhotoView imgComic = (PhotoView) itemView.findViewById(R.id.imgComic);
            final ProgressBar loadingIcon = (ProgressBar) itemView.findViewById(R.id.progressBar);
            Picasso.with(ViewPictureActivity.this).load(pageUrls.get(position)).into(imgComic, new Callback() {
                @Override
                public void onSuccess() {
                    // The spinner is hidden whether the image loaded or not, so a failed page
                    // never spins forever.
                    loadingIcon.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    loadingIcon.setVisibility(View.GONE);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageUrls.size();
        }
    }
}
