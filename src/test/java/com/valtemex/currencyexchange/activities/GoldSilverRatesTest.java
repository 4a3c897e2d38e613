/*
 * Checks the gold and silver rates screen: each served rate fills a row, and prices gain an "Rs. "
 * prefix. The answer's date becomes the action bar subtitle, and the raw JSON is stored.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.WithServer;
import com.valtemex.currencyexchange.utils.Data;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoldSilverRatesTest extends WithServer {

    private static final String RATES = "{\"status\":true,\"date\":\"2026-12-18\",\"rates\":["
            + "{\"title\":\"Fine Gold\",\"unit\":\"per tola\",\"price\":\"152000\"},"
            + "{\"title\":\"Silver\",\"unit\":\"per tola\",\"price\":\"1890\"}]}";

    @Test
    public void listsTheServedRatesWithTheirDate() throws Exception {
        serve("gold-silver.php", RATES);
        GoldSilverRates goldSilver = Robolectric.buildActivity(GoldSilverRates.class).setup().get();
        awaitAnswer();
        RecyclerView list = goldSilver.findViewById(R.id.browseGoldSilverRatesRecyclerView);
        assertEquals("Fine Gold", text(list, 0, R.id.txtGoldSilverTitle));
        // The price arrives as a bare number string and the row adds the prefix, so 152000 is
        // shown as Rs. 152000.
        assertEquals("Rs. 152000", text(list, 0, R.id.txtGoldSilverPrice));
        assertEquals("per tola", text(list, 1, R.id.txtGoldSilverUnit));
        assertEquals("Rs. 1890", text(list, 1, R.id.txtGoldSilverPrice));
        assertEquals("2026-12-18", goldSilver.getSupportActionBar().getSubtitle());
        assertEquals(RATES, Data.getCurrentGoldSilverRates(goldSilver));
    }

    @Test
    public void rotatingDuringTheRequestClosesTheOldScreensDialogAndTheNewScreenLoads() throws Exception {
        // The screen handed back after the rotation made mid-request must still show the served
        // first row.
        GoldSilverRates goldSilver = rotateWhileLoading(GoldSilverRates.class, "gold-silver.php", RATES);
        assertEquals("Fine Gold", text((RecyclerView) goldSilver.findViewById(R.id.browseGoldSilverRatesRecyclerView), 0, R.id.txtGoldSilverTitle));
    }
}
