/*
 * Screen shown after a training collection ends, where the user shares the result or chooses to
 * finish or redo. onCreate reads the collection and an origin tag from the Intent; it closes at
 * once if the collection is missing, otherwise it loads the cover image and prepares the share
 * content and result listener. Clicks are routed by view id: the four share targets go through
 * ShareHelper, and a successful share posts a ShareSuccessEvent carrying the platform and origin
 * tag. Complete, redo and the back key post a finish or redo event on EventBus and close the
 * screen, with a fade transition added in finish.
 */
package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Share;
import com.torvalio.lollipop.bean.TrainingCollections;
import com.torvalio.lollipop.event.ShareSuccessEvent;
import com.torvalio.lollipop.event.TrainingFinishEvent;
import com.torvalio.lollipop.event.TrainingRedoEvent;
import com.torvalio.lollipop.utils.AnalyticsUtils;
import com.torvalio.lollipop.utils.ShareHelper;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.torvalio.lollipop.view.widget.RatioImageView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

public class TrainingShareActivity extends BaseActivity {
    public static final String SHARE_TAG = "share_tag";
    /**
     * Intent extra key for the origin tag, which is passed unchanged into every ShareSuccessEvent.
     */
    public static final String FROM_TAG = "from_tag";
    /**
     * Intent extra key for the serializable TrainingCollections; without it the screen closes in
     * onCreate.
     */
    public static final String KEY_TRAINING_COLLECTION = "training_collection";
    public static final String TAG = "ShareActivity";

    private TrainingCollections mTrainingCollection;

    @Bind(R.id.iv_bg)
    RatioImageView bgImageView;

    private Share share;
    private ShareHelper shareHelper;
    private UMImage umImage;
    private UMShareListener postListener;


    /**
     * Link attached to every share as its target.
     */
    private String targetUrl = "http://fitness.example/?plg_nld=1&plg_uin=1&plg_auth=1&plg_nld=1&plg_usr=1&plg_vkey=1&plg_dev=1";

    /**
     * Stays null when the caller did not supply the FROM_TAG extra.
     */
    private String fromTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainingshare);
        ButterKnife.bind(this);

        // Both init steps below read this collection, so they run only when it is present.
        mTrainingCollection = (TrainingCollections) getIntent().getSerializableExtra(KEY_TRAINING_COLLECTION);
        fromTag = getIntent().getStringExtra(FROM_TAG);
        if (mTrainingCollection == null) {
            finish();
        } else {
            initView();
            initShare();
        }
    }

    /**
     * Builds the shared content from the collection's title and description and creates the helper
     * and listener used by the share clicks in onClick.
     */
    private void initShare() {
        share = new Share();
        // The title wraps the collection title in a fixed Chinese sentence.
        share.setTitle("我在「健身坊」完成了「" + mTrainingCollection.getTitle() + "」");
        share.setContent(mTrainingCollection.getDescription());
        share.setTarget(targetUrl);
        shareHelper = new ShareHelper(this);
        umImage = new UMImage(this, R.mipmap.training_share);

        // Only a successful share has an effect; onError and onCancel do nothing, so no event is
        // posted for them.
        postListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // ShareSuccessEvent.typeOf converts the platform reported by the share SDK into
                // the event's own type value.
                EventBus.getDefault().post(new ShareSuccessEvent(ShareSuccessEvent.typeOf(share_media), fromTag));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        };

    }


    /**
     * Loads the collection's cover into the background with Glide, caching on disk with
     * DiskCacheStrategy.ALL.
     */
    private void initView() {
        /*
        * 图片
        * */
        Glide.with(this).load(mTrainingCollection.getCover_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(bgImageView);
    }

    /**
     * The same six ids are wired in the generated ViewBinder, which is where these clicks actually
     * arrive.
     */
    @OnClick({R.id.ll_share_wechat, R.id.ll_share_friend, R.id.ll_share_weibo, R.id.ll_share_qq, R.id.ll_complete,
            R.id.ll_redo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_wechat:
                shareHelper.share2Wechat(share, postListener);
                break;
            case R.id.ll_share_friend:
                shareHelper.share2Circle(share, postListener);
                break;
            case R.id.ll_share_qq:
                shareHelper.share2QQ(share, postListener);
                break;
            case R.id.ll_share_weibo:
                shareHelper.share2Weibo(share, postListener);
                break;
            case R.id.ll_complete:
                // Records an analytics event before posting the finish event and closing.
                AnalyticsUtils.onEvent(this, "trainingQuit");
                EventBus.getDefault().post(new TrainingFinishEvent());
                finish();
                break;
            case R.id.ll_redo:
                // Redo posts its own event type, so subscribers can tell a repeat apart from a
                // quit.
                AnalyticsUtils.onEvent(this, "trainingRepeat");
                EventBus.getDefault().post(new TrainingRedoEvent());
                finish();
                break;

        }
    }

    /**
     * Every close path ends here, including the missing-collection case in onCreate, so each one
     * gets the fade transition.
     */
    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after finish for the transition to apply to
        // this close.
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim
                .umeng_socialize_fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like complete and posts TrainingFinishEvent, but it records no analytics
        // event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            EventBus.getDefault().post(new TrainingFinishEvent());
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
