/*
 * Stateless static helpers that each take the context or activity they need per call; two of them
 * read the shared database instance.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Small helpers the screens share: dialogs, the network check, the keyboard, image options, the
 * splash read button rule and the ad service start.
 */
public class AppUtils {

    public static void showMessageDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk).show();
    }

    /**
     * The cancel button has no listener, so it only dismisses the dialog.
     */
    public static void showConfirmDialog(Context context, String title, String ok, String cancel,
                                         DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(ok, onOk).setNegativeButton(cancel, null).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and thus false; a network that exists but is still
        // connecting also counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Hides the soft keyboard while a list is scrolled.
     */
    public static void onListScroll(Activity activity) {
        // Nothing focused means no keyboard window to hide, so the call is skipped.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * One drawable serves for loading, empty address and failure, so every image slot shows the
     * same placeholder until a picture arrives.
     */
    public static DisplayImageOptions getDisplayOptions(int placeholderRes) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes).build();
    }

    /**
     * The offline read button is hidden while no stored comic is downloaded.
     */
    public static boolean shouldHideReadButton(Context context) {
        // Stops at the first downloaded record; an empty store, or one holding only bookmarks,
        // returns true.
        for (ComicItem comic : DatabaseManager.getInstance().where(ComicItem.class).findAll()) {
            if (comic.isDownloaded()) {
                return false;
            }
        }
        return true;
    }

    public static void init(Activity activity) {
        // Starts the mobile ads SDK for the app, using the activity as its context.
        MobileAds.initialize(activity);
    }
}
