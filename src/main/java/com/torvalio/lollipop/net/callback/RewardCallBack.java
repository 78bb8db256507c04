/*
 * Response listing the user's rewards; unlike the other responses it does not extend BaseCallBack,
 * so it carries no message.
 */
package com.torvalio.lollipop.net.callback;

import com.torvalio.lollipop.bean.Reward;

import java.util.ArrayList;

public class RewardCallBack {
    private ArrayList<Reward> user_rewards;

    public ArrayList<Reward> getUser_rewards() {
        return user_rewards;
    }

    public void setUser_rewards(ArrayList<Reward> user_rewards) {
        this.user_rewards = user_rewards;
    }
}
