/*
 * Plain date holder of four ints (year, month, day of month and week day) with a debug log helper.
 */
package com.valtemex.currencyexchange.models;

import android.util.Log;

public class Date {
    private int day_of_week;
    private int day_of_month;
    private int month;
    private int year;

    /**
     * Values are stored exactly as given, with no range checks.
     */
    public Date(int year, int month, int day_of_month, int day_of_week) {
        this.year = year;
        this.month = month;
        this.day_of_month = day_of_month;
        this.day_of_week = day_of_week;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay_of_month() {
        return day_of_month;
    }

    public int getDay_of_week() {
        return day_of_week;
    }

    /**
     * Logs at debug level under the given tag and repeats the tag in the message: tag "T" with
     * year 1, month 2, day 3 and week day 4 gives "T 1-2-3-4".
     */
    public void printDate(String tag) {
        Log.d(tag, tag + " " + year + "-" + month + "-" + day_of_month + "-" + day_of_week);
    }
}
