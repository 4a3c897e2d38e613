/*
 * Checks that the fuel rates screen lists each rate from the served JSON and stores the raw
 * answer. On a later start it must show the stored rates before a slow network answer arrives.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.WithServer;
import com.valtemex.currencyexchange.utils.Data;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

public class FuelRatesTest extends WithServer {
    static final String FUEL = "{\"status\":true,\"rates\":[{\"title\":\"Petrol\",\"price\":\"Rs. 163 / litre\"},"
            + "{\"title\":\"LP Gas\",\"price\":\"Rs. 1910 / cylinder\"}]}";

    @Test
    public void listsTheServedRatesAndShowsTheStoredOnesAtOnce() throws Exception {
        serve("fuel-price.php", FUEL);
        FuelRates fuel = Robolectric.buildActivity(FuelRates.class).setup().get();
        awaitAnswer();
        RecyclerView list = fuel.findViewById(R.id.browseFuelRatesRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Petrol", text(list, 0, R.id.txtFuelTitle));
        assertEquals("Rs. 1910 / cylinder", text(list, 1, R.id.txtFuelPrice));
        assertEquals(FUEL, Data.getCurrentFuelRates(fuel));

        // The second answer is delayed by one second and never awaited. The title read from the
        // new screen can therefore only come from the rates stored by the first run.
        serve("fuel-price.php", new MockResponse().setBody(FUEL).setBodyDelay(1, TimeUnit.SECONDS));
        FuelRates again = Robolectric.buildActivity(FuelRates.class).setup().get();
        assertEquals("LP Gas", text((RecyclerView) again.findViewById(R.id.browseFuelRatesRecyclerView), 1, R.id.txtFuelTitle));
    }
}
