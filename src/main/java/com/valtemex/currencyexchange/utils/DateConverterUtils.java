/*
 * Provides lists and text for Gregorian and Nepali date pickers and displays: year ranges, month
 * and weekday names, day counts per month, and list positions for a given year. Gregorian day
 * counts come from GregorianCalendar. Nepali month lengths and the range check for today are read
 * from ConvertDate. Numbers shown in Nepali are converted one digit character at a time into
 * Devanagari digits. The string formatters take a Date with a 1-based month and a weekday from 1
 * to 7.
 */
package com.valtemex.currencyexchange.utils;

import com.valtemex.currencyexchange.models.Date;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DateConverterUtils {
    /**
     * Both ranges are inclusive and hold 90 years each; they bound the year lists and the position
     * lookups.
     */
    private static final int MIN_ENGLISH_YEAR = 1944;
    private static final int MAX_ENGLISH_YEAR = 2033;
    private static final int MIN_NEPALI_YEAR = 2000;
    private static final int MAX_NEPALI_YEAR = 2089;

    /**
     * Index 0 is the first month, and getNepaliDateInString reads it with getMonth() - 1, so it
     * expects a 1-based month.
     */
    public static List<String> monthsInNepali = Arrays.asList("बैशाख",
            "जेठ",
            "असार",
            "श्रावण",
            "भदौ",
            "आश्विन",
            "कार्तिक",
            "मंसिर",
            "पुष",
            "माघ",
            "फाल्गुन",
            "चैत्र");

    /**
     * Ordered from Sunday so that a Calendar.DAY_OF_WEEK value (1 = Sunday) minus 1 selects the
     * name.
     */
    private static List<String> daysInEnglish = Arrays.asList("Sunday",
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday");

    private static List<String> monthsInEnglish = Arrays.asList("January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December");

    /**
     * Each name ends with a space, which is carried into the formatted string.
     */
    private static List<String> daysInNepali = Arrays.asList("आइतबार ",
            "सोमबार ",
            "मंगलबार ",
            "बुधबार ",
            "बिहिबार ",
            "शुक्रबार ",
            "शनिबार ");


    public static List<Integer> getEnglishYears() {
        List<Integer> years = new ArrayList<>();
        for (int i = MIN_ENGLISH_YEAR; i <= MAX_ENGLISH_YEAR; i++) {
            years.add(i);
        }
        return years;
    }


    public static List<String> getEnglishMonths() {
        return Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec");
    }

    /**
     * The month is 0-based, as Calendar expects; for example (2020, 1) gives the list 1 to 29.
     */
    public static List<Integer> getDaysInEnglishMonth(int year, int month) {
        List<Integer> daysInMonth = new ArrayList<>();
        int numberOfDays = numberOfDaysInMonth(year, month);

        for (int i = 1; i <= numberOfDays; i++) {
            daysInMonth.add(i);
        }

        return daysInMonth;
    }


    private static int getNumberOfDaysInNepaliMonth(int year, int month) {
        // Reads element month + 1 of that year's list, so month 0 reads index 1.
        return ConvertDate.nepaliYearsAndEndOfMonths.get(year).get(month + 1);
    }

    public static List<String> getDaysInNepaliMonthInNepali(int year, int month) {
        List<String> daysInMonth = new ArrayList<>();
        int numberOfDays = getNumberOfDaysInNepaliMonth(year, month);

        for (int i = 1; i <= numberOfDays; i++) {
            daysInMonth.add(convertEnglishNumberToNepali(i));
        }

        return daysInMonth;
    }


    public static Date getToday() {
        // Calendar.MONTH is 0-based, so the returned Date holds a 0-based month, while the range
        // check is handed a copy whose month is shifted to 1-based.
        Calendar calendar = Calendar.getInstance();
        Date today = new Date(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.DAY_OF_WEEK));

        if (ConvertDate.isRangeEnglishDate(new Date(today.getYear(),
                today.getMonth() + 1,
                today.getDay_of_month(),
                today.getDay_of_week()))) {
            return today;
        } else {
            // Any current date outside ConvertDate's range is replaced by this fixed date, where
            // Calendar.FEBRUARY is 1.
            return new Date(2017, Calendar.FEBRUARY, 5, 1);
        }
    }

    public static int getEnglishYearPosition(int year) {
        // A year outside the list gives 0, the same position as the first year; for example 2020
        // gives 76 and 2050 gives 0.
        int index = 0;
        if (getEnglishYears().contains(year)) {
            index = getEnglishYears().indexOf(year);
        }

        return index;
    }


    private static int numberOfDaysInMonth(int year, int month) {
        // getActualMaximum accounts for leap years, so February 2021 gives 28 and February 2020
        // gives 29.
        Calendar monthStart = new GregorianCalendar(year, month, 1);
        return monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static List<Integer> getNepaliYearsInEnglish() {
        List<Integer> years = new ArrayList<>();
        for (int i = MIN_NEPALI_YEAR; i <= MAX_NEPALI_YEAR; i++) {
            years.add(i);
        }
        return years;
    }

    public static List<String> getNepaliYearsInNepali() {
        List<String> nepaliYears = new ArrayList<>();
        for (Integer nepaliYear : getNepaliYearsInEnglish()) {
            nepaliYears.add(convertEnglishNumberToNepali(nepaliYear));
        }


        return nepaliYears;
    }

    public static String getEnglishDateInString(Date englishDate, boolean isDayOfWeekEnabled) {
        if (englishDate == null) {
            return "-";
        } else {
            // Needs a 1-based month; Date(2017, 2, 5, 1) with the weekday flag set gives "February
            // 5, 2017\nSunday", while a month of 0 indexes -1 and throws
            // IndexOutOfBoundsException.
            String englishDateTime = "" + monthsInEnglish.get(englishDate.getMonth() - 1);
            englishDateTime = englishDateTime + " " + englishDate.getDay_of_month();
            englishDateTime = englishDateTime + ", " + englishDate.getYear();

            if (isDayOfWeekEnabled) {
                englishDateTime = englishDateTime + "\n" + daysInEnglish.get(englishDate.getDay_of_week() - 1);
            }

            return englishDateTime;
        }
    }

    public static String getNepaliDateInString(Date nepaliDate, boolean isDayOfWeekEnabled) {
        if (nepaliDate == null) {
            return "-";
        } else {
            // Same indexing rules as the English formatter, with the day and year digits
            // converted, so year 2075 becomes "२०७५".
            String nepaliDateTime = "" + monthsInNepali.get(nepaliDate.getMonth() - 1);
            nepaliDateTime = nepaliDateTime + " " + convertEnglishNumberToNepali(nepaliDate.getDay_of_month());
            nepaliDateTime = nepaliDateTime + ", " + convertEnglishNumberToNepali(nepaliDate.getYear());

            if (isDayOfWeekEnabled) {
                nepaliDateTime = nepaliDateTime + "\n" + daysInNepali.get(nepaliDate.getDay_of_week() - 1);
            }

            return nepaliDateTime;
        }
    }

    private static String convertEnglishNumberToNepali(int number) {
        // Works per character, so a minus sign in a negative number passes through unchanged.
        char[] chars = String.valueOf(number).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = englishToNepaliNumberInternal(chars[i]);
        }

        return String.valueOf(chars);
    }

    public static int getNepaliYearPosition(int year) {
        int index = 0;
        // Positions run from 2000 → 0 to 2089 → 89; any other year falls back to 0.
        if (getNepaliYearsInEnglish().contains(year)) {
            index = getNepaliYearsInEnglish().indexOf(year);
        }

        return index;
    }

    private static char englishToNepaliNumberInternal(char c) {
        // Any character that is not an ASCII digit matches no case and is returned as is.
        switch (c) {
            case '1':
                c = '१';
                break;

            case '2':
                c = '२';
                break;

            case '3':
                c = '३';
                break;

            case '4':
                c = '४';
                break;

            case '5':
                c = '५';
                break;

            case '6':
                c = '६';
                break;

            case '7':
                c = '७';
                break;

            case '8':
                c = '८';
                break;

            case '9':
                c = '९';
                break;

            case '0':
                c = '०';
                break;
        }
        return c;
    }
}
