/*
 * Runs the registration, forgotten-password and phone-binding screens through one shared script,
 * since all three use the same phone, code and password fields. The script in run goes in order: a
 * malformed phone gets a format toast, a refused phone gets the server's message, and a valid
 * phone gets a code and a 59-second countdown. Then a wrong code is refused and the code read back
 * by sms completes the form. fill and ask set the fields before each click, and each test then
 * checks what its own screen does after success.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.model.UserModel;

import apistub.ApiStubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;

/** RegisterActivity, ForgetPasswordActivity and BindMobileActivity share one form. */
public class AccountFormsTest extends ScreenTest {
    /**
     * Unregistered at the start, so register and bind accept it while forget-password refuses it.
     */
    private static final String NEW_PHONE = "13900000001";

    /** The code the stand-in texted to the phone. */
    @SuppressWarnings("unchecked")
    private String sms(String phone) throws Exception {
        // Reads the server's private "codes" map by reflection; keys are phone numbers, so a phone
        // that was never sent a code gives null.
        Field codes = ApiStubServer.class.getDeclaredField("codes");
        codes.setAccessible(true);
        return ((Map<String, String>) codes.get(server)).get(phone);
    }

    /**
     * Sets all three fields on every call, always with the password "secret", which the logins
     * after the forms depend on.
     */
    private static void fill(Activity form, String phone, String code) {
        ((EditText) form.findViewById(R.id.et_register_username)).setText(phone);
        ((EditText) form.findViewById(R.id.et_register_code)).setText(code);
        ((EditText) form.findViewById(R.id.et_register_password)).setText("secret");
    }

    /**
     * Leaves the code blank, asks for one, then waits until the latest toast equals the expected
     * answer.
     */
    private static void ask(Activity form, String phone, String answer) throws Exception {
        fill(form, phone, "");
        click(form, R.id.tv_register_get_code);
        waitFor(() -> answer.equals(toast()));
    }

    /** Malformed phone (refused before any request), refused phone, code and countdown, wrong code, right one. */
    private void run(Activity form, String refused, String refusal, String phone) throws Exception {
        // Seven digits fail the format check, and no dialog may be showing, so the toast must come
        // from the form itself.
        fill(form, "1390000", "");
        click(form, R.id.tv_register_get_code);
        assertEquals("手机号码格式不正确", toast());
        assertNull(dialog());
        ask(form, refused, refusal);
        ask(form, phone, "已发送，注意查收");
        TextView getCode = (TextView) form.findViewById(R.id.tv_register_get_code);
        assertEquals("59秒后重发", text(getCode));
        assertFalse(getCode.isClickable());
        // Idles the main looper in 500 ms steps until the button is clickable again; 130 steps
        // give 65 s of looper time against the 59 s countdown.
        for (int i = 0; i < 130 && !getCode.isClickable(); i++) { // no second shows below 0
            assertFalse(text(getCode), text(getCode).startsWith("-"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("重新获取", text(getCode));
        assertTrue(getCode.isClickable());

        // A code of "0" must be refused with the wrong-code toast, after which the same phone
        // succeeds with the code the server kept.
        fill(form, phone, "0");
        click(form, R.id.ll_register_register);
        assertEquals("验证码不正确", toast());
        fill(form, phone, sms(phone));
        click(form, R.id.ll_register_register);
        // Success is seen only as the form finishing; each test checks the side effect it expects
        // afterwards.
        waitFor(form::isFinishing);
    }

    @Test
    public void registerSendsACodeCountsDownAndOpensMain() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, null);
        // The demo phone is already registered and must be refused; after success the user is
        // logged in and MainActivity is started.
        run(register, DEMO_PHONE, "该手机号码已经注册", NEW_PHONE);
        assertTrue(UserModel.getInstance().isLogin());
        started(register, MainActivity.class);
    }

    @Test
    public void forgetPasswordResetsItForARegisteredPhone() throws Exception {
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
        // Roles swap here: the unregistered NEW_PHONE is refused and the demo phone gets the code,
        // and the "secret" set by fill then logs in.
        run(forget, NEW_PHONE, "发送失败，请重试", DEMO_PHONE);
        assertEquals("重置密码成功,请重新登录", toast());
        UserModel.getInstance().login(DEMO_PHONE, "secret");
        waitFor(() -> UserModel.getInstance().isLogin());
    }

    @Test
    public void phoneRowBindsAPhoneToAWechatAccount() throws Exception {
        // Signs in through the social button, so the account has no phone yet and the phone row
        // shows the "set phone" label.
        click(open(LoginActivity.class, null), R.id.tv_login_wechat);
        waitFor(() -> UserModel.getInstance().isLogin());
        UserInfoActivity info = open(UserInfoActivity.class, null);
        assertEquals("设置手机", text(info.mobileTextView));
        BindMobileActivity bind = follow(info, R.id.ll_mobile, BindMobileActivity.class);
        run(bind, DEMO_PHONE, "该手机号码已经注册", NEW_PHONE);
        // info stays open behind the form, so its label is expected to change to the newly bound
        // phone.
        waitFor(() -> NEW_PHONE.equals(text(info.mobileTextView)));

        // Logging out and back in with NEW_PHONE and "secret" checks that the bound phone now
        // works as a login.
        UserModel.getInstance().logout();
        UserModel.getInstance().login(NEW_PHONE, "secret");
        waitFor(() -> UserModel.getInstance().isLogin());
    }
}
