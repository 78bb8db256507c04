/*
 * Runs the screen that binds a mobile number to an account: the user enters a phone number, an SMS
 * code and a password. Tapping the code view checks the number and asks UserModel for a code, and
 * tapping the bind area sends all three fields. Replies arrive as events in onEventMainThread,
 * which always clears the loading dialog first. A confirmed SMS starts a 60-second countdown that
 * mHandler drives one message per second. Focusing any input scrolls to the bottom after a short
 * delay.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.BindMobileFailEvent;
import com.torvalio.lollipop.event.BindMobileSuccessEvent;
import com.torvalio.lollipop.event.SmscodeFailEvent;
import com.torvalio.lollipop.event.SmscodeNotMatchEvent;
import com.torvalio.lollipop.event.SmscodeSucessEvent;
import com.torvalio.lollipop.model.UserModel;
import com.torvalio.lollipop.utils.StringUtils;
import com.torvalio.lollipop.utils.ToastUtils;
import com.torvalio.lollipop.view.base.BaseActivity;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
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
    @Bind(R.id.toolbar)
    Toolbar mToolBar;
    @Bind(R.id.scroll_main)
    ScrollView scrollView;

    /**
     * Message code for one countdown tick; it is the only case handleMessage acts on.
     */
    private static final int UPDATE_SIGNAL = 0;
    /**
     * Seconds left in the countdown; startSmsCount sets it to 60 and each tick lowers it by one.
     */
    private int currUpdateCount;
    /**
     * Created in init; both the countdown and the delayed scroll post to it, so init must run
     * before any focus change.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmobile);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // until then every bound field is null.
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        mToolBar.setBackgroundColor(Color.TRANSPARENT);//去掉工具栏的背景色
        // Kept ahead of initInput so mHandler exists before a focus listener can post to it.
        init();
        initInput();
    }

    private void initInput(){
        // scroll to the bottom when an input gets focus
        View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The scroll is posted 300 ms later instead of run at once; ScrollView clamps
                    // the target to its largest valid scroll, so passing getBottom() ends at the
                    // bottom.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getBottom());
                        }
                    }, 300L);
                }
            }
        };
        edRegisterPassword.setOnFocusChangeListener(mOnFocusChangeListener);
        edRegisterUsername.setOnFocusChangeListener(mOnFocusChangeListener);
        edRegisterCode.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("绑定");
        return true;
    }

    private void init(){
        // The no-argument Handler uses the looper of the thread running onCreate, which is the
        // main thread, so handleMessage may touch views.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case UPDATE_SIGNAL:
                        // Trace: the first tick turns 60 into 59, and each second after lowers it
                        // by one; the tick at 0 takes the else branch, so the reset below comes
                        // 60 seconds after the start.
                        if(currUpdateCount > 0){
                            currUpdateCount--;
                            tvRegisterGetCode.setText(currUpdateCount + "秒后重发");
                            // Each tick schedules the next one, and the chain ends when the else
                            // branch sends nothing, or when onDestroy removes the pending tick.
                            this.sendEmptyMessageDelayed(UPDATE_SIGNAL, 1000L);
                        }else{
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
    @SuppressWarnings("unused")
    public void onEventMainThread(BaseEvent e){
        // cancleLoading runs for every event, including kinds this chain does not handle.
        super.onEventMainThread(e);
        cancleLoading();
        if (e instanceof BindMobileSuccessEvent){
            finish();
        }else if(e instanceof BindMobileFailEvent){
            ToastUtils.show(this, "绑定失败");
        }else if (e instanceof SmscodeSucessEvent){
            ToastUtils.show(this, "已发送，注意查收");
            // The countdown, which blocks the code view, starts only after the send is confirmed,
            // so the view stays clickable while the request is pending.
            startSmsCount();
        }else if (e instanceof SmscodeFailEvent){
            ToastUtils.show(this, ((SmscodeFailEvent) e).getMsg());
        }else if (e instanceof SmscodeNotMatchEvent){
            ToastUtils.show(this, "验证码不正确");
        }

    }

    /**
     * Clicks reach this method through the listeners the generated binder installs; the view id
     * picks the action.
     */
    @Override
    @OnClick({R.id.tv_register_get_code, R.id.ll_register_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_get_code:
                this.getCode();
                break;
            case R.id.ll_register_register:
                this.bind();
                break;
        }
    }

    private void getCode(){
        String mobile = edRegisterUsername.getText().toString();
        // A failed check returns before showLoading, so no dialog is left open.
        if(StringUtils.isBlank(mobile) || !StringUtils.isMobile(mobile)){
            ToastUtils.show(this, "手机号码格式不正确");
            return;
        }
        showLoading(null);
        UserModel.getInstance().getBindMobileSmsCode(mobile);

    }
    private void bind(){
        String username = edRegisterUsername.getText().toString();
        String smsCode = edRegisterCode.getText().toString();
        String password = edRegisterPassword.getText().toString();
        // The fields are checked in the order phone, code, password, and the first blank one shows
        // its toast and stops; the number's format is not checked here, unlike in getCode.
        if (StringUtils.isBlank(username)){
            ToastUtils.show(this, "请输入手机号");
            return;
        }else if(StringUtils.isBlank(smsCode)){
            ToastUtils.show(this, "请输入验证码");
            return;
        }else if(StringUtils.isBlank(password)){
            ToastUtils.show(this, "请输入密码");
            return;
        }
        showLoading(null);
        UserModel.getInstance().bindMobile(username, smsCode, password);
    }

    private void startSmsCount(){
        currUpdateCount = 60;
        // Clicks are turned off until the handler's final branch turns them on again, which
        // prevents a second request during the countdown.
        tvRegisterGetCode.setBackgroundResource(R.drawable.drawable_register_get_code_bg_unclickable);
        tvRegisterGetCode.setClickable(false);
        // Sent with no delay, so the first tick, and the text change, happen right away.
        mHandler.sendEmptyMessage(UPDATE_SIGNAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
