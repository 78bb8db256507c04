/*
 * Base fragment that stays registered with the default EventBus from onCreate to onDestroy and
 * keeps one reusable modal progress dialog. Subclasses wrap work in showLoading and cancleLoading,
 * and override the empty BaseEvent handlers to react to posted events.
 */
package com.torvalio.lollipop.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.event.BaseEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

    private MaterialDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so the handlers below receive events only
        // during that span.
        EventBus.getDefault().register(this);
    }

    public void showLoading(String msg) {

        // The dialog is built once and then reused; a call while it is already showing does
        // nothing, so its text is not updated.
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(getActivity())
                    .content(msg == null ? getResources().getString(R.string.dialog_loading) : msg)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
        } else if (!loadingDialog.isShowing()) {
            if (msg != null) {
                loadingDialog.setContent(msg);
            } else {
                // A null message resets the text to the default, so a previous custom message does
                // not linger.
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

    /**
     * Empty default; EventBus delivers BaseEvent posts here on the posting thread, and to
     * onEventMainThread on the main thread.
     */
    public void onEvent(BaseEvent event) {

    }

    public void onEventMainThread(BaseEvent event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
