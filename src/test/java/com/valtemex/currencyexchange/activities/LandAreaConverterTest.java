/*
 * Tests the land area converter screen. A size typed into its dialog, for the unit picked in the
 * spinner, is shown in every unit of the list. Changing the unit reads the same number in the new
 * unit, and blank or lone-dot input leaves the dialog open and the list unchanged.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valtemex.currencyexchange.WithServer.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LandAreaConverterTest {

    /**
     * Opens the size dialog by clicking the size row, types the text and presses Go. It returns
     * the dialog so callers can check whether it stayed open.
     */
    private static Dialog enterSize(LandAreaConverter converter, String size) {
        converter.findViewById(R.id.layEditLandUnitValue).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtLandSize)).setText(size);
        dialog.findViewById(R.id.btnGo).performClick();
        return dialog;
    }

    @Test
    public void aSizeInThePickedUnitIsShownInEveryUnit() {
        LandAreaConverter converter = Robolectric.buildActivity(LandAreaConverter.class).setup().get();
        RecyclerView list = converter.findViewById(R.id.recyclerView);
        assertEquals("Ropani", ((Spinner) converter.findViewById(R.id.selectLandUnit)).getSelectedItem());

        enterSize(converter, "2");
        assertEquals("Aana", text(list, 1, R.id.txtLandUnit));
        // 2 Ropani gives 32 Aana, so one Ropani is 16 Aana here. It also gives 10952 square feet,
        // which is 5476 per Ropani.
        assertEquals("32", text(list, 1, R.id.txtLandUnitValue));
        assertEquals("Square Feet", text(list, 7, R.id.txtLandUnit));
        assertEquals("10952", text(list, 7, R.id.txtLandUnitValue));

        ((Spinner) converter.findViewById(R.id.selectLandUnit)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking Aana keeps the entered 2 but reads it as 2 Aana, so the Ropani row shows 2 / 16
        // = 0.125.
        assertEquals("0.125", text(list, 0, R.id.txtLandUnitValue));
        assertEquals("2", text(list, 1, R.id.txtLandUnitValue));
    }

    @Test
    public void anEmptyOrIncompleteSizeIsIgnored() {
        LandAreaConverter converter = Robolectric.buildActivity(LandAreaConverter.class).setup().get();
        RecyclerView list = converter.findViewById(R.id.recyclerView);
        enterSize(converter, "3");

        Dialog dialog = enterSize(converter, " ");
        assertTrue(dialog.isShowing());
        // 48 is the first entry's 3 Ropani times 16, so the blank size changed nothing.
        assertEquals("48", text(list, 1, R.id.txtLandUnitValue));

        dialog = enterSize(converter, ".");
        assertTrue(dialog.isShowing());
        assertEquals("48", text(list, 1, R.id.txtLandUnitValue));
    }
}
