/*
 * Converts an amount between units of a foreign currency and its buying and selling prices, all
 * taken from the launching intent's extras. onCreate builds a Currency from those extras, fills
 * three EditText fields with the starting values and attaches one TextWatcher to each. The field
 * the user is typing in acts as the source: its watcher cleans the text with styleInput, reads it
 * with parseEditText, scales it against the stored rates and rewrites the other two fields through
 * RoundTo4Decimals. The hasFocus checks keep those programmatic rewrites from starting further
 * conversions.
 */
package com.valtemex.currencyexchange.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.models.Currency;
import com.valtemex.currencyexchange.utils.CommonUtils;

import java.util.Locale;

public class Converter extends AppCompatActivity {

    private EditText edtBuying, edtSelling, edtUnit;
    private LinearLayout laySelling, layBuying;
    private TextView txtForeignCurrency;
    private ImageView imgCurrencyIcon;
    /**
     * Rates every conversion scales against. The edited field values never feed back into them, so
     * each conversion starts from the rates passed in.
     */
    private Currency currency;
    private Bundle bundle;
    /**
     * Index taken from the extras and used only to pick the currency icon.
     */
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.converter);
        // getExtras returns null when the intent carries none, so this screen must be started with
        // date, position, currency, unit, selling and buying extras.
        bundle = getIntent().getExtras();

        //set date to subtitle
        getSupportActionBar().setSubtitle(bundle.getString("date"));
        //get intent values
        position = bundle.getInt("position");
        currency = new Currency(bundle.getString("currency"), bundle.getDouble("unit"), bundle.getDouble("selling"), bundle.getDouble("buying"));
        setTitle(currency.getCurrency());
        edtUnit = findViewById(R.id.edtUnit);
        edtBuying = findViewById(R.id.edtBuying);
        edtSelling = findViewById(R.id.edtSelling);
        txtForeignCurrency = findViewById(R.id.txtForeignCurrency);
        laySelling = findViewById(R.id.laySelling);
        layBuying = findViewById(R.id.layBuying);

        txtForeignCurrency.setText(currency.getCurrency());

        //hide selling or buying rows that have no rate
        if (currency.getSelling() == 0) laySelling.setVisibility(View.GONE);
        // A rate of 0 hides that side's row, so the user does not type into a field whose watcher
        // divides by that rate.
        if (currency.getBuying() == 0) layBuying.setVisibility(View.GONE);

        imgCurrencyIcon = findViewById(R.id.imgCurrencyIcon);
        //set hints
        edtUnit.setHint(currency.getCurrency());
        //set currency icon
        imgCurrencyIcon.setImageResource(CommonUtils.getCurrencyIcon(position));

        //set values to edittexts
        edtUnit.setText(currency.getUnit() + "");
        // Concatenating a double prints Java's default form, such as 100.0, not the trimmed format
        // RoundTo4Decimals gives after edits.
        edtBuying.setText(currency.getBuying() + "");
        edtSelling.setText(currency.getSelling() + "");

        //move cursors to text end
        moveCursorToEnd(edtUnit);
        moveCursorToEnd(edtSelling);
        moveCursorToEnd(edtBuying);

        //catch changes made to edit texts
        edtUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the focused field reacts. The setText calls below also fire the other
                // fields' watchers, but those fields lack focus and do nothing, so one edit does
                // not bounce between fields.
                if (edtUnit.hasFocus()) {
                    //style input for unit
                    styleInput(edtUnit);

                    //update the changes
                    edtBuying.setText(RoundTo4Decimals((parseEditText(edtUnit) / currency.getUnit()) * currency.getBuying()) + "");
                    // Example: with unit 100, buying 50 and selling 52, typing 250 gives 250 / 100
                    // = 2.5, so buying shows 125 and selling shows 130.
                    edtSelling.setText(RoundTo4Decimals((parseEditText(edtUnit) / currency.getUnit()) * currency.getSelling()) + "");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtSelling.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtSelling.hasFocus()) {
                    //style input for selling
                    styleInput(edtSelling);

                    //update the changes
                    edtUnit.setText(RoundTo4Decimals((parseEditText(edtSelling) / currency.getSelling()) * currency.getUnit()) + "");
                    // The typed selling value divided by the selling rate gives how many units'
                    // worth were entered, which then scales unit and buying. With unit 1, selling
                    // 4 and buying 3.8, entering 10 gives 2.5 units, so unit shows 2.5 and buying
                    // shows 9.5.
                    edtBuying.setText(RoundTo4Decimals((parseEditText(edtSelling) / currency.getSelling()) * currency.getBuying()) + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtBuying.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (edtBuying.hasFocus()) {
                    //style input for buying
                    styleInput(edtBuying);

                    //update the changes
                    edtUnit.setText(RoundTo4Decimals((parseEditText(edtBuying) / currency.getBuying()) * currency.getUnit()) + "");
                    // Same scaling with buying as the source; its row is hidden when the buying
                    // rate is 0.
                    edtSelling.setText(RoundTo4Decimals((parseEditText(edtBuying) / currency.getBuying()) * currency.getSelling()) + "");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        //allow back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like Back; true is returned for every item, so none falls
        // through to default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    //move cursor to the end of text
    void moveCursorToEnd(EditText editText) {
        // Places the caret after the last character so further typing appends.
        editText.setSelection(editText.getText().toString().length());
    }


    //replace empty input with 0 and drop a leading 0 before other digits
    void styleInput(EditText editText) {
        String text = editText.getText().toString();

        // Empty input becomes "0", so the field never sits blank; the caret is then put after it.
        if (text.length() == 0) {
            editText.setText("0");
            moveCursorToEnd(editText);
        } else if (editText.getText().length() > 1) {

            if (editText.getText().toString().charAt(0) == '0') {
                // Drops the leading zero unless a decimal point follows it: "05" becomes "5",
                // while "0.5" is kept.
                if (editText.getText().toString().charAt(1) != '.') {
                    editText.setText(editText.getText().toString().substring(1));
                    moveCursorToEnd(editText);
                }
            }
        }
    }

    //an incomplete number such as a lone "." counts as 0
    double parseEditText(EditText editText) {
        try {
            // Empty text also throws here and so reads as 0; any other text goes through Double's
            // normal parsing.
            return Double.parseDouble(editText.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    String RoundTo4Decimals(double val) {
        String rounded;
        // Locale.US fixes the decimal separator as '.', which the trimming below relies on.
        // Example: 12.5 formats as "12.5000" and trims to "12.5"; 100 gives "100.0000", then
        // "100." and finally "100".
        rounded = String.format(Locale.US, "%.4f", val);

        //remove useless trailing 0's
        rounded = rounded.replaceAll("0+$", "");

        //remove dot if it is the last char
        if (rounded.charAt(rounded.length() - 1) == '.') {
            rounded = rounded.substring(0, rounded.length() - 1);
        }

        return rounded;
    }

}
