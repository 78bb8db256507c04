/*
 * One day's check-in record; CheckinsCallBack treats month as 1-based and adds one to
 * consecutive_count when it reports the streak.
 */
package com.torvalio.lollipop.bean;

public class Checkin {
    private int year;
    private int month;
    private int day;
    private int consecutive_count;
    private String message;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getConsecutive_count() {
        return consecutive_count;
    }

    public String getMessage() {
        return message;
    }
}
