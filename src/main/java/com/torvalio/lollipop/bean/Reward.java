/*
 * One reward entry listed in RewardCallBack: an amount, whether it has been used, and a target
 * link.
 */
package com.torvalio.lollipop.bean;

public class Reward {
    private int count;
    private boolean is_used;
    private String target_url;

    public int getCount() {
        return count;
    }

    public boolean is_used() {
        return is_used;
    }

    public String getTarget_url() {
        return target_url;
    }
}
