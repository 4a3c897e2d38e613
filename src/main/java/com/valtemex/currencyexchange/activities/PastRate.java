/*
 * Shows the exchange rates of one past date picked on the home screen. onCreate reads the year,
 * month and day extras and loadRates requests that date's rates, with each part padded to two
 * digits. onResponse fills the shared currencies list from the JSON "rates" array, sets the title
 * to the server's date and shows the list. Errors show an indefinite snackbar whose Retry calls
 * loadRates again, and onDestroy cancels the pending request.
 */
package com.valtemex.currencyexchange.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.adapters.CurrencyAdapter;
import com.valtemex.currencyexchange.models.Currency;
import com.valtemex.currencyexchange.utils.API;
import com.valtemex.currencyexchange.utils.APIClient;
import com.valtemex.currencyexchange.utils.CommonUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastRate extends AppCompatActivity implements Callback<ResponseBody> {
    private CoordinatorLayout coordinatorLayout;
    private Snackbar snackbar;
    RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    String date;
    /**
     * Static, so it is shared by every PastRate instance; each reply with a body clears it before
     * refilling.
     */
    public static ArrayList<Currency> currencies = new ArrayList<>();
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private int year, month, day;
    ProgressDialog progressDialog;
    Call<ResponseBody> call;
    API api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_rates);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        coordinatorLayout.bringToFront();
        date = new SimpleDateFormat("dd MMMMM, yyyy").format(new Date());
        // Expects the Y, M and D extras that HomePage's date dialog always puts on the intent.
        year = getIntent().getExtras().getInt("Y");
        // Turns DatePicker's zero-based month into 1 to 12; for example March arrives as 2 and is
        // sent as "03".
        month = getIntent().getExtras().getInt("M") + 1;
        day = getIntent().getExtras().getInt("D");
        //Setup Progress Dialog
        progressDialog = new ProgressDialog(PastRate.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ....");
        //Setup Retrofit
        api = APIClient.getClient().create(API.class);
        //Setup Recycler
        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        loadRates();
    }

    /**
     * Requests rates for the stored year, month and day; also the Retry action of the error
     * snackbar, which it hides first.
     */
    void loadRates() {
        if(snackbar != null) {
            snackbar.dismiss();
        }
        progressDialog.show();
        call = api.getExchangeRates(formatDate(year), formatDate(month), formatDate(day));
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        progressDialog.dismiss();
        if(response.body() != null) {
            // Cleared before parsing, so a reply that fails or has status false leaves the list
            // empty.
            currencies.clear();
            try {
                jsonObject = new JSONObject(response.body().string());
                // The server marks success with a boolean "status"; when it is false its "message"
                // is shown instead.
                if(jsonObject.getBoolean("status")) {
                    String date = jsonObject.getString("date");
                    // The title shows the date the server returns for these rates.
                    setTitle(date);
                    jsonArray = jsonObject.getJSONArray("rates");
                    for (int i = 0 ; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        currencies.add(new Currency(jsonObject.getString("currency"), jsonObject.getDouble("unit"), jsonObject.getDouble("sell"), jsonObject.getDouble("buy")));
                    }
                    mAdapter = new CurrencyAdapter(PastRate.this, currencies, date);
                    mRecyclerView.setAdapter(mAdapter);
                }
                else {
                    createSnackbar(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // The parser's message is added to the error text so it shows what failed.
                createSnackbar(CommonUtils.JSON_ERROR_MESSAGE + " " + e.getMessage());
                progressDialog.dismiss();
            } catch (IOException e) {
                createSnackbar(CommonUtils.IO_ERROR_MESSAGE);
                progressDialog.dismiss();
            }
        }
        else {
            createSnackbar(CommonUtils.SERVER_ERROR_MESSAGE);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A call cancelled by onDestroy also ends here and is ignored, so no snackbar appears on a
        // closing screen.
        if(call.isCanceled()) return;
        createSnackbar(CommonUtils.NO_INTERNET_ERROR_MESSAGE);
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so a pending reply does not update views of a destroyed
        // activity.
        call.cancel();
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Pads to two digits for the request: 7 gives "07", 12 stays "12".
     */
    String formatDate(int value) {
        if(value < 10) return "0" + value;
        else return value + "";
    }

    private void createSnackbar(String msg) {
        // LENGTH_INDEFINITE keeps the message until Retry is pressed or loadRates dismisses it.
        snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.WHITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadRates();
                    }
                });
        snackbar.show();
    }
}
