/*
 * Drives phone-number registration with an SMS code; results arrive later as events on the main
 * thread. getCode and register check the fields, show a loading indicator and hand off to
 * UserModel. onEventMainThread dismisses the indicator and reacts to each result type. A
 * successful code request starts a countdown on mHandler that disables the get-code view and
 * re-enables it when the count runs out; the same handler delays scrolling when an input gains
 * focus.
 */
package com.torvalio.lollipop.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.LoginFailEvent;
import com.torvalio.lollipop.event.LoginSucessEvent;
import com.torvalio.lollipop.event.SmscodeFailEvent;
import com.torvalio.lollipop.event.SmscodeNotMatchEvent;
import com.torvalio.lollipop.event.SmscodeSucessEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_register_username)
    EditText edRegisterUsername;

    @Bind(R.id.et_register_password)
    EditText edRegisterPassword;

    @Bind(R.id.tv_register_get_code)
    TextView tvRegisterGetCode;

    @Bind(R.id.et_register_code)
    EditText edRegisterCode;

    @Bind(R.id.ll_register_register)
    LinearLayout llRegisterRegister;

    @Bind(R.id.toolbar)
    Toolbar mToolBar;

    @Bind(R.id.scroll_main)
    ScrollView scrollView;

    /**
     * The what value of the countdown message; it is the only message type handled.
     */
    private static final int UPDATE_SIGNAL = 0x00;

    /**
     * Seconds left in the SMS countdown, set in startSmsCount and decremented only inside mHandler
     * on the main thread.
     */
    private int currUpdateCount;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // Must follow setContentView so the layout's views exist when they are bound; the toolbar
        // and inputs are used right after this.
        ButterKnife.bind(this);

        setSupportActionBar(mToolBar);
        mToolBar.setBackgroundColor(Color.TRANSPARENT);

        // init must run before initInput, because the focus listeners post to mHandler.
        init();
        initInput();
    }

    private void initInput() {
        // Scroll to the bottom when an input gets focus so it stays visible above the keyboard
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The 300 ms delay lets the layout settle after the focus change before
                    // measuring the scroll view's bottom.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getBottom());
                        }
                    }, 300);
                }
            }
        };

        edRegisterPassword.setOnFocusChangeListener(onFocusChangeListener);
        edRegisterUsername.setOnFocusChangeListener(onFocusChangeListener);
        edRegisterCode.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("注册");
        return true;
    }

    private void init() {
        // new Handler() attaches to the calling thread's Looper, here the main thread, so
        // handleMessage can update views directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_SIGNAL:
                        // Countdown trace: startSmsCount sets 60. The first message shows 59 and
                        // reschedules, and each later one, a second apart, lowers it. The message
                        // that shows 0 still reschedules, and the next one, about 60 s after the
                        // start, finds 0 and restores the label, background and clickability.
                        if (currUpdateCount <= 0) {
                            tvRegisterGetCode.setText("重新获取");
                            tvRegisterGetCode.setBackgroundResource(R.drawable.drawable_register_get_code_bg);
                            tvRegisterGetCode.setClickable(true);
                        } else {
                            currUpdateCount--;
                            tvRegisterGetCode.setText(currUpdateCount + "秒后重发");
                            sendEmptyMessageDelayed(UPDATE_SIGNAL, 1000);
                        }

                        break;
                }
            }
        };
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // The loading indicator is dismissed for every event reaching this screen, before its type
        // is checked.
        cancleLoading();

        // Registration results come back as login events. On success the app moves to
        // MainActivity, and finish() removes this screen from the back stack.
        if (event instanceof LoginSucessEvent) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (event instanceof LoginFailEvent) {
            ToastUtils.show(this, "注册失败");
        } else if (event instanceof SmscodeSucessEvent) {
            ToastUtils.show(this, "已发送，注意查收");
            // The countdown starts only after the code is confirmed sent, so a failed request
            // leaves the get-code view clickable.
            startSmsCount();
        } else if (event instanceof SmscodeFailEvent) {
            ToastUtils.show(this, ((SmscodeFailEvent) event).getMsg());
        } else if (event instanceof SmscodeNotMatchEvent) {
            ToastUtils.show(this, "验证码不正确");
        }
    }


    @Override
    @OnClick({R.id.tv_register_get_code, R.id.ll_register_register})
    public void onClick(View v) {
        // Both ids reach this method through the binder's click listeners.
        switch (v.getId()) {

            case R.id.tv_register_get_code:
                getCode();
                break;
            case R.id.ll_register_register:
                register();
                break;

        }
    }

    private void getCode() {
        String username = edRegisterUsername.getText().toString();

        // A blank or non-mobile number shows a toast and returns before showLoading, so no
        // indicator is left waiting for an event.
        if (StringUtils.isBlank(username) || !StringUtils.isMobile(username)) {
            ToastUtils.show(this, "手机号码格式不正确");
            return;
        } else {
            showLoading(null);
            UserModel.getInstance().getSmsCode(username);
        }
    }

    private void register() {
        String username = edRegisterUsername.getText().toString();
        String smscode = edRegisterCode.getText().toString();
        String password = edRegisterPassword.getText().toString();

        // The checks run in field order and stop at the first blank field, so only one toast shows
        // per tap. The number is not checked with isMobile here.
        if (StringUtils.isBlank(username)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (StringUtils.isBlank(smscode)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }
        if (StringUtils.isBlank(password)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }

        // This is reached only when all three fields are non-blank. The indicator stays up until a
        // result event calls cancleLoading.
        showLoading(null);

        UserModel.getInstance().register(username, smscode, password);
    }

    private void startSmsCount() {
        currUpdateCount = 60;

        // The view is disabled before the first tick so no second code request can be made during
        // the countdown. The first message is sent at once, so the label changes without waiting a
        // second.
        tvRegisterGetCode.setBackgroundResource(R.drawable.drawable_register_get_code_bg_unclickable);
        tvRegisterGetCode.setClickable(false);
        mHandler.sendEmptyMessage(UPDATE_SIGNAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and runnable, which stops the countdown and
        // any delayed scroll that would otherwise touch the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
