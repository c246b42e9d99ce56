/*
 * Tests the online reader as opened from the detail screen. Chapter intents come from the list and
 * the read-first and read-latest buttons, and ViewPictureActivity must show the right page count
 * and counter. A ReadHistory row is saved on a page turn, and the continue button reopens the
 * saved page. The tests reuse DetailTest.open to load the detail screen and DetailTest.all to read
 * the stored history.
 */
package com.melnonex.mcomic.activity;

import static org.junit.Assert.*;
import static unnamed.AppConstants.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melnonex.mcomic.AppTest;

import java.util.List;

import org.junit.Test;

import unnamed.DatabaseManager;
import unnamed.ReadHistory;

public class ReaderTest extends AppTest {
    static final String URL = DetailTest.URL;

    static String chapter(int n) {
        return URL + "/chapter-" + n;
    }

    static Intent check(Intent i, String chapter) {
        assertEquals(ViewPictureActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(chapter, i.getStringExtra(EXTRA_URL));
        assertEquals(URL, i.getStringExtra(EXTRA_COMIC_URL));
        return i;
    }

    static ViewPictureActivity read(Intent i, int pages) {
        ViewPictureActivity r = start(ViewPictureActivity.class, i);
        // Pages load in the background, so the adapter is awaited before the count is checked.
        waitFor(() -> r.viewPagerPicture.getAdapter() != null);
        assertEquals(pages, r.viewPagerPicture.getAdapter().getCount());
        return r;
    }

    static void history(String comic, String chapter, int progress) {
        ReadHistory h = new ReadHistory();
        h.setComicUrl(comic);
        h.setChapterUrl(chapter);
        h.setProgress(progress);
        DatabaseManager.getInstance().save(h);
    }

    @Test
    public void readOnlineRecordsProgress() {
        DetailComicActivity d = DetailTest.open();
        ListView lv = d.chapterFragment.lvChapComic;
        // Position 1 is Chapter 5, because the list starts at Chapter 6.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        d.infoFragment.btnReadFirt.performClick();
        d.infoFragment.btnReadLatest.performClick();
        List<Intent> s = started();
        // Started intents follow click order: row, read-first, read-latest.
        check(s.get(1), chapter(1));
        check(s.get(2), chapter(6));
        ViewPictureActivity r = read(check(s.get(0), chapter(5)), 3);
        assertEquals("Page 1/3", r.tvNumberPage.getText().toString());
        r.viewPagerPicture.setCurrentItem(1);
        waitFor(() -> r.tvNumberPage.getText().toString().equals("Page 2/3"));
        List<ReadHistory> h = DetailTest.all(ReadHistory.class);
        assertEquals(1, h.size());
        assertEquals(URL, h.get(0).getComicUrl());
        assertEquals(chapter(5), h.get(0).getChapterUrl());
        // Progress is the zero-based page index, so page 2 of 3 is stored as 1.
        assertEquals(1, h.get(0).getProgress());
    }

    @Test
    public void continueReopensSavedPage() {
        // Of these three rows, one has no comic URL and two belong to this comic; the button picks
        // chapter 5 at progress 2.
        history(null, chapter(1), 1);
        history(URL, chapter(5), 2);
        history(URL, chapter(1), 1);
        DetailComicActivity d = DetailTest.open();
        assertEquals(View.VISIBLE, d.infoFragment.btnReadContinue.getVisibility());
        d.infoFragment.btnReadContinue.performClick();
        Intent i = started().get(0);
        assertEquals(2, i.getIntExtra(EXTRA_PROGRESS, 0));
        ViewPictureActivity r = read(check(i, chapter(5)), 3);
        // Stored progress 2 is zero-based, so the reader opens on "Page 3/3".
        assertEquals("Page 3/3", r.tvNumberPage.getText().toString());
    }
}
