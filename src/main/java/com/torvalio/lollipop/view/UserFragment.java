/*
 * Shows the logged-in user's favourite posts in a vertical list that can be refreshed.
 * onViewCreated binds the views, and initView builds the adapter over the mposts list, which the
 * callbacks later clear and refill in place. Each time the fragment resumes or becomes visible, a
 * logged-in user triggers onRefresh. onRefresh reloads the user info and fetches the favourites; a
 * logged-out user gets an emptied list instead. On success the list and the local favourite store
 * are both replaced, and either outcome stops the refresh indicator.
 */
package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.RefreshUserInfoEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.view.adapter.FavouritePostAdapter;
import com.torvalio.lollipop.view.base.BaseFragment;
import com.torvalio.lollipop.view.widget.refreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.rv_post) RecyclerView mRecyclerView;
    @Bind(R.id.srl) SwipeRefreshLayout swipeRefreshLayout;

    private FavouritePostAdapter mAdapter;
    private ArrayList<Post> mposts;
    private UserModel mUserModel;

    public static UserFragment newInstance() {
        UserFragment userFragment = new UserFragment();
        return userFragment;
    }

    private boolean onLoading;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.activity_user, container, false);
        return mainView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come before initView, which dereferences swipeRefreshLayout and
        // mRecyclerView.
        ButterKnife.bind(this, view);
        mUserModel = UserModel.getInstance();
        initView();
    }

    private void initView() {

        // The layout is disabled, but its listener is still registered; refreshes here come from
        // onResume and setUserVisibleHint calling onRefresh directly.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // This list is handed to the adapter and is never reassigned afterwards; later code only
        // clears and refills this same instance before notifying.
        mposts = new ArrayList<>();
        mAdapter = new FavouritePostAdapter(mposts);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Requests the favourites with the current token. Retrofit 1 runs its callbacks on Android's
     * main thread, which is why they can touch views directly.
     */
    public void getData() {
        TorvalioApiClient.getV4ApiService()
            .getUserFavourites(UserModel.getInstance().getToken(),
                new Callback<ArrayList<Post>>() {
                    @Override
                    public void success(ArrayList<Post> posts, Response response) {

                        // The old items go first, then the store is rewritten, then the new items
                        // are added, so the list shows exactly what the server returned. Three old
                        // posts and two returned leave two rows.
                        mposts.clear();
                        onLoading = false;
                        refreshFavouruteDB(posts);
                        mposts.addAll(posts);
                        mAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        cancleLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        onLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        cancleLoading();
                    }
                });
    }

    /**
     * Every stored favourite is cleared before saving, so posts missing from the new result also
     * vanish locally. A null or empty list leaves the store empty.
     */
    private void refreshFavouruteDB(List<Post> posts) {
        Post.clearFavourite();
        if (posts != null && posts.size() != 0) {
            int count = posts.size();
            for (int i = 0; i < count; i++) {
                posts.get(i).saveAsFavourite();
            }
        }
    }

    /**
     * Both requests start together and finish independently, so their results can arrive in either
     * order.
     */
    @Override public void onRefresh() {
        mUserModel.refreshUserInfo();
        getData();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null until onCreateView has run. mposts and mAdapter are created only in
        // initView, so without this check they could still be null here.
        if (isVisibleToUser && getView() != null) {
            if (UserModel.getInstance().isLogin()) {
                onRefresh();
            } else {
                mposts.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Repeats the login check from setUserVisibleHint, so the data reloads on every resume and not
     * only when the page becomes visible.
     */
    @Override public void onResume() {
        super.onResume();
        if (UserModel.getInstance().isLogin()) {
            onRefresh();
        } else {
            mposts.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof RefreshUserInfoEvent) {
            // Only redraws the current items; a user-info event does not start a new fetch.
            mAdapter.notifyDataSetChanged();
        }
    }
}
