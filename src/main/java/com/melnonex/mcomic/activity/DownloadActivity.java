/*
 * Lists comics marked as downloaded. loadDownloads rereads every stored ComicItem, copies the
 * downloaded ones into downloadedComics and tells the adapter, which holds that same list, to
 * redraw. Tapping a row opens ChapterDownloadActivity for that comic's URL. The adapter's item
 * action asks for confirmation, then clears the downloaded flag inside a transaction and reloads.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnonex.mcomic.R;
import com.melnonex.mcomic.adapter.AdapterAllComic;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ComicClickListener;
import unnamed.ComicItem;
import unnamed.DatabaseManager;
import unnamed.ResultList;

public class DownloadActivity extends AppCompatActivity {

    @Bind(R.id.lvAllComic)
    ListView lvAllComic;
    AdapterAllComic adapter;
    DatabaseManager database;
    ResultList<ComicItem> comics;
    /**
     * This instance is handed to the adapter, so reloads clear and refill it in place instead of
     * replacing it.
     */
    ArrayList<ComicItem> downloadedComics = new ArrayList<>();
    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    void loadDownloads()
    {
        // Every stored comic is queried and filtered here on each call, so an empty database or no
        // downloaded comics gives an empty list.
        comics=database.where(ComicItem.class).findAll();
        downloadedComics.clear();
        for (ComicItem comic: comics)
        {
            if(comic.isDownloaded())
            {
                downloadedComics.add(comic);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        ButterKnife.bind(this);
        database = DatabaseManager.getInstance();
        // Index i refers to downloadedComics as it stood when the row was drawn. After the flag is
        // cleared, loadDownloads rebuilds the list without that comic.
        adapter = new AdapterAllComic(DownloadActivity.this, 0, downloadedComics, "download", new ComicClickListener() {
            @Override
            public void onItemAction(final int i) {
                AppUtils.showConfirmDialog(DownloadActivity.this, "Delete", "OK", "CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        database.beginTransaction();
                        downloadedComics.get(i).setDownloaded(false);
                        database.commitTransaction();
                        loadDownloads();
                    }
                });


            }
        });
        lvAllComic.setAdapter(adapter);
        lvAllComic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent goChapterDownload = new Intent(DownloadActivity.this, ChapterDownloadActivity.class);
                goChapterDownload.putExtra(AppConstants.EXTRA_URL, downloadedComics.get(i).getUrl());
                startActivity(goChapterDownload);

            }
        });
        // database and adapter must be assigned before loadDownloads, which uses both.
        setupToolbar();
        loadDownloads();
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
}
