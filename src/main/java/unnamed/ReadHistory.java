/*
 * Stored record written by the reader. progress is the zero-based pager position, chapterUrl the
 * full chapter address, and comicUrl keys one record per comic.
 */
package unnamed;

import java.io.Serializable;

/**
 * Reading progress of one comic: the chapter last read and the page in it.
 */
public class ReadHistory implements Serializable {
    private String comicUrl;
    private String chapterUrl;
    private int progress;

    public String getComicUrl() { return comicUrl; }
    public void setComicUrl(String comicUrl) { this.comicUrl = comicUrl; }
    public String getChapterUrl() { return chapterUrl; }
    public void setChapterUrl(String chapterUrl) { this.chapterUrl = chapterUrl; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}
