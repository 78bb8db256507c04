/*
 * Parses check-in lists with Gson into CheckinsCallBack and checks how it derives whether the user
 * checked in today, the count of consecutive days and the set of calendar days. Today and
 * yesterday come from the device clock, so the expected values follow the day the test runs.
 */
package com.torvalio.lollipop.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.torvalio.lollipop.net.callback.CheckinsCallBack;

import java.util.Calendar;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckinsCallBackTest {

    /**
     * Calendar months run from 0 to 11 while the JSON carries 1 to 12, hence the +1.
     */
    private static String checkin(Calendar day, int consecutive) {
        return "{\"year\":" + day.get(Calendar.YEAR) + ",\"month\":" + (day.get(Calendar.MONTH) + 1)
                + ",\"day\":" + day.get(Calendar.DAY_OF_MONTH) + ",\"consecutive_count\":" + consecutive + "}";
    }

    private static CheckinsCallBack of(String... checkins) {
        return new Gson().fromJson("{\"user_checkins\":[" + String.join(",", checkins) + "]}", CheckinsCallBack.class);
    }

    @Test
    public void latestCheckinDecidesTodayAndCount() {
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        // The newest check-in comes first in the list.
        CheckinsCallBack checkedToday = of(checkin(today, 1), checkin(yesterday, 0));
        assertTrue(checkedToday.isCheckinToday());
        // The count is one more than the first entry's consecutive_count: 1 gives 2 here, 0 gives
        // 1 below, and an empty list gives 0.
        assertEquals(2, checkedToday.getConsecutiveCount());

        CheckinsCallBack notToday = of(checkin(yesterday, 0));
        assertFalse(notToday.isCheckinToday());
        assertEquals(1, notToday.getConsecutiveCount());

        CheckinsCallBack none = of();
        assertFalse(none.isCheckinToday());
        assertEquals(0, none.getConsecutiveCount());
    }

    @Test
    public void oneBasedMonthsBecomeCalendarDays() {
        // Months 1 and 12 are the two ends of the range and must become Calendar.JANUARY (0) and
        // Calendar.DECEMBER (11).
        HashSet<CalendarDay> days = of("{\"year\":2026,\"month\":1,\"day\":31}", "{\"year\":2026,\"month\":12,\"day\":1}")
                .getCalendarDays();
        assertEquals(2, days.size());
        assertTrue(days.contains(CalendarDay.from(2026, Calendar.JANUARY, 31)));
        assertTrue(days.contains(CalendarDay.from(2026, Calendar.DECEMBER, 1)));
    }
}
