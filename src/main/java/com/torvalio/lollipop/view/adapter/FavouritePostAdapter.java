/*
 * Lists the user's favourite posts under a fixed header row. Position 0 is always the header and
 * post i sits at position i + 1. So getItemCount adds one, and both onBindViewHolder and the item
 * click subtract one to get the data index back. The header shows the logged-in user from
 * UserModel or login prompts, and shows the empty-list notice only when there are no posts. A tap
 * on a post opens TorvalioWebActivity with the whole list and the post's index; a tap on the
 * header opens the user info screen or the login screen.
 */
package com.torvalio.lollipop.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.bean.User;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.view.LoginActivity;
import com.torvalio.lollipop.view.TorvalioWebActivity;
import com.torvalio.lollipop.view.UserInfoActivity;
import com.torvalio.lollipop.view.widget.RoundImageView;

import java.util.ArrayList;

public class FavouritePostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;//第一行
    public static final int TYPE_ITEM = 1;//正常项

    private ArrayList<Post> data;
    /**
     * Set from the first parent seen in onCreateViewHolder, then reused by binding and by the
     * header click.
     */
    private Activity mActivity;

    public FavouritePostAdapter(ArrayList<Post> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mActivity == null) {
            // This cast requires the RecyclerView's context to be an Activity; any other context
            // throws ClassCastException here.
            mActivity = (Activity) parent.getContext();
        }
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.header_userinfo, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_post_favourite, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            // getItemViewType yields only TYPE_HEADER or TYPE_ITEM; any other value is rejected.
            throw new RuntimeException("Could not inflate this type layout");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Shifts past the header: position 3 reads data index 2.
            Post mPost = data.get(position - 1);
            Glide.with(mActivity).load(mPost.getCover_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.pic);
            itemViewHolder.title.setText(mPost.getTitle());
            // The source name is set only when the post has an origin.
            if (mPost.getOrigin() != null) {
                itemViewHolder.sourceContentTextView.setText(mPost.getOrigin().getName());
                Glide.with(mActivity).load(mPost.getCover_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemViewHolder.pic);
            }
        } else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                //个人信息模块
                if (UserModel.getInstance().isLogin()) {
                    User mUser = UserModel.getInstance().getUser();
                    headerViewHolder.noFavouriteTextView.setText("暂无收藏");
                    if (!StringUtils.isBlank(mUser.getAvatar_url())) {
                        Glide.with(mActivity).load(mUser.getAvatar_url()).diskCacheStrategy(DiskCacheStrategy.ALL).into(headerViewHolder.avatarImageView);
                    } else {
                        headerViewHolder.avatarImageView.setImageResource(R.mipmap.default_avatar);
                    }
                    headerViewHolder.nickTextView.setText(StringUtils.isBlank(mUser.getScreen_name()) ? "设置用户名" : mUser.getScreen_name());

                } else {
                    // Logged out: default avatar and login prompt texts; the header click then
                    // leads to LoginActivity.
                    headerViewHolder.avatarImageView.setImageResource(R.mipmap.default_avatar);
                    headerViewHolder.nickTextView.setText("登录");
                    headerViewHolder.noFavouriteTextView.setText("登录后享受更多功能");
                }

                // The empty notice depends only on the list, not on the login state. With no
                // posts, a logged-out user sees the login hint text inside it.
                if (data == null || data.size() == 0) {
                    headerViewHolder.noFavouriteTextView.setVisibility(View.VISIBLE);
                    headerViewHolder.noFavouriteImageView.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.noFavouriteImageView.setVisibility(View.GONE);
                    headerViewHolder.noFavouriteTextView.setVisibility(View.GONE);
                }

        } else {
            // Only ItemViewHolder and HeaderViewHolder come from onCreateViewHolder, so any other
            // holder type is an error.
            throw new RuntimeException("Could not bind this type layout");
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields the header alone; three posts give a count of four.
        return data == null ? 1 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position after 0 is a post row.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView pic;
        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.tv_source)
        TextView sourceTextView;
        @Bind(R.id.tv_source_content)
        TextView sourceContentTextView;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Passes the full list as an extra, with post_position set to the layout position minus
         * one, so the web screen opens at the tapped post. Tapping row 1 gives index 0.
         */
        @OnClick(R.id.item)
        void onClick(View v) {
            Intent intent = new Intent(v.getContext(), TorvalioWebActivity.class);
            intent.putExtra("posts", data);
            intent.putExtra("post_position", getLayoutPosition() - 1);
            v.getContext().startActivity(intent);
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        RoundImageView avatarImageView;
        @Bind(R.id.tv_nick)
        TextView nickTextView;
        @Bind(R.id.ll_item)
        LinearLayout itemLinearLayout;
        @Bind(R.id.tv_no_favourite)
        TextView noFavouriteTextView;
        @Bind(R.id.iv_no_favourite)
        ImageView noFavouriteImageView;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The target screen is chosen from the login state at tap time, not at bind time.
         */
        @OnClick(R.id.ll_item)
        void onClick(View v) {
            if (UserModel.getInstance().isLogin()) {
                mActivity.startActivity(new Intent(mActivity, UserInfoActivity.class));
            } else {
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            }
        }

    }
}
