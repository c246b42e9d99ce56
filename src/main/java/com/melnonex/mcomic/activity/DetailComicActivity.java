/*
 * Shows one comic's detail page. It downloads the HTML at comicUrl off the main thread, then
 * parses it with Jsoup into a ComicItem, a chapter list and a row of page buttons that fill three
 * tab fragments (info, chapters, comments). The fetched Document is shared state, read in turn by
 * loadComicDetails, loadChapters and loadPages once LoadComicTask finishes; loadChapters ends by
 * checking the read history for a resume point. Tapping a page button rewrites comicUrl and reruns
 * the task, so the same steps redraw the screen for that page. Bookmarks and read history go
 * through DatabaseManager, each access wrapped in its own transaction.
 */
package com.melnonex.mcomic.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melnonex.mcomic.R;
import com.melnonex.mcomic.fragment.ChapterComicFragment;
import com.melnonex.mcomic.fragment.CommentFragment;
import com.melnonex.mcomic.fragment.InfoComicFragment;
import com.melnonex.mcomic.services.MyVpnService;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ComicItem;
import unnamed.Chapter;
import unnamed.DatabaseManager;
import unnamed.DetailPagerAdapter;
import unnamed.ReadHistory;
import unnamed.ResultList;

public class DetailComicActivity extends AppCompatActivity {

