/*
 * Shows one article at a time in a WebView. The article comes either from a list of posts passed
 * in by intent or from a single post built from separate string extras. onCreate sets up the
 * WebView, its two clients and a JavaScript bridge, then loadPost sets the title and favourite
 * icon and loads the article page. Toolbar buttons routed through onClick favourite, share,
 * comment on, or move to the next post; favouriting and commenting send users who are not logged
 * in to the login screen. Page progress and the page's own title come back through the chrome
 * client to the progress bar and the animated title.
 */
package com.torvalio.lollipop.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Post;
import com.torvalio.lollipop.bean.Share;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.ShareSuccessEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.net.callback.AddFavouriteCallback;
import com.torvalio.lollipop.utils.AnalyticsUtils;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * web页面
 */
public class TorvalioWebActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "TorvalioWebActivity";
    public static final String POSTS = "posts";
    public static final String POST = "post";
    public static final String POST_POSITION = "post_position";
    @Bind(R.id.webview_torvalio)
    WebView mWebView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.progressbar)
    NumberProgressBar mProgressbar;
    @Bind(R.id.tv_title)
    TextSwitcher mTextSwitcher;
    @Bind(R.id.iv_favorite)
    ImageView favorite;


    private Post mPost;
    /**
     * The posts being stepped through. Only the entry at currPostPosition is cast to Post without
     * a check; gotoNext skips entries of other types.
     */
    private ArrayList<Object> data;
    private Handler mHandler;
    private Context mContext;
    /**
     * Index into data of the post on screen. After gotoNext finds no later Post it stays at
     * data.size() or beyond.
     */
    private int currPostPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mContext = this;
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 打开js支持
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //塞满全屏
        settings.setSupportZoom(true);
        // 需要设置WebChromeClient，否则无法回调网页中title标签的内容
        mWebView.setWebChromeClient(new TorvalioWebChromeClient());
        // 需要设置WebViewClient，否则无法处理页面内跳转。
        mWebView.setWebViewClient(new TorvalioWebViewClient());
        // Exposes TorvalioAppJsHooker to page script under this name. The script injected by
        // addImageClickListner calls showPic through it, so the two names must stay the same.
        mWebView.addJavascriptInterface(new TorvalioAppJsHooker(), "neonanapp");
        mHandler = new Handler();
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final TextView tv = new TextView(mContext);
                tv.setTextAppearance(mContext, R.style.WebTitle);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // Marquee scrolling of a single-line TextView only runs while the view is
                // selected, so each title view made by the factory is selected 1380 ms after
                // creation.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv.setSelected(true);
                    }
                }, 1380);
                return tv;
            }
        });
        mTextSwitcher.setInAnimation(this, android.R.anim.fade_in);
        mTextSwitcher.setOutAnimation(this, android.R.anim.fade_out);

        // A list under POSTS, as sent by PostListActivity, takes priority; the single post is
        // rebuilt from the separate extras below only when that list is absent.
        data = (ArrayList<Object>) getIntent().getSerializableExtra(POSTS);
        //处理通过intent传进来的单篇文章参数
        if (data == null) {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            String id_str = getIntent().getStringExtra("id");
            long id;
            try {
                id = Long.parseLong(id_str);
            } catch (NumberFormatException e) {
                // 缺失或无效的id按0处理
                id = 0;
            }
            String type = getIntent().getStringExtra("type");
            String cover_image = getIntent().getStringExtra("cover_image");
            // All five values are required. For example, an id extra of "abc" parses to 0, and the
            // activity finishes with a toast before anything is loaded.
            if (id == 0 || StringUtils.isBlank(title) || StringUtils.isBlank(url) || StringUtils.isBlank(type) || StringUtils.isBlank(cover_image)) {
                ToastUtils.show(this, "查无此文");
                finish();
                return;
            }
            Post post = new Post();
            post.id = id;
            post.setTitle(title);
            post.setUrl(url);
            post.setCover_image(cover_image);
            post.setType(type);
            data = new ArrayList<>();
            data.add(post);
        }
        // Defaults to 0, the only index in the single-post list. data.get throws if a passed
        // position falls outside the list.
        currPostPosition = getIntent().getIntExtra(TorvalioWebActivity.POST_POSITION, 0);
        mPost = (Post) data.get(currPostPosition);
        loadPost();
    }


    @OnClick({R.id.iv_favorite, R.id.iv_share, R.id.iv_next, R.id.iv_comment})
    @Override
    public void onClick(View view) {
        // Favourite, next and share log an analytics event before acting; comment does not.
        switch (view.getId()) {
            case R.id.iv_favorite:
                AnalyticsUtils.onEvent(this, "articleFavourite");
                gotoFavorite();
                break;
            case R.id.iv_next:
                AnalyticsUtils.onEvent(this, "articleNext");
                gotoNext();
                break;
            case R.id.iv_share:
                AnalyticsUtils.onEvent(this, "articleShare");
                gotoShare();
                break;
            case R.id.iv_comment:
                gotoComment();
                break;
            default:
                break;
        }
    }

    private void gotoFavorite() {
        if (UserModel.getInstance().isLogin()) {
            addFavourite();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    private void gotoNext() {
        // Starts one past the current post and skips entries that are not Post. For example, with
        // five entries, position 1 and a non-Post at 2, it loads entry 3. If none is found, the
        // toast shows and mPost and the page stay as they were.
        currPostPosition++;
        while (currPostPosition < data.size()) {
            if (data.get(currPostPosition) instanceof Post) {
                mPost = (Post) data.get(currPostPosition);
                loadPost();
                return;
            }
            currPostPosition++;
        }
        ToastUtils.show(this, "没有更多了");

    }

    private void gotoShare() {
        Share share = new Share();
        // The post title serves as both the share title and its content, and the target is an
        // article address built from the post id.
        share.setContent(mPost.getTitle());
        share.setTitle(mPost.getTitle());
        share.setImage(mPost.getCover_image());
        share.setTarget("http://v2.api.torvalio.com/v4/article/" + mPost.getId());
        Intent intent = new Intent(this, ShareActivity.class);
        // from_tag lets onEventMainThread recognise a ShareSuccessEvent that came from a share
        // started here.
        intent.putExtra("from_tag", TorvalioWebActivity.TAG);
        intent.putExtra("share_tag", share);
        startActivity(intent);
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    private void gotoComment() {
        //已登录跳转到评论页面，否则跳转到登录页面
        Intent intent = new Intent();
        if (UserModel.getInstance().isLogin()) {
            intent.setClass(this, CommentActivity.class);
            // The current post is handed over under the POST key; without a login, the login
            // screen opens with no post attached.
            intent.putExtra(POST, mPost);
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTextSwitcher.setText(title);
        super.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The reload item reloads the current WebView page; every item is still passed to the base
        // class afterwards.
        if (itemId == R.id.action_reload) {
            mWebView.reload();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases it with the activity; the pause and resume overrides
        // below forward those lifecycle steps to it in the same way.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's own history first and closes the activity only when
        // there is nothing to go back to. Either way the key is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void addFavourite() {
        // The icon stays unclickable until the request answers, so a second tap cannot send an
        // overlapping request; both callbacks make it clickable again.
        favorite.setClickable(false);
        // The state is read before the request, so on success the local state is flipped from the
        // value the request started with: a favourited post is removed, otherwise it is saved. The
        // icon is then redrawn from the new state.
        final boolean isFavourited = mPost.isFavourite();
        TorvalioApiClient.getV4ApiService().addFavorite(UserModel.getInstance().getToken(), (int) mPost.id,
                new retrofit.Callback<AddFavouriteCallback>() {
                    @Override
                    public void success(AddFavouriteCallback retModel, Response response) {
                        ToastUtils.show(TorvalioWebActivity.this, retModel.getText());
                        if (isFavourited) {
                            mPost.deleteFromFavourite();
                        } else {
                            mPost.saveAsFavourite();
                        }
                        initFavouriteState();
                        favorite.setClickable(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtils.show(TorvalioWebActivity.this, "操作失败");
                        favorite.setClickable(true);
                    }
                });
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof ShareSuccessEvent) {
            ShareSuccessEvent shareSuccessEvent = (ShareSuccessEvent) event;
            if (!StringUtils.isBlank(shareSuccessEvent.getFromTag()) && shareSuccessEvent.getFromTag().contains(TorvalioWebActivity.TAG)) {
                //分享成功回调
            }
        }
        // Events of every type still reach the base class after the share check.
        super.onEventMainThread(event);
    }

    private void initFavouriteState() {
        //设置添加到收藏icon状态
        favorite.setImageResource((mPost.isFavourite()) ? R.mipmap.article_start_sel : R.mipmap.article_start);
    }

    private void loadPost() {
        // The post title shows until the chrome client receives the loaded page's own title, which
        // then replaces it through setTitle.
        setTitle(mPost.getTitle());
        initFavouriteState();
        // The page is addressed only by post id under the API host; the post's url field is not
        // used here.
        mWebView.loadUrl(TorvalioApiClient.HOST_API + "/article/" + mPost.id);
    }

    /**
     * 给webview中的图片添加监听事件
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.neonanapp.showPic(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    final class TorvalioAppJsHooker {
        @JavascriptInterface
        public void showPic(String url) {
            Intent intent = new Intent(TorvalioWebActivity.this, ImgActivity.class);
            intent.putExtra("saveImg", url);
            startActivity(intent);
        }
    }

    private class TorvalioWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every non-null URL, including links inside the article, loads in this same WebView;
            // returning true tells the WebView the app has handled the navigation.
            if (url != null) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The image handlers are injected again after each page finishes, because each newly
            // loaded document starts without them.
            super.onPageFinished(view, url);
            addImageClickListner();
        }
    }

    private class TorvalioWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and goes straight to the number progress bar.
            mProgressbar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }


    }


}
