package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.model.UserModel;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new UserModel, as after the app restarts. */
    static UserModel restart() throws Exception {
        Field field = UserModel.class.getDeclaredField("mUserModel");
        field.setAccessible(true);
        field.set(null, null);
        return UserModel.getInstance();
    }

    @Test
    public void phoneAndPasswordLogInAndTheUserIsKeptAcrossRestarts() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.phoneEditText.setText(DEMO_PHONE);
        login.passwordEditText.setText(DEMO_PASSWORD);
        click(login, R.id.ll_login_login);

        waitFor(() -> "演示用户".equals(UserModel.getInstance().getUser().getScreen_name()));
        assertTrue(login.isFinishing());
        UserModel restarted = restart();
        assertTrue(restarted.isLogin());
        assertEquals("演示用户", restarted.getUser().getScreen_name());
        assertEquals(DEMO_PHONE, restarted.getUser().getPhone());
    }

    @Test
    public void blankFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_login_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login.phoneEditText.setText(DEMO_PHONE);
        click(login, R.id.ll_login_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        login.passwordEditText.setText("654321");
        click(login, R.id.ll_login_login);
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserModel.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wechatQqAndWeiboEachSignInTheirOwnAccount() throws Exception {
        Set<Long> ids = new HashSet<>();
        for (int id : new int[] {R.id.tv_login_wechat, R.id.tv_login_qq, R.id.tv_login_weibo}) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, id);
            waitFor(login::isFinishing);
            assertTrue(UserModel.getInstance().isLogin());
            ids.add(UserModel.getInstance().getUserID());
            UserModel.getInstance().logout();
        }
        assertEquals(3, ids.size());
    }

    @Test
    public void splashWechatButtonSignsInAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.tv_login_wechat);
        waitFor(splash::isFinishing);
        assertTrue(UserModel.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
