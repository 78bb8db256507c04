/*
 * Models one entry of the app settings list: a string key plus an ad payload. The nested payload
 * class is also the element type of the ads list in PostCallback, so launch ads and list ads share
 * one shape.
 */
package com.torvalio.lollipop.bean;

import java.io.Serializable;

/**
 * app_settings.json 的一项：key 为 launch_ad 的是启动广告，value 是广告内容
 */
public class Ad {
    private static final String LAUNCH_AD = "launch_ad";

    private String key;
    private FuckInnerAd value;

    /**
     * Calling equals on the constant means a missing or null key yields false instead of throwing.
     */
    public boolean isLaunchAd() {
        return LAUNCH_AD.equals(key);
    }

    public FuckInnerAd getInnerAd() {
        return value;
    }

    /**
     * The payload is Serializable, so it can be passed around whole through Java serialization
     * while the outer entry cannot.
     */
    public static class FuckInnerAd implements Serializable {
        private String image_src;
        private String target_url;
        private String title;
        private int duration;
        private int line;

        public String getImage_src() {
            return image_src;
        }

        public void setImage_src(String image_src) {
            this.image_src = image_src;
        }

        public String getTarget_url() {
            return target_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getLine() {
            return line;
        }

        public void setLine(int line) {
            this.line = line;
        }
    }
}
