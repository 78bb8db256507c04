/*
 * Lists the hottest posts, 20 per page. A refresh, from the pull gesture or the first load, resets
 * the page to 0 and replaces the list once the reply arrives. Scrolling near the end asks for the
 * next page and appends it. onLoading stops the scroll listener from sending a second request
 * while one is pending, and stays set after an empty page so paging stops.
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

/**
 * 最热贴子
 */
public class HottestPostFragment extends BaseScrollableFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.rv_post)
    RecyclerView mRecyclerView;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shared with the adapter and edited in place, so notifyDataSetChanged picks up the changes.
     */
    private ArrayList<Object> data;
    private CommonPostAdapter mAdapter;
    private final int PerPageCount = 20;
    /**
     * Zero-based page index sent to the API, incremented before each next-page request.
     */
    private int page;
    private boolean onLoading;


    public static HottestPostFragment newInstance() {
        HottestPostFragment postFragment = new HottestPostFragment();
        return postFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_post, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        data = new ArrayList<>();
        mAdapter = new CommonPostAdapter(data);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastItems = layoutManager.findFirstVisibleItemPosition();
                // Example: with 20 items loaded, first visible at 12 and 4 visible, 16 is at least
                // 15, so the next page is requested.
                if (!onLoading
                        && !swipeRefreshLayout.isRefreshing()
                        && (pastItems + visibleItemCount) >= (totalItemCount - 5)) {
                    // Set before the call, so further scroll events during the request do not fire
                    // duplicates.
                    onLoading = true;
                    getData(false);
                }
            }
        });

        // The first load goes through the refresh path, starting at page 0.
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
        if (refresh) {
            // onLoading is not reset here, so after an empty page, paging resumes only once a
            // refresh succeeds and clears it.
            page = 0;
        } else {
            page++;
        }
        TorvalioApiClient.getV4ApiService().getHottestPost(page, PerPageCount, new Callback<PostCallback>() {
            @Override
            public void success(PostCallback postCallback, Response response) {
                if (refresh) {
                    // Clearing happens in the reply, so old posts stay on screen until new ones
                    // arrive.
                    data.clear();
                }
                onLoading = false;
                if (postCallback.getPosts().size() < 1) {
                    // An empty page sets the flag again, so the scroll listener requests no more
                    // pages.
                    onLoading = true;
                    ToastUtils.show(getActivity(), "没有更多...");
                }

                data.addAll(postCallback.getPosts());
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!refresh) {
                    // Undoes the increment, so the next scroll retries the same page: page 2
                    // becomes 3 for the request, and a failure returns it to 2.
                    page--;
                }
                onLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
                ToastUtils.show(getActivity(), "加载失败...");
            }
        });
    }

    @Override
    public void scrollToTop() {
        // Scrolls the list back to its first item.
        mRecyclerView.smoothScrollToPosition(0);
    }
}
