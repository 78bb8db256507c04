/*
 * One exercise inside a collection, with a video link, a repeat count and a continue_in value;
 * items sort by id.
 */
package com.torvalio.lollipop.bean;

import java.io.Serializable;

public class TrainingItem implements Serializable, Comparable<TrainingItem> {
    private int id;
    private String title;
    private String video_url;
    private int repeat_count;
    private int continue_in;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getRepeat_count() {
        return repeat_count;
    }

    public int getContinue_in() {
        return continue_in;
    }

    /**
     * Same ascending-id rule as TrainingCollections, so sorting the list from getItems puts the
     * lowest id first.
     */
    @Override
    public int compareTo(TrainingItem another) {
        return id - another.id;
    }
}
