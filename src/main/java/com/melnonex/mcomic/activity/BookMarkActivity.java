/*
 * Shows the stored comics that carry the bookmark flag, using the activity_download layout.
 * loadBookmarks rebuilds the shared bookmarkedComics list from the database and tells the adapter,
 * which holds that same list, to redraw. It runs once at start and again after every removal. The
 * row icon's callback asks for confirmation, clears the flag inside a database transaction and
 * reloads. A plain row tap opens the detail screen with the comic's address and site id.
 */
package com.melnonex.mcomic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnonex.mcomic.R;
import com.melnonex.mcomic.adapter.AdapterAllComic;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ComicClickListener;
import unnamed.ComicItem;
import unnamed.DatabaseManager;

/**
 * Lists stored comics whose bookmark flag is set. The row's icon removes the bookmark after a
 * confirm, and tapping a row opens the comic.
 */
public class BookMarkActivity extends AppCompatActivity {

    /**
     * Built over bookmarkedComics itself, so refilling that list in place and notifying is how the
     * rows change.
     */
    AdapterAllComic adapter;
    DatabaseManager database;
    ArrayList<ComicItem> bookmarkedComics = new ArrayList<>();

    /**
     * Clears first so repeated calls never duplicate rows; a record whose flag was cleared stays
     * in the database and is only filtered out here.
     */
    void loadBookmarks() {
        bookmarkedComics.clear();
        for (ComicItem comic : database.where(ComicItem.class).findAll()) {
            if (comic.isBookmarked()) {
                bookmarkedComics.add(comic);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        database = DatabaseManager.getInstance();
        adapter = new AdapterAllComic(this, 0, bookmarkedComics, "bookmark", new ComicClickListener() {
            @Override
            public void onItemAction(final int i) {
                AppUtils.showConfirmDialog(BookMarkActivity.this, "Delete", "OK", "CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position i indexes bookmarkedComics as it was when the row was
                        // drawn. The change is made between begin and commit so the store records
                        // it before the reload reads it back.
                        database.beginTransaction();
                        bookmarkedComics.get(i).setBookmarked(false);
                        database.commitTransaction();
                        loadBookmarks();
                    }
                });
            }
        });
        ListView lvAllComic = (ListView) findViewById(R.id.lvAllComic);
        lvAllComic.setAdapter(adapter);
        lvAllComic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BookMarkActivity.this, DetailComicActivity.class);
                intent.putExtra(AppConstants.EXTRA_URL, bookmarkedComics.get(i).getUrl());
                intent.putExtra(AppConstants.EXTRA_BASE_URL, bookmarkedComics.get(i).getSiteId());
                startActivity(intent);
            }
        });
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadBookmarks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
