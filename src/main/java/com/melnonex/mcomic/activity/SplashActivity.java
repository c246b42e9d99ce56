package com.melnonex.mcomic.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.melnonex.mcomic.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.AppConstants;
import unnamed.AppUtils;

public class SplashActivity extends AppCompatActivity {
    @Bind(R.id.btnReadComic)
    TextView btnReadComic;

    private Firebase updateRef;
    // The "update" node decides whether to open the main screen, the demo screen or ask for an update
    private ChildEventListener updateListener = new ChildEventListener() {
        @Override
        public void onChildAdded(final DataSnapshot dataSnapshot, String s) {
            // The value's string form with "{key=" and "}" stripped, e.g. "{key=abc.app}" becomes
            // "abc.app". It must equal "0" or "1" to route, so a store id holding those digits still
            // asks for the update.
            final String value = dataSnapshot.getValue().toString().replace("{key=", "").replace("}", "");
            if (value.equals("0")) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else if (value.equals("1")) {
                startActivity(new Intent(SplashActivity.this, DemoActivity.class));
                finish();
            } else {
                AppUtils.showMessageDialog(SplashActivity.this, "Please update app", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + value)));
                    }
                });
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {

        }
    };


    /**
     * Builds a link the Facebook app can open when it is installed, choosing the form by its
     * version code. Without the package it returns the plain web URL.
     */
    public String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String facebookUrl;
        String FACEBOOK_PAGE_ID = "100000000000000";
        String FACEBOOK_URL = "https://www.facebook.com/Example-Page-100000000000000/";
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                //newer versions of fb app
                facebookUrl = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                facebookUrl = "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            facebookUrl = FACEBOOK_URL; //normal web url
        }
        return facebookUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            try {
                // With no extras or no "message" extra this throws, and the catch below swallows
                // it, so the splash screen carries on as normal.
                String message = getIntent().getExtras().getString("message");

                Intent intent = null;
                Log.d("debug", "onCreateaa: " + message);
                if (message.startsWith("Update") || message.startsWith("Rate")) {
                    try {
                        // The message is split on "--" and the third field is the package id, e.g.
                        // "Update--x--abc.app" gives "abc.app". With fewer fields the exception is
                        // swallowed below. Without a store app the web page opens instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + message.split("--")[2])));
                    } catch (ActivityNotFoundException anfe) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + message.split("--")[2]));
                    }
                } else if (message.startsWith("facebook")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    String facebookUrl = getFacebookUrl(SplashActivity.this);
                    intent.setData(Uri.parse(facebookUrl));
                } else if (!message.isEmpty()) {
                    intent = new Intent(this, MainActivity.class);
                }
                // A message that opened the store app, or that matches no branch and is empty,
                // leaves intent null, and nothing more is started.
                if (intent != null)
                    startActivity(intent);
            } catch (Exception ignored) {
            }
        }

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        if (AppUtils.shouldHideReadButton(this))
            btnReadComic.setVisibility(View.GONE);
        else
            btnReadComic.setVisibility(View.VISIBLE);
        // Firebase calls onChildAdded once for each child already under "update" and again for
        // each one added later, so every such child runs the routing above.
        updateRef = new Firebase(AppConstants.FIREBASE_URL).child("update");
        updateRef.addChildEventListener(updateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateRef.removeEventListener(updateListener);
    }

    /**
     * Finishing here keeps Back from returning to the splash screen.
     */
    @OnClick(R.id.btnReadComic)
    void setbtnReadComic() {
        startActivity(new Intent(this, DownloadActivity.class));
        finish();
    }
}
