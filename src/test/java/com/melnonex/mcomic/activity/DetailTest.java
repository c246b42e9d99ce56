/*
 * Drives the comic detail screen under Robolectric and checks what it shows and stores: the info
 * labels, the paged chapter list, the comments view, bookmarks, chapter downloads behind the
 * storage permission, the VPN start after an activity result and the banner's lifecycle calls.
 * hold and release park AsyncTask work in a list and later hand it to the serial executor, so a
 * test can finish a lifecycle step before any background load runs. detail and open build on that
 * and wait for the loaded comic, and all reads back through DatabaseManager what the screen saved.
 */
package com.melnonex.mcomic.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AppConstants.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnonex.mcomic.AppTest;
import com.melnonex.mcomic.R;
import com.melnonex.mcomic.services.MyVpnService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.Chapter;
import unnamed.ComicItem;
import unnamed.DatabaseManager;
import unnamed.VpnManager;

public class DetailTest extends AppTest {
    static final String URL = BASE_URL_EN + "/comic/sky-pirates";
    /**
     * Toast text polled to tell that a chapter download has finished, since that work runs in the
     * background.
     */
    static final String DONE = "Chapter downloaded";

    /**
     * While the override is set, every AsyncTask execute puts its work into the returned list
     * instead of running it; the work stays there until release is called with the same list.
     */
    static List<Runnable> hold() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    static void release(List<Runnable> held) {
        // The override is cleared first, so any task started by the released work goes to the
        // normal executor and not back into the list.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Held tasks reach the serial executor in the order they were queued, so they run one
        // after another.
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
    }

    /** The page arrives once the screen is laid out, as over a real network. */
    static ActivityController<DetailComicActivity> detail() {
        // Holding the loads until setup returns means the page is fetched only after create, start
        // and resume have all run.
        List<Runnable> held = hold();
        ActivityController<DetailComicActivity> c = Robolectric.buildActivity(DetailComicActivity.class,
                new Intent().putExtra(EXTRA_URL, URL).putExtra(EXTRA_BASE_URL, BASE_URL_EN)).setup();
        release(held);
        // Waits for both the parsed comic and a non-empty chapter list, since background work
        // fills in both.
        waitFor(() -> c.get().comic != null && c.get().chapterFragment.lvChapComic.getCount() > 0);
        return c;
    }

    static DetailComicActivity open() {
        return detail().get();
    }

    static <T> List<T> all(Class<T> c) {
        List<T> l = new ArrayList<>();
        DatabaseManager.getInstance().where(c).findAll().forEach(l::add);
        return l;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsInfoChaptersAndComments() throws Exception {
        DetailComicActivity a = open();
        assertEquals(Arrays.asList("Sky Pirates", "Genre: Action, Adventure, Fantasy", "Latest: Chap 6",
                "Update: 2026-02-08", "Author: Mara Quill", "Status: Ongoing"), Arrays.asList(text(a, R.id.tv1),
                text(a, R.id.tv2), text(a, R.id.tv3), text(a, R.id.tv4), text(a, R.id.tv5), text(a, R.id.tv6)));
        assertEquals("A crew of misfits sails airships above a sea of clouds.", text(a, R.id.tvFullDes));
        waitFor(() -> ((ImageView) a.findViewById(R.id.imgComic)).getDrawable() != null);
        assertEquals(BASE_URL_EN + "/images/sky-pirates.png", a.comic.getImageUrl());

        ListView lv = a.chapterFragment.lvChapComic;
        assertEquals(5, lv.getCount());
        assertEquals("Chapter 6: The Eye", ((Chapter) lv.getItemAtPosition(0)).title);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < a.chapterFragment.layoutPage.getChildCount(); i++)
            pages.add(((TextView) a.chapterFragment.layoutPage.getChildAt(i).findViewById(R.id.tvNumberPage)).getText().toString());
        // The strip holds a first link, one link per page and a last link; the first label reads
        // "Firt" exactly as rendered.
        assertEquals(Arrays.asList("Firt", "1", "2", "Last"), pages);
        // Child 2 links to page 2; with six chapters and five rows on page 1, it holds only the
        // oldest, Chapter 1.
        a.chapterFragment.layoutPage.getChildAt(2).findViewById(R.id.tvNumberPage).performClick();
        waitFor(() -> lv.getCount() == 1);
        assertEquals("Chapter 1: Cloud Harbor", ((Chapter) lv.getItemAtPosition(0)).title);

        String comments = "https://www.facebook.com/Sample-Page-1234567890/skypirates";
        assertEquals(comments, shadowOf(a.commentFragment.wvComment).getLastLoadedUrl());
        // Loading another URL first lets the next check show that refresh goes back to the
        // comments page instead of reloading whatever is current.
        a.commentFragment.wvComment.loadUrl(BASE_URL_EN);
        // SwipeRefreshLayout keeps its refresh listener in a private field with no getter, so
        // reflection calls it directly instead of simulating a swipe.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.commentFragment.swipeRefreshLayout)).onRefresh();
        assertEquals(comments, shadowOf(a.commentFragment.wvComment).getLastLoadedUrl());
    }

