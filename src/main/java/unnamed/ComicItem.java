/*
 * Plain serializable bean with getters and setters. The same class carries listing data and the
 * stored flags, so saving a listing item keeps every field it had.
 */
package unnamed;

import java.io.Serializable;

/**
 * One comic: a row of a listing, or a stored record (bookmarked and/or downloaded).
 */
public class ComicItem implements Serializable {
    private String title, link, imageUrl, genre, lastChapter, lastUpdate, description;
    /**
     * getUrl is the key other records use: downloaded chapters and reading history store it as
     * comicUrl, and downloads match stored comics by it. siteId travels to the detail screen as
     * EXTRA_BASE_URL.
     */
    private String url, siteId, author, status;
    /**
     * The two flags are independent. Clearing the bookmark leaves the record stored, so a comic
     * can remain with both false and is then skipped by the bookmark list and the read-button
     * check.
     */
    private boolean bookmarked, downloaded;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getGenre() { return genre; }
    public void setGenre(String genre) { this.genre = genre; }
    public String getLastChapter() { return lastChapter; }
    public void setLastChapter(String lastChapter) { this.lastChapter = lastChapter; }
    public String getLastUpdate() { return lastUpdate; }
    public void setLastUpdate(String lastUpdate) { this.lastUpdate = lastUpdate; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getSiteId() { return siteId; }
    public void setSiteId(String siteId) { this.siteId = siteId; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public boolean isBookmarked() { return bookmarked; }
    public void setBookmarked(boolean bookmarked) { this.bookmarked = bookmarked; }
    public boolean isDownloaded() { return downloaded; }
    public void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
}
