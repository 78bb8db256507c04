package com.torvalio.lollipop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.LoginFailEvent;
import com.torvalio.lollipop.event.LoginSucessEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ThirdPlatformUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * 登录：手机号密码或第三方平台
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.et_login_phone)
    EditText phoneEditText;
    @Bind(R.id.et_login_password)
    EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("登录");
        return true;
    }

    @Override
    @OnClick({R.id.ll_login_login, R.id.tv_login_register, R.id.tv_login_forget, R.id.tv_login_wechat,
            R.id.tv_login_qq, R.id.tv_login_weibo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_login:
                login();
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_login_wechat:
                UserModel.getInstance().thirdLogin(this, ThirdPlatformUtils.Platform.WEIXIN);
                break;
            case R.id.tv_login_qq:
                UserModel.getInstance().thirdLogin(this, ThirdPlatformUtils.Platform.QQ);
                break;
            case R.id.tv_login_weibo:
                UserModel.getInstance().thirdLogin(this, ThirdPlatformUtils.Platform.SINA);
                break;
        }
    }

    private void login() {
        String phone = phoneEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (StringUtils.isBlank(password)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }
        showLoading(null);
        UserModel.getInstance().login(phone, password);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof LoginSucessEvent) {
            cancleLoading();
            finish();
        } else if (event instanceof LoginFailEvent) {
            cancleLoading();
            String message = ((LoginFailEvent) event).getMessage();
            ToastUtils.show(this, StringUtils.isBlank(message) ? "登录失败" : message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
