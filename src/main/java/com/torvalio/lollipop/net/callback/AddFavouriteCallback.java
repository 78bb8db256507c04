/*
 * Response to adding a favourite: a text field plus the base message.
 */
package com.torvalio.lollipop.net.callback;

public class AddFavouriteCallback extends BaseCallBack {
    private String text;

    public String getText() {
        return text;
    }
}
