/*
 * Shows the signed-in user's favourite posts in a pull-to-refresh list and mirrors them into the
 * local Post table. onViewCreated binds views, builds the adapter over the shared mposts list and,
 * if logged in, starts the first load. getData then replaces mposts wholesale from the server and
 * syncs the database. The onLoading flag, shared by the scroll listener and both callbacks, gates
 * scroll-triggered loads. Login state decides whether the initial and scroll loads run and whether
 * the login row shows, and a LoginSucessEvent triggers a fresh load.
 */
package com.torvalio.lollipop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Delete;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.LoginSucessEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.view.adapter.CommonPostAdapter;
import com.torvalio.lollipop.view.base.BaseScrollableFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavouritesFragment extends BaseScrollableFragment implements
   SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.ll_login)
    View login;

    @Bind(R.id.rv_post)
    RecyclerView mRecyclerView;

    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;

    private CommonPostAdapter mAdapter;
    /**
     * The list the adapter renders; it is mutated in place, so the adapter must be notified after
     * each change.
     */
    private ArrayList<Post> mposts;
    /**
     * True while a load is in flight or after a successful load; only a failed load clears it,
     * which re-enables scroll-triggered loading.
     */
    private boolean onLoading;


    public static FavouritesFragment newInstance() {
        FavouritesFragment favoritesFragment = new FavouritesFragment();
        return favoritesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_favourite, container,false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mposts = new ArrayList<>();
        mAdapter = new CommonPostAdapter(mposts);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastItems = layoutManager.findFirstVisibleItemPosition();

                // Loads when within five items of the end. For example, with 20 items, the first
                // visible at 9 and 6 on screen, 15 >= 15 triggers a load. Skipped while logged
                // out, during a pull-refresh, or while onLoading is set.
                if (!onLoading && UserModel.getInstance().isLogin() && !swipeRefreshLayout.isRefreshing() && (pastItems + visibleItemCount) >= totalItemCount - 5) {
                    onLoading = true;
                    getData();
                }
            }
        });

        if(UserModel.getInstance().isLogin()) {
            // The indicator shown here is dismissed by cancleLoading in either callback of
            // getData.
            showLoading(null);
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // Re-evaluates the login row whenever the page becomes visible to the user.
            checkLoginState();
        }
    }

    /**
     * The login row is shown only while logged out, offering a way to sign in.
     */
    private void checkLoginState() {
        if (!UserModel.getInstance().isLogin()) {
            login.setVisibility(View.VISIBLE);
        } else {
            login.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLoginState();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Fetches the full favourites list with the current token; the same call serves
     * pull-to-refresh, login and scroll loads.
     */
    public void getData() {
        TorvalioApiClient.getV4ApiService().getUserFavourites(UserModel.getInstance().getToken(), new Callback<ArrayList<Post>>() {
            @Override
            public void success(ArrayList<Post> posts, Response response) {
                // The response is the whole list, so existing items are dropped rather than
                // appended to.
                mposts.clear();
                onLoading = true; // the whole list comes at once: nothing more to load on scroll

                refreshFavouruteDB(posts);
                mposts.addAll(posts);
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                // Clearing the flag lets a later scroll retry after a failed request.
                onLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
            }
        });

    }

    @Override
    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginSucessEvent) {
            // Loads favourites for the newly signed-in account before passing the event on to the
            // base class.
            onRefresh();
        }
        super.onEventMainThread(event);
    }

    private void refreshFavouruteDB(List<Post> posts) {
        // Every stored Post row is deleted first, so the table ends up holding exactly this
        // response; a null or empty list leaves it empty.
        new Delete().from(Post.class).execute();
        if(posts != null && posts.size() != 0) {
            int count = posts.size();
            for(int i=0; i<count; i++) {
                posts.get(i).save();
            }
        }
    }

    @OnClick({R.id.ll_login})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_login:{
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }break;
        }
    }
}
