/*
 * Pins the edges of the BS/AD conversion table: 2000-1-1 BS is 1943-4-14 AD, and 2089-12-30 BS is
 * 2033-4-13 AD. Dates just outside either end give null, and so does a BS date with an impossible
 * month or day.
 */
package com.valtemex.currencyexchange.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtemex.currencyexchange.models.Date;

import org.junit.Test;

public class ConvertDateTest {

    private static String text(Date date) {
        return date.getYear() + "-" + date.getMonth() + "-" + date.getDay_of_month() + " " + date.getDay_of_week();
    }

    @Test
    public void theTableStartsAndEndsWhereItsDaysSay() {
        // The result's weekday is computed, not copied from the input's 0: it is 4 here and 6 a
        // month later.
        assertEquals("1943-4-14 4", text(ConvertDate.convertNepaliDateToEnglish(new Date(2000, 1, 1, 0))));
        assertEquals("2000-1-1 4", text(ConvertDate.convertEnglishDateToNepaliDate(new Date(1943, 4, 14, 0))));
        assertEquals("2089-12-30 4", text(ConvertDate.convertEnglishDateToNepaliDate(new Date(2033, 4, 13, 0))));
        assertEquals("2000-2-1 6", text(ConvertDate.convertEnglishDateToNepaliDate(new Date(1943, 5, 14, 0))));

        // The AD range runs from 1943-4-14 to 2033-4-13, with both ends included.
        assertFalse(ConvertDate.isRangeEnglishDate(new Date(1943, 4, 13, 0)));
        assertTrue(ConvertDate.isRangeEnglishDate(new Date(2033, 4, 13, 0)));
        assertFalse(ConvertDate.isRangeEnglishDate(new Date(2033, 4, 14, 0)));
        assertNull(ConvertDate.convertEnglishDateToNepaliDate(new Date(1943, 4, 13, 0)));
    }

    @Test
    public void aBSDateOutsideTheTableOrItsMonthGivesNull() {
        assertNull(ConvertDate.convertNepaliDateToEnglish(new Date(1999, 12, 30, 0)));
        assertNull(ConvertDate.convertNepaliDateToEnglish(new Date(2090, 1, 1, 0)));
        // Month 1 of 2000 BS has fewer than 31 days, so day 31 gives null.
        assertNull(ConvertDate.convertNepaliDateToEnglish(new Date(2000, 1, 31, 0)));
        assertNull(ConvertDate.convertNepaliDateToEnglish(new Date(2000, 13, 1, 0)));
    }
}
