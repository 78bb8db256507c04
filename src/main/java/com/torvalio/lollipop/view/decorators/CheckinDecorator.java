/*
 * Day decorator for the material calendar view that gives every day contained in a supplied set
 * the check-in image as its background.
 */
package com.torvalio.lollipop.view.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.torvalio.lollipop.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;

public class CheckinDecorator implements DayViewDecorator {

    private final Drawable drawable;
    /**
     * Held by reference, so changes the caller makes to this set change which days match.
     */
    private HashSet<CalendarDay> dates;

    public CheckinDecorator(Activity context, HashSet<CalendarDay> dates) {
        // Loaded once and shared by every decorated day.
        drawable = context.getResources().getDrawable(R.mipmap.checkin);
        this.dates = dates;
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) {
        // A null set matches no day.
        return dates != null && dates.contains(calendarDay);
    }

    @Override
    public void decorate(DayViewFacade dayViewFacade) {
        dayViewFacade.setBackgroundDrawable(drawable);
    }

}
