/*
 * Fills a list of sign-in rewards for an AdapterView such as a ListView. The constructor loads the
 * four drawables once, and getView reuses them for every row. getView recycles rows through the
 * ViewHolder stored as the view's tag and writes the day count into both captions. It then sets
 * the icon, button background, text colour and click behaviour by whether the reward was already
 * used. Only unused rewards get a click listener, which opens CommonWebActivity on the reward's
 * target URL.
 */
package com.torvalio.lollipop.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Reward;
import com.torvalio.lollipop.view.CommonWebActivity;

import java.util.List;

public class RewardAdapter extends BaseAdapter {
    private List<Reward> data;
    private Context mContext;
    private Drawable gift;
    private Drawable giftGot;
    private Drawable usedBg;
    private Drawable unUsedBg;

    /**
     * Caption pieces placed around the reward count. A count of 7 yields 7天礼包 on top and
     * 连续签到7天即可领取 below.
     */
    private String sufTop = "天礼包";
    private String preBottom = "连续签到";
    private String SufBottom = "天即可领取";

    public RewardAdapter(Context mContext, List<Reward> data) {
        this.mContext = mContext;
        this.data = data;
        gift = mContext.getResources().getDrawable(R.mipmap.get_gift);
        giftGot = mContext.getResources().getDrawable(R.mipmap.get_gift_got);
        usedBg = mContext.getResources().getDrawable(R.drawable.drawable_user_get_gift_bg_got);
        unUsedBg = mContext.getResources().getDrawable(R.drawable.drawable_user_get_gift_bg);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On a row's first use the layout is inflated and its holder is kept in the tag. A
        // recycled row fetches its holder back from the tag, so the tag must always hold a
        // ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Reward reward = data.get(position);
        int count = reward.getCount();
        holder.giftTopTextView.setText(count + sufTop);
        holder.giftBottomTextView.setText(preBottom + count + SufBottom);
        // Each branch sets every state-dependent property, because a recycled row may still show
        // the other state.
        if (reward.is_used()) { //已领取
            holder.giftImageView.setImageDrawable(giftGot);
            holder.giftGetTextView.setBackgroundDrawable(usedBg);
            holder.giftGetTextView.setTextColor(mContext.getResources().getColor(R.color.grey));
            // Clearing the listener matters because a recycled row may still hold the claim
            // listener from an unused reward.
            holder.giftGetTextView.setOnClickListener(null);
        } else {//未领取
            holder.giftImageView.setImageDrawable(gift);
            holder.giftGetTextView.setBackgroundDrawable(unUsedBg);
            holder.giftGetTextView.setTextColor(mContext.getResources().getColor(R.color.accent));
            // The anonymous listener captures this final copy of the holder.
            final ViewHolder clickHolder = holder;
            holder.giftGetTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommonWebActivity.class);
                    intent.putExtra("url", reward.getTarget_url());
                    // The top caption becomes the page title; for example, a count of 7 passes
                    // 7天礼包.
                    intent.putExtra("Title", clickHolder.giftTopTextView.getText().toString());
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Plain holder for row recycling; the constructor lets ButterKnife fill the fields from the
     * row view.
     */
    public static class ViewHolder {
        @Bind(R.id.iv_gift)
        ImageView giftImageView;
        @Bind(R.id.tv_gift_top)
        TextView giftTopTextView;
        @Bind(R.id.tv_gift_bottom)
        TextView giftBottomTextView;
        @Bind(R.id.tv_get_gift)
        TextView giftGetTextView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
