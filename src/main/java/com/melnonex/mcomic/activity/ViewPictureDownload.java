/*
 * Shows downloaded comic pages from local files in a swipeable, zoomable pager, with a title bar,
 * a page counter, and banner and interstitial ads. onCreate reads the title and a "---"-joined
 * path string from the launching intent, splits it into pagePaths and then calls setupPager, whose
 * adapter renders one page per path. Tapping a page fades the title and page bars in or out. The
 * interstitial is loaded only past a stored launch count, and its display is scheduled on a shared
 * Handler that onResume and the load listener post to and onPause clears.
 */
package com.melnonex.mcomic.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melnonex.mcomic.R;
import com.melnonex.mcomic.view.HackyViewPager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.AppConstants;

public class ViewPictureDownload extends AppCompatActivity {

    @Bind(R.id.btnBack)
    RelativeLayout btnBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.viewpagerPicture)
    HackyViewPager viewPagerPicture;
    @Bind(R.id.gradient)
    View gradient;
    @Bind(R.id.layoutTitle)
    View layoutTitle;
    @Bind(R.id.tvNumberPage)
    TextView tvNumberPage;
    @Bind(R.id.layoutPage)
    RelativeLayout layoutPage;
    /**
     * Set by setupPager when there are fewer than two paths; while true the page counter is never
     * written.
     */
    boolean singlePage = false;
    String title = "";
    String imagePaths = "";
    /**
     * Filled once in onCreate from the intent string; the adapter's count and the counter's total
     * both read it.
     */
    ArrayList<String> pagePaths = new ArrayList<>();
    SharedPreferences preferences;
    int startPosition;
    @Bind(R.id.ads_bottom)
    AdView ads_bottom;
    InterstitialAd interstitialAd;
    Handler handler;
    /**
     * Shows the interstitial when run; it is posted 14 s later by onResume or the load listener
     * and removed in onPause.
     */
    Runnable showAdTask;
    private PicturePagerAdapter pagerAdapter;

    private void showInterstitialAd() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The counter is one-based: with the pager on index 2 of 5 paths it shows the page string
     * followed by " 3/5".
     */
    private void updatePageNumber() {
        if (!singlePage)
            tvNumberPage.setText(getString(R.string.string_page) + " " + (viewPagerPicture.getCurrentItem() + 1) + "/" + pagePaths.size());
    }

    /**
     * Called only when the stored count passes the threshold in onCreate. Once loaded, the ad is
     * shown after 14 s unless onPause removes the pending task first. An ad that loads while the
     * screen is paused is scheduled by onResume instead.
     */
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    handler.postDelayed(showAdTask, 14000);
            }
        });
    }


    void setupPager() {
        // Computed before updatePageNumber below so that a one-path list never gets a counter; for
        // example, 1 path gives true.
        singlePage = pagePaths.size() < 2;
        pagerAdapter = new PicturePagerAdapter();
        viewPagerPicture.setAdapter(pagerAdapter);
        viewPagerPicture.setCurrentItem(startPosition);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // reloaded on every swipe.
        viewPagerPicture.setOffscreenPageLimit(3);
        updatePageNumber();
        viewPagerPicture.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int value) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePageNumber();
            }
        });
        tvTitle.setText(title);
    }

    /**
     * Fades the title bar and the page bar independently over 500 ms, each toward the opposite of
     * its current visibility.
     */
    public void toggleControls() {
        if (layoutTitle.getVisibility() == View.GONE) {
            // Alpha goes to 0 before the view becomes visible so that it fades in rather than
            // flashing at full opacity.
            layoutTitle.setAlpha(0f);
            layoutTitle.setVisibility(View.VISIBLE);
            // Clearing the listener matters: the animator keeps the last one set, and a leftover
            // fade-out listener would set GONE again when this fade-in ends.
            layoutTitle.animate().alpha(1f).setDuration(500).setListener(null);

            gradient.setAlpha(0f);
            gradient.setVisibility(View.VISIBLE);
            gradient.animate().alpha(1f).setDuration(500).setListener(null);
        } else {
            layoutTitle.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layoutTitle.setVisibility(View.GONE);
                }
            });

            gradient.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    gradient.setVisibility(View.GONE);
                }
            });
        }

        if (layoutPage.getVisibility() == View.GONE) {
            layoutPage.setAlpha(0f);
            layoutPage.setVisibility(View.VISIBLE);
            layoutPage.animate().alpha(1f).setDuration(500).setListener(null);

            // The gradient is animated again here, replacing the animation started above, so its
            // final state follows the page bar.
            gradient.setAlpha(0f);
            gradient.setVisibility(View.VISIBLE);
            gradient.animate().alpha(1f).setDuration(500).setListener(null);
        } else {
            layoutPage.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layoutPage.setVisibility(View.GONE);
                }
            });

            gradient.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    gradient.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_picture_download);
        ButterKnife.bind(this);
        // The handler and task are created before any ad loads because the load listener and
        // onResume post the task.
        handler = new Handler();
        showAdTask = new Runnable() {
            @Override
            public void run() {
                showInterstitialAd();
            }
        };
        preferences = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        ads_bottom.loadAd(adRequest);
        if (getIntent() != null) {
            // Extras that are absent come back as null and replace the empty defaults; a null
            // imagePaths leads to the error toast below.
            try {
                title = getIntent().getStringExtra(AppConstants.EXTRA_TITLE);
                imagePaths = getIntent().getStringExtra(AppConstants.EXTRA_IMAGE_PATHS);
            } catch (Exception ignored) {
            }
        }
        if (imagePaths != null && pagePaths.isEmpty()) {
            try {
                // Paths are separated by "---" and may carry a leading "null" prefix
                for (String s : imagePaths.split("---")) {
                    if (!s.isEmpty()) {

                        if (s.startsWith("null"))
                            pagePaths.add(s.substring(4));
                        else
                            pagePaths.add(s);
                    }
                }
                // If no path was added, get(0) throws, so setupPager is skipped and the catch
                // shows the error toast.
                Log.d("debug", "onCreateafv: " + pagePaths.get(0));
                setupPager();
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.string_download_error), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.string_download_error), Toast.LENGTH_LONG).show();


        }

        // KEY_LAUNCH_COUNT defaults to 1. The interstitial is loaded only once the stored count is
        // above 5.
        if (preferences.getInt(AppConstants.KEY_LAUNCH_COUNT, 1) > 5) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ads_bottom.pause();
        // Removing the pending task keeps the interstitial from appearing while the screen is
        // paused.
        handler.removeCallbacks(showAdTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ads_bottom.resume();
        // interstitialAd stays null unless the launch count passed the threshold; each resume with
        // a loaded ad restarts the 14 s delay.
        if (interstitialAd != null && interstitialAd.isLoaded())
            handler.postDelayed(showAdTask, 14000);
    }

    @OnClick(R.id.btnBack)
    void setbtnBack() {
        finish();
    }


    /**
     * Builds one page per path on demand: each page inflates its own layout, loads the file into a
     * zoomable PhotoView through Picasso and toggles the controls on tap.
     */
    class PicturePagerAdapter extends PagerAdapter {
        private PicturePagerAdapter() {
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = getLayoutInflater().inflate(R.layout.item_page_comic, container, false);
            PhotoView imgComic = (PhotoView) itemView.findViewById(R.id.imgComic);
            final ProgressBar loadingIcon = (ProgressBar) itemView.findViewById(R.id.progressBar);

            // The progress bar is hidden at once, and nothing here shows it again.
            loadingIcon.setVisibility(View.GONE);
            File file = new File(pagePaths.get(position));
            Log.d("debug", "onCreateafvg: " + pagePaths.get(position));
            // Each path is a local file, so it is turned into a file URI for Picasso.
            Uri uri = Uri.fromFile(file);
            Picasso.with(ViewPictureDownload.this).load(uri).into(imgComic);
            imgComic.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    toggleControls();
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pagePaths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged rebuilds every page instead of keeping existing ones.
            return POSITION_NONE;
        }
    }
}
