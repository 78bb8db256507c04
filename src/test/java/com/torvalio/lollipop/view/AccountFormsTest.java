package com.torvalio.lollipop.view;

import static com.torvalio.lollipop.view.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.model.UserModel;

import apistub.ApiStubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** RegisterActivity, ForgetPasswordActivity and BindMobileActivity share one form. */
public class AccountFormsTest extends AppTest {
    private static final String NEW_PHONE = "13900000001";

    /** The code the stand-in texted to the phone. */
    @SuppressWarnings("unchecked")
    private String sms(String phone) throws Exception {
        Field codes = ApiStubServer.class.getDeclaredField("codes");
        codes.setAccessible(true);
        return ((Map<String, String>) codes.get(server)).get(phone);
    }

    private static void fill(Activity form, String phone, String code, String password) {
        ((EditText) form.findViewById(R.id.et_register_username)).setText(phone);
        ((EditText) form.findViewById(R.id.et_register_code)).setText(code);
        ((EditText) form.findViewById(R.id.et_register_password)).setText(password);
    }

    /** A malformed phone is refused before any request (no loading dialog). */
    private static void refusesMalformedPhone(Activity form) {
        fill(form, "1390000", "", "");
        click(form, R.id.tv_register_get_code);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void askCode(Activity form, String phone, String answer) throws Exception {
        fill(form, phone, "", "");
        click(form, R.id.tv_register_get_code);
        waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void submit(Activity form, String phone, String code, String password) {
        fill(form, phone, code, password);
        click(form, R.id.ll_register_register);
    }

    @Test
    public void registerSendsACodeCountsDownAndOpensMain() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        refusesMalformedPhone(register);
        askCode(register, DEMO_PHONE, "该手机号码已经注册");
        askCode(register, NEW_PHONE, "已发送，注意查收");
        TextView getCode = register.tvRegisterGetCode;
        assertEquals("59秒后重发", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        submit(register, NEW_PHONE, "0", "secret");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        submit(register, NEW_PHONE, sms(NEW_PHONE), "secret");
        waitFor(register::isFinishing);
        assertTrue(UserModel.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgetPasswordResetsItForARegisteredPhone() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        refusesMalformedPhone(forget);
        askCode(forget, NEW_PHONE, "发送失败，请重试");
        askCode(forget, DEMO_PHONE, "已发送，注意查收");
        assertEquals("59秒后重发", forget.tvRegisterGetCode.getText().toString());

        submit(forget, DEMO_PHONE, "0", "abcdef");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        submit(forget, DEMO_PHONE, sms(DEMO_PHONE), "abcdef");
        waitFor(forget::isFinishing);
        assertEquals("重置密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        UserModel.getInstance().login(DEMO_PHONE, "abcdef");
        waitFor(() -> UserModel.getInstance().isLogin());
    }

    @Test
    public void phoneRowBindsAPhoneToAWechatAccount() throws Exception {
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_login_wechat);
        waitFor(() -> UserModel.getInstance().isLogin());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("设置手机", info.mobileTextView.getText().toString());
        click(info, R.id.ll_mobile);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), next.getComponent().getClassName());

        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, next).setup().get();
        refusesMalformedPhone(bind);
        askCode(bind, DEMO_PHONE, "该手机号码已经注册");
        askCode(bind, NEW_PHONE, "已发送，注意查收");
        assertEquals("59秒后重发", bind.tvRegisterGetCode.getText().toString());
        submit(bind, NEW_PHONE, "0", "secret");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        submit(bind, NEW_PHONE, sms(NEW_PHONE), "secret");
        waitFor(bind::isFinishing);
        waitFor(() -> NEW_PHONE.equals(info.mobileTextView.getText().toString()));

        UserModel.getInstance().logout();
        UserModel.getInstance().login(NEW_PHONE, "secret");
        waitFor(() -> UserModel.getInstance().isLogin());
    }
}
