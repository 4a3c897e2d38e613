/*
 * Tests the past-rates flow. The home screen's drawer opens a date dialog, and Go starts the past
 * rate screen with an intent. That screen asks the server for the chosen day, titles itself with
 * the answer's date and lists the rates, or shows the server's message when there are none.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.WithServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

public class PastRateTest extends WithServer {

    /** Picks the date in HomePage's past-rates dialog and starts the PastRate that Go opens. */
    private PastRate openForDate(int year, int month, int day, String answer) throws Exception {
        serve("nrb_today.php", HomePageTest.RATES);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        awaitAnswer();
        // Removes the home screen's own request from the recorded queue, so a test's next
        // takeRequest sees the past rate request.
        server.takeRequest();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_past));
        Dialog pick = ShadowDialog.getLatestDialog();
        ((DatePicker) pick.findViewById(R.id.datePicker)).updateDate(year, month, day);
        pick.findViewById(R.id.btnGo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        serve("nrb_today.php", answer);
        // The intent recorded from the dialog is passed to a fresh PastRate, which then makes its
        // own request.
        return Robolectric.buildActivity(PastRate.class, intent).setup().get();
    }

    @Test
    public void asksForThePickedDayAndListsItsRates() throws Exception {
        PastRate past = openForDate(2024, 2, 5, HomePageTest.RATES);
        awaitAnswer();

        RecordedRequest request = server.takeRequest();
        // DatePicker months are 0-based, so month 2 is sent as MM 03. Day and month are
        // zero-padded to two digits.
        assertEquals("05", request.getRequestUrl().queryParameter("DD"));
        assertEquals("03", request.getRequestUrl().queryParameter("MM"));
        assertEquals("2024", request.getRequestUrl().queryParameter("YY"));
        // The title is the answer's date, not the picked one, because the served RATES carry their
        // own date.
        assertEquals("2026-12-18", past.getTitle().toString());
        RecyclerView list = past.findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("KRW", text(list, 1, R.id.txtCurrency));
    }

    @Test
    public void aDayWithoutRatesShowsTheServersMessage() throws Exception {
        PastRate past = openForDate(2024, 10, 12, "{\"status\":false,\"message\":\"No rates for 2024-11-12\"}");
        awaitAnswer();
        assertEquals("No rates for 2024-11-12", snackbarText(past));
    }
}