    @Bind(R.id.layoutProgressBar)
    RelativeLayout layoutProgressBar;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.btnBookMark)
    RelativeLayout btnBookMark;
    @Bind(R.id.ads_bottom)
    AdView ads_bottom;
    /**
     * Address that LoadComicTask fetches. It is set from the intent's EXTRA_URL and replaced
     * whenever a page button is tapped.
     */
    public String comicUrl = "";
    ResultList<ComicItem> bookmarks;
    DatabaseManager database;
    /**
     * Null until parsing succeeds, and set back to null when parsing fails. setbtnBookMark does
     * nothing while it is null.
     */
    public ComicItem comic;
    ResultList<ReadHistory> readHistory;
    InfoComicFragment infoFragment;
    public ChapterComicFragment chapterFragment;
    CommentFragment commentFragment;
    String facebookUrl = "";
    /**
     * Written on the background thread in doInBackground and read on the main thread in
     * onPostExecute. A failed fetch leaves the previous page here.
     */
    Document document;
    @Bind(R.id.imgdemo)
    public ImageView imgdemo;
    public String siteId = "";

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Set by page-button taps: 1 for the first-page button, 10000 for the last, otherwise the
     * tapped number.
     */
    public int currentPage = 1;

    /**
     * Tab order follows the addFragment calls: description, chapters, comments. With three tabs
     * and an offscreen limit of 3, all three fragments stay alive while the user switches tabs.
     * The loaders below reach into their views directly.
     */
    void setupViewPager(ViewPager viewpager) {

        DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(infoFragment, getString(R.string.string_description));
        adapter.addFragment(chapterFragment, getString(R.string.string_chapter));
        adapter.addFragment(commentFragment, getString(R.string.string_comment));
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(3);

    }

    /**
     * Builds comic from the first item of the "ulpro_line" block. A page without that block, or
     * whose first item holds no div, leaves comic null, and nothing else here runs.
     */
    void loadComicDetails() {

        try {
            // get(0) throws when no "ulpro_line" element exists or it has no li. That sends
            // control to the outer catch.
            Element ulList = document.getElementsByClass("ulpro_line").select("li").get(0);
            comic = new ComicItem();

            comic.setSiteId(siteId);
            // The title first comes from the link's title attribute and is shown upper-cased in
            // tvTitle. The detail list below may overwrite it in comic but not on screen.
            comic.setTitle(ulList.select("div").get(0).select("a").attr("title"));
            comic.setUrl(comicUrl);
            tvTitle.setText(comic.getTitle().toUpperCase());
            comic.setImageUrl(ulList.select("div").get(0).select("a").select("img").attr("src"));
            // The six details come from the second div's li items in fixed order: title, genre,
            // last chapter, last update, author, status. A list shorter than six stops at the
            // first missing index, keeping the fields set so far.
            try {
                comic.setTitle(ulList.select("div").get(1).select("ul").select("li").get(0).text());
                comic.setGenre(ulList.select("div").get(1).select("ul").select("li").get(1).text());
                comic.setLastChapter(ulList.select("div").get(1).select("ul").select("li").get(2).text());
                comic.setLastUpdate(ulList.select("div").get(1).select("ul").select("li").get(3).text());
                comic.setAuthor(ulList.select("div").get(1).select("ul").select("li").get(4).text());
                comic.setStatus(ulList.select("div").get(1).select("ul").select("li").get(5).text());
            } catch (Exception e) {

            }


            // Jsoup's attr on an empty selection returns an empty string, so a page without an
            // fb-like element gives "" rather than an error.
            facebookUrl = document.getElementsByClass("fb-like").select("div").attr("data-href");

            // The description keeps its markup, because it is the inner HTML of the p elements
            // inside the first "ulpro_line" block's items.
            comic.setDescription(document.getElementsByClass("ulpro_line").get(0).select("li").select("p").html());

        } catch (Exception e) {
            e.printStackTrace();
            comic = null;
            return;
        }

        // ASCII slug of the title, used to build the comments page address
        final String slug = Normalizer.normalize(comic.getTitle().toLowerCase(Locale.getDefault()), Normalizer.Form.NFD)
                .replace("đ", "d")
                .replace("Đ", "D")
                .replaceAll("[^\\p{ASCII}]", "");

        // Example: title "Phố Đêm" lowercases to "phố đêm". NFD, the đ replacement and the
        // non-ASCII strip give "pho dem", and removing spaces gives "phodem", which is appended to
        // the comments address.
        commentFragment.loadComments("https://www.facebook.com/Sample-Page-1234567890/" + slug.replace(" ", ""));

        // Refresh hides the spinner at once and reloads the same address. slug is final so that
        // this listener can capture it.
        commentFragment.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                commentFragment.swipeRefreshLayout.setRefreshing(false);
                commentFragment.loadComments("https://www.facebook.com/Sample-Page-1234567890/" + slug.replace(" ", ""));
            }
        });
        // Reached only when every parse step above succeeded, since the outer catch returns early.
        infoFragment.showComic(comic, siteId);
    }


    // Shows the "continue reading" button when this comic is in the reading history
    void checkResumeReading() {
        // Scans the history in order and uses the first entry whose comic URL equals comicUrl. An
        // entry that throws, such as one with a null comic URL, is skipped by the inner catch.
        try {
            database = DatabaseManager.getInstance();
            database.beginTransaction();
            readHistory = database.where(ReadHistory.class).findAll();
            for (int i = 0; i < readHistory.size(); i++) {
                try {
                    if (readHistory.getItem(i).getComicUrl().equals(comicUrl)) {
                        // The button is only ever made visible here. When no entry matches, its
                        // visibility is left as it was.
                        infoFragment.btnReadContinue.setVisibility(View.VISIBLE);
                        // The index is copied for the listener. The entry itself is looked up
                        // through the readHistory field when tapped, so it reads whatever list
                        // that field holds at that moment.
                        final int finalI = i;
                        infoFragment.btnReadContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent viewComic = new Intent(DetailComicActivity.this, ViewPictureActivity.class);
                                viewComic.putExtra(AppConstants.EXTRA_URL, readHistory.getItem(finalI).getChapterUrl());
                                viewComic.putExtra(AppConstants.EXTRA_COMIC_URL, comicUrl);
                                viewComic.putExtra(AppConstants.EXTRA_PROGRESS, readHistory.getItem(finalI).getProgress());
                                startActivity(viewComic);
                            }
                        });
                        break;
                    }
                } catch (Exception e2) {
                }
            }

        } catch (Exception e) {
            Log.d("reader", "checkResume: " + e);
        } finally {
            // Commits and closes on both the normal and the failing path, so the transaction begun
            // above is always ended.
            database.commitTransaction();
            database.close();
        }
    }

    void loadChapters() {
        ArrayList<Chapter> chapters = new ArrayList<>();
        Element chapterList1 = null;
        Element chapterList2 = null;
        // With two "ul_listchap" blocks, the second supplies the chapters. With only one, get(1)
        // throws after chapterList1 is already set, so the first block is used.
        try {
            chapterList1 = document.getElementsByClass("ul_listchap").get(0);
            chapterList2 = document.getElementsByClass("ul_listchap").get(1);
        } catch (Exception e) {

        }

        if (chapterList2 == null) {
            // A page with no "ul_listchap" block at all gives an empty chapter list.
            Elements items = chapterList1 == null ? new Elements() : chapterList1.select("li");
            for (int i = 0; i < items.size(); i++) {
                Chapter chapter = new Chapter();
                // Each chapter takes its link's title and href. An li without a link gives empty
                // strings, because attr on an empty selection returns "".
                chapter.title = items.get(i).select("a").attr("title");
                chapter.url = items.get(i).select("a").attr("href");
                chapters.add(chapter);
            }
        } else {
            Elements items = chapterList2.select("li");
            for (int i = 0; i < items.size(); i++) {
                Chapter chapter = new Chapter();
                chapter.title = items.get(i).select("a").attr("title");
                chapter.url = items.get(i).select("a").attr("href");
                chapters.add(chapter);
            }
        }


        try {
            // The "dismobile" links are read as first (index 0) and latest (index 1). Fewer than
            // two such links throws, so neither read button gets a listener, though the chapter
            // list is still delivered below.
            final String latestUrl = document.getElementsByClass("dismobile").select("a").get(1).attr("href");
            final String firstUrl = document.getElementsByClass("dismobile").select("a").get(0).attr("href");

            infoFragment.btnReadLatest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goRead = new Intent(DetailComicActivity.this, ViewPictureActivity.class);
                    // The relative href is joined to BASE_URL_EN when the saved language is
                    // "English" (also the default), else to BASE_URL_VI. The preference is read at
                    // tap time, so a language change applies on the next tap.
                    String url = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE).getString(AppConstants.KEY_LANGUAGE, "English").equals("English") ? AppConstants.BASE_URL_EN + latestUrl : AppConstants.BASE_URL_VI + latestUrl;
                    goRead.putExtra(AppConstants.EXTRA_URL, url);
                    goRead.putExtra(AppConstants.EXTRA_COMIC_URL, comicUrl);

                    startActivity(goRead);
                }
            });

            infoFragment.btnReadFirt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goRead = new Intent(DetailComicActivity.this, ViewPictureActivity.class);
                    String url = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE).getString(AppConstants.KEY_LANGUAGE, "English").equals("English") ? AppConstants.BASE_URL_EN + firstUrl : AppConstants.BASE_URL_VI + firstUrl;

                    goRead.putExtra(AppConstants.EXTRA_COMIC_URL, comicUrl);
                    goRead.putExtra(AppConstants.EXTRA_URL, url);
                    startActivity(goRead);
                }
            });

        } catch (Exception e) {

        }


        // The fragment receives the list even when it is empty. checkResumeReading runs last so
        // the continue button is set after the chapters.
        chapterFragment.updateChapters(chapters, siteId);
        checkResumeReading();

    }

    void loadPages() {
        // Old buttons are removed first so a reload after a page tap does not stack a second row.
        chapterFragment.layoutPage.removeAllViews();
        try {

            // get(0) throws when the page has no "paging" block, leaving the row empty.
            for (final Element pageItem : document.getElementsByClass("paging").get(0).select("ul").select("li")) {
                View pageView = LayoutInflater.from(chapterFragment.getActivity()).inflate(R.layout.item_page, chapterFragment.layoutPage, false);
                final TextView tvNumberPage = (TextView) pageView.findViewById(R.id.tvNumberPage);
                try {
                    // An item with no link text is the current page. It is shown from its span,
                    // marked selected and given no click listener.
                    if (pageItem.select("a").text().isEmpty()) {
                        tvNumberPage.setText(pageItem.select("span").text());
                        tvNumberPage.setSelected(true);
                    } else {
                        tvNumberPage.setText(pageItem.select("a").text());
                        // The arrows are relabelled "Last" and "Firt". The click handler compares
                        // against these exact labels, so both places must change together.
                        if(pageItem.select("a").text().equals("»"))
                        {
                            tvNumberPage.setText("Last");
                        }
                        if(pageItem.select("a").text().equals("«"))
                        {
                            tvNumberPage.setText("Firt");
                        }
                        tvNumberPage.setSelected(false);
                        tvNumberPage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Trace: tapping "3" sets currentPage to 3, "Firt" gives 1 and
                                // "Last" gives 10000. Any other non-numeric label throws in
                                // parseInt and leaves currentPage unchanged, while the page still
                                // loads below.
                                try {
                                    if (tvNumberPage.getText().toString().equals("Firt")) {
                                        currentPage = 1;
                                    } else if (tvNumberPage.getText().toString().equals("Last")) {
                                        // a large number stands for the last page
                                        currentPage = 10000;
                                    } else {
                                        currentPage = Integer.parseInt(tvNumberPage.getText().toString());
                                    }
                                } catch (Exception e) {

                                }

                                // The next address is the item's href joined to the language's
                                // base URL. It replaces comicUrl for later loads, for comic.setUrl
                                // and for the history match in checkResumeReading.
                                comicUrl = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE).getString(AppConstants.KEY_LANGUAGE, "English").equals("English") ? AppConstants.BASE_URL_EN + pageItem.select("a").attr("href") : AppConstants.BASE_URL_VI + pageItem.select("a").attr("href");

                                // A fresh task is created because an AsyncTask instance can be
                                // executed only once.
                                new LoadComicTask().execute();

                            }
                        });
                    }

                    // Reached only when building the item did not throw. A failing item is dropped
                    // and the loop continues.
                    chapterFragment.layoutPage.addView(pageView);

                } catch (Exception ee) {

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute shows the progress layout, doInBackground fetches and parses the page, and
     * onPostExecute hides the layout and renders.
     */
    class LoadComicTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Network access must stay off the main thread. On IOException, document keeps its
                // previous value, which is null on the first load.
                document = Jsoup.connect(comicUrl).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutProgressBar.setVisibility(View.GONE);
            // A null document renders nothing, so a failed first load leaves the three tabs empty.
            if (document != null) {
                loadComicDetails();
                loadChapters();
                loadPages();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: ButterKnife.bind must run before ads_bottom, viewpager or tabLayout are used,
     * and the three fragments must exist before setupViewPager adds them. The load starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_comic);

        AppUtils.init(this);

        ButterKnife.bind(this);

        AdRequest adRequest = new AdRequest.Builder().build();
        ads_bottom.loadAd(adRequest);

        // A missing extra sets comicUrl or siteId to null, replacing the empty default.
        if (getIntent() != null) {
            comicUrl = getIntent().getStringExtra(AppConstants.EXTRA_URL);
            siteId = getIntent().getStringExtra(AppConstants.EXTRA_BASE_URL);
        }


        setupToolbar();

        infoFragment = new InfoComicFragment();

        chapterFragment = new ChapterComicFragment();
        commentFragment = new CommentFragment();

        setupViewPager(viewpager);

        tabLayout.setupWithViewPager(viewpager);


        new LoadComicTask().execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. When it is granted, the chapter fragment's stored
        // action runs; a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            chapterFragment.pendingAction.perform();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ads_bottom.destroy();
    }

    @Override
    public void onBackPressed() {

        // Back first steps through the comment web view's history and leaves the activity only
        // when that history is empty.
        if (commentFragment.wvComment.canGoBack()) {
            commentFragment.wvComment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any request that returns RESULT_OK starts MyVpnService
        // from a new thread.
        if (resultCode == RESULT_OK) {

            final Intent intent = new Intent(this, MyVpnService.class);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    startService(intent);
                }
            };
            thread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad view is paused and resumed with the activity and destroyed in onDestroy.
        ads_bottom.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ads_bottom.resume();
        // Runs on every return to the screen, so a chapter read in the reader shows up as a resume
        // point. Any exception is swallowed here.
        try {
            checkResumeReading();
        } catch (Exception e) {

        }
    }

    /**
     * If a stored ComicItem has the same URL, that stored object is flagged; otherwise the current
     * comic is flagged and saved. Both changes happen inside the transaction that the finally
     * block commits. The toast is skipped only when something throws before it.
     */
    @OnClick(R.id.btnBookMark)
    void setbtnBookMark() {
        boolean isFound = false;
        if (comic != null) {
            try {

                database = DatabaseManager.getInstance();
                database.beginTransaction();
                bookmarks = database.where(ComicItem.class).findAll();
                for (int i = 0; i < bookmarks.size(); i++) {
                    if (comic.getUrl().equals(bookmarks.getItem(i).getUrl())) {
                        bookmarks.getItem(i).setBookmarked(true);
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    comic.setBookmarked(true);
                    database.save(comic);
                }
                Toast.makeText(this, getString(R.string.string_add_bookmark), Toast.LENGTH_LONG).show();

            } catch (Exception e) {
            } finally {
                database.commitTransaction();
                database.close();
            }
        }
    }

}
