/*
 * Shows a category's posts in a list that loads from the API in pages, with pull-to-refresh and
 * automatic loading as the user nears the end. The category slug and title arrive as intent
 * extras, and init wires the list and makes the first request through onRefresh. getData sends the
 * publish time of the last loaded post as the start of the next page, and both of its callbacks
 * clear the loading flag and the spinners. A matching PostEvent opens TorvalioWebActivity with the
 * whole list and the chosen index.
 */
package com.torvalio.lollipop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.PostEvent;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.PostCallback;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.CommonPostAdapter;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.torvalio.lollipop.view.widget.refreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "PostListActivity";
    public static final String KEY_SLUG = "slug";
    public static final String KEY_TITLE = "title";
    @Bind(R.id.rv_post)
    RecyclerView mRecyclerView;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;
    private CommonPostAdapter mAdapter;
    private ArrayList<Object> data;
    private int page;
    /**
     * Keeps load-more requests from stacking: it is set before a scroll-triggered request and
     * cleared by the callbacks, but left true after an empty page so scrolling stops asking for
     * more.
     */
    private boolean onLoading;
    private final int PerPageCount = 20;
    private String slug;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        Intent intent = getIntent();
        slug = intent.getStringExtra(KEY_SLUG);
        title = intent.getStringExtra(KEY_TITLE);
        // Both extras are required, and slug must also be a decimal integer, because getData
        // passes it through Integer.parseInt.
        if (StringUtils.isBlank(slug) || StringUtils.isBlank(title)) {
            ToastUtils.show(this, "文章类目不存在");
            finish();
            return;
        } else {
            setTitle(title);
            init();
        }
    }

    private void init() {
        swipeRefreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        data = new ArrayList<>();
        mAdapter = new CommonPostAdapter(data);
        // onEventMainThread compares each PostEvent's tag with this value, so the two must stay
        // the same.
        mAdapter.setTag("");
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final int childCount = layoutManager.getChildCount();
                final int itemCount = layoutManager.getItemCount();
                final int firstItem = layoutManager.findFirstVisibleItemPosition();
                // Loads the next page when the last visible row is within five of the end and no
                // refresh or load is running. For example, 20 items with first visible 12 and 4
                // children gives 16 >= 15, so it fires.
                if (!onLoading && !swipeRefreshLayout.isRefreshing() && firstItem + childCount >= itemCount - 5) {
                    onLoading = true;
                    getData(false);
                }
            }
        });

        // The indicator shown here is dismissed by cancleLoading in either callback of the first
        // request.
        showLoading(null);
        onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    public void getData(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // A refresh or an empty list sends an empty start time; otherwise the last entry's
        // published_at marks where the next page starts, which relies on every entry being a Post.
        String start_time = refresh || data.isEmpty() ? "" : ((Post) data.get(data.size() - 1)).getPublished_at();
        TorvalioApiClient.getV4ApiService().getCategoryPost(Integer.parseInt(slug), start_time, new retrofit.Callback<PostCallback>() {
            @Override
            public void success(PostCallback model, Response response) {
                if (refresh) {
                    // Clearing inside the callback keeps the old list on screen until fresh data
                    // arrives, and a failed refresh leaves it untouched.
                    data.clear();
                }
                onLoading = false;
                // An empty page sets the flag again, so the scroll listener makes no more requests
                // until a refresh succeeds and clears it.
                if (model.getPosts().size() < 1) {
                    onLoading = true;
                    ToastUtils.show(PostListActivity.this, "没有更多...");
                }
                data.addAll(model.getPosts());
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                // Clearing the flag lets the next scroll try again.
                onLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
                ToastUtils.show(PostListActivity.this, "加载失败...");
            }
        });
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Only events whose tag matches the adapter's and whose action is 0 open the article. The
        // keys match TorvalioWebActivity's POSTS and POST_POSITION constants, and the whole list
        // is sent so that screen can step on to later posts.
        if (event instanceof PostEvent && ((PostEvent) event).getTag().equals("") && ((PostEvent) event).getAction() == 0) {
            Intent detailIntent = new Intent(this, TorvalioWebActivity.class);
            detailIntent.putExtra("posts", data);
            detailIntent.putExtra("post_position", ((PostEvent) event).getIndex());
            startActivity(detailIntent);
        }
    }
}
