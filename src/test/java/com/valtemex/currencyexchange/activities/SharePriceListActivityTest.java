/*
 * Tests the share price list against served JSON. Each row shows the full name with the short name
 * in brackets, the last traded price, and the change with a percent sign, coloured by its sign.
 * Tapping a row opens a details dialog with that share's fields, and its close button dismisses
 * it. The raw answer is stored as well.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.WithServer;
import com.valtemex.currencyexchange.utils.Data;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SharePriceListActivityTest extends WithServer {
    /**
     * The three rows cover a rise, a fall and no change, so the up, down and same colours are each
     * seen once.
     */
    static final String PRICES = "{\"status\":true,\"price\":["
            + "{\"name_short\":\"NABIL\",\"name\":\"Nabil Bank\",\"ltp\":\"512.00\",\"ltv\":\"120\",\"change\":1.5,"
            + "\"high\":\"515\",\"low\":\"505\",\"open\":\"506\",\"quantity\":\"12000\"},"
            + "{\"name_short\":\"UPPER\",\"name\":\"Upper Tamakoshi\",\"ltp\":\"230.50\",\"ltv\":\"80\",\"change\":-2.25,"
            + "\"high\":\"236\",\"low\":\"229\",\"open\":\"235\",\"quantity\":\"5400\"},"
            + "{\"name_short\":\"NTC\",\"name\":\"Nepal Telecom\",\"ltp\":\"880\",\"ltv\":\"10\",\"change\":0,"
            + "\"high\":\"880\",\"low\":\"880\",\"open\":\"880\",\"quantity\":\"300\"}]}";

    @Test
    public void rowsShowPriceAndChangeColouredBySignAndATapShowsTheDetails() throws Exception {
        serve("share-price.php", PRICES);
        SharePriceListActivity shares = Robolectric.buildActivity(SharePriceListActivity.class).setup().get();
        awaitAnswer();
        assertEquals(PRICES, Data.getCurrentSharePriceRates(shares));

        RecyclerView list = shares.findViewById(R.id.recyclerView);
        assertEquals("Nabil Bank (NABIL)", text(list, 0, R.id.txtName));
        // A whole price drops its .00, so 512.00 is shown as 512, while 230.50 is shown unchanged.
        assertEquals("512", text(list, 0, R.id.txtValue));
        assertEquals("1.5%", text(list, 0, R.id.txtChange));
        assertEquals("230.50", text(list, 1, R.id.txtValue));
        assertEquals("-2.25%", text(list, 1, R.id.txtChange));
        // Colours are compared by their resolved values, indexed by row: rise, fall, zero change.
        int[] colours = {R.color.up, R.color.down, R.color.same};
        for (int row = 0; row < 3; row++) {
            TextView change = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txtChange);
            assertEquals(shares.getResources().getColor(colours[row]), change.getCurrentTextColor());
        }

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Upper Tamakoshi (UPPER)", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
        assertEquals("230.50", ((TextView) details.findViewById(R.id.txtLTP)).getText().toString());
        // The dialog shows the change without the percent sign that the row adds.
        assertEquals("-2.25", ((TextView) details.findViewById(R.id.txtChange)).getText().toString());
        assertEquals("236", ((TextView) details.findViewById(R.id.txtHigh)).getText().toString());
        assertEquals("5400", ((TextView) details.findViewById(R.id.txtQuantity)).getText().toString());
        details.findViewById(R.id.btnClose).performClick();
        assertFalse(details.isShowing());
    }
}
