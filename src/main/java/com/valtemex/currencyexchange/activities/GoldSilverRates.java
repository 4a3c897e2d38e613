/*
 * Lists gold and silver prices, each with a title, unit and price, and shows the stored rates'
 * date as the action bar subtitle. Stored JSON is shown first through loadAdapter, and loadNewData
 * then fetches fresh rates asynchronously with this activity handling the Retrofit callbacks. A
 * response whose status is true is saved under GOLD_SILVER_TAG and redrawn only when
 * Data.isNewGoldSilverRates reports it as new. Failures show an indefinite snackbar whose Retry
 * action restarts the request. onDestroy cancels the pending call held in the call field.
 */
package com.valtemex.currencyexchange.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.adapters.GoldSilverRateAdapter;
import com.valtemex.currencyexchange.models.GoldSilverItem;
import com.valtemex.currencyexchange.utils.API;
import com.valtemex.currencyexchange.utils.APIClient;
import com.valtemex.currencyexchange.utils.CommonUtils;
import com.valtemex.currencyexchange.utils.Data;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoldSilverRates extends AppCompatActivity implements Callback<ResponseBody> {


    private CoordinatorLayout coordinatorLayout;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private List<GoldSilverItem> goldSilverItems;
    private Snackbar snackbar;
    private API api;
    /**
     * Most recent request; assigned by loadNewData during onCreate, so it exists when onDestroy
     * cancels it.
     */
    private Call<ResponseBody> call;
    private ProgressDialog progressDialog;
    private String latestResponse;
    /**
     * Reused for the top-level object and then for each array element, so its value changes during
     * loadAdapter.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_gold_silver_rates);

        //allow back button press in action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        coordinatorLayout.bringToFront();

        progressDialog = new ProgressDialog(this);
        // The dialog can't be dismissed by the user; only the response, failure or destroy paths
        // close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ....");

        //create the API client
        api = APIClient.getClient().create(API.class);

        //find recycler view
        mRecyclerView = findViewById(R.id.browseGoldSilverRatesRecyclerView);
        //fixed size add
        mRecyclerView.setHasFixedSize(true);
        //set layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //load saved adapter
        loadAdapter();
        //get new data
        loadNewData();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_refresh) {
            loadNewData();
        }

        return true;
    }

    //request new data from the API
    void loadNewData() {

        // Clears any indefinite error snackbar left from an earlier attempt.
        if (snackbar != null) {
            snackbar.dismiss();
        }

        progressDialog.show();
        call = api.getGoldSilverRates();
        call.enqueue(this);
    }


    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        //handle response
        progressDialog.dismiss();
        if (response.body() != null) {
            try {
                // The body can be read only once, so the text is kept for both the JSON parse and
                // the save to storage.
                latestResponse = response.body().string();
                jsonObject = new JSONObject(latestResponse);
                // When status is false, the server's message key is shown; if status or message is
                // absent, the JSONException branch shows the generic JSON error.
                if (jsonObject.getBoolean("status")) {
                    if (Data.isNewGoldSilverRates(latestResponse, this)) {
                        Data.saveDataToStorage(CommonUtils.GOLD_SILVER_TAG, latestResponse, this);
                        loadAdapter();
                    } else {
                        Toast.makeText(this, "This is latest rate for now !", Toast.LENGTH_LONG).show();
                    }
                } else {
                    createSnackbar(jsonObject.getString("message"));
                }
            } catch (IOException e) {
                createSnackbar(CommonUtils.IO_ERROR_MESSAGE);
            } catch (JSONException e) {
                createSnackbar(CommonUtils.JSON_ERROR_MESSAGE);
            }
        } else {
            // A null body, as Retrofit gives for non-2xx responses, is reported as a server error.
            createSnackbar(CommonUtils.SERVER_ERROR_MESSAGE);
        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Cancellation from onDestroy also reaches onFailure; returning early avoids showing a
        // snackbar while the activity is closing.
        if (call.isCanceled()) return;
        createSnackbar(CommonUtils.NO_INTERNET_ERROR_MESSAGE);
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        call.cancel();
        progressDialog.dismiss();
        super.onDestroy();
    }

    //load recycler view adapter
    private void loadAdapter() {
        // Nothing saved yet: the list is left empty until a successful response is stored.
        if (Data.goldSilverRateIsEmpty(this)) {
            return;
        }

        goldSilverItems = new ArrayList<>();
        try {
            jsonObject = new JSONObject(Data.getCurrentGoldSilverRates(this));
            // The date is read from the top-level stored object before jsonObject is reused for
            // array elements; if it is missing, the JSONException skips the list and shows the
            // JSON error.
            getSupportActionBar().setSubtitle(jsonObject.getString("date"));
            jsonArray = jsonObject.getJSONArray("rates");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                // Each rates entry must hold title, unit and price as strings; the icon comes from
                // index i, so entry order decides the icons.
                goldSilverItems.add(new GoldSilverItem(CommonUtils.getGoldSilverIcon(i), jsonObject.getString("title"), jsonObject.getString("unit"), jsonObject.getString("price")));
            }
            mAdapter = new GoldSilverRateAdapter(goldSilverItems);
            // A new adapter over a new list replaces the previous one on every rebuild.
            mRecyclerView.setAdapter(mAdapter);

        } catch (JSONException e) {
            createSnackbar(CommonUtils.JSON_ERROR_MESSAGE);
        }
    }

    //show snackbar with retry action
    private void createSnackbar(String message) {
        snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.WHITE).setAction("Retry !", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reruns the request, dismissing this snackbar first.
                        loadNewData();
                    }
                });

        snackbar.show();
    }
}
