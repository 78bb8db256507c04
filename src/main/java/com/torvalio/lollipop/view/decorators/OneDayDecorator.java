/*
 * Marks the current date in a MaterialCalendarView in bold and the app's accent colour. The
 * calendar asks shouldDecorate about each day and applies decorate to those that match; the colour
 * is read once, when the decorator is built.
 */
package com.torvalio.lollipop.view.decorators;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.torvalio.lollipop.R;

/**
 * 标出今天
 */
public class OneDayDecorator implements DayViewDecorator {

    private final int color;

    public OneDayDecorator(Activity context) {
        color = context.getResources().getColor(R.color.accent);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // today() is read on every call, so the match follows the device date rather than the date
        // of construction.
        return CalendarDay.today().equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(color));
    }
}
