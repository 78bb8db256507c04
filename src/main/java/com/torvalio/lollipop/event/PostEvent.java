/*
 * Event naming an action on one list entry: a tag, the entry's index in the list and the action
 * code.
 */
package com.torvalio.lollipop.event;

/**
 * 列表中一项的操作：0 打开，1 收藏，2 QQ，3 微博，4 微信，5 分享页
 */
public class PostEvent extends BaseEvent {
    private String tag;
    private int index;
    private int action;

    public PostEvent(String tag, int index, int action) {
        this.tag = tag;
        this.index = index;
        this.action = action;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public int getAction() {
        return action;
    }
}
