package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.bean.Share;
import com.torvalio.lollipop.event.ShareSuccessEvent;
import com.torvalio.lollipop.utils.ShareHelper;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * 分享页：extra "share_tag" 为要分享的内容，"from_tag" 标明来自哪里
 */
public class ShareActivity extends BaseActivity {
    public static final String SHARE_TAG = "share_tag";
    public static final String FROM_TAG = "from_tag";
    public static final String TAG = "ShareActivity";

    private Share share;
    private String fromTag;
    private ShareHelper shareHelper;
    private UMShareListener postListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            EventBus.getDefault().post(new ShareSuccessEvent(ShareSuccessEvent.typeOf(share_media), fromTag));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        share = (Share) getIntent().getSerializableExtra(SHARE_TAG);
        // 类目页以 int 传入，其他页面以 String 传入
        Serializable from = getIntent().getSerializableExtra(FROM_TAG);
        fromTag = from == null ? null : from.toString();
        shareHelper = new ShareHelper(this);
    }

    @OnClick({R.id.ll_share_wechat, R.id.ll_share_friend, R.id.ll_share_qq, R.id.ll_share_weibo, R.id.ll_cancel})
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
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }
}
