/*
 * Tests the check-in calendar screen and its reward list. The calendar's marked days are read from
 * a private field by reflection, and today's bold label is found by walking the view tree. The
 * expected days are built relative to the current date. The flows cover a signed-in check-in that
 * extends the streak, an anonymous tap that opens login, and reward rows that either do nothing or
 * open their page.
 */
package com.torvalio.lollipop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.torvalio.lollipop.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class UserCheckinsActivityTest extends ScreenTest {

    /**
     * Opens the activity and returns the fragment it added, looked up by a tag equal to the
     * fragment's simple class name.
     */
    private static UserCheckinsFragment open(Intent intent) {
        return (UserCheckinsFragment) open(UserCheckinsActivity.class, intent)
                .getSupportFragmentManager().findFragmentByTag(UserCheckinsFragment.class.getSimpleName());
    }

    /**
     * Builds the calendar days that fall the given numbers of days before today, with 0 meaning
     * today. For example, daysAgo(1, 2, 4) gives yesterday, the day before it, and four days back.
     */
    private static Set<CalendarDay> daysAgo(int... days) {
        Set<CalendarDay> set = new HashSet<>();
        for (int ago : days) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -ago);
            set.add(CalendarDay.from(day));
        }
        return set;
    }

    /** The days the check-in decorator marks. */
    private static Object marked(UserCheckinsFragment page) throws Exception {
        // getDeclaredField with setAccessible reads the field whatever its access modifier. The
        // raw value is compared against a Set through equals.
        Field dates = UserCheckinsFragment.class.getDeclaredField("mCheckinDates");
        dates.setAccessible(true);
        return dates.get(page);
    }

    /** Labels of the calendar's days drawn in bold (today's mark). */
    private static String bold(View view) {
        // Appends the label of each day cell carrying a StyleSpan, followed by a space, and
        // recurses into child views depth first. If only today (say the 15th) is bold, the result
        // is "15 ".
        String found = "";
        if (view instanceof CheckedTextView && ((CheckedTextView) view).getText() instanceof Spanned) {
            Spanned label = (Spanned) ((CheckedTextView) view).getText();
            found = label.getSpans(0, label.length(), StyleSpan.class).length > 0 ? label + " " : "";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += bold(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    @Test
    public void calendarMarksCheckinsAndTodayAndCheckingInOnceCounts() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_checkins);
        UserCheckinsFragment page = open(started(main, UserCheckinsActivity.class));
        // With check-ins on days 1, 2 and 4 ago, the streak is 2, because yesterday and the day
        // before are consecutive and day 4 breaks the run.
        waitFor(() -> "已经连续签到2天".equals(text(page.mCheckinCountTextView)));
        assertEquals(daysAgo(1, 2, 4), marked(page));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + " ", bold(page.mCalendarView));
        assertEquals("签到", text(page.mCheckinTextView));
        assertTrue(page.mCheckinTextView.isClickable());

        // Checking in turns the button into a label that can no longer be clicked, extends the
        // streak to 3 and adds today to the marked days.
        click(page.mCheckinTextView);
        waitFor(() -> "今日已签".equals(text(page.mCheckinTextView)));
        assertFalse(page.mCheckinTextView.isClickable());
        assertEquals("已经连续签到3天", text(page.mCheckinCountTextView));
        assertEquals(daysAgo(0, 1, 2, 4), marked(page));
    }

    @Test
    public void anonymousCheckinOpensLogin() throws Exception {
        // Opened with no user signed in, so the check-in tap sends the user to login.
        UserCheckinsFragment page = open(null);
        click(page.mCheckinTextView);
        started(page.getActivity(), LoginActivity.class);
    }

    @Test
    public void rewardsListEachAndAnUnusedOneOpensItsPage() throws Exception {
        signIn();
        UserCheckinsFragment page = open(null);
        ListView list = page.mListView;
        waitFor(() -> list.getAdapter().getCount() == 5); // header, 3 rewards, footer
        // The row is built straight from the adapter. performClick returns false only when no
        // click listener is attached, so this reward's button does nothing.
        View used = list.getAdapter().getView(1, null, list);
        assertEquals("3天礼包", text(used, R.id.tv_gift_top));
        assertEquals("连续签到3天即可领取", text(used, R.id.tv_gift_bottom));
        assertFalse(used.findViewById(R.id.tv_get_gift).performClick());

        View unused = list.getAdapter().getView(2, null, list);
        // The unused reward opens its page with the url and Title extras.
        click(unused.findViewById(R.id.tv_get_gift));
        Intent web = started(page.getActivity(), CommonWebActivity.class);
        assertEquals(server.baseUrl() + "/files/page.html", web.getStringExtra("url"));
        assertEquals("7天礼包", web.getStringExtra("Title"));
    }
}
