/*
 * Hosts ADtoBSFragment and BStoADFragment, both placed by the date_converter layout.
 */
package com.valtemex.currencyexchange.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.valtemex.currencyexchange.R;

/**
 * All content comes from the date_converter layout. The code only turns on the Up arrow.
 */
public class DateConverter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_converter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back, and every item returns true, so all count as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
