/*
 * Response type for a share call that extends BaseCallBack with the shared item's id and its share
 * total, read and written through getters and setters.
 */
package com.torvalio.lollipop.net.callback;

public class AddShareCallback extends BaseCallBack {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShare_total() {
        return share_total;
    }

    public void setShare_total(int share_total) {
        this.share_total = share_total;
    }

    private int share_total;
}
