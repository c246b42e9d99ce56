/*
 * Lists, by title, every stored chapter whose comicUrl equals the address passed in the intent.
 * The tapped one opens in the offline page viewer with its title and saved image paths. The
 * chapters and titles lists are filled in the same loop, so one list position indexes both;
 * nothing is reloaded after start.
 */
package com.melnonex.mcomic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnonex.mcomic.R;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.Chapter;
import unnamed.DatabaseManager;

/**
 * The downloaded chapters of one comic (EXTRA_URL is the comic's address). A chapter opens in
 * the downloaded-page viewer.
 */
public class ChapterDownloadActivity extends AppCompatActivity {

    ArrayList<Chapter> chapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        String comicUrl = getIntent().getStringExtra(AppConstants.EXTRA_URL);
        ArrayList<String> titles = new ArrayList<>();
        for (Chapter chapter : DatabaseManager.getInstance().where(Chapter.class).findAll()) {
            // Chapters saved without a comic address are skipped, and a null extra matches nothing
            // because equals with a null argument is false.
            if (chapter.comicUrl != null && chapter.comicUrl.equals(comicUrl)) {
                chapters.add(chapter);
                titles.add(chapter.title);
            }
        }
        ListView lvAllComic = (ListView) findViewById(R.id.lvAllComic);
        lvAllComic.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lvAllComic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ChapterDownloadActivity.this, ViewPictureDownload.class);
                intent.putExtra(AppConstants.EXTRA_TITLE, chapters.get(i).title);
                // Passes the stored string unchanged, each path followed by the "---" separator,
                // e.g. "/x/0.png---/x/1.png---" for two pages.
                intent.putExtra(AppConstants.EXTRA_IMAGE_PATHS, chapters.get(i).imagePaths);
                startActivity(intent);
            }
        });
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
