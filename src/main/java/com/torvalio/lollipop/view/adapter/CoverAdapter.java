package com.torvalio.lollipop.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.widget.RatioImageView;

import java.util.ArrayList;

/**
 * 封面加标题的一项；子类给出封面、标题和点击打开的页面
 */
public abstract class CoverAdapter<T> extends RecyclerView.Adapter<CoverAdapter<T>.ViewHolder> {
    private ArrayList<T> data;
    private int ratioWidth;
    private int ratioHeight;
    protected Context mContext;

    protected CoverAdapter(ArrayList<T> data, int ratioWidth, int ratioHeight) {
        this.data = data;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    protected abstract String getCover(T item);

    protected abstract String getTitle(T item);

    protected abstract Intent getIntent(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = data.get(position);
        holder.pic.setOriginalSize(ratioWidth, ratioHeight);
        Glide.with(mContext).load(getCover(item)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.pic);
        holder.title.setText(getTitle(item));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        RatioImageView pic;
        @Bind(R.id.tv_title)
        TextView title;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.item)
        void onClick(View v) {
            mContext.startActivity(getIntent(data.get(getLayoutPosition())));
        }
    }
}
