/* Stand-in for the update service's listener (an app-store update service, not served by any registry). */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
