/*
 * Sends a Share to QQ, Weibo, WeChat or WeChat Moments through Umeng's ShareAction, bound to the
 * activity given at construction. Each public method only picks the platform; the private method
 * builds the action with title, text and target link, adds the image when present, then starts it,
 * with the outcome reported to the listener.
 */
package com.torvalio.lollipop.utils;

import android.app.Activity;

import com.torvalio.lollipop.bean.Share;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享到各个平台
 */
public class ShareHelper {
    private Activity mActivity;

    public ShareHelper(Activity activity) {
        mActivity = activity;
    }

    public void share2QQ(Share share, UMShareListener listener) {
        share(SHARE_MEDIA.QQ, share, listener);
    }

    public void share2Weibo(Share share, UMShareListener listener) {
        share(SHARE_MEDIA.SINA, share, listener);
    }

    public void share2Wechat(Share share, UMShareListener listener) {
        share(SHARE_MEDIA.WEIXIN, share, listener);
    }

    public void share2Circle(Share share, UMShareListener listener) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, share, listener);
    }

    private void share(SHARE_MEDIA platform, Share share, UMShareListener listener) {
        ShareAction action = new ShareAction(mActivity).setPlatform(platform)
                .withTitle(share.getTitle())
                .withText(share.getContent())
                .withTargetUrl(share.getTarget())
                .setCallback(listener);
        // A null or blank image adds no media, so the share goes out with text and link only;
        // otherwise the image string is wrapped in a UMImage.
        if (!StringUtils.isBlank(share.getImage())) {
            action.withMedia(new UMImage(mActivity, share.getImage()));
        }
        action.share();
    }
}
