/*
 * Exercises the home rates screen against a mock HTTP server. Served rates fill the list and are
 * stored, and a refresh with an unchanged answer only shows a toast. A later start shows the
 * stored rates even when the server fails. Error answers appear in a snackbar whose action
 * retries, a rotation mid-request still loads, each drawer item starts its screen, and back asks
 * before finishing.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.WithServer;
import com.valtemex.currencyexchange.utils.Data;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

public class HomePageTest extends WithServer {
    /**
     * PastRateTest and FCMMessageReceiverServiceTest also use this valid answer. The KRW row has a
     * unit of 100 and a buy rate of 0, which exercise the unit column and the dash case.
     */
    public static final String RATES = "{\"status\":true,\"date\":\"2026-12-18\",\"rates\":["
            + "{\"currency\":\"USD\",\"unit\":1,\"buy\":143.49,\"sell\":144.09},"
            + "{\"currency\":\"KRW\",\"unit\":100,\"buy\":0,\"sell\":9.87}]}";

    @Test
    public void listsTheServedRatesAndStoresThem() throws Exception {
        serve("nrb_today.php", RATES);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        awaitAnswer();

        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("USD", text(list, 0, R.id.txtCurrency));
        assertEquals("1", text(list, 0, R.id.txtUnit));
        assertEquals("143.49", text(list, 0, R.id.txtBuyingRate));
        assertEquals("144.09", text(list, 0, R.id.txtSellingRate));
        assertEquals("100", text(list, 1, R.id.txtUnit));
        // A buy rate of 0 is shown as a dash rather than as 0.
        assertEquals("-", text(list, 1, R.id.txtBuyingRate));
        assertEquals("9.87", text(list, 1, R.id.txtSellingRate));
        assertEquals("2026-12-18", home.getSupportActionBar().getSubtitle());
        assertEquals(RATES, Data.getCurrentCurrencyRates(home));
    }

    @Test
    public void refreshWithTheSameAnswerShowsTheToastAndTheStoredRatesShowAtOnce() throws Exception {
        serve("nrb_today.php", RATES);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        awaitAnswer();

        shadowOf(home).clickMenuItem(R.id.action_refresh);
        awaitAnswer();
        // Two requests show that the menu refresh really reached the server. Because the answer
        // equals the stored rates, only the toast reports it.
        assertEquals(2, server.getRequestCount());
        assertEquals("This is latest rate for now !", ShadowToast.getTextOfLatestToast());

        // A new screen that gets a 500 must still list USD, which can only come from the rates
        // stored above.
        serve("nrb_today.php", new MockResponse().setResponseCode(500));
        HomePage again = Robolectric.buildActivity(HomePage.class).setup().get();
        awaitAnswer();
        assertEquals("USD", text((RecyclerView) again.findViewById(R.id.my_recycler_view), 0, R.id.txtCurrency));
    }

    @Test
    public void errorsShowInASnackbarWhoseRetryFetchesAgain() throws Exception {
        serve("nrb_today.php", "{\"status\":false,\"message\":\"Rates not published yet\"}");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        awaitAnswer();
        assertEquals("Rates not published yet", snackbarText(home));

        serve("nrb_today.php", new MockResponse().setResponseCode(500));
        // The snackbar's action is found by Material's own id. The retry now gets a 500, which
        // shows a fixed server-error text instead of a server message.
        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        awaitAnswer();
        assertEquals("SERVER ERROR !!", snackbarText(home));

        serve("nrb_today.php", RATES);
        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        awaitAnswer();
        // After a good answer the same retry fills the list with both rates.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void rotatingDuringTheRequestClosesTheOldScreensDialogAndTheNewScreenLoads() throws Exception {
        HomePage home = rotateWhileLoading(HomePage.class, "nrb_today.php", RATES);
        assertEquals("USD", text((RecyclerView) home.findViewById(R.id.my_recycler_view), 0, R.id.txtCurrency));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        serve("nrb_today.php", RATES);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        awaitAnswer();
        NavigationView nav = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_date_converter, R.id.nav_fuel_rates, R.id.nav_land_area_converter,
                R.id.nav_share_price, R.id.nav_gold_silver_rates, R.id.nav_about};
        Class<?>[] screens = {DateConverter.class, FuelRates.class, LandAreaConverter.class,
                SharePriceListActivity.class, GoldSilverRates.class, AboutPage.class};
        for (int i = 0; i < items.length; i++) {
            // The handler is called directly with each menu item. The two arrays pair items with
            // expected activities by index, so their orders must match.
            home.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        serve("nrb_today.php", RATES);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        awaitAnswer();

        home.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's listener only runs once the main looper is idled, and only then
        // does the activity report that it is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
