/*
 * Response carrying a list of comments alongside the base message.
 */
package com.torvalio.lollipop.net.callback;

import com.torvalio.lollipop.bean.Comment;

import java.util.ArrayList;

public class CommentCallback extends BaseCallBack {
    private ArrayList<Comment> comments;

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
