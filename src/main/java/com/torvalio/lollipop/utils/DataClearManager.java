/*
 * Measures and empties the app's cache directory. getCacheSize sums file lengths recursively and
 * formats the total for display; clearCache deletes each entry inside through FileUtils but keeps
 * the directory itself.
 */
package com.torvalio.lollipop.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 应用缓存（图片、网页等）的大小与清理
 */
public class DataClearManager {

    public static String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, size(context.getCacheDir()));
    }

    public static void clearCache(Context context) {
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.delete(child);
            }
        }
    }

    /**
     * listFiles returns null for a plain file, so its length is the base case; a directory adds up
     * its children.
     */
    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }
}
