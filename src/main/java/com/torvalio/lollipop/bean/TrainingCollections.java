/*
 * A training collection with its titles, description, audio link and list of items; collections
 * sort by id.
 */
package com.torvalio.lollipop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainingCollections implements Serializable, Comparable<TrainingCollections> {
    private int id;
    private int parentId;
    private String title;
    private String english_title;
    private String cover_image;
    private String description;
    private String audio_url;
    private ArrayList<TrainingItem> items;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Unlike the other fields this one has a setter, so it can be filled in locally after the
     * object is loaded.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getEnglish_title() {
        return english_title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getDescription() {
        return description;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public ArrayList<TrainingItem> getItems() {
        return items;
    }

    /**
     * Sorts ascending by id: for ids 3 and 5 this returns -2, so 3 comes first.
     */
    @Override
    public int compareTo(TrainingCollections another) {
        return id - another.id;
    }
}
