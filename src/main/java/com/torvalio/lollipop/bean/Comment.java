/*
 * A single comment: its text plus the author's display name and avatar image, the element type of
 * CommentCallback's list.
 */
package com.torvalio.lollipop.bean;

public class Comment {
    private String content;
    private String user_name;
    private String user_avator;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_avator() {
        return user_avator;
    }

    public void setUser_avator(String user_avator) {
        this.user_avator = user_avator;
    }
}
