/*
 * Lists all training albums in a single column, fetched once when the view is created and again on
 * each pull-to-refresh. getData asks the v4 API for the full album list. On success it replaces
 * the contents of the list the adapter shares, then stops the spinner; on failure it only stops
 * the spinner and shows a toast.
 */
package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.TrainingAlbums;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.TrainingAlbumsAdapter;
import com.torvalio.lollipop.view.base.BaseScrollableFragment;
import com.torvalio.lollipop.view.widget.refreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TrainingFragment extends BaseScrollableFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.rv_post)
    RecyclerView mRecyclerView;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;
    private TrainingAlbumsAdapter mAdapter;
    /**
     * Shared with the adapter and filled only by replacing its whole contents.
     */
    private ArrayList<TrainingAlbums> mTrainings;

    public static TrainingFragment newInstance() {
        TrainingFragment trainingFragment = new TrainingFragment();
        return trainingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_training, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A grid with one span, so rows lay out like a plain vertical list.
        final LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mTrainings = new ArrayList<>();
        mAdapter = new TrainingAlbumsAdapter(mTrainings);
        mRecyclerView.setAdapter(mAdapter);
        // The first load goes straight to getData without showing the refresh spinner.
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    public void getData() {
        final Callback<ArrayList<TrainingAlbums> > callback = new Callback<ArrayList<TrainingAlbums>>() {
            @Override
            public void success(ArrayList<TrainingAlbums> trainingAlbumses, Response response) {
                // No paging: every response replaces what was there, and an empty list clears the
                // screen.
                mTrainings.clear();
                mTrainings.addAll(trainingAlbumses);
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
            }

            @Override
            public void failure(RetrofitError error) {
                // The current list is kept on failure, so a failed refresh leaves the old albums
                // showing.
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
                ToastUtils.show(getActivity(), "加载失败...");
            }
        };
        TorvalioApiClient.getV4ApiService().getTrainingAlbums(callback);
    }

    @Override
    public void scrollToTop() {
        // The bound fields are null before binding, so a call that arrives before the view exists
        // does nothing.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
}
