/*
 * Drives UserModel's account flows against the stub server and checks them through the events it
 * posts on the EventBus: login, SMS codes, registration, password reset, third-party login with
 * phone binding, and logout. The test class subscribes itself and queues each event in order, and
 * next takes them off one at a time, checking each type. A watch on /v4/ records every request's
 * query string, so tests can check that a password never appears in a URL. Each test gets a fresh
 * server seeded with the demo account, so an account made in one test does not exist in another.
 */
package com.torvalio.lollipop.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.event.BaseEvent;
import com.torvalio.lollipop.event.BindMobileSuccessEvent;
import com.torvalio.lollipop.event.LoginFailEvent;
import com.torvalio.lollipop.event.LoginSucessEvent;
import com.torvalio.lollipop.event.LogoutEvent;
import com.torvalio.lollipop.event.RefreshUserInfoEvent;
import com.torvalio.lollipop.event.ResetPasswordSuccessEvent;
import com.torvalio.lollipop.event.SmscodeFailEvent;
import com.torvalio.lollipop.event.SmscodeNotMatchEvent;
import com.torvalio.lollipop.event.SmscodeSucessEvent;
import com.torvalio.lollipop.utils.ThirdPlatformUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UserModelTest extends AppTest {
    private static final String NEW_PHONE = "13912345678";

    private final List<BaseEvent> events = new ArrayList<>();
    private final List<String> queries = new ArrayList<>();
    private UserModel model;

    /**
     * Receives each posted BaseEvent subclass; events are kept in the order they were posted.
     */
    public void onEvent(BaseEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        // JUnit runs AppTest's @Before methods first, so this registers on the bus created after
        // the reset, not on one left from an earlier test.
        EventBus.getDefault().register(this);
        model = UserModel.getInstance();
    }

    /** Keeps the query string of each request that reaches the stand-in. */
    @Before
    public void recordQueries() throws Exception {
        // ArrayList.add always returns true, so the filter never refuses and every request still
        // reaches the normal handler; a request with no query is recorded as "null".
        watch("/v4/", exchange -> queries.add(String.valueOf(exchange.getRequestURI().getRawQuery())));
    }

    private void assertNoQueryHolds(String secret) {
        // Fails if no request was seen at all, so the check below cannot pass on an empty list.
        assertFalse(queries.isEmpty());
        queries.forEach(query -> assertFalse(query, query.contains(secret)));
    }

    /**
     * Waits for at least one event, then takes the oldest; the class must match exactly, so events
     * have to arrive in the order each test expects them.
     */
    private BaseEvent next(final Class<? extends BaseEvent> type) throws Exception {
        waitFor(() -> !events.isEmpty());
        BaseEvent event = events.remove(0);
        assertEquals(type, event.getClass());
        return event;
    }

    /** The code the user would read in the SMS: the one the server answered to the app. */
    private String smsCode(String field) throws Exception {
        Field code = UserModel.class.getDeclaredField(field);
        code.setAccessible(true);
        return (String) code.get(model);
    }

    @Test
    public void loginWithRightAndWrongPassword() throws Exception {
        model.login(DEMO_PHONE, "wrong");
        assertEquals("登录失败", ((LoginFailEvent) next(LoginFailEvent.class)).getMessage());
        assertFalse(model.isLogin());

        model.login(DEMO_PHONE, DEMO_PASSWORD);
        next(LoginSucessEvent.class);
        assertTrue(model.isLogin());
        assertNotEquals(0, model.getUserID());
        assertNoQueryHolds(DEMO_PASSWORD);

        // The user-info refresh arrives after the login success event.
        next(RefreshUserInfoEvent.class);
        assertEquals("演示用户", model.getUser().getScreen_name());
        assertEquals(DEMO_PHONE, model.getUser().getPhone());
    }

    @Test
    public void smsCodeIsRefusedForARegisteredPhone() throws Exception {
        model.getSmsCode(DEMO_PHONE);
        assertEquals("该手机号码已经注册", ((SmscodeFailEvent) next(SmscodeFailEvent.class)).getMsg());
    }

    @Test
    public void registerNeedsTheIssuedCode() throws Exception {
        model.getSmsCode(NEW_PHONE);
        next(SmscodeSucessEvent.class);
        String code = smsCode("currSmsCode");

        // Appending "0" gives a code one digit longer than the issued one, so it can never match.
        model.register(NEW_PHONE, code + "0", "secret");
        next(SmscodeNotMatchEvent.class);
        assertFalse(model.isLogin());

        model.register(NEW_PHONE, code, "secret");
        next(LoginSucessEvent.class);
        assertTrue(model.isLogin());

        model.logout();
        next(LogoutEvent.class);
        // Logging in again with the new password after logout shows the server kept the account.
        model.login(NEW_PHONE, "secret");
        next(LoginSucessEvent.class);
    }

    @Test
    public void forgetAndResetPassword() throws Exception {
        // NEW_PHONE is not registered on this test's fresh server, so asking for a reset code
        // fails.
        model.forgetPassword(NEW_PHONE);
        next(SmscodeFailEvent.class);

        model.forgetPassword(DEMO_PHONE);
        next(SmscodeSucessEvent.class);
        model.resetPassword(DEMO_PHONE, smsCode("currSmsCode"), "newpass");
        next(ResetPasswordSuccessEvent.class);

        model.login(DEMO_PHONE, "newpass");
        next(LoginSucessEvent.class);
        assertNoQueryHolds("newpass");
    }

    @Test
    public void thirdLoginThenBindMobile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // thirdLogin takes an Activity; a plain one built by Robolectric is passed.
        model.thirdLogin(activity, ThirdPlatformUtils.Platform.WEIXIN);
        next(LoginSucessEvent.class);
        assertTrue(model.isLogin());

        model.getBindMobileSmsCode(NEW_PHONE);
        next(SmscodeSucessEvent.class);
        model.bindMobile(NEW_PHONE, smsCode("currBindMobileSmsCode"), "bound");
        next(BindMobileSuccessEvent.class);

        model.refreshUserInfo();
        next(RefreshUserInfoEvent.class);
        assertEquals(NEW_PHONE, model.getUser().getPhone());
    }

    @Test
    public void logoutClearsTheTokenForGood() throws Exception {
        signIn();
        model.logout();
        // Checked right after logout with no waiting, so logout clears the login state before it
        // returns.
        assertFalse(model.isLogin());
        assertEquals(0, model.getUserID());

        Field instance = UserModel.class.getDeclaredField("mUserModel");
        instance.setAccessible(true);
        // Drops the singleton as a restart would; the new instance still not being logged in shows
        // the token was not left in storage.
        instance.set(null, null);
        assertFalse(UserModel.getInstance().isLogin());
    }
}
