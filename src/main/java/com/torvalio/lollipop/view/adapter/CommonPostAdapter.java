package com.torvalio.lollipop.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Ad;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.event.PostEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 文章与广告混排的列表；点击以 PostEvent 交给列表所在的页面处理
 */
public class CommonPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_POST = 0;
    public static final int TYPE_AD = 1;

    private List<?> data;
    private String tag;
    private Context mContext;

    public CommonPostAdapter(List<?> data) {
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) instanceof Ad.FuckInnerAd ? TYPE_AD : TYPE_POST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ad, parent, false));
        }
        return new PostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            Ad.FuckInnerAd ad = (Ad.FuckInnerAd) data.get(position);
            adViewHolder.title.setText(ad.getTitle());
            Glide.with(mContext).load(ad.getImage_src()).diskCacheStrategy(DiskCacheStrategy.ALL).into(adViewHolder.pic);
        } else {
            PostViewHolder postViewHolder = (PostViewHolder) holder;
            Post post = (Post) data.get(position);
            postViewHolder.title.setText(post.getTitle());
            postViewHolder.title.setAlpha(post.isRead() ? 0.5f : 1f);
            postViewHolder.source.setText(post.getOrigin() == null ? "" : post.getOrigin().getName());
            postViewHolder.favourite.setImageResource(post.isFavourite() ? R.mipmap.article_start_sel : R.mipmap.article_start);
            Glide.with(mContext).load(post.getCover_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(postViewHolder.pic);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView pic;
        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.tv_source)
        TextView source;
        @Bind(R.id.iv_favourite)
        ImageView favourite;

        public PostViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.item, R.id.iv_favourite, R.id.iv_qq, R.id.iv_weibo, R.id.iv_wechat, R.id.iv_share})
        void onClick(View v) {
            int action;
            switch (v.getId()) {
                case R.id.iv_favourite:
                    action = 1;
                    break;
                case R.id.iv_qq:
                    action = 2;
                    break;
                case R.id.iv_weibo:
                    action = 3;
                    break;
                case R.id.iv_wechat:
                    action = 4;
                    break;
                case R.id.iv_share:
                    action = 5;
                    break;
                default:
                    action = 0;
                    break;
            }
            EventBus.getDefault().post(new PostEvent(tag, getLayoutPosition(), action));
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView pic;
        @Bind(R.id.tv_title)
        TextView title;

        public AdViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.item)
        void onClick(View v) {
            EventBus.getDefault().post(new PostEvent(tag, getLayoutPosition(), 0));
        }
    }
}