    @Test
    public void pageWithoutDetailsOrChaptersShowsNeither() {
        // A chapter URL has neither the detail block nor a chapter list, and no base URL extra is
        // passed.
        List<Runnable> held = hold();
        DetailComicActivity a = start(DetailComicActivity.class, new Intent().putExtra(EXTRA_URL, URL + "/chapter-1"));
        release(held);
        // A hidden progress bar is the only sign that loading ended.
        waitFor(() -> a.layoutProgressBar.getVisibility() == View.GONE);
        assertNull(a.comic);
        assertEquals(0, a.chapterFragment.lvChapComic.getCount());
    }

    static void bookmark(DetailComicActivity a) {
        // The save runs off the main thread, and the toast signals that it is done.
        a.btnBookMark.performClick();
        waitFor(() -> "Added to bookmarks".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookmarkIsListedOpenedAndRemoved() {
        bookmark(open());
        assertTrue(all(ComicItem.class).get(0).isBookmarked());

        BookMarkActivity b = start(BookMarkActivity.class, new Intent());
        ListView lv = b.findViewById(R.id.lvAllComic);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Sky Pirates", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        lv.performItemClick(row, 0, 0);
        Intent open = started().get(0);
        assertEquals(DetailComicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(URL, open.getStringExtra(EXTRA_URL));
        assertEquals(BASE_URL_EN, open.getStringExtra(EXTRA_BASE_URL));
        // The row's bookmark button asks for confirmation, and the positive button removes the
        // bookmark.
        row.findViewById(R.id.btnBookMark).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lv.getCount() == 0);
        // The comic row stays stored with its bookmark flag cleared instead of being deleted.
        assertFalse(all(ComicItem.class).get(0).isBookmarked());
    }

    @Test
    public void bookmarkMarksTheStoredComicOnce() {
        ComicItem old = new ComicItem();
        old.setUrl(URL);
        DatabaseManager.getInstance().save(old);
        bookmark(open());
        // Bookmarking updates the row already stored for this URL instead of saving a second one.
        assertEquals(1, all(ComicItem.class).size());
        assertTrue(all(ComicItem.class).get(0).isBookmarked());
    }

    @Test
    public void downloadSavesChapterImages() {
        // Granting the permission up front lets the download start straight from the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        DetailComicActivity a = open();
        a.chapterFragment.lvChapComic.getChildAt(0).findViewById(R.id.btnDownload).performClick();
        waitFor(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
        Chapter saved = all(Chapter.class).get(0);
        assertEquals(URL, saved.comicUrl);
        // Page image paths are stored as one string joined by "---"; this chapter has two pages,
        // and each path must name an existing file.
        String[] paths = saved.imagePaths.split("---");
        assertEquals(2, paths.length);
        for (String p : paths) assertTrue(new File(p).isFile());
        assertTrue(all(ComicItem.class).get(0).isDownloaded());
    }

    @Test
    public void downloadWaitsForStoragePermission() {
        DetailComicActivity a = open();
        a.chapterFragment.lvChapComic.getChildAt(0).findViewById(R.id.btnDownload).performClick();
        // Without the permission, the click only asks for it.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked);
        List<Runnable> held = hold();
        // A denial for request code 1 must start nothing, so the held list stays empty.
        a.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_DENIED});
        assertTrue(held.isEmpty());
        a.onRequestPermissionsResult(1, asked, new int[]{PERMISSION_GRANTED});
        // After the grant, the released task must save exactly one chapter.
        release(held);
        waitFor(() -> DONE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, all(Chapter.class).size());
    }

    @Test
    public void activityResultStartsVpn() {
        // Disconnecting first makes sure the final check sees a connection made in this test.
        VpnManager.getInstance().disconnect(VPN_PROFILE);
        // Request code 7 with RESULT_OK makes the screen start MyVpnService.
        open().onActivityResult(7, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(MyVpnService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Robolectric only records started services, so the service is created and given a start
        // command here to let it connect.
        Robolectric.buildService(MyVpnService.class).create().startCommand(0, 1);
        assertTrue(VpnManager.getInstance().isConnected(VPN_PROFILE));
    }

    @Test
    public void bannerFollowsLifecycle() {
        ActivityController<DetailComicActivity> c = detail();
        c.pause().stop().destroy();
        // Setup loads and resumes the banner, and teardown pauses and destroys it; stop adds no
        // call.
        assertEquals(Arrays.asList("load", "resume", "pause", "destroy"), c.get().ads_bottom.calls);
    }
}
