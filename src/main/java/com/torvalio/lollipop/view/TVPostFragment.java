/*
 * Shows a paged list of TV posts and ads. It loads page 1 on start or on pull-to-refresh, and the
 * next page of 20 when the list is scrolled near its end. getData asks the v4 API for a page, and
 * its callback either replaces or extends the data list that the adapter draws. The onLoading flag
 * and the refresh state stop a second load-more from starting while one is in flight. Row actions
 * come back as PostEvents carrying this fragment's tag and a row index, and handlePostEvent turns
 * them into opening the reader, toggling a favourite or sharing.
 */
package com.torvalio.lollipop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Ad;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.bean.Share;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.PostEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.AddFavouriteCallback;
import com.torvalio.lollipop.net.callback.PostCallback;
import com.torvalio.lollipop.utils.AnalyticsUtils;
import com.torvalio.lollipop.utils.ShareHelper;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.adapter.CommonPostAdapter;
import com.torvalio.lollipop.view.base.BaseScrollableFragment;
import com.torvalio.lollipop.view.widget.refreshlayout.SwipeRefreshLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TVPostFragment extends BaseScrollableFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.rv_post)
    RecyclerView mRecyclerView;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page last requested: 1 after a refresh, raised by one for each load-more, and lowered again
     * if that load fails.
     */
    private int page;
    private final int PerPageCount = 20;
    /**
     * Handed to the adapter and compared against PostEvent tags, so only events raised from this
     * list's rows are handled here.
     */
    private final String tag = "TV";
    private CommonPostAdapter mAdapter;
    /**
     * True while a load-more is in flight. It also stays true after an empty page, so scrolling
     * stops asking for more until a refresh succeeds.
     */
    private boolean onLoading;
    /**
     * The adapter holds this same list, so changes show only after notifyDataSetChanged.
     */
    private ArrayList<Object> data;

    private ShareHelper shareHelper;
    /**
     * Created together with shareHelper in getShare, and null until the first share.
     */
    private UMShareListener snsPostListener;

    public static TVPostFragment newInstance() {
        TVPostFragment postFragment = new TVPostFragment();
        return postFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_post, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        data = new ArrayList<>();
        mAdapter = new CommonPostAdapter(data);
        mAdapter.setTag(tag);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastItems = layoutManager.findFirstVisibleItemPosition();
                if (!onLoading && !swipeRefreshLayout.isRefreshing()) {
                    // Loads the next page once the last visible row is within five of the end.
                    // With 20 items, first visible 12 and 4 visible, 16 >= 15 triggers page 2.
                    if ((pastItems + visibleItemCount) >= (totalItemCount - 5)) {
                        // Set before the request so that further scroll events cannot start a
                        // second one.
                        onLoading = true;
                        getData(false);
                    }
                }
            }
        });
        // The first load goes through the same path as pull-to-refresh, starting from page 1.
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

    /**
     * Computes the page before the call and lets the callback undo it on failure. A refresh clears
     * the list only when the response arrives, so the old rows stay visible until then, and they
     * are kept if the refresh fails.
     */
    public void getData(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        final Callback<PostCallback> callback = new Callback<PostCallback>() {
            @Override
            public void success(PostCallback postCallback, Response response) {
                if (refresh) {
                    data.clear();
                }
                onLoading = false;
                // An empty page leaves onLoading true, so the scroll listener stops requesting
                // pages past the end.
                if (postCallback.getPosts().size() < 1) {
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
                    // Undoes the increment so the next scroll retries the same page instead of
                    // skipping it.
                    page--;
                }
                onLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                cancleLoading();
                ToastUtils.show(getActivity(), "加载失败...");
            }
        };
        TorvalioApiClient.getV4ApiService().getTV(page, PerPageCount, callback);
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        // Redraws rows on return, for example to show the read mark set on a post just before the
        // reader was opened.
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof PostEvent) {
            handlePostEvent((PostEvent) event);
        }
    }

    private void handlePostEvent(PostEvent postEvent) {
        if (postEvent.getTag().equals(tag)) {
            int index = postEvent.getIndex();
            // The index must still be a position in data when the event arrives.
            Object object = data.get(index);
            if (object instanceof Post) {
                Post post = (Post) object;
                // Action codes: 0 opens the reader, 1 toggles the favourite, 2 to 4 share to QQ,
                // Weibo and WeChat, and 5 opens the share screen; any other code does nothing.
                switch (postEvent.getAction()) {
                    case 0:
                        Intent detailIntent = new Intent(getActivity(), TorvalioWebActivity.class);
                        // Marked read before leaving; onResume later redraws the row with this
                        // state.
                        post.setRead(true);
                        // The reader gets the whole list, ads included, plus the tapped position.
                        detailIntent.putExtra("posts", data);
                        detailIntent.putExtra("post_position", index);
                        AnalyticsUtils.onEvent(getActivity(), "articleFromTV");
                        getActivity().startActivity(detailIntent);
                        break;
                    case 1:
                        modifyFavourite(post);
                        break;
                    case 2:
                        // getShare() is evaluated before its arguments, so snsPostListener already
                        // exists when it is passed here and in the next two cases.
                        getShare().share2QQ(getShareFromPost(post), snsPostListener);
                        break;
                    case 3:
                        getShare().share2Weibo(getShareFromPost(post), snsPostListener);
                        break;
                    case 4:
                        getShare().share2Wechat(getShareFromPost(post), snsPostListener);
                        break;
                    case 5:
                        Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
                        shareIntent.putExtra("from_tag",tag);
                        shareIntent.putExtra("share_tag", getShareFromPost(post));
                        getActivity().startActivity(shareIntent);
                        getActivity().overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                        break;
                }
            } else if (object instanceof Ad.FuckInnerAd) {
                Ad.FuckInnerAd ad = (Ad.FuckInnerAd) object;
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("url", ad.getTarget_url());
                intent.putExtra("Title", ad.getTitle());
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Uses the post title as both title and text, the cover as image, and a link built from the
     * post id as target.
     */
    private Share getShareFromPost(Post post) {
        Share share = new Share();
        share.setContent(post.getTitle());
        share.setTitle(post.getTitle());
        share.setImage(post.getCover_image());
        share.setTarget("http://v2.api.example/v4/article/" + post.id);
        return share;
    }

    private ShareHelper getShare() {
        // Built lazily on the first share; the listener's callbacks do nothing.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(getActivity());
            snsPostListener = new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            };
        }
        return shareHelper;
    }

    /**
     * if collected, delete it, otherwise add favourite
     */
    private void modifyFavourite(final Post post) {
        // When the user is not logged in, opens the login screen and sends no request.
        if(!UserModel.getInstance().isLogin()){
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }else {
            // Paired with cancleLoading in both callbacks below.
            showLoading(null);
            // Read before the request because the same addFavorite call both adds and removes; on
            // success the local post is switched to the opposite of this value.
            final boolean isFavourited = post.isFavourite();
            TorvalioApiClient.getV4ApiService().addFavorite(UserModel.getInstance().getToken(), (int) post.id, new Callback<AddFavouriteCallback>() {
                @Override
                public void success(AddFavouriteCallback addFavouriteCallback, Response response) {
                    cancleLoading();
                    ToastUtils.show(getActivity(), addFavouriteCallback.getText());
                    if (isFavourited) {//delete favourite
                        post.deleteFromFavourite();
                    } else {
                        post.saveAsFavourite();
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    cancleLoading();
                    ToastUtils.show(getActivity(), "操作失败");
                }
            });
        }
    }
}
