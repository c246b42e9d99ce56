/*
 * Home screen of a comic browser: it downloads a listing page from one of two sites, chosen by the
 * language spinner, parses it with jsoup, and fills a drawer category list, a horizontal
 * top-comics strip, a paged main list and a search result list. The spinner, a category click, a
 * page button or the home menu item sets currentUrl and starts PageTask. PageTask fetches that URL
 * into the shared document field. On success it starts TypeComicsTask and TopComicsTask when
 * refreshLists is set, then calls renderPagination, which builds the page buttons and starts
 * AllComicsTask. Each of those tasks parses document on a background thread and appends to its
 * list on the UI thread before notifying the adapter. Search runs apart from this: SearchTask
 * fetches its own page and replaces searchResults, and picking a main-list or search item opens
 * DetailComicActivity.
 */
package com.melnonex.mcomic.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.melnonex.mcomic.R;
import com.melnonex.mcomic.adapter.AdapterAllComic;
import com.melnonex.mcomic.adapter.AdapterTypeComic;
import com.melnonex.mcomic.adapter.ComicTopAdapter;
import com.melnonex.mcomic.services.MyVpnService;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ComicItem;
import unnamed.ComicType;
import unnamed.Tracker;
import unnamed.VpnManager;

public class MainActivity extends AppCompatActivity {

    @Bind(R.id.lvTypeComic)
    ListView lvTypeComic;
    @Bind(R.id.recyclerTopComic)
    RecyclerView recyclerTopComic;
    @Bind(R.id.search_view)
    public MaterialSearchView searchView;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;
    @Bind(R.id.lvAllComic)
    ExpandableHeightListView lvAllComic;
    @Bind(R.id.layoutSearch)
    LinearLayout layoutSearch;
    @Bind(R.id.lvSearch)
    ListView lvSearch;
    @Bind(R.id.layoutProgressBar)
    RelativeLayout layoutProgressBar;
    @Bind(R.id.progressBarSearch)
    ProgressBar progressBarSearch;
    @Bind(R.id.tvTypeComic)
    TextView tvTypeComic;
    @Bind(R.id.spRespository)
    public Spinner spRespository;
    @Bind(R.id.layoutPage)
    LinearLayout layoutPage;
    @Bind(R.id.scrollMain)
    ScrollView scrollMain;
    @Bind(R.id.webView)
    WebView webView;
    AdapterTypeComic typeAdapter;
    private RecyclerView.LayoutManager topLayoutManager;
    ComicTopAdapter topAdapter;
    /**
     * Backing lists for the adapters. Tasks clear or fill them only in onPreExecute or
     * onPostExecute, on the UI thread, then notify the matching adapter.
     */
    ArrayList<ComicType> typeComics = new ArrayList<>();
    ArrayList<ComicItem> topComics = new ArrayList<>();
    ArrayList<ComicItem> allComics = new ArrayList<>();
    ArrayList<ComicItem> searchResults = new ArrayList<>();
    AdapterAllComic allComicAdapter;
    AdapterAllComic searchAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * URL that the next PageTask fetches. The spinner, category clicks, page buttons and the home
     * item set it before each run.
     */
    String currentUrl;
    /**
     * Last non-empty submitted search text. SearchTask reads it in onPreExecute.
     */
    String searchQuery = "";
    /**
     * When true, the next PageTask clears and reloads categories and top comics as well as the
     * main list. Category and page clicks set it to false, so those two lists stay as they are.
     */
    boolean refreshLists = true;
    /**
     * Set by a first back press at the root. A second press while it is true exits.
     */
    boolean exitPending = false;
    /**
     * Current search. It is kept so that a new search, or closing the search view, can cancel it.
     */
    SearchTask searchTask;
    /**
     * Spinner entries, with the saved language first; position indexes in the spinner listener
     * refer to this list.
     */
    public ArrayList<String> languages;
    private ArrayAdapter<String> languageAdapter;
    /**
     * Page last fetched by PageTask, or null if that fetch failed. The load methods and
     * renderPagination parse it.
     */
    Document document;
    public MenuItem searchMenuItem;
    private Tracker analytics;

