/*
 * Converts a land area from one chosen unit into every other unit listed in resources. Two
 * parallel string arrays hold the unit names and, at matching indexes, their sizes.
 * calculateValues scales every size by the selected unit's size and the entered amount, then
 * rebuilds the list. The amount is typed into a dialog and is shown in a text view, which is read
 * again whenever the spinner selection changes. The screen starts with an amount of 1.
 */
package com.valtemex.currencyexchange.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.adapters.LandUnitValueAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LandAreaConverter extends AppCompatActivity {
    /**
     * Unit names; index i matches landUnitValues index i.
     */
    private List<String> landUnits;
    /**
     * Unit sizes as strings whose first character is skipped before the rest is parsed as a
     * number.
     */
    private List<String> landUnitValues;
    /**
     * Amount of each unit that equals the entered size in the selected unit, in the same order as
     * landUnits.
     */
    private List<Double> calculatedLandUnitValues;
    private LinearLayout layEditLandUnitValue;
    private Spinner selectLandUnit;
    private ArrayAdapter<String> landUnitAdapter;
    private RecyclerView recyclerView;
    private LandUnitValueAdapter landUnitValueAdapter;
    private TextView txtLandUnitValue;
    private Dialog dialog;
    private Button btnGo;
    private EditText edtLandSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_area_converter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        landUnits = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.land_units)));
        landUnitValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.land_unit_values)));
        layEditLandUnitValue = findViewById(R.id.layEditLandUnitValue);
        // Holds the amount last calculated; the spinner listener and showDialog read it back as
        // the current amount.
        txtLandUnitValue = findViewById(R.id.edtLandUnitValue);
        selectLandUnit = findViewById(R.id.selectLandUnit);
        landUnitAdapter = new ArrayAdapter<>(LandAreaConverter.this, R.layout.spinner_text, landUnits);
        landUnitAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        selectLandUnit.setAdapter(landUnitAdapter);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        dialog = new Dialog(LandAreaConverter.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_land_size_layout);
        dialog.setCanceledOnTouchOutside(false);
        btnGo = dialog.findViewById(R.id.btnGo);
        edtLandSize = dialog.findViewById(R.id.edtLandSize);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Parses only to check the text; non-numeric input returns here and leaves the
                    // dialog open.
                    Double.parseDouble(edtLandSize.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if(!edtLandSize.getText().toString().trim().equals("")) {
                    calculateValues(edtLandSize.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        layEditLandUnitValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        // Starts with an amount of 1 so the list shows how many of each unit make one of the
        // selected unit.
        calculateValues("1");
        selectLandUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // On a new unit the same amount is kept and all values are worked out again
                // against that unit.
                calculateValues(txtLandUnitValue.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Each entry is size[i] / size[selected] * landSize. Example: if the parsed sizes are 1 and 4
     * and the second unit is selected with landSize "2", the entries are 1 / 4 * 2 = 0.5 and 4 / 4
     * * 2 = 2, so the selected unit always shows the entered amount. landSize must parse as a
     * double or NumberFormatException is thrown. A new adapter is built each time instead of the
     * old one being updated.
     */
    private void calculateValues(String landSize) {
        // Stored first so that a later unit change recalculates with this amount.
        txtLandUnitValue.setText(landSize);
        int position = selectLandUnit.getSelectedItemPosition();
        calculatedLandUnitValues = new ArrayList<>();
        for(String unitValue : landUnitValues) {
            calculatedLandUnitValues.add(Double.parseDouble(unitValue.substring(1)) /  Double.parseDouble(landUnitValues.get(position).substring(1)) * Double.parseDouble(landSize));
        }
        landUnitValueAdapter = new LandUnitValueAdapter(landUnits, calculatedLandUnitValues);
        recyclerView.setAdapter(landUnitValueAdapter);
    }

    /**
     * Prefills the dialog with the current amount and puts the cursor after it, then widens the
     * dialog to full screen width with content height.
     */
    private void showDialog() {
        edtLandSize.setText(txtLandUnitValue.getText().toString());
        edtLandSize.setSelection(edtLandSize.getText().length());
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
