/*
 * Checks which screen the launch screen leads to, depending on stored launch history and a loaded
 * ad. It uses a simulated main-looper clock. Stored preferences choose the path: a first launch
 * plays a video and then shows login choices, an older stored build opens main and then login, and
 * a cached ad shows an image with a skip control. The assertStarted helper drains every started
 * intent, so each test also proves that no extra screens were opened.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.model.AdModel;
import com.torvalio.lollipop.utils.PreferencesUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class SplashActivityTest extends AppTest {

    /**
     * Advances the simulated main-thread clock, which runs any delayed splash steps that fall due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Marks the app as launched before and stores the build number it last ran. With 120 the
     * splash treats the launch as following an upgrade and opens login; with 130 it shows the ad
     * instead.
     */
    private static void launchedBefore(int build) {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "firstLaunch", false);
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "last_build", build);
    }

    /**
     * Empties the shadow's record of started activities. Because the shadow returns the latest
     * start first, each entry is added at the front so the list reads in launch order. With no
     * screens given, this asserts that nothing was started.
     */
    private static void assertStarted(ShadowActivity shadow, Class<?>... screens) {
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            started.add(0, intent.getComponent().getClassName());
        }
        List<String> expected = new ArrayList<>();
        for (Class<?> screen : screens) {
            expected.add(screen.getName());
        }
        assertEquals(expected, started);
    }

    @Test
    public void firstLaunchShowsTheVideoThenTheLoginChoices() {
        // No preferences are set, so this is a first launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1.5 s the video is showing and the login choices are still hidden. By 4.5 s the
        // choices appear.
        idle(1500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.vv_first).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ll_login).getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_login).getVisibility());

        splash.findViewById(R.id.tv_login_anonymous).performClick();
        assertStarted(shadowOf(splash), MainActivity.class);
    }

    @Test
    public void launchAfterAnUpgradeAsksToLogIn() {
        launchedBefore(120);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1500);
        // Main is started before login so that login sits on top, and the splash finishes itself.
        assertStarted(shadowOf(splash), MainActivity.class, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    /**
     * The ad is loaded into the model before the splash is built. The test then waits for its
     * image to be decoded and passes the 1.5 s delay. The controller is returned so callers can
     * also drive the lifecycle.
     */
    private ActivityController<SplashActivity> showAd() throws Exception {
        launchedBefore(130);
        AdModel.loadAd();
        waitFor(() -> AdModel.getAd() != null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity splash = controller.get();
        waitFor(() -> ((ImageView) splash.findViewById(R.id.iv_ad)).getDrawable() != null);
        idle(1500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_skip_ad).getVisibility());
        return controller;
    }

    @Test
    public void tappingTheLaunchAdOpensItsPageOverMain() throws Exception {
        SplashActivity splash = showAd().get();
        splash.findViewById(R.id.iv_ad).performClick();
        Intent web = shadowOf(splash).peekNextStartedActivity();
        assertEquals(server.baseUrl() + "/files/page.html", web.getStringExtra("url"));
        // Main is started first, so the ad's page opens over it.
        assertStarted(shadowOf(splash), MainActivity.class, CommonWebActivity.class);
    }

    @Test
    public void skippingTheLaunchAdOpensMainAlone() throws Exception {
        SplashActivity splash = showAd().get();
        splash.findViewById(R.id.tv_skip_ad).performClick();
        assertStarted(shadowOf(splash), MainActivity.class);
    }

    @Test
    public void leavingTheSplashEndsItsWaits() throws Exception {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroyed before the 1.5 s step. Running 5 s afterwards shows that no delayed start
        // fires for a screen that is gone.
        first.pause().stop().destroy(); // back before the video shows
        idle(5000);
        assertStarted(shadowOf(first.get()));

        ActivityController<SplashActivity> ad = showAd();
        ad.pause().stop().destroy(); // back during the ad
        idle(5000);
        assertStarted(shadowOf(ad.get()));
    }
}
