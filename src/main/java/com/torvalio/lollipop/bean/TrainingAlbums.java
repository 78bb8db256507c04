/*
 * A training album as a list entry with numeric id, title and cover image, Serializable like the
 * other training beans.
 */
package com.torvalio.lollipop.bean;

import java.io.Serializable;

public class TrainingAlbums implements Serializable {
    private int id;
    private String title;
    private String cover_image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_image() {
        return cover_image;
    }
}
