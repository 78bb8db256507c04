/*
 * Search screen that shows a two-column grid of categories until a query is submitted, then swaps
 * to a list of matching posts. Categories and search results are fetched through Retrofit
 * callbacks from TorvalioApiClient and copied into the lists their adapters were built around,
 * followed by notifyDataSetChanged. showCategories switches which RecyclerView is visible and
 * refetches categories when none are loaded. A tap on a post arrives as a PostEvent tagged
 * "Search" and opens the web detail screen with the whole result list.
 */
package com.torvalio.lollipop.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Category;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.PostEvent;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.PostCallback;
import com.torvalio.lollipop.utils.LogUtils;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.CategoriesAdapter;
import com.torvalio.lollipop.view.adapter.CommonPostAdapter;
import com.torvalio.lollipop.view.base.BaseActivity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.rv_post)
    RecyclerView mRecyclerView;

    @Bind(R.id.rv_categories)
    RecyclerView categoriesRecyclerView;

    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private ArrayList<Object> data;
    private CommonPostAdapter mAdapter;

    private CategoriesAdapter categoriesAdapter;
    private ArrayList<Category> categories;

    /**
     * Set when the list is scrolled near its end and cleared when a search finishes. An empty
     * result leaves it set.
     */
    private boolean onLoading;

    /**
     * Keyword of the last search that succeeded; submitting it again skips the request.
     */
    private String currKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // Both init methods must run before showCategories, which reads categories and both
        // RecyclerViews.
        initPost();
        initCategories();

        showCategories(true);
    }

    private void initCategories() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        categoriesRecyclerView.setLayoutManager(gridLayoutManager);

        categories = new ArrayList<>();
        categoriesAdapter = new CategoriesAdapter(categories);

        categoriesRecyclerView.setAdapter(categoriesAdapter);

        loadCategories();
    }

    private void initPost() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        data = new ArrayList<>();
        mAdapter = new CommonPostAdapter(data);
        // The same tag string that onEventMainThread compares against PostEvent.getTag().
        mAdapter.setTag("Search");

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastItems = layoutManager.findFirstVisibleItemPosition();

                // Threshold example: with 20 items, the first visible at 10 and 6 visible, 10 + 6
                // = 16 >= 20 - 5 = 15, so the flag is set. The !onLoading check stops it from
                // being set again on every scroll.
                if (!onLoading && (pastItems + visibleItemCount) >= totalItemCount - 5) {
                    onLoading = true;
                }
            }
        });
    }

    private void loadCategories() {
        TorvalioApiClient.getV4ApiService().getCategories(new Callback<ArrayList<Category>>() {
            @Override
            public void success(ArrayList<Category> cs, Response response) {
                // A null or empty reply keeps whatever categories are already in the grid.
                if (cs != null && cs.size() != 0) {
                    categories.clear();
                    categories.addAll(cs);

                    categoriesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.show(SearchActivity.this, "加载失败...");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        // Expanding the action view opens the search field as soon as the menu is built.
        searchItem.expandActionView();

        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                LogUtils.d("search view search submit");

                showCategories(false);

                showLoading(null);
                getData(s);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                LogUtils.d("search view search change");

                // Clearing the query returns to the categories. A non-blank change does nothing
                // until the query is submitted.
                if (StringUtils.isBlank(s)) {
                    showCategories(true);
                }

                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    public void getData(String keyword) {
        // For the same keyword as the last successful search, the current results stay. The
        // indicator started in onQueryTextSubmit is dismissed here because no callback will run.
        if (currKeyword != null && currKeyword.equals(keyword)) {
            onLoading = false;
            cancleLoading();
            return;
        }

        final Activity activity = this;
        TorvalioApiClient.getV4ApiService().search(keyword, new Callback<PostCallback>() {
            @Override
            public void success(PostCallback postCallback, Response response) {
                // currKeyword changes only on success, so after a failure the same keyword can be
                // submitted again.
                currKeyword = keyword;
                onLoading = false;

                // An empty result sets onLoading so the scroll check stays idle. The list is still
                // cleared below, leaving it empty.
                if (postCallback.getPosts().size() < 1) {
                    onLoading = true;
                    ToastUtils.show(activity, "没有更多...");
                }

                data.clear();
                data.addAll(postCallback.getPosts());

                mAdapter.notifyDataSetChanged();
                cancleLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                onLoading = false;
                cancleLoading();
                ToastUtils.show(activity, "加载失败...");
            }
        });
    }

    private void showCategories(boolean status) {
        if (status) {
            mRecyclerView.setVisibility(View.GONE);
            categoriesRecyclerView.setVisibility(View.VISIBLE);

            // The fetch runs only while the list is empty, for example after the first load
            // failed.
            if (categories.size() == 0) {
                loadCategories();
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            categoriesRecyclerView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Only PostEvents with the tag "Search" and action 0 open the detail screen; all others
        // are ignored here.
        if (event instanceof PostEvent && ((PostEvent) event).getTag().equals("Search") && ((PostEvent) event).getAction() == 0) {
            Intent detailIntent = new Intent(this, TorvalioWebActivity.class);
            // The full result list goes with the tapped index so the detail screen can find the
            // post. An ArrayList resolves to the Serializable overload of putExtra.
            detailIntent.putExtra("posts", data);
            detailIntent.putExtra("post_position", ((PostEvent) event).getIndex());
            startActivity(detailIntent);
        }
    }
}
