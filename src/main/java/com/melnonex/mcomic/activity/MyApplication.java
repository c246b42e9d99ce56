/*
 * Process-wide startup: sets the Firebase context, registers the default "local_comics" database
 * config that the activities' DatabaseManager.getInstance calls rely on, and initialises the
 * shared image loader. An analytics tracker is created lazily on first request.
 */
package com.melnonex.mcomic.activity;

import android.app.Application;

import com.firebase.client.Firebase;
import com.melnonex.mcomic.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.Analytics;
import unnamed.Tracker;
import unnamed.DatabaseManager;
import unnamed.DatabaseConfig;

public class MyApplication extends Application {
    private Tracker mTracker;

    /**
     * synchronized so that two threads asking at once still share a single tracker.
     */
    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = Analytics.getInstance(this).newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Firebase.setAndroidContext(this);


        // Schema version 0 with deleteIfMigrationNeeded set, built once and then installed as the
        // default.
        DatabaseConfig config = new DatabaseConfig.Builder(this)
                .name("local_comics")
                .schemaVersion(0L)
                .deleteIfMigrationNeeded()
                .build();

        DatabaseManager.setDefaultConfig(config);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

    }
}
