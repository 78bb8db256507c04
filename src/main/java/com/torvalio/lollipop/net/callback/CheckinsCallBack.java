/*
 * Response holding the user's check-ins and deriving calendar marks, today's status and the
 * current streak from them. isCheckinToday and getConsecutiveCount read only the first entry as
 * the latest, so the list must arrive newest first. A null or empty list yields an empty set,
 * false and 0 respectively.
 */
package com.torvalio.lollipop.net.callback;

import com.torvalio.lollipop.bean.Checkin;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public  class CheckinsCallBack extends BaseCallBack{
    ArrayList<Checkin> user_checkins;



    public ArrayList<Checkin> getUser_checkins() {
        return user_checkins;
    }

    public void setUser_checkins(ArrayList<Checkin> user_checkins) {
        this.user_checkins = user_checkins;
    }

    /**
     * Converts each check-in to a CalendarDay, shifting the 1-based month down by one, so month 1
     * becomes 0; repeated days collapse into one set entry.
     */
    public HashSet<CalendarDay> getCalendarDays() {
        HashSet<CalendarDay> calendarDays = new HashSet<>();
        if (null == user_checkins || user_checkins.size() == 0) {
            return calendarDays;
        } else {
            int count = user_checkins.size();
            for (int i = 0; i < count; i++) {
                Checkin checkin = user_checkins.get(i);
                calendarDays.add(CalendarDay.from(checkin.getYear(), checkin.getMonth() - 1, checkin.getDay()));
            }
            return calendarDays;
        }
    }

    /**
     * Compares only the first entry with the device's current date; if an older entry comes first,
     * this returns false even when today appears further down.
     */
    public boolean isCheckinToday(){
        boolean result = false;
        if (null == user_checkins || user_checkins.size() == 0) {
            return result;
        } else {
            Calendar now = Calendar.getInstance();
            Checkin latest = user_checkins.get(0);
            // Checkin months are 1-based, Calendar months are 0-based
            result = now.get(Calendar.YEAR) == latest.getYear()
                    && now.get(Calendar.MONTH) + 1 == latest.getMonth()
                    && now.get(Calendar.DAY_OF_MONTH) == latest.getDay();
            return result;
        }
    }

    /**
     * Adds one to the first entry's stored count: a consecutive_count of 4 is reported as 5.
     */
    public int getConsecutiveCount(){
        if (null == user_checkins || user_checkins.size() == 0) {
            return 0;
        }else {
            return user_checkins.get(0).getConsecutive_count() + 1;
        }
    }
}
