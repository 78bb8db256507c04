/* Stand-in for the downloader library's listener (not served by any registry). */
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public interface IDListener {
    void onPrepare();

    void onStart(String fileName, String realUrl, int fileLength);

    void onProgress(int progress);

    void onStop(int progress);

    void onFinish(File file);

    void onError(int status, String error);
}
