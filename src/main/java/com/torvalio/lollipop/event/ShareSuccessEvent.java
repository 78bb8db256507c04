/*
 * Event that carries a share's platform code and a caller tag; typeOf turns an Umeng SHARE_MEDIA
 * value into one of the integer codes.
 */
package com.torvalio.lollipop.event;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareSuccessEvent extends BaseEvent{

    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_QQ = 1;
    public static final int SHARE_WEIBO =2;
    public static final int SHARE_FRIEND = 3;
    public static final int SHARE_QZONE = 4;
    /**
     * Holds one of the SHARE_* codes, and stays 0 (SHARE_WECHAT) when the no-argument constructor
     * is used.
     */
    int type;
    String fromTag;

    public ShareSuccessEvent() {
        super();
    }


    public ShareSuccessEvent(int type, String fromTag) {
        this.type = type;
        this.fromTag = fromTag;
    }

    /** the type that a share to this platform is told under */
    public static int typeOf(SHARE_MEDIA platform) {
        // Any platform other than WEIXIN, QQ or SINA falls through to SHARE_FRIEND (3), so
        // SHARE_QZONE is never returned here.
        return platform == SHARE_MEDIA.WEIXIN ? SHARE_WECHAT : platform == SHARE_MEDIA.QQ ? SHARE_QQ
                : platform == SHARE_MEDIA.SINA ? SHARE_WEIBO : SHARE_FRIEND;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromTag() {
        return fromTag;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

}
