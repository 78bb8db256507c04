/*
 * Writes 3000 bytes into the app cache, 2000 in a subdirectory and 1000 at the top level, then
 * checks the size DataClearManager reports and that clearCache empties the folder.
 */
package com.torvalio.lollipop.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataClearManagerTest {

    @Test
    public void reportsTheCacheSizeAndClearsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "image_manager_disk_cache");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a"))) {
            out.write(new byte[2000]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "b"))) {
            out.write(new byte[1000]);
        }
        // Files in subdirectories count, and a kB here is 1000 bytes: 3000 bytes gives 3.00 kB,
        // where dividing by 1024 would give 2.93.
        assertEquals("3.00 kB", DataClearManager.getCacheSize(context));

        DataClearManager.clearCache(context);
        // The subdirectory goes too, not only the files.
        assertEquals(0, context.getCacheDir().listFiles().length);
        assertEquals("0 B", DataClearManager.getCacheSize(context));
    }
}
