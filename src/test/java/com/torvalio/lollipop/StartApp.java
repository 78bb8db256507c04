/*
 * Prints the visible text of the splash screen, then of the main screen as an anonymous user,
 * against the fresh stub server AppTest starts. The splash runs for five seconds of looper time;
 * its anonymous-login button is then clicked, and the activity that click starts is built from its
 * intent and printed once its post list has rows.
 */
package com.torvalio.lollipop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvalio.lollipop.view.MainActivity;
import com.torvalio.lollipop.view.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app with Robolectric as its host, against the API stand-in: the launcher activity,
 * then MainActivity as an anonymous user, printing what each screen shows. Not part of the tests:
 * run it with `mvn -B test -Dtest=StartApp`.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: " + server.baseUrl() + "/v4");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the main looper's clock ahead, running messages posted with delays of up
        // to five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        print(splash);

        splash.findViewById(R.id.tv_login_anonymous).performClick();
        // Robolectric does not start the next activity by itself, so the intent the click sent is
        // taken here and built by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView posts = (RecyclerView) main.findViewById(R.id.rv_post);
        waitFor(() -> posts.getChildCount() > 0);
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            System.out.println(indent + "[" + ((Toolbar) view).getTitle() + "]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Rows of a RecyclerView are indented two spaces more than the list itself.
                print(group.getChildAt(i), view instanceof RecyclerView ? indent + "  " : indent);
            }
        }
    }
}
