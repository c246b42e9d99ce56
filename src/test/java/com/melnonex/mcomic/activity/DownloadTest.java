/*
 * Tests the offline side: the downloads list leads to a chapter list and then to the offline
 * viewer, and deleting a download clears it. The viewer parses the stored page-path string, counts
 * pages, toggles its bars, reports bad input and shows an interstitial only after enough launches.
 * Rows are seeded straight into DatabaseManager, so no download has to run first.
 */
package com.melnonex.mcomic.activity;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melnonex.mcomic.AppTest;
import com.melnonex.mcomic.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.Chapter;
import unnamed.ComicItem;
import unnamed.DatabaseManager;

public class DownloadTest extends AppTest {

    static ViewPictureDownload viewer(String paths) {
        return start(ViewPictureDownload.class, new Intent().putExtra(AppConstants.EXTRA_TITLE, "Chapter 1")
                .putExtra(AppConstants.EXTRA_IMAGE_PATHS, paths));
    }

    @Test
    public void downloadsListOpensChaptersAndDeletes() throws Exception {
        ComicItem comic = new ComicItem();
        comic.setUrl("u1");
        comic.setTitle("Sky Pirates");
        comic.setImageUrl("http://x/c.png");
        comic.setDownloaded(true);
        Chapter chapter = new Chapter();
        chapter.title = "Chapter 1";
        chapter.comicUrl = "u1";
        // Uses the "---"-joined format the download writes.
        chapter.imagePaths = "/p/1.png---/p/2.png---";
        DatabaseManager.getInstance().save(comic);
        DatabaseManager.getInstance().save(chapter);

        DownloadActivity downloads = start(DownloadActivity.class, new Intent());
        ListView list = downloads.lvAllComic;
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // The intent the list fired is fed to the next screen, which chains the screens without
        // real navigation.
        Intent open = started().get(0);
        assertEquals("u1", open.getStringExtra(AppConstants.EXTRA_URL));

        ChapterDownloadActivity chapters = start(ChapterDownloadActivity.class, open);
        ListView chapterList = (ListView) chapters.findViewById(R.id.lvAllComic);
        // Chapter list items are the title strings themselves.
        assertEquals("Chapter 1", chapterList.getAdapter().getItem(0));
        chapterList.performItemClick(null, 0, 0);
        Intent read = started().get(0);
        assertEquals(ViewPictureDownload.class.getName(), read.getComponent().getClassName());
        // The path string reaches the viewer unchanged, and parsing happens there.
        assertEquals(chapter.imagePaths, read.getStringExtra(AppConstants.EXTRA_IMAGE_PATHS));

        list.getAdapter().getView(0, null, list).findViewById(R.id.btnBookMark).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // Confirming the delete empties the list and clears the flag on the saved comic object.
        assertFalse(comic.isDownloaded());
    }

    @Test
    public void viewerShowsPagesCounterAndBars() throws Exception {
        // Worked case: the leading "null" is dropped and the trailing "---" adds no empty entry,
        // which leaves two paths.
        ViewPictureDownload viewer = viewer("null/p/1.png---/p/2.png---");
        assertEquals(Arrays.asList("/p/1.png", "/p/2.png"), viewer.pagePaths);
        assertEquals("Page 1/2", viewer.tvNumberPage.getText().toString());
        viewer.viewPagerPicture.setCurrentItem(1);
        assertEquals("Page 2/2", viewer.tvNumberPage.getText().toString());
        viewer.toggleControls();
        // Hiding is awaited, while showing again takes effect at once.
        waitFor(() -> viewer.layoutTitle.getVisibility() == View.GONE && viewer.layoutPage.getVisibility() == View.GONE);
        viewer.toggleControls();
        assertEquals(View.VISIBLE, viewer.layoutTitle.getVisibility());
        viewer.btnBack.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerRules() {
        ViewPictureDownload single = viewer("/p/1.png");
        assertEquals(1, single.pagePaths.size());
        // A single page shows no counter.
        assertEquals("", single.tvNumberPage.getText().toString());
        // A null extra and a string of only separators both leave no page and give the error
        // toast; paths is the assertion message, so a failure names its case.
        for (String paths : new String[]{null, "------"}) {
            ShadowToast.reset();
            viewer(paths);
            assertEquals(paths, "Download error", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void interstitialOnlyAfterFiveLaunches() {
        assertNull(viewer("/p/1.png").interstitialAd);
        // 6 launches is past five, so the viewer creates the interstitial and asks it to load.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(AppConstants.KEY_LAUNCH_COUNT, 6).commit();
        ViewPictureDownload viewer = viewer("/p/1.png");
        assertTrue(viewer.interstitialAd.loadRequested);
    }
}