    /**
     * Only the first matching activity is used: its package is pinned on the intent. If none
     * matches, a new ACTION_VIEW intent opens the web sharer page with url appended, which
     * replaces the plain-text intent.
     */
    public void shareText(String url) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        boolean facebookAppFound = false;
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + url;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

        }
        startActivity(shareIntent);
    }

    /**
     * Runs on a background thread from TypeComicsTask and returns the categories, which
     * onPostExecute appends to typeComics. If neither lookup works, the list is empty.
     */
    ArrayList<ComicType> loadTypeComics() {
        ArrayList<ComicType> types = new ArrayList<>();
        Elements typeList;
        // Looks first for the navul list inside the second element with class boxpageleft. If that
        // element is missing, get(1) throws; if it has no navul, getElementById returns null and
        // select throws. In either case the fallback takes the navul by id from the whole page.
        try {
            typeList = document.getElementsByClass("boxpageleft").get(1).getElementById("navul").select("li");
        } catch (Exception e) {
            try {
                typeList = document.getElementById("navul").select("li");
            } catch (Exception ex) {
                ex.printStackTrace();
                return types;
            }
        }
        try {
            for (Element item : typeList) {
                try {
                    ComicType type = new ComicType();
                    type.link = item.select("a").attr("href");
                    type.name = item.select("a").attr("title");
                    Random random = new Random();
                    try {
                        // The count is the number in the anchor's span with the parentheses
                        // stripped, plus a random value from 0 to 499, wrapped in parentheses
                        // again. A span of "(120)" with a random 225 gives "(345)". If parsing
                        // fails, count keeps the ComicType default.
                        int numberOfComic = Integer.parseInt(item.select("a").select("span").text().replace("(", "").replace(")", "")) + random.nextInt(500);
                        type.count = "(" + numberOfComic + ")";
                    } catch (Exception e) {

                    }

                    // Only items with a non-empty count are kept. Any exception while building an
                    // item skips only that item.
                    if (!type.count.equals("")) {
                        types.add(type);
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return types;
    }

    /**
     * Returns one entry per slide. After the loop the first collected slide is dropped, as long as
     * anything was collected.
     */
    ArrayList<ComicItem> loadTopComics() {
        ArrayList<ComicItem> slides = new ArrayList<>();
        try {
            // Elements.select also matches the wrapper elements themselves when they are divs,
            // ahead of their children in document order.
            for (Element item : document.getElementsByClass("swiper-wrapper").select("div")) {
                ComicItem comicItem = new ComicItem();
                comicItem.setTitle(item.select("a").attr("title"));

                comicItem.setLink(item.select("a").attr("href"));
                comicItem.setImageUrl(item.select("a").select("img").attr("src"));
                slides.add(comicItem);
            }
            // The guard keeps remove(0) from throwing on an empty list.
            if (slides.size() != 0) {
                slides.remove(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return slides;
    }

    /**
     * Parses the main comic list, which AllComicsTask appends to allComics. The genre and chapter
     * fields are best effort: a missing span leaves them unset, but the item is still added.
     */
    ArrayList<ComicItem> loadAllComics() {
        ArrayList<ComicItem> comics = new ArrayList<>();
        try {

            // Each li under a ulListruyen element is one comic. Title, relative link and image
            // come from the anchor in its divthumb block; jsoup's attr gives an empty string for a
            // missing attribute rather than throwing.
            for (Element item : document.getElementsByClass("ulListruyen").select("li")) {
                ComicItem comicItem = new ComicItem();
                comicItem.setTitle(item.getElementsByClass("divthumb").select("a").attr("title"));
                comicItem.setLink(item.getElementsByClass("divthumb").select("a").attr("href"));
                comicItem.setImageUrl(item.getElementsByClass("divthumb").select("a").select("img").attr("src"));
                try {
                    // Spans 0, 1 and 2 of newsContent hold genre, last chapter and last update,
                    // set in that order, so fields set before a missing span keep their values.
                    // For the last two, only the text before the first "-" is kept, and "Latest"
                    // becomes "New": "Latest Chapter 12 - 3 days" gives "New Chapter 12 ".
                    comicItem.setGenre(item.getElementsByClass("newsContent").select("span").get(0).text());
                    comicItem.setLastChapter((item.getElementsByClass("newsContent").select("span").get(1).text().split("-"))[0].replace("Latest", "New"));
                    comicItem.setLastUpdate((item.getElementsByClass("newsContent").select("span").get(2).text().split("-"))[0].replace("Latest", "New"));
                } catch (Exception e) {

                }

                try {
                    String suggest = comicItem.getGenre() + comicItem.getLastChapter() + comicItem.getLastUpdate();
                } catch (Exception ex) {

                }
                comics.add(comicItem);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return comics;
    }

    /**
     * Reads document, so it is meaningful only after a successful PageTask; PageTask.onPostExecute
     * starts it.
     */
    class TypeComicsTask extends AsyncTask<Void, Void, ArrayList<ComicType>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // All page tasks share layoutProgressBar, so the first to finish hides it while others
            // may still be running.
            layoutProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ComicType> doInBackground(Void... params) {
            return loadTypeComics();
        }

        @Override
        protected void onPostExecute(ArrayList<ComicType> types) {
            super.onPostExecute(types);
            // Appends rather than replaces. PageTask clears typeComics first in the same refresh
            // case that starts this task, so entries are not doubled.
            typeComics.addAll(types);
            typeAdapter.notifyDataSetChanged();
            layoutProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as TypeComicsTask, for the horizontal top strip.
     */
    class TopComicsTask extends AsyncTask<Void, Void, ArrayList<ComicItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ComicItem> doInBackground(Void... params) {
            return loadTopComics();
        }

        @Override
        protected void onPostExecute(ArrayList<ComicItem> slides) {
            super.onPostExecute(slides);
            // topComics was cleared by PageTask in the refresh case that starts this task.
            topComics.addAll(slides);
            topAdapter.notifyDataSetChanged();
            layoutProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * renderPagination starts this after every successful page fetch, and PageTask.onPreExecute
     * has already cleared allComics.
     */
    class AllComicsTask extends AsyncTask<Void, Void, ArrayList<ComicItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ComicItem> doInBackground(Void... params) {
            return loadAllComics();
        }

        @Override
        protected void onPostExecute(ArrayList<ComicItem> comics) {
            super.onPostExecute(comics);
            allComics.addAll(comics);
            allComicAdapter.notifyDataSetChanged();
            // Scrolls the outer ScrollView back to the top, so a new page starts at its first
            // item.
            scrollMain.fullScroll(ScrollView.FOCUS_UP);
            layoutProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * query starts as the site's search URL, and onPreExecute appends the encoded search text;
     * doInBackground fetches the result.
     */
    class SearchTask extends AsyncTask<Void, Void, ArrayList<ComicItem>> {
        String query;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner text picks the site: "English" selects the English search URL, and any
            // other value selects the Vietnamese one.
            if (spRespository.getSelectedItem().toString().equals("English")) {
                query = AppConstants.SEARCH_URL_EN;
            } else {
                query = AppConstants.SEARCH_URL_VI;
            }
            // The search text is lowercased and stripped of non-ASCII characters, then encoded for
            // the URL. NFD splits accented letters into a base letter plus marks, and the next steps
            // then drop the marks. "đ" has no decomposition, so it is mapped by hand. For example,
            // "Đảo Hải Tặc" becomes "dao hai tac", sent as "dao%20hai%20tac".
            String text = Normalizer.normalize(searchQuery.toLowerCase(Locale.getDefault()), Normalizer.Form.NFD);
            text = text.replace("đ", "d");
            text = text.replace("Đ", "D");
            String regexPunc = "[^\\p{ASCII}]"; //Regular Expression
            query += Uri.encode(text.replaceAll(regexPunc, ""));
            // The results panel and its spinner are shown before the fetch starts.
            layoutSearch.setVisibility(View.VISIBLE);
            progressBarSearch.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<ComicItem> doInBackground(Void... params) {
            // Old results are replaced in onPostExecute. If the fetch or the parse fails, the list
            // is empty.
            ArrayList<ComicItem> results = new ArrayList<>();
            Document searchPage = null;
            try {
                searchPage = Jsoup.connect(query).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the fetch threw, searchPage is still null. The loop then throws, and that is
            // caught here.
            try {
                // Items are parsed like loadAllComics does it. A missing newsContent span leaves
                // later fields unset but still adds the item.
                for (Element item : searchPage.getElementsByClass("ulListruyen").select("li")) {
                    ComicItem comicItem = new ComicItem();
                    comicItem.setTitle(item.getElementsByClass("divthumb").select("a").attr("title"));
                    comicItem.setLink(item.getElementsByClass("divthumb").select("a").attr("href"));
                    comicItem.setImageUrl(item.getElementsByClass("divthumb").select("a").select("img").attr("src"));
                    try {
                        comicItem.setGenre(item.getElementsByClass("newsContent").select("span").get(0).text());
                        comicItem.setLastChapter((item.getElementsByClass("newsContent").select("span").get(1).text().split("-"))[0].replace("Latest", "New"));
                        comicItem.setLastUpdate((item.getElementsByClass("newsContent").select("span").get(2).text().split("-"))[0].replace("Latest", "New"));
                    } catch (Exception ex) {

                    }


                    results.add(comicItem);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(ArrayList<ComicItem> results) {
            super.onPostExecute(results);
            // Clearing here, on the UI thread, means the adapter never sees a half-filled list. A
            // cancelled task does not reach onPostExecute, so a cancelled search leaves the
            // earlier results in place.
            searchResults.clear();
            searchResults.addAll(results);
            searchAdapter.notifyDataSetChanged();
            layoutSearch.setVisibility(View.VISIBLE);
            progressBarSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches currentUrl into document, then fans out to the parsing tasks. Callers set currentUrl
     * and refreshLists before execute, because both are read when it runs.
     */
    class PageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
            // Lists are emptied before the fetch, so stale entries disappear at once; categories
            // and top comics are emptied only when refreshLists is set. If the fetch then fails,
            // they stay empty.
            if (refreshLists) {
                topComics.clear();
                typeComics.clear();
                topAdapter.notifyDataSetChanged();
                typeAdapter.notifyDataSetChanged();
            }
            allComics.clear();
            allComicAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the fetch fails, document is null, so no earlier page is shown again.
                document = Jsoup.connect(currentUrl).get();
            } catch (IOException i) {
                i.printStackTrace();
                document = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Hidden before the follow-up tasks start; each of them shows it again in its own
            // onPreExecute.
            layoutProgressBar.setVisibility(View.GONE);
            // The follow-up tasks run only when this fetch succeeded. renderPagination starts
            // AllComicsTask itself.
            if (document != null) {
                if (refreshLists) {
                    new TypeComicsTask().execute();
                    new TopComicsTask().execute();
                }
                renderPagination();
            }
        }
    }

    /**
     * An AsyncTask can run only once, so each search needs a new instance. cancel(true) on the
     * previous one, or on the unstarted one created in onCreate, keeps its results from being
     * posted.
     */
    void startSearch() {
        searchTask.cancel(true);
        searchTask = new SearchTask();
        searchTask.execute();
    }

    /**
     * Rebuilds the page bar from the first element with class paging. AllComicsTask is started
     * after the try, so the main list still loads when the page has no paging block and the loop
     * throws.
     */
    void renderPagination() {
        // Old buttons are removed first, so repeated calls don't stack bars.
        layoutPage.removeAllViews();
        try {
            for (final Element pageItem : document.getElementsByClass("paging").get(0).select("ul").select("li")) {
                View convertView = LayoutInflater.from(this).inflate(R.layout.item_page, layoutPage, false);
                TextView tvNumberPage = (TextView) convertView.findViewById(R.id.tvNumberPage);
                try {
                    // An li without anchor text is the current page: its span text is shown, the
                    // button is marked selected, and it gets no click handler.
                    if (pageItem.select("a").text().isEmpty()) {
                        tvNumberPage.setText(pageItem.select("span").text());
                        tvNumberPage.setSelected(true);
                    } else {
                        tvNumberPage.setText(pageItem.select("a").text());
                        // The » and « anchors are shown with the last and first strings instead of
                        // the symbols.
                        if (pageItem.select("a").text().equals("»")) {
                            tvNumberPage.setText(getString(R.string.string_last));
                        }
                        if (pageItem.select("a").text().equals("«")) {
                            tvNumberPage.setText(getString(R.string.string_firt));
                        }
                        tvNumberPage.setSelected(false);
                        // A click loads the anchor's relative href on the site chosen by the
                        // spinner. refreshLists is false, so only the main list and the page bar
                        // reload.
                        tvNumberPage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (spRespository.getSelectedItem().toString().equals("English")) {
                                    currentUrl = AppConstants.BASE_URL_EN + pageItem.select("a").attr("href");
                                } else {
                                    currentUrl = AppConstants.BASE_URL_VI + pageItem.select("a").attr("href");
                                }
                                refreshLists = false;
                                new PageTask().execute();
                            }
                        });
                    }
                    // If anything above throws, this item is not added, but the loop goes on.
                    layoutPage.addView(convertView);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AllComicsTask().execute();
    }

    /**
     * The saved language goes first, so the spinner's default position 0 shows it and the first
     * selection loads that site.
     */
    public void setupLanguageSpinner() {
        languages = new ArrayList<>();
        if (prefs.getString(AppConstants.KEY_LANGUAGE, "English").equals("English")) {
            languages.add("English");
            languages.add("Tiếng Việt");
        } else {
            languages.add("Tiếng Việt");
            languages.add("English");
        }
        // Resource 0 is never inflated, because both view methods are overridden and inflate their
        // own layouts. getCount reads the same languages list.
        languageAdapter = new ArrayAdapter<String>(MainActivity.this, 0, languages) {
            @Override
            public int getCount() {
                return languages.size();
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                // Reuses a recycled row when one is passed in; otherwise inflates a new row with
                // no parent.
                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.item_list_spinner_main, null);
                }
                TextView tvLanguage = (TextView) convertView.findViewById(R.id.itemSpinner);
                tvLanguage.setText(languages.get(position));
                return convertView;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    convertView = inflater.inflate(R.layout.item_spinner, null);
                }
                TextView tvLanguage = (TextView) convertView.findViewById(R.id.itemSpinnerCategory);
                tvLanguage.setText(languages.get(position));
                return convertView;
            }
        };
        spRespository.setAdapter(languageAdapter);
        // Spinner also reports its initial selection once it is laid out, which starts the first
        // page load; by then onCreate has built the adapters that PageTask notifies.
        spRespository.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected text, which is the value the "English" check at startup
                // compares.
                prefsEditor.putString(AppConstants.KEY_LANGUAGE, spRespository.getSelectedItem().toString());
                prefsEditor.commit();
                // A language change reloads everything from the home page of the matching site.
                refreshLists = true;
                if (languages.get(position).equals("English")) {
                    currentUrl = AppConstants.HOME_URL_EN;
                } else {
                    currentUrl = AppConstants.HOME_URL_VI;
                }
                new PageTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Back closes, in order, the search view, the open drawer and any fragment back stack entry.
     * Only at the root does it take two presses within 3000 ms to leave.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(MainActivity.this, getString(R.string.string_exit_app), Toast.LENGTH_SHORT).show();
                // Clears the flag after 3000 ms, so a press after that shows the toast again
                // instead of exiting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 3000);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Order matters: binding comes first so the fields exist, and preferences and prefsEditor are
     * set before setupLanguageSpinner, which reads the saved language and writes through the
     * editor.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        analytics = Tracker.getInstance(this);
        MyApplication application = (MyApplication) getApplication();
        application.getTracker();
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        prefs = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The stored count defaults to 1 and is written back one higher, so a first launch stores
        // 2 and the next one stores 3.
        int launchCount = prefs.getInt(AppConstants.KEY_LAUNCH_COUNT, 1);
        prefsEditor.putInt(AppConstants.KEY_LAUNCH_COUNT, launchCount + 1).commit();
        AppUtils.init(this);
        //Prepare spinner language
        setupLanguageSpinner();
        //Prepare search view
        searchTask = new SearchTask();
        // searchTask was just given an unstarted instance, so the first startSearch or close can
        // cancel it without a null check.
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submissions are ignored.
                if (!query.isEmpty()) {
                    searchQuery = query;
                    startSearch();
                }
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Hiding the panel and cancelling together means a search still running when the
                // view closes never shows its results.
                try {
                    layoutSearch.setVisibility(View.GONE);
                    searchTask.cancel(true);
                } catch (Exception ex) {
                }
            }
        });
        //Prepare action bar and navigation drawer toggle
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState aligns the toolbar icon with the drawer's current open state.
        toggle.syncState();

        //Setup list type comic
        typeAdapter = new AdapterTypeComic(MainActivity.this, 0, typeComics);
        lvTypeComic.setAdapter(typeAdapter);
        lvTypeComic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer, then loads the category's relative link on the spinner's
                // site. refreshLists is false, so categories and top comics stay, and the header
                // shows the category name.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                if (spRespository.getSelectedItem().toString().equals("English")) {
                    currentUrl = AppConstants.BASE_URL_EN + typeComics.get(position).link;
                } else {
                    currentUrl = AppConstants.BASE_URL_VI + typeComics.get(position).link;
                }
                refreshLists = false;
                new PageTask().execute();
                tvTypeComic.setText(getString(R.string.string_comic) + " " + typeComics.get(position).name);
            }
        });

        //Prepare list all comic
        allComicAdapter = new AdapterAllComic(MainActivity.this, 0, allComics, "main", null);
        // setExpanded lets the list take its full height inside the ScrollView, which then scrolls
        // it as part of the page.
        lvAllComic.setExpanded(true);
        lvAllComic.setAdapter(allComicAdapter);

        //Prepare top comics recyclerview
        topLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerTopComic.setHasFixedSize(true);
        recyclerTopComic.setLayoutManager(topLayoutManager);
        topAdapter = new ComicTopAdapter(MainActivity.this, topComics);
        recyclerTopComic.setAdapter(topAdapter);
        //Prepare list search
        searchAdapter = new AdapterAllComic(MainActivity.this, 0, searchResults, "main", null);
        lvSearch.setAdapter(searchAdapter);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full URL is the site base plus the item's relative link. Both the base and
                // the full URL go to DetailComicActivity as extras, and the title is then logged
                // as a search event.
                Intent intent = new Intent(MainActivity.this, DetailComicActivity.class);
                String comiURL;
                if (spRespository.getSelectedItem().toString().equals("English")) {
                    comiURL = AppConstants.BASE_URL_EN + searchResults.get(position).getLink();
                    intent.putExtra(AppConstants.EXTRA_BASE_URL, AppConstants.BASE_URL_EN);
                } else {
                    comiURL = AppConstants.BASE_URL_VI + searchResults.get(position).getLink();
                    intent.putExtra(AppConstants.EXTRA_BASE_URL, AppConstants.BASE_URL_VI);
                }
                intent.putExtra(AppConstants.EXTRA_URL, comiURL);
                startActivity(intent);
                analytics.logEvent("Name_Comic_Search", searchResults.get(position).getTitle());
            }
        });

        lvAllComic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works like the search list handler, but indexes allComics and logs under a
                // different event name.
                Intent intent = new Intent(MainActivity.this, DetailComicActivity.class);
                String comiURL;
                if (spRespository.getSelectedItem().toString().equals("English")) {
                    comiURL = AppConstants.BASE_URL_EN + allComics.get(position).getLink();
                    intent.putExtra(AppConstants.EXTRA_BASE_URL, AppConstants.BASE_URL_EN);
                } else {
                    comiURL = AppConstants.BASE_URL_VI + allComics.get(position).getLink();
                    intent.putExtra(AppConstants.EXTRA_BASE_URL, AppConstants.BASE_URL_VI);
                }
                intent.putExtra(AppConstants.EXTRA_URL, comiURL);
                startActivity(intent);
                analytics.logEvent("Name_Comic", allComics.get(position).getTitle());
            }
        });


        lvSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each change of scroll state on the search list is passed on to AppUtils.
                AppUtils.onListScroll(MainActivity.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // JavaScript, content access and DOM storage are turned on for the page loaded below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // setMediaPlaybackRequiresUserGesture needs API 17, which this check ensures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
        // Cache, form data, history and SSL choices are wiped before loading; any exception from
        // this is ignored.
        try {
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearSslPreferences();
        } catch (Exception ex) {

        }
        try {
            // Any exception thrown while starting the load is ignored.
            webView.loadUrl("http://portal.example/");
        } catch (Exception ex) {

        }
    }

    /**
     * Wired through the generated binder, with debouncing there; passes a fixed store link to
     * shareText.
     */
    @OnClick(R.id.btnShareFb)
    void setbtnShareFb() {
        shareText("https://play.google.com/store/apps/details?id=com.melnonex.mcomic");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Binding the menu item lets the search view open from the action bar.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView.setMenuItem(searchMenuItem);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the profile through VpnManager and stops MyVpnService. Any exception is
        // ignored, so destruction goes on.
        try {
            VpnManager.getInstance().disconnect(AppConstants.VPN_PROFILE);
            stopService(new Intent(MainActivity.this, MyVpnService.class));
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Home reloads the home page of the spinner's site with refreshLists true and resets the
        // header to the all-comics label.
        if (id == R.id.action_home) {
            if (spRespository.getSelectedItem().toString().equals("English")) {
                currentUrl = AppConstants.HOME_URL_EN;
            } else {
                currentUrl = AppConstants.HOME_URL_VI;
            }
            refreshLists = true;
            new PageTask().execute();
            tvTypeComic.setText(getString(R.string.string_all_comic));
            return true;
        }
        // Bookmarks and downloads open their own screens and leave this one unchanged.
        if (id == R.id.action_book_mark) {
            startActivity(new Intent(MainActivity.this, BookMarkActivity.class));
            return true;
        }
        if (id == R.id.action_comic_download) {
            startActivity(new Intent(MainActivity.this, DownloadActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
