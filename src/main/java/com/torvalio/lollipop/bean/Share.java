package com.torvalio.lollipop.bean;

import java.io.Serializable;

/**
 * Content for one share action handed to ShareHelper: title, body text, an optional image and the
 * link the share points to.
 */
public class Share implements Serializable {
    private String title;
    private String content;
    /**
     * ShareHelper attaches this only when it is not blank; without it the share carries text and
     * link alone.
     */
    private String image;
    private String target;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
