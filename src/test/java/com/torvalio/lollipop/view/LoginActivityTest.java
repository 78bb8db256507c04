/*
 * Tests signing in on LoginActivity and SplashActivity: phone and password, the blank-field and
 * wrong-password refusals, the three social buttons, and the splash screen's sign-in button. The
 * first test uses restart from ScreenTest to replace the UserModel singleton, so it can check that
 * the signed-in user is read back as after a restart.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvalio.lollipop.R;
import com.torvalio.lollipop.model.UserModel;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class LoginActivityTest extends ScreenTest {

    @Test
    public void phoneAndPasswordLogInAndTheUserIsKeptAcrossRestarts() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.phoneEditText.setText(DEMO_PHONE);
        login.passwordEditText.setText(DEMO_PASSWORD);
        click(login, R.id.ll_login_login);
        waitFor(() -> "演示用户".equals(UserModel.getInstance().getUser().getScreen_name()));
        assertTrue(login.isFinishing());
        // The new instance must still be logged in with the same name and phone, so the user was
        // stored beyond the old instance.
        UserModel restarted = restart();
        assertTrue(restarted.isLogin());
        assertEquals("演示用户", restarted.getUser().getScreen_name());
        assertEquals(DEMO_PHONE, restarted.getUser().getPhone());
    }

    @Test
    public void blankFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // The checks run in order: a blank phone is refused first, then a blank password, and only
        // then does the server refuse the wrong password, leaving the screen open and the user
        // signed out.
        click(login, R.id.ll_login_login);
        assertEquals("请输入手机号", toast());
        login.phoneEditText.setText(DEMO_PHONE);
        click(login, R.id.ll_login_login);
        assertEquals("请输入密码", toast());
        login.passwordEditText.setText("654321");
        click(login, R.id.ll_login_login);
        waitFor(() -> "登录失败".equals(toast()));
        assertFalse(UserModel.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wechatQqAndWeiboEachSignInTheirOwnAccount() throws Exception {
        // Each pass signs in and then logs out, so the next one starts signed out; three distinct
        // non-zero ids show that each button gets its own account.
        Set<Long> ids = new HashSet<>();
        for (int id : new int[] {R.id.tv_login_wechat, R.id.tv_login_qq, R.id.tv_login_weibo}) {
            LoginActivity login = open(LoginActivity.class, null);
            click(login, id);
            waitFor(login::isFinishing);
            ids.add(UserModel.getInstance().getUserID());
            UserModel.getInstance().logout();
        }
        assertEquals(3, ids.size());
        assertFalse(ids.contains(0L));
    }

    @Test
    public void splashWechatButtonSignsInAndOpensMain() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        click(splash, R.id.tv_login_wechat);
        waitFor(splash::isFinishing);
        assertTrue(UserModel.getInstance().isLogin());
        started(splash, MainActivity.class);
    }
}
