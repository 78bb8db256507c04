/*
 * Shows one category's post feed, mixed with ads, in a pull-to-refresh list and handles taps on
 * its rows. getData loads posts for the category id stored as slug, either from the start or after
 * the oldest loaded post. handleAds splices ads into the same data list the adapter shows. Row
 * actions arrive as PostEvent objects through onEventMainThread, and those whose tag matches this
 * fragment's slug are dispatched by handlePostEvent to open, favourite or share the item at the
 * event's index.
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

public class CommonPostFragment extends BaseScrollableFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.rv_post)
    RecyclerView mRecyclerView;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Category id from the arguments; it is sent with each feed request and, as a string, is the
     * adapter tag that PostEvents are matched against.
     */
    private int slug;
    private CommonPostAdapter mAdapter;
    /**
     * Holds Post and Ad.FuckInnerAd items in display order; it is shared with the adapter and sent
     * whole to the detail screen.
     */
    private ArrayList<Object> data;
    private ShareHelper shareHelper;
    private UMShareListener listener;

    /**
     * True while a feed request is pending, and kept true after a short response so scrolling
     * stops requesting more.
     */
    private boolean onLoading;

    /**
     * Passes the category id through fragment arguments, which onCreateView reads back.
     */
    public static CommonPostFragment newInstance(int slug) {
        CommonPostFragment postFragment = new CommonPostFragment();
        Bundle args = new Bundle();
        args.putInt("slug", slug);
        postFragment.setArguments(args);
        return postFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        slug = getArguments().getInt("slug");
        View view = inflater.inflate(R.layout.fragment_post, container, false);

        ButterKnife.bind(this, view);

        swipeRefreshLayout.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        data = new ArrayList<>();
        mAdapter = new CommonPostAdapter(data);
        // Gives the adapter the slug as a string, the same form handlePostEvent compares event
        // tags against.
        mAdapter.setTag(Integer.toString(slug));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastItems = layoutManager.findFirstVisibleItemPosition();
                // Loads more when the visible rows come within five of the end, unless a load or
                // refresh is already running. onLoading is set before the call so later scroll
                // events don't request again.
                if (!onLoading && !swipeRefreshLayout.isRefreshing() && pastItems + visibleItemCount >= totalItemCount - 5) {
                    onLoading = true;
                    getData(false);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts the first load once the view exists, since swipeRefreshLayout and data are set up
        // in onCreateView.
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
        String start_time = null;
        // A next-page request uses the published time of the last Post in the list as its start
        // point, scanning backwards past any trailing ads. With an empty list or no Post,
        // start_time stays null, just as on a refresh.
        if (!refresh && data.size() != 0) {
            for (int index = data.size() - 1; index >= 0; index--) {
                if (data.get(index) instanceof Post) {
                    start_time = ((Post) (data.get(index))).getPublished_at();
                    break;
                }
            }
        }
        TorvalioApiClient.getV4ApiService().getCategoryPost(slug, start_time, new Callback<PostCallback>() {
            @Override
            public void success(PostCallback postCallback, Response response) {
                if (refresh) {
                    // Clearing only in success keeps the old feed on screen until new posts
                    // arrive, and leaves it intact on failure.
                    data.clear();
                }
                onLoading = false;

                // Fewer than two posts marks the end of the feed by leaving onLoading true.
                if (postCallback.getPosts().size() < 2) {
                    onLoading = true;
                }

                data.addAll(postCallback.getPosts());
                // Ads are placed after the posts are added, so their line positions count against
                // the merged list including this batch.
                handleAds(postCallback.getAds());
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {

                onLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each ad is put at its line index in data. It is appended when the line equals the current
     * size, inserted before the existing item when lower, and dropped when beyond the end. Each
     * insertion shifts later items by one, so an ad's line counts any ads placed before it.
     */
    private void handleAds(ArrayList<Ad.FuckInnerAd> ads) {
        if (ads != null && ads.size() != 0 ) {
            int size = ads.size();
            for (int i = 0; i < size; i++) {
                Ad.FuckInnerAd ad = ads.get(i);
                if(ad.getLine() == data.size()){
                    data.add(ad);
                } else if (ad.getLine() < data.size()) {
                    data.add(ad.getLine(), ad);
                }

            }
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Redraws every row on return so the adapter rebinds items changed while another screen
        // was open, such as a post marked read.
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
        // Only events tagged with this fragment's slug are handled; the index addresses data
        // directly, so it counts ads as well as posts.
        if (postEvent.getTag().equals(Integer.toString(slug))) {
            int index = postEvent.getIndex();
            Object obj = data.get(index);

            if (obj instanceof Post) {
                final Post post = (Post) obj;
                switch (postEvent.getAction()) {
                    case 0: // open detail
                        Intent detailIntent = new Intent(getActivity(), TorvalioWebActivity.class);
                        // The post is marked read before the whole list and its position are
                        // passed on, so the detail screen receives it already marked.
                        post.setRead(true);
                        detailIntent.putExtra("posts", data);
                        detailIntent.putExtra("post_position", index);
                        AnalyticsUtils.onEvent(getActivity(), "articleFrom" + slug);
                        getActivity().startActivity(detailIntent);
                        break;
                    case 1: // toggle favourite
                        modifyFavourite(post);
                        break;
                    case 2: // share to QQ
                        getShare().share2QQ(getShareFromPost(post), listener);
                        break;
                    case 3: // share to Weibo
                        getShare().share2Weibo(getShareFromPost(post), listener);
                        break;
                    case 4: // share to WeChat
                        getShare().share2Wechat(getShareFromPost(post), listener);
                        break;
                    case 5: // open share screen
                        Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
                        shareIntent.putExtra("from_tag", slug);
                        shareIntent.putExtra("share_tag", getShareFromPost(post));
                        getActivity().startActivity(shareIntent);
                        getActivity().overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                        break;
                }
            } else if (obj instanceof Ad.FuckInnerAd) {
                Ad.FuckInnerAd ad = (Ad.FuckInnerAd)obj;
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("url", ad.getTarget_url());
                intent.putExtra("Title", ad.getTitle());
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Builds the share payload from the post: the title serves as both title and content, the
     * cover as the image, and the target is an article link built from the post id.
     */
    private Share getShareFromPost(Post post) {
        Share share = new Share();
        share.setContent(post.getTitle());
        share.setTitle(post.getTitle());
        share.setImage(post.getCover_image());
        share.setTarget("http://v2.api.mediahub.example/v4/article/" + post.id);

        return share;
    }

    /**
     * Creates the helper and its listener together on first use, so listener is non-null whenever
     * a share call passes it.
     */
    private ShareHelper getShare() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(getActivity());
            listener = new UMShareListener() {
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

    private void modifyFavourite(final Post post) {
        // Users who aren't logged in are sent to LoginActivity instead, and nothing is changed.
        if (UserModel.getInstance().isLogin() == false) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            showLoading(null);
            // The favourite state is captured before the request, so the success handler flips it
            // from the value the user acted on: it deletes the favourite if it was set and saves
            // it otherwise.
            final boolean isFavourited = post.isFavourite();
            TorvalioApiClient.getV4ApiService().addFavorite(UserModel.getInstance().getToken(), (int) post.id, new Callback<AddFavouriteCallback>() {
                @Override
                public void success(AddFavouriteCallback addFavouriteCallback, Response response) {
                    cancleLoading();
                    ToastUtils.show(getActivity(), addFavouriteCallback.getText());

                    if (isFavourited) {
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
