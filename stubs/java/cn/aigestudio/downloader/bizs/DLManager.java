/*
 * Stand-in for the downloader library (not served by any registry): a small HTTP downloader. Each
 * dlStart fetches the url on its own thread into dir/name (through a temporary file) and reports to
 * the listener from that thread; dlCancel stops the download of that url.
 */
package cn.aigestudio.downloader.bizs;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.aigestudio.downloader.interfaces.IDListener;

public class DLManager {
    private static DLManager instance;
    private final Map<String, Thread> tasks = new ConcurrentHashMap<>();

    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLManager();
        }
        return instance;
    }

    public void dlStart(final String url, final String dir, final String name, final IDListener listener) {
        Thread task = new Thread() {
            @Override
            public void run() {
                download(this, url, new File(dir, name), listener);
                tasks.remove(url, this);
            }
        };
        tasks.put(url, task);
        task.start();
    }

    public void dlCancel(String url) {
        Thread task = tasks.remove(url);
        if (task != null) {
            task.interrupt();
        }
    }

    /**
     * Fetches the whole file over one connection, and the finally block deletes the .part file
     * after a stop or an error, so a later dlStart for the same url begins again from byte zero;
     * the downloader library itself splits a download across several threads and resumes an
     * interrupted one.
     */
    private static void download(Thread task, String url, File file, IDListener listener) {
        listener.onPrepare();
        File part = new File(file.getPath() + ".part");
        int done = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onError(connection.getResponseCode(), connection.getResponseMessage());
                return;
            }
            int length = connection.getContentLength();
            listener.onStart(file.getName(), connection.getURL().toString(), length);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (task.isInterrupted()) {
                        listener.onStop(done);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(done);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            listener.onFinish(file);
        } catch (IOException e) {
            listener.onError(-1, e.toString());
        } finally {
            part.delete();
        }
    }
}
