/*
 * An article as returned in lists, which also serves as the ActiveAndroid model for the local
 * favourites table. Only the fields annotated with Column are stored, so origin and read exist
 * only on objects loaded from the server or set in memory. Favourite rows are matched by post_id,
 * and every database method needs ActiveAndroid initialized, which TorvalioApplication does at
 * startup.
 */
package com.torvalio.lollipop.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;

/**
 * 文章；本地收藏表的每一行是一篇收藏的文章
 */
@Table(name = "Posts")
public class Post extends Model implements Serializable {

    /**
     * Stored as post_id; every favourite query below matches on this column, so two objects with
     * the same id count as the same favourite.
     */
    @Column(name = "post_id")
    public long id;
    @Column(name = "title")
    private String title;
    @Column(name = "url")
    private String url;
    @Column(name = "cover_image")
    private String cover_image;
    @Column(name = "type")
    private String type;
    @Column(name = "published_at")
    private String published_at;
    private Origin origin;
    private boolean read;

    public static class Origin implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPublished_at() {
        return published_at;
    }

    public Origin getOrigin() {
        return origin;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Runs a query on the calling thread each time it is called; true when any row holds this
     * post_id.
     */
    public boolean isFavourite() {
        return new Select().from(Post.class).where("post_id = ?", id).exists();
    }

    /**
     * The existence check stops a second row for the same post_id, so saving twice still leaves
     * one row.
     */
    public void saveAsFavourite() {
        if (!isFavourite()) {
            save();
        }
    }

    /**
     * Removes every row carrying this post_id, duplicates included, and does nothing if none
     * exist.
     */
    public void deleteFromFavourite() {
        new Delete().from(Post.class).where("post_id = ?", id).execute();
    }

    /**
     * Empties the whole favourites table, whatever the post ids.
     */
    public static void clearFavourite() {
        new Delete().from(Post.class).execute();
    }
}
