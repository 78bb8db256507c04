/*
 * Lets a user reset a password by phone number. Tapping the get-code label checks the number and
 * asks UserModel to send an SMS code. Tapping the register button sends the number, code and new
 * password for a reset. Both requests show a loading indicator and answer asynchronously as events
 * in onEventMainThread, which hides the indicator and shows a toast. A confirmed code send starts
 * a 60-second countdown: a Handler posts itself one message per second and keeps the label
 * disabled until the count runs out. A successful reset closes the activity.
 */
package com.torvalio.lollipop.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.LoginFailEvent;
import com.torvalio.lollipop.event.ResetPasswordFailEvent;
import com.torvalio.lollipop.event.ResetPasswordSuccessEvent;
import com.torvalio.lollipop.event.SmscodeFailEvent;
import com.torvalio.lollipop.event.SmscodeNotMatchEvent;
import com.torvalio.lollipop.event.SmscodeSucessEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;

/**
 * 找回密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar mToolBar;
    @Bind(R.id.et_register_username)
    EditText edRegisterUsername;
    @Bind(R.id.et_register_password)
    EditText edRegisterPassword;
    @Bind(R.id.et_register_code)
    EditText edRegisterCode;
    @Bind(R.id.ll_register_register)
    LinearLayout llRegisterRegister;
    @Bind(R.id.tv_register_get_code)
    TextView tvRegisterGetCode;

    private static final int UPDATE_SIGNAL = 0;
    /**
     * Seconds left in the SMS countdown, read and changed only in the handler's handleMessage and
     * in startSmsCount.
     */
    private int currUpdateCount;

    /**
     * Created in initView, which runs in onCreate, so it exists before startSmsCount or onDestroy
     * use it.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        // Binding must follow setContentView so the views exist, and must precede
        // setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);

        mToolBar.setBackgroundColor(Color.TRANSPARENT);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("找回密码");
        return true;
    }

    private void initView() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_SIGNAL:
                        // Trace: startSmsCount sets 60 and sends an immediate message, so the
                        // label reads 59, then one less each second down to 0. The next tick finds
                        // 0, restores the clickable background and text and re-enables the label,
                        // about 60 seconds after the start.
                        if (currUpdateCount > 0) {
                            currUpdateCount--;
                            tvRegisterGetCode.setText(currUpdateCount + "秒后重发");
                            sendEmptyMessageDelayed(UPDATE_SIGNAL, 1000);
                        } else {
                            tvRegisterGetCode.setText("重新获取");
                            tvRegisterGetCode.setBackgroundResource(R.drawable.drawable_register_get_code_bg);
                            tvRegisterGetCode.setClickable(true);
                        }
                        break;
                }
            }

        };
    }


    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Any event reaching this screen hides the loading indicator before the type checks,
        // whether or not it matches one of them.
        cancleLoading();
        if (event instanceof ResetPasswordSuccessEvent) {
            ToastUtils.show(this, "重置密码成功,请重新登录");
            finish();
        } else if (event instanceof LoginFailEvent) {
            ToastUtils.show(this, "注册失败");
        } else if (event instanceof SmscodeSucessEvent) {
            ToastUtils.show(this, "已发送，注意查收");
            // The countdown starts only once the send is confirmed, so a failed send leaves the
            // label clickable for another try.
            startSmsCount();
        } else if (event instanceof SmscodeFailEvent) {
            // A failed send shows the message carried by the event itself rather than a fixed
            // text.
            ToastUtils.show(this, ((SmscodeFailEvent) event).getMsg());
        } else if (event instanceof ResetPasswordFailEvent) {
            ToastUtils.show(this, "重置密码失败");
        } else if (event instanceof SmscodeNotMatchEvent) {
            ToastUtils.show(this, "验证码不正确");
        }
    }

    @OnClick({R.id.tv_register_get_code, R.id.ll_register_register})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_get_code:
                //获取验证码
                getCode();
                break;
            case R.id.ll_register_register:
                register();
                break;
        }
    }

    private void getCode() {
        final String username = edRegisterUsername.getText().toString();
        // A blank number fails here before the mobile-format check, and either failure stops the
        // request being sent.
        if (StringUtils.isBlank(username) || !StringUtils.isMobile(username)) {
            ToastUtils.show(this, "手机号码格式不正确");
        } else {
            showLoading(null);
            UserModel.getInstance().forgetPassword(username);
        }
    }

    private void register() {
        final String username = edRegisterUsername.getText().toString();
        final String smscode = edRegisterCode.getText().toString();
        final String password = edRegisterPassword.getText().toString();
        // Fields are checked in order (phone, code, password) and only the first blank one is
        // reported; the number's format is not rechecked here.
        if (StringUtils.isBlank(username)) {
            ToastUtils.show(this, "请输入手机号");
        } else if (StringUtils.isBlank(smscode)) {
            ToastUtils.show(this, "请输入验证码");
        } else if (StringUtils.isBlank(password)) {
            ToastUtils.show(this, "请输入密码");
        } else {
            showLoading(null);
            UserModel.getInstance().resetPassword(username, smscode, password);
        }
    }

    private void startSmsCount() {
        currUpdateCount = 60;
        // The label is disabled before the first tick, so it cannot be tapped again while the
        // countdown runs.
        tvRegisterGetCode.setBackgroundResource(R.drawable.drawable_register_get_code_bg_unclickable);
        tvRegisterGetCode.setClickable(false);
        // Sent with no delay, so the label switches to the countdown text at once rather than
        // after a second.
        mHandler.sendEmptyMessage(UPDATE_SIGNAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the countdown from touching the label after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
