/*
 * Sets up process-wide state when the app starts: screen metrics and storage folders go into
 * Constant, then ActiveAndroid is initialized. The video and audio folders are built inside the
 * root folder, so the root path must be assigned before them.
 */
package com.torvalio.lollipop;

import android.app.Application;
import android.util.DisplayMetrics;

import com.activeandroid.ActiveAndroid;

import java.io.File;

public class TorvalioApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Constant.appContext = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Constant.WIDTH = metrics.widthPixels;
        Constant.DENSITY = metrics.density;
        Constant.ROOT_PATH = folder(getFilesDir(), "torvalio");
        Constant.VIDEO_PATH = folder(new File(Constant.ROOT_PATH), "video");
        Constant.AUDIO_PATH = folder(new File(Constant.ROOT_PATH), "audio");
        ActiveAndroid.initialize(this);
    }

    /**
     * Creates the folder and any missing parents, ignores whether that succeeded, and returns the
     * absolute path with a trailing "/" so file names can be appended directly.
     */
    private static String folder(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
