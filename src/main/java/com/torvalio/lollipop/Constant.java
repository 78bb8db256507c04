/*
 * Holds app-wide static values that TorvalioApplication fills in at startup; each is unset until
 * its onCreate has run.
 */
package com.torvalio.lollipop;

import android.content.Context;

/**
 * 全局常量，由 TorvalioApplication 启动时填入
 */
public class Constant {
    public static Context appContext;
    // 屏幕宽度(px)与密度
    public static int WIDTH;
    public static float DENSITY;
    // 应用自己的存储目录，均以 "/" 结尾
    public static String ROOT_PATH;
    public static String VIDEO_PATH;
    public static String AUDIO_PATH;
}
