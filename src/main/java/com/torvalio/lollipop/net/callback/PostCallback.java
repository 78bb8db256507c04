/*
 * Response for an article list: the posts plus ads that use the same payload class as the launch
 * ad setting.
 */
package com.torvalio.lollipop.net.callback;

import com.torvalio.lollipop.bean.Ad;
import com.torvalio.lollipop.bean.Post;

import java.util.ArrayList;

public class PostCallback extends BaseCallBack {
    private ArrayList<Post> posts;
    private ArrayList<Ad.FuckInnerAd> ads;

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public ArrayList<Ad.FuckInnerAd> getAds() {
        return ads;
    }
}
