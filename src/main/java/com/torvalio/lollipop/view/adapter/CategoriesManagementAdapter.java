/*
 * Shows a list of Category entries as cards and reports taps to an outside listener.
 * onCreateViewHolder inflates the row and keeps the parent's Context in mContext. onBindViewHolder
 * uses that Context for image loading and colours, so binding depends on a holder having been
 * created first. Each bound row loads the cover image through Glide, sets the title, and sets the
 * background colour and the unsubscribe icon from the category's favourite flag. A tap goes to the
 * AdapterView.OnItemClickListener given to setListener, along with the row position and the
 * favourite flag.
 */
package com.torvalio.lollipop.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Category;
import com.torvalio.lollipop.view.widget.RatioImageView;

import java.util.List;

public class CategoriesManagementAdapter extends RecyclerView.Adapter<CategoriesManagementAdapter.ViewHolder> {
    private List<Category> data;
    private Context mContext;

    /**
     * Optional; taps are ignored while it is null.
     */
    private AdapterView.OnItemClickListener listener;

    public CategoriesManagementAdapter(List<Category> data) {
        this.data = data;
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder reads this field, so it must be set before any row is bound.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_categories_management, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category mCategory = data.get(position);
        holder.pic.setOriginalSize(1, 1);
        holder.bg.setOriginalSize(1, 1);
        Glide.with(mContext).load(mCategory.getCover_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.pic);
        holder.title.setText(mCategory.getTitle());
        // A favourite category gets the subscribe_bg colour and a visible unsubscribe icon. Any
        // other category gets subscribe_bg_not and an INVISIBLE icon, which still keeps its space
        // in the layout.
        if (mCategory.is_favourite()) {
            holder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.subscribe_bg));
            holder.unsubscribe.setVisibility(View.VISIBLE);
        } else {
            holder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.subscribe_bg_not));
            holder.unsubscribe.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        RatioImageView pic;
        @Bind(R.id.bg)
        RatioImageView bg;
        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.unsubscribe)
        ImageView unsubscribe;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.item)
        void onClick(View v) {
            if (listener != null) {
                // The listener's parent and view arguments are null. The position is the row's
                // layout position, and the id slot carries 1 for a favourite category and 0
                // otherwise. For example, a tap on row 2 that holds a favourite gives
                // onItemClick(null, null, 2, 1).
                listener.onItemClick(null, null, getLayoutPosition(), data.get(getLayoutPosition()).is_favourite() ? 1 : 0);
            }
        }
    }
}
