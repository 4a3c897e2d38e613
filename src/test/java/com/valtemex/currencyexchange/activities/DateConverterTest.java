/*
 * Drives the date converter screen through Robolectric. Its two fragments are found by id: one
 * converts AD to BS and the other BS to AD. Their year, month and day spinners are set by
 * position, the convert button is clicked, and the shown result and the echoed input date are
 * compared with fixed text. A second case picks an AD date past the conversion table and expects a
 * dash in place of a result.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.utils.DateConverterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateConverterTest {

    /** Picks the spinner positions in the fragment's view, converts, and returns the result shown. */
    private static String convert(View fragment, int year, int month, int day) {
        int[] spinners = {R.id.selectYear, R.id.selectMonth, R.id.selectDay};
        int[] positions = {year, month, day};
        for (int i = 0; i < 3; i++) {
            ((Spinner) fragment.findViewById(spinners[i])).setSelection(positions[i]);
            // Spinner selection callbacks are posted to the main looper, so idling after each
            // selection lets the fragment's listener react before the next spinner is changed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        fragment.findViewById(R.id.btnConvertDate).performClick();
        return ((TextView) fragment.findViewById(R.id.txtConvertedDate)).getText().toString();
    }

    @Test
    public void bothFragmentsConvertTheChosenDate() {
        DateConverter converter = Robolectric.buildActivity(DateConverter.class).setup().get();
        View adToBs = converter.getSupportFragmentManager().findFragmentById(R.id.adToBsFragment).getView();
        View bsToAd = converter.getSupportFragmentManager().findFragmentById(R.id.bsToAdFragment).getView();

        // Month and day are 0-based positions: month 11 and day 17 pick December 18, 2026, as the
        // echoed input line confirms. The expected result ends with a trailing space after the
        // weekday.
        assertEquals("पुष ३, २०८३\nशुक्रबार ",
                convert(adToBs, DateConverterUtils.getEnglishYearPosition(2026), 11, 17));
        assertEquals("December 18, 2026", ((TextView) adToBs.findViewById(R.id.txtDateToConvert)).getText().toString());

        // Position 0 for both month and day picks the first day of 2082 BS, which converts to
        // April 14, 2025. This fragment's year label is checked to be the expected Nepali text.
        assertEquals("April 14, 2025\nMonday", convert(bsToAd, DateConverterUtils.getNepaliYearPosition(2082), 0, 0));
        assertEquals("बैशाख १, २०८२", ((TextView) bsToAd.findViewById(R.id.txtDateToConvert)).getText().toString());
        assertEquals("वर्ष", ((TextView) bsToAd.findViewById(R.id.txtYearLabel)).getText().toString());
    }

    @Test
    public void anADDatePastTheTableShowsADash() {
        DateConverter converter = Robolectric.buildActivity(DateConverter.class).setup().get();
        View adToBs = converter.getSupportFragmentManager().findFragmentById(R.id.adToBsFragment).getView();
        // Positions 3 and 13 pick April 14, 2033, one day after the last AD date that
        // ConvertDateTest finds in range, so no BS date exists and a dash is shown.
        assertEquals("-", convert(adToBs, DateConverterUtils.getEnglishYearPosition(2033), 3, 13));
    }
}
