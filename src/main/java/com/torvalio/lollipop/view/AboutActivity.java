/*
 * Shows the app's name and installed version under a toolbar with an up button. The version string
 * comes from the package manager's record for this app's own package.
 */
package com.torvalio.lollipop.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.base.BaseActivity;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Installing the toolbar first gives the calls below an action bar to configure.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("关于");
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.app_name);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is installed, so this lookup is not expected to fail;
            // if it does, the activity crashes.
            throw new IllegalStateException(e);
        }
    }
}
