/*
 * Reaches Converter the way a user does: HomePage is served HomePageTest.RATES, the chosen row is
 * tapped, and the intent it starts builds the Converter. The tests then check the values shown,
 * how editing one field recomputes the others, and that a zero rate hides its row.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.WithServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

public class ConverterTest extends WithServer {

    /** Taps the row at position on HomePage and starts the Converter it opens. */
    private Converter openFromHomePage(int position) throws Exception {
        serve("nrb_today.php", HomePageTest.RATES);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        awaitAnswer();
        RecyclerView list = home.findViewById(R.id.my_recycler_view);
        // Called for its side effect: text() measures and lays out the list, and without that no
        // view holder exists to click.
        text(list, position, R.id.txtCurrency);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(Converter.class, intent).setup().get();
    }

    @Test
    public void showsTheTappedRowAndTypingAnAmountRecomputesTheOthers() throws Exception {
        Converter converter = openFromHomePage(0);
        EditText unit = converter.findViewById(R.id.edtUnit);
        EditText buying = converter.findViewById(R.id.edtBuying);
        EditText selling = converter.findViewById(R.id.edtSelling);
        assertEquals("USD", ((TextView) converter.findViewById(R.id.txtForeignCurrency)).getText().toString());
        assertEquals("1.0", unit.getText().toString());
        assertEquals("143.49", buying.getText().toString());
        assertEquals("144.09", selling.getText().toString());
        assertEquals("2026-12-18", converter.getSupportActionBar().getSubtitle());

        // Each field is focused before typing, because in these checks the recomputation follows
        // the focused field.
        unit.requestFocus();
        unit.setText("10");
        // With rates of 143.49 and 144.09 per unit, 10 units give 1434.9 and 1440.9.
        assertEquals("1434.9", buying.getText().toString());
        assertEquals("1440.9", selling.getText().toString());

        selling.requestFocus();
        selling.setText("288.18");
        // 288.18 / 144.09 = 2 units, and 2 × 143.49 = 286.98 buying.
        assertEquals("2", unit.getText().toString());
        assertEquals("286.98", buying.getText().toString());

        buying.requestFocus();
        buying.setText("");
        // The emptied input shows 0, and the unit follows at 0.
        assertEquals("0", buying.getText().toString());
        assertEquals("0", unit.getText().toString());
    }

    @Test
    public void aLoneDecimalPointCountsAsZeroAndResultsKeepTheirDotInACommaLocale() throws Exception {
        Converter converter = openFromHomePage(0);
        EditText unit = converter.findViewById(R.id.edtUnit);
        EditText buying = converter.findViewById(R.id.edtBuying);
        unit.requestFocus();
        unit.setText(".");
        // A lone "." is taken as zero, giving 0 rather than an error.
        assertEquals("0", buying.getText().toString());

        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, but the result must still use a dot. The
        // finally block restores the default for other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            unit.setText("10");
            assertEquals("1434.9", buying.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aZeroRateHidesItsRow() throws Exception {
        Converter converter = openFromHomePage(1);
        // Only the buying row is hidden here, so the zero rate in this row is its buying one.
        assertEquals(View.GONE, converter.findViewById(R.id.layBuying).getVisibility());
        assertEquals(View.VISIBLE, converter.findViewById(R.id.laySelling).getVisibility());
    }
}
