/* Stand-in for the social SDK's platform list (sign-in and sharing service, not served by any registry). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
