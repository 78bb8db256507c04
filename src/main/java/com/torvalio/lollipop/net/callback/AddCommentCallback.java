/*
 * Response to adding a comment: the new entry's id as a string plus the base message.
 */
package com.torvalio.lollipop.net.callback;

public class AddCommentCallback extends BaseCallBack {
    private String id;

    public String getId() {
        return id;
    }
}
