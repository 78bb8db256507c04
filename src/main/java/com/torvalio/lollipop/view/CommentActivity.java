/*
 * Shows the comments of one post in a pull-to-refresh list and lets the signed-in user post a new
 * one. onCreate binds the views, reads the Post from the intent, sets up the list and starts a
 * refresh. getData fetches pages of PER_PAGE comments into the shared comments list, and the page
 * counter and onLoading flag coordinate pull-to-refresh with scroll-triggered loading. addComment
 * sends the text and, on success, puts a local copy at the top of the list instead of reloading.
 */
package com.torvalio.lollipop.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Comment;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.AddCommentCallback;
import com.torvalio.lollipop.net.callback.CommentCallback;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.CommentAdapter;
import com.torvalio.lollipop.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.rv_comment)
    RecyclerView mRecyclerView;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.toolbar)
    Toolbar mToobar;
    @Bind(R.id.et_comment)
    EditText editText;
    @Bind(R.id.iv_send)
    ImageView send;
    @Bind(R.id.iv_avatar)
    ImageView avatar;

    /**
     * Post whose comments are shown, read from the "post" intent extra; getData and addComment use
     * its id, so onCreate must set it before either runs.
     */
    private Post mpost;
    private CommentAdapter mAdapter;
    private ArrayList<Comment> comments;

    /**
     * True while a page request is pending, and also left true once a short page arrives, which
     * stops further scroll-triggered loads until a refresh succeeds.
     */
    private boolean onLoading;
    /**
     * Zero-based page index sent with getComments; it is reset on refresh and advanced before each
     * next-page request.
     */
    private int page;
    private final int PER_PAGE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        ButterKnife.bind(this);
        setSupportActionBar(mToobar);

        mpost = (Post) getIntent().getSerializableExtra("post");

        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        Glide
                .with(this)
                .load(UserModel.getInstance().getUser().getAvatar_url())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(avatar);

        comments = new ArrayList<>();
        mAdapter = new CommentAdapter(comments);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastItems = layoutManager.findFirstVisibleItemPosition();
                // Triggers the next page when the last visible row is within five of the end and
                // no load or refresh is running, e.g. 20 items, first visible 7 and 8 visible
                // gives 15 >= 15, so it loads. Setting onLoading first stops the following scroll
                // events from firing duplicate requests.
                if (!onLoading && !swipeRefreshLayout.isRefreshing() && pastItems + visibleItemCount >= totalItemCount - 5) {
                    onLoading = true;
                    getData(false);
                }
            }
        });
        // The loading indicator shown here is dismissed in either getData callback.
        showLoading(null);
        onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setTitle("评论");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @OnClick(R.id.iv_send)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send:
                addComment(editText.getText().toString());
                break;
            default:
                break;
        }
    }

    public void getData(final boolean refresh) {
        if (refresh) {
            page = 0;
        } else {
            page++;
        }
        // The list is only cleared when a refresh response arrives, so old comments stay visible
        // while it loads.
        TorvalioApiClient.getV4ApiService().getComments("" + mpost.id, page, PER_PAGE, new retrofit.Callback<CommentCallback>() {
            @Override
            public void success(CommentCallback commentCallback, Response response) {
                if (refresh) {
                    comments.clear();
                }
                onLoading = false;

                // Fewer than two comments is treated as the end: onLoading stays true, so
                // scrolling stops asking for pages.
                if(commentCallback.getComments().size() < 2){
                    onLoading = true;
                    ToastUtils.show(CommentActivity.this, "没有更多...");
                }

                comments.addAll(commentCallback.getComments());
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                // Undoes the increment from this failed next-page call so a retry asks for the
                // same page again.
                if (!refresh) {
                    page--;
                }
                onLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
                ToastUtils.show(CommentActivity.this, "加载失败...");
            }
        });
    }

    public void addComment(final String comment) {
        showLoading("发布中......");
        // The loading indicator shown above is cancelled in both callbacks.
        TorvalioApiClient.getV4ApiService().addComment("" + mpost.id, "" + mpost.id, "Article", comment, new HashMap<String, String>(), new retrofit.Callback<AddCommentCallback>() {
            @Override
            public void success(AddCommentCallback addCommentCallback, Response response) {
                cancleLoading();
                // A blank id in the response counts as failure even though the request itself
                // succeeded.
                if (!StringUtils.isBlank(addCommentCallback.getId())) {
                    ToastUtils.show(CommentActivity.this, "评论成功");

                    editText.setText("");

                    // Builds the new comment locally from the text and the current user's name and
                    // avatar, then inserts it at position 0 so it appears without refetching the
                    // page.
                    Comment tmp = new Comment();
                    tmp.setContent(comment);
                    tmp.setUser_name(UserModel.getInstance().getUser().getScreen_name());
                    tmp.setUser_avator(UserModel.getInstance().getUser().getAvatar_url());

                    comments.add(0, tmp);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.smoothScrollToPosition(0);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                } else {
                    ToastUtils.show(CommentActivity.this, "评论失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                cancleLoading();
                ToastUtils.show(CommentActivity.this, "评论失败");
            }
        });
    }
}
