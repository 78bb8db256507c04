/*
 * Shows a toolbar and a main area. Tapping the area copies a fixed account name to the clipboard
 * and confirms with a toast.
 */
package com.torvalio.lollipop.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;

public class WechatActivity extends BaseActivity {

    /**
     * The exact text placed on the clipboard when the main area is tapped.
     */
    private static final String WECHAT_ACCOUNT_NAME = "sample_account01";

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.ll_main) View mainView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat);

        // Binding must come before setSupportActionBar and setOnClickListener, which both
        // dereference bound fields.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        mainView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // android.content.ClipboardManager extends this android.text class, so the cast
                // succeeds, and setText stores the name as plain text.
                ClipboardManager c = (ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
                c.setText(WECHAT_ACCOUNT_NAME);
                ToastUtils.show(WechatActivity.this, "公众号名称已经复制到剪贴板");
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so returning true only brings up the action bar with the up arrow
        // and this title.
        getSupportActionBar().setDisplayHomeAsUpEnabled((true));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("牛男微信公众号");
        return true;
    }
}
