/*
 * Settings screen with about, WeChat, Weibo, cache cleaning, update check, feedback, logout and
 * debug rows, all routed through one onClick that switches on the clicked view's id. onCreate must
 * bind views before touching any of them. It then shows the current cache size and hides the
 * logout row and its divider when no user is logged in. Cache cleaning and the update check both
 * show a loading indicator that a later callback cancels: a delayed Runnable on mHandler for
 * cleaning, and an update listener for upgrading.
 */
package com.torvalio.lollipop.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.utils.DataClearManager;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.youzan.sdk.YouzanSDK;

import java.util.Random;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_cache)
    TextView cache;
    @Bind(R.id.ll_logout)
    View logout;
    @Bind(R.id.logout_post_divider)
    View logoutPostDivider;
    @Bind(R.id.ll_debug)
    LinearLayout debugLayout;
    /**
     * Created in onCreate and used only to delay the cache-cleaning result, so the clean row's
     * click relies on onCreate having run.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before setSupportActionBar and the visibility calls below, because
        // those fields stay null until bind fills them.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // The debug row is hidden each time this screen is created.
        debugLayout.setVisibility(View.GONE);

        mHandler = new Handler();

        cache.setText(DataClearManager.getCacheSize(this));

        // A logged-out user has nothing to log out of, so the row and its divider are removed
        // together to keep the list's separators consistent.
        if (!UserModel.getInstance().isLogin()) {
            logout.setVisibility(View.GONE);
            logoutPostDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar is configured here rather than in onCreate; returning true keeps the menu
        // shown even though nothing is inflated into it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回键
        getSupportActionBar().setDisplayShowTitleEnabled(true);//标题
        getSupportActionBar().setTitle("设置");

        return true;
    }

    /**
     * v is final because the cache-cleaning Runnable reads its context after this click has
     * returned.
     */
    @Override
    @OnClick({R.id.ll_about, R.id.ll_wechat, R.id.ll_weibo, R.id.ll_clean, R.id.ll_upgrade, R.id.ll_feedback, R.id.ll_logout, R.id.ll_debug})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ll_wechat:
                startActivity(new Intent(this, WechatActivity.class));
                break;
            case R.id.ll_weibo:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("url", "http://weibo.com/sampleofficial");
                intent.putExtra("Title", "示例官方微博");
                startActivity(intent);
                break;
            case R.id.ll_clean:
                showLoading("正在清理...");
                // The result appears after a random delay. nextInt(1500) yields 0 to 1499, and
                // adding 200 gives 200 to 1699 ms; for example, a draw of 700 waits 900 ms before
                // the size is re-read and the loading view is cancelled.
                DataClearManager.clearCache(this);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cache.setText(DataClearManager.getCacheSize(v.getContext()));
                        cancleLoading();
                        ToastUtils.show(v.getContext(), "清除成功");
                    }
                }, new Random().nextInt(1500) + 200);
                break;
            case R.id.ll_upgrade:
                upgrade();
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.ll_logout:
                // Nothing is logged out until the positive button is pressed; the negative button
                // only dismisses the dialog.
                new AlertDialogWrapper.Builder(this)
                        .setTitle("确认退出登录？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The YouzanSDK session is cleared before the app's own user
                                // state, then MainActivity is started; this activity itself is not
                                // finished here.
                                YouzanSDK.userLogout(SettingActivity.this);
                                UserModel.getInstance().logout();
                                startActivity(new Intent(SettingActivity.this, MainActivity.class));
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.ll_debug:
                startActivity(new Intent(this, DebugActivity.class));
                break;
        }
    }

    /**
     * 升级
     */
    private void upgrade() {
        showLoading("正在检查最新版本......");
        // Auto popup is turned off so that the listener below decides what to show for each
        // status.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // The loading indicator is cancelled for every status, including any not listed
                // below; those statuses show nothing further.
                cancleLoading();
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(SettingActivity.this, "当前已经是最新版本啦 ^_^", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 3: // time out
                        Toast.makeText(SettingActivity.this, "超时,请检查网络状态", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        });
        // forceUpdate starts the check only after the listener is in place, so the result reaches
        // that listener.
        UmengUpdateAgent.forceUpdate(this);
    }
}
