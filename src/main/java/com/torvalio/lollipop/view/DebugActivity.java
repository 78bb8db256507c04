package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.net.api.TorvalioApiClient;
import com.torvalio.lollipop.view.base.BaseActivity;

/**
 * 调试信息：API 地址与当前用户
 */
public class DebugActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("调试");
        TorvalioApiClient.getV4ApiService();
        ((TextView) findViewById(R.id.tv_host)).setText("API：" + TorvalioApiClient.HOST_API);
        ((TextView) findViewById(R.id.tv_user_id)).setText("用户 ID：" + UserModel.getInstance().getUserID());
    }
}
