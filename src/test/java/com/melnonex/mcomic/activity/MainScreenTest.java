/*
 * Tests the home screen. The home page is parsed into the category drawer, the top strip, the
 * comic list and the page links, and page or category clicks reload the list. Further tests cover
 * the Vietnamese site, search, opening a comic from three places, sharing, the menu and back-press
 * rules, VPN teardown on destroy, list data reaching adapters only through the main thread, and
 * the category-count and accent-folding rules. home starts the activity and waits with until,
 * which first drains the AsyncTask serial executor, so a condition is never checked while earlier
 * loads are still queued.
 */
package com.melnonex.mcomic.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melnonex.mcomic.AppTest;
import com.melnonex.mcomic.R;
import com.melnonex.mcomic.services.MyVpnService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.ComicItem;
import unnamed.ComicType;
import unnamed.Tracker;
import unnamed.VpnManager;

public class MainScreenTest extends AppTest {
    static final List<String> HOME = Arrays.asList("Sky Pirates", "The Lunch Club", "Iron Fist Academy");
    MainActivity a;

    void home() {
        a = start(MainActivity.class, new Intent());
        until(this::loaded);
    }

    boolean loaded() {
        // Separate background loads fill the three lists, so all three must be non-empty before
        // the home page counts as loaded.
        return !a.allComics.isEmpty() && !a.typeComics.isEmpty() && !a.topComics.isEmpty();
    }

    void until(Callable<Boolean> c) {
        // Each poll queues a no-op FutureTask behind any pending work and blocks on its result;
        // because the serial executor runs tasks in order, every earlier task has finished when
        // the condition is checked.
        waitFor(() -> {
            FutureTask<Boolean> f = new FutureTask<>(() -> true);
            AsyncTask.SERIAL_EXECUTOR.execute(f);
            return f.get() && c.call();
        });
    }

