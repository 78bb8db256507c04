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
import com.torvalio.lollipop.bean.Category;
import com.torvalio.lollipop.view.PostListActivity;
import com.torvalio.lollipop.view.widget.RatioImageView;

import java.util.ArrayList;

/**
 * 搜索页的类目网格，点击打开该类目的文章列表
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {
    private ArrayList<Category> data;
    private Context mContext;

    public CategoriesAdapter(ArrayList<Category> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = data.get(position);
        holder.pic.setOriginalSize(1, 1);
        Glide.with(mContext).load(category.getCover_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.pic);
        holder.title.setText(category.getTitle());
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
            Category category = data.get(getLayoutPosition());
            Intent intent = new Intent(mContext, PostListActivity.class);
            intent.putExtra(PostListActivity.KEY_SLUG, String.valueOf(category.getId()));
            intent.putExtra(PostListActivity.KEY_TITLE, category.getTitle());
            mContext.startActivity(intent);
        }
    }
}
