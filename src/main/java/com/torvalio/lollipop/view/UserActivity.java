/*
 * Shows the logged-in user's favourite posts. onCreate binds the views and builds the list, and
 * each onResume calls onRefresh when the user is logged in. onRefresh asks UserModel to refresh
 * the user info and fetches favourites with the stored token. A successful fetch replaces both the
 * shown list and all locally stored Post rows with the server's list. When logged out, the list is
 * only cleared on screen, and a RefreshUserInfoEvent redraws the adapter.
 */
package com.torvalio.lollipop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.RefreshUserInfoEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.view.adapter.FavouritePostAdapter;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.torvalio.lollipop.view.widget.refreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Describe :用户信息界面
 */
public class UserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.rv_post) RecyclerView mRecyclerView;
    @Bind(R.id.srl) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    /**
     * The list handed to the adapter; getData replaces its contents on each successful fetch.
     */
    private ArrayList<Post> mposts;
    private FavouritePostAdapter mAdapter;
    private boolean onLoading;
    private UserModel mUserModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Runs after setContentView, so the views it looks up exist.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mUserModel = UserModel.getInstance();
        initView();
    }

    private void initView() {
        // The pull gesture is turned off, so a fetch starts only from onResume.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Created in onCreate, which runs before onResume uses it.
        mposts = new ArrayList<>();
        mAdapter = new FavouritePostAdapter(mposts);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void getData() {
        TorvalioApiClient.getV4ApiService().getUserFavourites(UserModel.getInstance().getToken(), new Callback<ArrayList<Post>>() {
            @Override
            public void success(ArrayList<Post> posts, Response response) {
                // Clearing before addAll makes the shown list match the server's list exactly.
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

    private void refreshFavouruteDB(List<Post> posts) {
        // Deletes every Post row before saving. A null or empty result therefore leaves the table
        // empty, e.g. after the user's last favourite is removed.
        new  Delete().from(Post.class).execute();
        if (posts == null || posts.size() ==0) {
            return;
        }
        // Saves each post as its own row through ActiveAndroid's save.
        for (int i = 0, count = posts.size(); i < count; i++) {
            posts.get(i).save();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user, menu);
        // The action bar's up arrow and the title are set here, while the menu is created.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("个人中心");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        // The settings item opens SettingActivity, and every other item, including the up arrow,
        // goes to the base class.
        if (item.getItemId() == R.id.action_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }


    @Override
    public void onRefresh() {
        mUserModel.refreshUserInfo();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login check runs on every resume, so coming back after logging out clears the list
        // instead of fetching.
        if (UserModel.getInstance().isLogin()) {
            onRefresh();
        } else {
            mposts.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Only RefreshUserInfoEvent redraws the list; every event still reaches the base handler
        // first.
        if (event instanceof RefreshUserInfoEvent) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