    static List<String> titles(List<ComicItem> items) {
        List<String> l = new ArrayList<>();
        for (ComicItem i : items) l.add(i.getTitle());
        return l;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    void search(String q) {
        // The search view's first child is its text field.
        EditText e = (EditText) a.searchView.getChildAt(0);
        e.setText(q);
        // The search IME action submits the current text through the search view to the activity.
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    void opened(String link, String event) {
        Intent i = started().get(0);
        assertEquals(DetailComicActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(AppConstants.BASE_URL_EN + link, i.getStringExtra(AppConstants.EXTRA_URL));
        assertEquals(AppConstants.BASE_URL_EN, i.getStringExtra(AppConstants.EXTRA_BASE_URL));
        List<String> events = Tracker.getInstance(a).events;
        // A null event skips the check of the last tracked event.
        if (event != null) assertEquals(event, events.get(events.size() - 1));
    }

    @Test
    public void homePageFillsDrawerTopStripListAndPages() {
        home();
        List<String> names = new ArrayList<>();
        for (ComicType t : a.typeComics) names.add(t.name);
        assertEquals(Arrays.asList("Action", "Comedy", "Romance", "Fantasy"), names);
        View row = a.lvTypeComic.getAdapter().getView(0, null, a.lvTypeComic);
        assertEquals("Action", text(row.findViewById(R.id.tvNameType)));
        // Counts appear in parentheses, such as "(123)".
        assertTrue(text(row.findViewById(R.id.tvTotal)).matches("\\(\\d+\\)"));
        assertEquals(Arrays.asList("Sky Pirates", "The Lunch Club", "Iron Fist Academy", "Paper Hearts", "Dragon Post Office"),
                titles(a.topComics));
        assertEquals(HOME, titles(a.allComics));
        ComicItem c = a.allComics.get(0);
        // Values are kept as parsed, including the trailing space after each chapter label.
        assertEquals(Arrays.asList("Action, Adventure, Fantasy", "Chap 6 ", "Chap 5 "),
                Arrays.asList(c.getGenre(), c.getLastChapter(), c.getLastUpdate()));
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < a.layoutPage.getChildCount(); i++) pages.add(text(a.layoutPage.getChildAt(i)));
        assertEquals(Arrays.asList("First", "1", "2", "3", "Last"), pages);
        // Child 1, page 1, is marked as the current page.
        assertTrue(a.layoutPage.getChildAt(1).isSelected());
        assertFalse(a.layoutPage.getChildAt(2).isSelected());
    }

    @Test
    public void pageLinkAndCategoryReloadTheList() {
        home();
        a.layoutPage.getChildAt(2).performClick();
        until(() -> !a.allComics.isEmpty());
        assertEquals(Arrays.asList("Paper Hearts", "Dragon Post Office", "Night Bloom"), titles(a.allComics));
        a.lvTypeComic.performItemClick(null, 0, 0);
        // A category click empties the list at once, before the new results arrive.
        assertEquals(0, a.lvAllComic.getCount());
        until(() -> !a.allComics.isEmpty());
        assertEquals(Arrays.asList("Sky Pirates", "Iron Fist Academy", "The Last Runner"), titles(a.allComics));
        assertEquals("Comic Action", a.tvTypeComic.getText().toString());
    }

    @Test
    public void languageSwitchStoresChoiceAndLoadsVietnameseSite() {
        home();
        // Index 1 selects Vietnamese, and false skips the selection animation.
        a.spRespository.setSelection(1, false);
        // The wait covers both the switch to the Vietnamese home URL and the reload of all three
        // lists.
        until(() -> AppConstants.HOME_URL_VI.equals(a.currentUrl) && loaded());
        assertEquals("Tiếng Việt", a.getSharedPreferences(AppConstants.PREFS_NAME, 0).getString(AppConstants.KEY_LANGUAGE, null));
        assertEquals("Đảo Hải Tặc", a.allComics.get(0).getTitle());
        assertEquals("Hành Động", a.typeComics.get(0).name);
    }

    @Test
    public void searchListsResultsIgnoresEmptyAndCloses() {
        // The language is stored before start, so the activity opens on the Vietnamese site.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_NAME, 0).edit()
                .putString(AppConstants.KEY_LANGUAGE, "Tiếng Việt").commit();
        home();
        a.searchView.showSearch();
        search("Đảo");
        until(() -> !a.searchResults.isEmpty());
        assertEquals(1, a.lvSearch.getCount());
        assertEquals("Đảo Hải Tặc", ((ComicItem) a.lvSearch.getItemAtPosition(0)).getTitle());
        assertEquals(View.VISIBLE, a.layoutSearch.getVisibility());
        MainActivity.SearchTask last = a.searchTask;
        search("");
        // An empty query starts no new search task, so the previous one is still held.
        assertSame(last, a.searchTask);
        a.searchView.closeSearch();
        assertEquals(View.GONE, a.layoutSearch.getVisibility());
    }

    @Test
    public void comicOpensFromListSearchAndTopStrip() {
        home();
        a.lvAllComic.performItemClick(null, 0, 0);
        opened("/comic/sky-pirates", "Name_Comic: Sky Pirates");
        search("lunch");
        until(() -> !a.searchResults.isEmpty());
        a.lvSearch.performItemClick(null, 0, 0);
        opened("/comic/lunch-club", "Name_Comic_Search: The Lunch Club");
        // The strip may not have bound position 2 yet, so the test waits for its view holder.
        until(() -> a.recyclerTopComic.findViewHolderForAdapterPosition(2) != null);
        a.recyclerTopComic.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgComic).performClick();
        opened("/comic/iron-fist-academy", null);
    }

    @Test
    public void shareWithoutFacebookAppOpensSharerPage() {
        a = start(MainActivity.class, new Intent());
        a.findViewById(R.id.btnShareFb).performClick();
        // Robolectric's package manager has no apps installed, so sharing falls back to a view
        // intent for the web sharer page.
        Intent i = started().get(0);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.melnonex.mcomic",
                i.getDataString());
    }

