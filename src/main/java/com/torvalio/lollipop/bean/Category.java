/*
 * Describes a content category with its icon and cover images and a favourite state that can be
 * changed locally.
 */
package com.torvalio.lollipop.bean;

public class Category {
    private long id;
    private String title;
    private String icon_image;
    private String cover_image;
    private boolean is_favourite;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon_image() {
        return icon_image;
    }

    public String getCover_image() {
        return cover_image;
    }

    /**
     * is_favourite has a setter, so it can drift from flag until a caller brings the two back in
     * line.
     */
    public boolean is_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    // local only: the subscription state last confirmed by the server
    private transient boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
