/*
 * Deletes files and whole directory trees, children before parents.
 */
package com.torvalio.lollipop.utils;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件或目录（连同其内容）
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; only the top file's
     * result is returned, so any failed child surfaces as false there.
     */
    static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
