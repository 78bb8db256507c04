/*
 * Drives the settings screen through a set of Robolectric scenarios on top of the ScreenTest
 * helpers. It covers the cache size and its clearing, the update check, and the About, WeChat,
 * Weibo and feedback entries. It also covers logging out through a confirmation dialog. Most tests
 * reach the settings screen the way a user does, by tapping the settings menu item on MainActivity
 * and then opening the activity that MainActivity started.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.model.UserModel;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends ScreenTest {

    /**
     * Tapping the menu item only records a start request on the shadow, so the test builds
     * SettingActivity itself from the intent that main asked for.
     */
    private static SettingActivity fromMain() {
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_setting);
        return open(SettingActivity.class, started(main, SettingActivity.class));
    }

    /**
     * Taps one button of the dialog currently showing, such as the confirmation that ll_logout
     * raises.
     */
    private static void answer(DialogAction button) {
        click(dialog().getActionButton(button));
    }

    @Test
    public void cacheIsShownAndClearedAndTheUpdateCheckAnswers() throws Exception {
        // 2000 zero bytes in the cache directory make the screen report exactly "2.00 kB", so the
        // size is shown in units of 1000 bytes with two decimals.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page"))) {
            out.write(new byte[2000]);
        }
        // opened alone: MainActivity's pictures would fill the cache meanwhile
        SettingActivity setting = open(SettingActivity.class, null);
        assertEquals("2.00 kB", text(setting, R.id.tv_cache));
        click(setting, R.id.ll_clean);
        // Clearing finishes on a later turn of the main looper, so two simulated seconds pass
        // before the size is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0 B", text(setting, R.id.tv_cache));
        assertEquals("清除成功", toast());

        click(setting, R.id.ll_upgrade);
        assertEquals("当前已经是最新版本啦 ^_^", toast());
    }

    @Test
    public void aboutWechatWeiboAndFeedback() throws Exception {
        SettingActivity setting = fromMain();
        // The About screen is opened from its row and shows the version string.
        assertEquals("版本 1.3.0", text(follow(setting, R.id.ll_about, AboutActivity.class), R.id.tv_version));

        WechatActivity wechat = follow(setting, R.id.ll_wechat, WechatActivity.class);
        // Tapping the account row copies the account name to the clipboard.
        click(wechat, R.id.ll_main);
        assertEquals("sample_account01", clipboard(wechat));

        click(setting, R.id.ll_weibo);
        assertEquals("http://weibo.com/sampleofficial", started(setting, CommonWebActivity.class).getStringExtra("url"));

        FeedbackActivity feedback = follow(setting, R.id.ll_feedback, FeedbackActivity.class);
        // Sending with an empty field only shows a toast and starts nothing.
        click(feedback, R.id.ll_send);
        assertEquals("请输入反馈内容", toast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("很好用");
        click(feedback, R.id.ll_send);
        // The feedback is wrapped in a chooser whose EXTRA_INTENT is the ACTION_SEND intent that
        // carries the typed text.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void logoutAfterConfirmingReturnsToMainSignedOut() throws Exception {
        // When nobody is signed in, the logout row stays hidden.
        assertEquals(View.GONE, fromMain().findViewById(R.id.ll_logout).getVisibility());

        signIn();
        SettingActivity setting = fromMain();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_logout).getVisibility());
        click(setting, R.id.ll_logout);
        // Declining the confirmation leaves the user signed in, and only accepting it signs the
        // user out.
        answer(DialogAction.NEGATIVE);
        assertTrue(UserModel.getInstance().isLogin());
        click(setting, R.id.ll_logout);
        answer(DialogAction.POSITIVE);
        // Reads the login state through restart() to check that the sign-out persists, then checks
        // that MainActivity was launched.
        assertFalse(restart().isLogin());
        started(setting, MainActivity.class);
    }
}
