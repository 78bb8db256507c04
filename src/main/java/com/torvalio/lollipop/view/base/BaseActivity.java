/*
 * Base for the app's activities: each instance is registered with the default EventBus from
 * onCreate until onDestroy, receives BaseEvent through two empty hooks that subclasses override,
 * and shows one lazily built progress dialog that later calls reuse. The toolbar's home button
 * closes the activity.
 */
package com.torvalio.lollipop.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.event.BaseEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built on the first showLoading call and kept for the activity's life; later calls reshow
     * this same dialog.
     */
    private MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    public void showLoadingNotCancle(String msg) {
        showLoading(msg, false);
    }

    private void showLoading(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(msg == null ? getResources().getString(R.string.dialog_loading) : msg)
                    .progress(true, 0)
                    .cancelable(cancelable)
                    .show();
        } else if (!loadingDialog.isShowing()) {
            // Reached only when the dialog exists but is hidden; a call while it is showing
            // changes nothing, not even its message.
            loadingDialog.setCancelable(cancelable);
            if (msg != null) {
                loadingDialog.setContent(msg);
            } else {
                loadingDialog.setContent(R.string.dialog_loading);
            }
            loadingDialog.show();
        }
    }

    public void cancleLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty on purpose so every subclass has a handler; EventBus calls onEvent on the posting
     * thread and onEventMainThread on the main thread.
     */
    public void onEvent(BaseEvent event) {

    }

    public void onEventMainThread(BaseEvent event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onCreate, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
