/*
 * Shows a vertical list of the newest posts, with pull-to-refresh and paging that starts as the
 * user scrolls. onViewCreated binds the views, wires an adapter over the posts list and a scroll
 * listener, then starts the first refresh. getData fetches either a first page or the page after
 * the last shown post's published_at, and its callbacks change posts and notify the adapter. The
 * onLoading flag stops the scroll listener from firing overlapping page requests, and it stays set
 * after a short page until a later request clears it.
 */
package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.PostCallback;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.CommonPostAdapter;
import com.torvalio.lollipop.view.base.BaseScrollableFragment;
import com.torvalio.lollipop.view.widget.refreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewestPostFragment extends BaseScrollableFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Filled by the view binder in onViewCreated, so it is null before that.
     */
    @Bind(R.id.rv_post) RecyclerView mRecyclerView;
    @Bind(R.id.srl) SwipeRefreshLayout swipeRefreshLayout;

    private CommonPostAdapter mAdapter;
    /**
     * The list handed to the adapter; getData's callbacks clear it and append to it, then call
     * notifyDataSetChanged.
     */
    private ArrayList<Post> posts;
    /**
     * True while a page request is in flight, and also left true after a page that marks the end,
     * which stops further paging.
     */
    private boolean onLoading;

    public static NewestPostFragment newInstance() {
        NewestPostFragment postFragment = new NewestPostFragment();
        return postFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment's container.
        View mainView = inflater.inflate(R.layout.fragment_post, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must come first, since the lines below use the bound fields.
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        posts = new ArrayList<>();
        mAdapter = new CommonPostAdapter(posts);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastItems = layoutManager.findFirstVisibleItemPosition();
                // Skips paging while a pull refresh runs, because that refresh will clear the list
                // when it succeeds.
                if (!onLoading && !swipeRefreshLayout.isRefreshing()) {
                    // Loads more within five items of the end; e.g. 20 items with 8 visible from
                    // position 7 gives 7+8=15 >= 20-5, so the next page is requested.
                    if ((pastItems + visibleItemCount) >= (totalItemCount - 5)) {
                        onLoading = true;
                        getData(false);
                    }
                }
            }
        });
        // Shows the base loading indicator for the first fetch; the callbacks hide it with
        // cancleLoading.
        showLoading(null);
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    public void getData(final boolean refresh) {
        String maxPublishedAt = null;
        // On a refresh, or with an empty list, maxPublishedAt stays null and the first page is
        // requested; otherwise the last post's published_at acts as the paging cursor.
        if (!refresh && posts.size() !=0) {
            maxPublishedAt = posts.get(posts.size() - 1).getPublished_at();
        }
        TorvalioApiClient.getV4ApiService().getNewestPost(maxPublishedAt, new Callback<PostCallback>() {
            @Override
            public void success(PostCallback postCallback, Response response) {
                if (refresh) {
                    // Clearing only on success keeps the old posts on screen if a refresh fails.
                    posts.clear();
                }
                onLoading = false;
                // A paged result loses its first post below, so fewer than two posts would add
                // nothing new; such a result is treated as the end, shows a toast and keeps
                // onLoading set. A refresh with fewer than two posts still shows what came back.
                if (postCallback.getPosts().size() < 2) {
                    onLoading = true;
                    ToastUtils.show(getActivity(), "没有更多...");
                    if (!refresh) {
                        postCallback.getPosts().clear();
                    }
                } else {
                    if (!refresh) {
                        postCallback.getPosts().remove(0);
                    }
                }
                posts.addAll(postCallback.getPosts());
                mAdapter.notifyDataSetChanged();
                // Both indicators are stopped whether the request was a refresh or a page.
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                // Resetting the flag lets the next scroll retry the failed page.
                onLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
                ToastUtils.show(getActivity(), "加载失败...");
            }
        });
    }

    @Override
    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
