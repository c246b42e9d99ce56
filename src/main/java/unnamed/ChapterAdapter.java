/*
 * Binds chapter rows and runs chapter downloads. A button tap goes through requestDownload, which
 * either downloads at once or parks the work as the chapter fragment's pendingAction before asking
 * for permission. download takes the comic, its address and site id from the owning activity,
 * copies each page image to external storage and records everything in one database transaction.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonex.mcomic.R;
import com.melnonex.mcomic.activity.DetailComicActivity;
import com.melnonex.mcomic.activity.ViewPictureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * A row per chapter: its title and a download button. A download saves the chapter's images as
 * files, stores a record with their paths and marks the comic downloaded. Without the storage
 * permission it asks for it first and leaves the download as the fragment's pending action.
 */
public class ChapterAdapter extends ArrayAdapter<Chapter> {

    /**
     * A deferred step, held by the chapter fragment until whatever handles the permission result
     * runs it.
     */
    public interface PendingAction {
        void perform();
    }

    DetailComicActivity activity;
    ArrayList<Chapter> chapters;

    public ChapterAdapter(DetailComicActivity activity, int resource, ArrayList<Chapter> chapters) {
        super(activity, resource, chapters);
        this.activity = activity;
        this.chapters = chapters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their inflated layout, but the title and click listener are reset on
        // every bind, so a reused row never downloads the chapter it showed before.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_chapter, parent, false);
        }
        final Chapter chapter = chapters.get(position);
        ((TextView) convertView.findViewById(R.id.tvChapterTitle)).setText(chapter.title);
        convertView.findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDownload(chapter);
            }
        });
        return convertView;
    }

    void requestDownload(final Chapter chapter) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Checked on every tap, so once the permission is granted downloads start directly.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            download(chapter);
        } else {
            // Only one action is kept: a second tap before the answer replaces the first chapter's
            // download.
            activity.chapterFragment.pendingAction = new PendingAction() {
                @Override
                public void perform() {
                    download(chapter);
                }
            };
            // Request code 1 is the value the permission result must be matched against.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
    }

    void download(final Chapter chapter) {
        // Read on the main thread before the task starts, so the background work uses the values
        // current at tap time.
        final ComicItem comic = activity.comic;
        final String comicUrl = activity.comicUrl;
        final String chapterUrl = activity.siteId + chapter.url;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The folder name is the hex of the chapter address's hash, e.g. a hash of -1
                    // gives "ffffffff". The same chapter always lands in the same folder, and its
                    // files are overwritten.
                    File dir = new File(Environment.getExternalStorageDirectory(),
                            "MComic/" + Integer.toHexString(chapterUrl.hashCode()));
                    dir.mkdirs();
                    StringBuilder paths = new StringBuilder();
                    ArrayList<String> images = ViewPictureActivity.loadImageUrls(chapterUrl);
                    for (int i = 0; i < images.size(); i++) {
                        // Files are named by page index, 0.png, 1.png and so on, whatever format
                        // the server sends.
                        File file = new File(dir, i + ".png");
                        InputStream in = new URL(images.get(i)).openStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB blocks until read signals the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        in.close();
                        // Each path is followed by "---", so the stored string ends with a
                        // separator.
                        paths.append(file.getAbsolutePath()).append("---");
                    }
                    Chapter saved = new Chapter();
                    saved.title = chapter.title;
                    saved.url = chapter.url;
                    saved.comicUrl = comicUrl;
                    saved.imagePaths = paths.toString();
                    DatabaseManager database = DatabaseManager.getInstance();
                    database.beginTransaction();
                    try {
                        database.save(saved);
                        boolean isFound = false;
                        // Every stored record with this address is flagged, not just the first.
                        // Only when none exists is the activity's comic saved as a new downloaded
                        // record.
                        for (ComicItem stored : database.where(ComicItem.class).findAll()) {
                            if (comicUrl.equals(stored.getUrl())) {
                                stored.setDownloaded(true);
                                isFound = true;
                            }
                        }
                        if (!isFound) {
                            comic.setDownloaded(true);
                            database.save(comic);
                        }
                    } finally {
                        database.commitTransaction();
                        database.close();
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                Toast.makeText(activity, activity.getString(done ? R.string.string_download_done
                        : R.string.string_download_error), Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }
}
