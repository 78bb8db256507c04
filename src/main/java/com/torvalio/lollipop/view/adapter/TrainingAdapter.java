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
import com.torvalio.lollipop.bean.TrainingCollections;
import com.torvalio.lollipop.view.TrainingInfoActivity;
import com.torvalio.lollipop.view.widget.RatioImageView;

import java.util.ArrayList;

/**
 * 专辑里的课程网格，点击打开课程详情
 */
public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.ViewHolder> {
    private ArrayList<TrainingCollections> data;
    private Context mContext;

    public TrainingAdapter(ArrayList<TrainingCollections> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrainingCollections collection = data.get(position);
        holder.pic.setOriginalSize(1, 1);
        Glide.with(mContext).load(collection.getCover_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.pic);
        holder.title.setText(collection.getTitle());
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
            Intent intent = new Intent(mContext, TrainingInfoActivity.class);
            intent.putExtra(TrainingInfoActivity.KEY_TRAINING, data.get(getLayoutPosition()));
            mContext.startActivity(intent);
        }
    }
}