    @Test
    public void menuOpensScreensHomeReloadsAndBackNeedsSecondPress() {
        home();
        shadowOf(a).clickMenuItem(R.id.action_book_mark);
        shadowOf(a).clickMenuItem(R.id.action_comic_download);
        List<Intent> s = started();
        assertEquals(BookMarkActivity.class.getName(), s.get(0).getComponent().getClassName());
        assertEquals(DownloadActivity.class.getName(), s.get(1).getComponent().getClassName());
        a.lvTypeComic.performItemClick(null, 2, 0);
        until(() -> !a.allComics.isEmpty());
        shadowOf(a).clickMenuItem(R.id.action_home);
        // The home item clears the drawer list at once and then reloads the home page.
        assertEquals(0, a.lvTypeComic.getCount());
        until(this::loaded);
        assertEquals(HOME, titles(a.allComics));
        assertEquals("All comics", a.tvTypeComic.getText().toString());
        a.searchView.showSearch();
        a.drawer.openDrawer(Gravity.START, false);
        // The first press only closes the open search, and the drawer stays open.
        a.onBackPressed();
        assertFalse(a.searchView.isSearchOpen());
        assertTrue(a.drawer.isDrawerOpen(Gravity.START));
        a.onBackPressed();
        // computeScroll advances the drawer's closing animation, so each poll pushes it on until
        // it is shut.
        waitFor(() -> { a.drawer.computeScroll(); return !a.drawer.isDrawerOpen(Gravity.START); });
        // With nothing open, a press shows the exit prompt instead of finishing.
        a.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // After 3.1 s the earlier press no longer counts, so the next press only prompts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // A second press inside the window finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void destroyDisconnectsVpnAndStopsService() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        VpnManager.getInstance().connect(AppConstants.VPN_PROFILE);
        c.destroy();
        assertFalse(VpnManager.getInstance().isConnected(AppConstants.VPN_PROFILE));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MyVpnService.class.getName(), stopped.getComponent().getClassName());
    }

    /** Runs the held background work here, before the main looper hands its results on. */
    static void runHeld(List<Runnable> held) {
        // The Runnables run on the test thread, so each task's background part completes, but its
        // results stay posted to the main looper until it idles.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
    }

    @Test
    public void listsChangeOnlyWhenTheirViewsAreTold() {
        home();
        List<Runnable> held = DetailTest.hold();
        a.new TypeComicsTask().execute();
        a.new AllComicsTask().execute();
        runHeld(held);
        // After only the background part, each adapter still matches its list, so the lists were
        // not changed off the main thread.
        assertEquals(a.lvTypeComic.getCount(), a.typeComics.size());
        assertEquals(a.lvAllComic.getCount(), a.allComics.size());
        // Idling delivers the posted results, and the all-comics list then shows 6 rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, a.lvAllComic.getCount());
        search("lunch");
        until(() -> !a.searchResults.isEmpty());
        held = DetailTest.hold();
        // A query with no hits empties the results only once the main looper runs.
        search("no such comic");
        runHeld(held);
        assertEquals(a.lvSearch.getCount(), a.searchResults.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.lvSearch.getCount());
    }

    @Test
    public void categoryCountRuleAndSearchAccentFolding() {
        home();
        StringBuilder h = new StringBuilder("<ul id=navul><li><a title=None>None</a></li>");
        for (int i = 0; i < 40; i++) h.append("<li><a title=T>T <span>(100)</span></a></li>");
        a.document = Jsoup.parse(h + "</ul>");
        List<ComicType> types = a.loadTypeComics();
        // The "None" entry is left out, which leaves the 40 others.
        assertEquals(40, types.size());
        for (ComicType t : types) {
            int n = Integer.parseInt(t.count.replaceAll("[()]", ""));
            // Each shown count is derived from the page's 100 and lands between 100 and 599.
            assertTrue(t.count, n >= 100 && n < 600);
        }
        a.searchQuery = "Đảo Hải TẶC";
        a.startSearch();
        // Accents are removed (Đ becomes d), letters are lowercased and spaces are
        // percent-encoded, which gives "dao%20hai%20tac" after the English search URL.
        assertEquals(AppConstants.SEARCH_URL_EN + "dao%20hai%20tac", a.searchTask.query);
    }
}
