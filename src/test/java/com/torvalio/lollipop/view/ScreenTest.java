/*
 * Helpers shared by the screen tests: clicking followed by a main-looper idle, reading text from
 * views, toasts and the clipboard, starting activities through Robolectric, and following the
 * activity a click starts. restart clears the UserModel singleton by reflection so that the next
 * getInstance builds a new one.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvalio.lollipop.AppTest;
import com.torvalio.lollipop.model.UserModel;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the tests that work the screens. */
abstract class ScreenTest extends AppTest {

    /** Clicks, then lets ButterKnife's debouncer take clicks again. */
    static void click(View view) {
        view.performClick();
        // idle() runs only the tasks already due on the main looper; delayed ones, such as a
        // countdown's ticks, need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static String text(View view, int id) {
        return text((TextView) view.findViewById(id));
    }

    static String text(Activity activity, int id) {
        // Looks the id up from the window's decor view, so any view in the activity's window can
        // be read.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String clipboard(Context context) {
        // Assumes the clipboard holds a clip; with none, getPrimaryClip returns null and this line
        // throws.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    static MaterialDialog dialog() {
        // Gives null when no dialog has been shown; the cast assumes the latest dialog is a
        // MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent starts it
        // with a default one.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view {@code id} and opens the screen it starts. */
    static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
        click(from, id);
        // The started intent is checked to name type before the activity is built from it.
        return open(type, started(from, type));
    }

    /** The intent {@code from} started last, checked to open {@code type}. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A new UserModel, as after the app restarts. */
    static UserModel restart() throws Exception {
        // Nulls the static mUserModel so that getInstance creates a fresh instance; only state
        // stored outside the old instance carries over.
        Field field = UserModel.class.getDeclaredField("mUserModel");
        field.setAccessible(true);
        field.set(null, null);
        return UserModel.getInstance();
    }
}
