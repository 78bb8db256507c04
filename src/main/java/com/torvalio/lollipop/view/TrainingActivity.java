/*
 * Shows the training collections of one album, passed in the intent under KEY_ALBUM, as a
 * two-column grid. The first load starts after the first layout pass with the refresh spinner
 * showing, and pull-to-refresh repeats it. Each successful response replaces the list, sorts it
 * and stamps every entry with the album's id before the adapter redraws.
 */
package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.TrainingAlbums;
import com.torvalio.lollipop.bean.TrainingCollections;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.TrainingCollectionsCallback;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.TrainingAdapter;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.torvalio.lollipop.view.widget.refreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrainingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "TrainingActivity";
    /**
     * Intent extra key; its value must be a serializable TrainingAlbums, or the activity closes at
     * once.
     */
    public static final String KEY_ALBUM = "album";
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.rv_training)
    RecyclerView mRecyclerView;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;

    private TrainingAdapter mAdapter;
    private ArrayList<TrainingCollections> mTrainings;
    private TrainingAlbums mAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mAlbum = (TrainingAlbums) getIntent().getSerializableExtra(KEY_ALBUM);
        // Without an album there is nothing to request, so the activity finishes and initView
        // never runs, leaving the views unset.
        if (null == mAlbum) {
            finish();
        } else
            initView();
    }

    public void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(mAlbum.getTitle());
        swipeRefreshLayout.setOnRefreshListener(this);
        // Two columns. GridLayoutManager extends LinearLayoutManager, so the vertical orientation
        // setter applies.
        final LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mTrainings = new ArrayList<>();
        mAdapter = new TrainingAdapter(mTrainings);
        mRecyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so this runs only on the first layout pass, not on every relayout.
                swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The spinner is shown by hand because this load is started in code, not by a
                // pull.
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    public void getData() {
        final Callback<TrainingCollectionsCallback> callback = new Callback<TrainingCollectionsCallback>() {
            @Override
            public void success(TrainingCollectionsCallback trainingCollectionsCallback, Response response) {
                // Replaces the whole list; there is no paging here.
                mTrainings.clear();
                mTrainings.addAll(trainingCollectionsCallback.getCollections());
                // Uses the natural ordering of TrainingCollections, so that type must be
                // Comparable.
                Collections.sort(mTrainings);
                installAlbumID(mTrainings);
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
                ToastUtils.show(TrainingActivity.this, "加载失败...");
            }
        };
        TorvalioApiClient.getV4ApiService().getTrainingCollections(mAlbum.getId(), callback);
    }

    /**
     * Sets each collection's parent id to the current album's id, so every item carries the album
     * it came from; an empty list is left as is.
     */
    private void installAlbumID(List<TrainingCollections> data) {
        int count = data.size();
        for (int i = 0; i < count; i++) {
            data.get(i).setParentId(mAlbum.getId());
        }
    }
}
