/*
 * Both conversions count days from one anchor, the first day of the table. An AD date becomes a
 * UTC epoch day through a strict GregorianCalendar. The anchor's epoch day is then subtracted, and
 * the offset is walked through the month lengths row by row. A BS date is checked against its row
 * and turned into an offset by adding earlier years, earlier months and the day minus one. That
 * offset is read back as an AD date from a UTC calendar. TOTAL_DAYS, the table's full day count,
 * bounds both directions, so only years in the table convert and all other input gives null.
 */
package com.valtemex.currencyexchange.utils;

import com.valtemex.currencyexchange.models.Date;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Converts dates between AD (Gregorian) and BS (Bikram Sambat) for BS 2000 to 2089.
 * Months count from 1; the returned day_of_week counts from 1 = Sunday.
 */
public class ConvertDate {
    /**
     * A long, so epoch days multiplied by it stay in long arithmetic. As a compile-time constant
     * it is ready when ANCHOR_EPOCH_DAY is computed during class initialisation.
     */
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    // BS 2000-01-01 is AD 1943-04-14, a Wednesday
    private static final long ANCHOR_EPOCH_DAY = epochDay(1943, 4, 14);

    // Each row: BS year, then the lengths of its 12 months.
    // Month lengths from the npm package bikram-sambat's data.
    public static List<List<Integer>> nepaliYearsAndEndOfMonths = Arrays.asList(
            Arrays.asList(2000, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2001, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2002, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2003, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2004, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2005, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2006, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2007, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2008, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 29, 31),
            Arrays.asList(2009, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2010, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2011, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2012, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            Arrays.asList(2013, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2014, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2015, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2016, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            Arrays.asList(2017, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2018, 31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2019, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2020, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2021, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2022, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            Arrays.asList(2023, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2024, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2025, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2026, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2027, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2028, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2029, 31, 31, 32, 31, 32, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2030, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2031, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2032, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2033, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2034, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2035, 30, 32, 31, 32, 31, 31, 29, 30, 30, 29, 29, 31),
            Arrays.asList(2036, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2037, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2038, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2039, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            Arrays.asList(2040, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2041, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2042, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2043, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            Arrays.asList(2044, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2045, 31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2046, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2047, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2048, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2049, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            Arrays.asList(2050, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2051, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2052, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2053, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            Arrays.asList(2054, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2055, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2056, 31, 31, 32, 31, 32, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2057, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2058, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2059, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2060, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2061, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2062, 30, 32, 31, 32, 31, 31, 29, 30, 29, 30, 29, 31),
            Arrays.asList(2063, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2064, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2065, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2066, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 29, 31),
            Arrays.asList(2067, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2068, 31, 31, 32, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2069, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2070, 31, 31, 31, 32, 31, 31, 29, 30, 30, 29, 30, 30),
            Arrays.asList(2071, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2072, 31, 32, 31, 32, 31, 30, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2073, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 31),
            Arrays.asList(2074, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2075, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2076, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            Arrays.asList(2077, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2078, 31, 31, 31, 32, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2079, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2080, 31, 32, 31, 32, 31, 30, 30, 30, 29, 29, 30, 30),
            Arrays.asList(2081, 31, 32, 31, 32, 31, 30, 30, 30, 29, 30, 29, 31),
            Arrays.asList(2082, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2083, 31, 31, 32, 31, 31, 31, 30, 29, 30, 29, 30, 30),
            Arrays.asList(2084, 31, 31, 32, 31, 31, 30, 30, 30, 29, 30, 30, 30),
            Arrays.asList(2085, 31, 32, 31, 32, 30, 31, 30, 30, 29, 30, 30, 30),
            Arrays.asList(2086, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30),
            Arrays.asList(2087, 31, 31, 32, 31, 31, 31, 30, 30, 29, 30, 30, 30),
            Arrays.asList(2088, 30, 31, 32, 32, 30, 31, 30, 30, 29, 30, 30, 30),
            Arrays.asList(2089, 30, 32, 31, 32, 31, 30, 30, 30, 29, 30, 30, 30)
    );

    /**
     * Static fields start in text order, so these two must stay below the table; placed above it,
     * they would read a null list. Every lookup treats row i as year FIRST_NEPALI_YEAR + i, which
     * holds because the rows run from 2000 to 2089 without gaps.
     */
    private static final int FIRST_NEPALI_YEAR = nepaliYearsAndEndOfMonths.get(0).get(0);
    /**
     * The sum of all month lengths in the table. An offset from the anchor is in range only when
     * it is below this value.
     */
    private static final int TOTAL_DAYS = totalDays();

    /**
     * False for null, for impossible dates such as 1943-02-30, and for dates before the anchor or
     * past the table's last day.
     */
    public static boolean isRangeEnglishDate(Date englishDate) {
        return daysSinceAnchor(englishDate) >= 0;
    }

    public static Date convertEnglishDateToNepaliDate(Date englishDate) {
        long days = daysSinceAnchor(englishDate);
        if (days < 0) {
            return null;
        }
        // The weekday is taken from the absolute day before the loop reduces days. Anchor
        // Wednesday (4) plus 36 days gives 5, Thursday.
        int dayOfWeek = dayOfWeek(ANCHOR_EPOCH_DAY + days);
        // Worked case: AD 1943-05-20 is 36 days after the anchor. 36 is not below 30, the first
        // month of 2000, so 6 remain. 6 is below 32, giving BS 2000-02-07.
        for (List<Integer> row : nepaliYearsAndEndOfMonths) {
            for (int month = 1; month <= 12; month++) {
                int length = row.get(month);
                if (days < length) {
                    // days is a zero-based offset inside the month, hence the + 1.
                    return new Date(row.get(0), month, (int) days + 1, dayOfWeek);
                }
                days -= length;
            }
        }
        return null;
    }

    public static Date convertNepaliDateToEnglish(Date nepaliDate) {
        if (nepaliDate == null) {
            return null;
        }
        int yearIndex = nepaliDate.getYear() - FIRST_NEPALI_YEAR;
        int month = nepaliDate.getMonth();
        int day = nepaliDate.getDay_of_month();
        // Rejects years outside the table and months outside 1 to 12 before any row is read.
        if (yearIndex < 0 || yearIndex >= nepaliYearsAndEndOfMonths.size() || month < 1 || month > 12) {
            return null;
        }
        List<Integer> row = nepaliYearsAndEndOfMonths.get(yearIndex);
        // The day must fit that month of that year; for example, month 1 of 2000 allows 1 to 30.
        if (day < 1 || day > row.get(month)) {
            return null;
        }

        // Zero for the first day of a month. The loops below add whole earlier years, then earlier
        // months of the same year.
        long days = day - 1;
        // Example: BS 2001-01-01 adds only year 2000, 365 days, which lands on AD 1944-04-13.
        for (int i = 0; i < yearIndex; i++) {
            days += yearLength(nepaliYearsAndEndOfMonths.get(i));
        }
        for (int m = 1; m < month; m++) {
            days += row.get(m);
        }

        Calendar calendar = utcCalendar();
        // The epoch day goes back to millis at UTC midnight. The UTC calendar reads that day's
        // fields with no shift from the device time zone.
        calendar.setTimeInMillis((ANCHOR_EPOCH_DAY + days) * MILLIS_PER_DAY);
        // Calendar months count from 0, hence the + 1. DAY_OF_WEEK already uses 1 = Sunday.
        return new Date(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Days from BS 2000-01-01 to the given AD date, or -1 if the date is invalid or outside the table.
     */
    private static long daysSinceAnchor(Date englishDate) {
        if (englishDate == null) {
            return -1;
        }
        long days;
        try {
            // A non-lenient calendar throws IllegalArgumentException for out-of-range fields such
            // as month 13 or April 31, which maps to -1 here.
            days = epochDay(englishDate.getYear(), englishDate.getMonth(), englishDate.getDay_of_month()) - ANCHOR_EPOCH_DAY;
        } catch (IllegalArgumentException e) {
            return -1;
        }
        // The upper bound is exclusive: offset TOTAL_DAYS - 1 is the last day of the last row's
        // twelfth month.
        return days < TOTAL_DAYS ? days : -1;
    }

    private static long epochDay(int year, int month, int day) {
        Calendar calendar = utcCalendar();
        // Strict mode makes an impossible date throw instead of rolling over, as 1943-02-30 would
        // otherwise become March 2.
        calendar.setLenient(false);
        // Calendar months start at 0. Time fields stay zero from clear(), so this is midnight UTC.
        calendar.set(year, month - 1, day);
        // Midnight UTC is a whole number of days from the epoch. Dividing as a double and rounding
        // gives that whole count for negative, pre-1970 values as well as positive ones.
        return Math.round(calendar.getTimeInMillis() / (double) MILLIS_PER_DAY);
    }

    private static int dayOfWeek(long epochDay) {
        Calendar calendar = utcCalendar();
        // Midnight UTC of the given day. DAY_OF_WEEK returns 1 for Sunday through 7 for Saturday.
        calendar.setTimeInMillis(epochDay * MILLIS_PER_DAY);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    private static Calendar utcCalendar() {
        // UTC has no offset changes, so each day is exactly MILLIS_PER_DAY long. clear() drops the
        // current time so only the fields set later count.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        return calendar;
    }

    private static int yearLength(List<Integer> row) {
        int length = 0;
        // Index 0 of a row holds the year, so months are read from 1 to 12.
        for (int month = 1; month <= 12; month++) {
            length += row.get(month);
        }
        return length;
    }

    /**
     * Runs once during class initialisation to fill TOTAL_DAYS.
     */
    private static int totalDays() {
        int total = 0;
        for (List<Integer> row : nepaliYearsAndEndOfMonths) {
            total += yearLength(row);
        }
        return total;
    }
}
