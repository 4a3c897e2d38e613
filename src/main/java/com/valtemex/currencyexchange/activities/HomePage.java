/*
 * Shows the latest currency exchange rates and is the hub for the app's other screens. On create
 * it sends the messaging token, builds the toolbar, drawer, list and past-date dialog, shows any
 * stored rates through loadAdapter, then fetches fresh ones with loadNewData. The Retrofit reply
 * comes back to onResponse, which saves the JSON to storage only when Data reports it as new and
 * then rebuilds the list from storage. Errors go to an indefinite snackbar whose Retry action
 * calls loadNewData again. The drawer opens other activities, and picking a past date starts
 * PastRate with the year, month and day as extras.
 */
package com.valtemex.currencyexchange.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.adapters.CurrencyAdapter;
import com.valtemex.currencyexchange.fcm.SaveFCMToken;
import com.valtemex.currencyexchange.models.Currency;
import com.valtemex.currencyexchange.utils.API;
import com.valtemex.currencyexchange.utils.APIClient;
import com.valtemex.currencyexchange.utils.CommonUtils;
import com.valtemex.currencyexchange.utils.Data;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePage extends AppCompatActivity implements Callback<ResponseBody>, NavigationView.OnNavigationItemSelectedListener {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private Snackbar snackbar;
    private API api;
    private ProgressDialog progressDialog;
    /**
     * The most recent rates request; onDestroy cancels it so its callbacks do not run against a
     * destroyed activity.
     */
    private Call<ResponseBody> call;
    private Dialog dialog;
    /*Widgets*/
    private DatePicker datePicker;
    private Button btnGo;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ArrayList<Currency> currencies;
    /**
     * Scratch object shared by onResponse and loadAdapter; loadAdapter repoints it at each rate
     * entry, so after a load it holds the last entry, not the root.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Raw body of the last successful reply, kept in a field because an OkHttp body can be read
     * only once but is needed both for the freshness check and the save.
     */
    private String latestResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        // Sending reg id to your server
        SaveFCMToken.sendRegistrationToServer(this);
        //Load Base Activity
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Cleared at first; loadAdapter later sets the subtitle to the date of the stored rates.
        getSupportActionBar().setSubtitle("");
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        coordinatorLayout.bringToFront();
        //Setup Progress Dialog
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is running; each response
        // and failure path dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ....");
        //Setup Retrofit
        api = APIClient.getClient().create(API.class);
        //Setup Recycler
        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //Setup Drawer
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //Create Dialog
        dialog = new Dialog(HomePage.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pick_date);
        dialog.setCanceledOnTouchOutside(false);
        datePicker = dialog.findViewById(R.id.datePicker);
        // Latest pickable day is one day before now: 1000 * 60 * 60 * 24 = 86,400,000 ms, so past
        // rates never include today.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis() - 1000 * 60 * 60 * 24);
        Calendar calendar = GregorianCalendar.getInstance();
        // Earliest pickable day is 1 January 2000.
        calendar.set(2000, Calendar.JANUARY, 1);
        datePicker.setMinDate(calendar.getTimeInMillis());
        btnGo = dialog.findViewById(R.id.btnGo);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DatePicker months are zero-based (January is 0); PastRate adds 1 before sending
                // the month to the server.
                dialog.dismiss();
                Intent intent = new Intent(HomePage.this, PastRate.class);
                intent.putExtra("Y", datePicker.getYear());
                intent.putExtra("M", datePicker.getMonth());
                intent.putExtra("D", datePicker.getDayOfMonth());
                startActivity(intent);
            }
        });
        // Stored rates are shown first so the list is filled before, or even without, the network
        // reply.
        loadAdapter();
        loadNewData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_refresh) {
            loadNewData();
        }
        return true;
    }

    /**
     * Starts a fresh fetch of the current rates; also the Retry action of every snackbar this
     * screen shows.
     */
    void loadNewData() {
        if(snackbar != null) {
            // Hides an earlier error so that a new failure shows only its own snackbar.
            snackbar.dismiss();
        }
        progressDialog.show();
        call = api.getExchangeRates();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        progressDialog.dismiss();
        if(response.body() != null) {
            try {
                latestResponse = response.body().string();
                jsonObject = new JSONObject(latestResponse);
                // The server marks success with a boolean "status"; when it is false its "message"
                // text is shown instead.
                if(jsonObject.getBoolean("status")) {
                    // Only changed rates are written and redrawn; if they match the stored copy,
                    // the list is left alone and a toast is shown.
                    if(Data.isNewCurrencyRates(latestResponse, HomePage.this)) {
                        Data.saveDataToStorage(CommonUtils.CURRENCY_RATES_TAG, latestResponse, HomePage.this);
                        loadAdapter();
                    }
                    else {
                        Toast.makeText(HomePage.this, "This is latest rate for now !", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    createSnackbar(jsonObject.getString("message"));
                }
            } catch (IOException e) {
                createSnackbar(CommonUtils.IO_ERROR_MESSAGE);
            } catch (JSONException e) {
                createSnackbar(CommonUtils.JSON_ERROR_MESSAGE);
            }
        }
        else {
            createSnackbar(CommonUtils.SERVER_ERROR_MESSAGE);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A cancelled call (from onDestroy) ends here too, and is ignored so no snackbar appears
        // on a closing screen.
        if(call.isCanceled()) return;
        createSnackbar(CommonUtils.NO_INTERNET_ERROR_MESSAGE);
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Must run before super.onDestroy so a pending reply does not try to update views or
        // dialogs that are going away.
        call.cancel();
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_today:
                // "Today" is this screen, so picking it just closes the drawer.
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_past:
                showDialog();
                break;
            case R.id.nav_date_converter:
                Toast.makeText(HomePage.this, "Opening Date Converter ..", Toast.LENGTH_LONG).show();
                startActivity(new Intent(HomePage.this, DateConverter.class));
                break;
            case R.id.nav_fuel_rates:
                startActivity(new Intent(HomePage.this, FuelRates.class));
                break;
            case R.id.nav_land_area_converter:
                startActivity(new Intent(HomePage.this, LandAreaConverter.class));
                break;
            case R.id.nav_share_price:
                startActivity(new Intent(HomePage.this, SharePriceListActivity.class));
                break;
            case R.id.nav_gold_silver_rates:
                startActivity(new Intent(HomePage.this, GoldSilverRates.class));
                break;
            case R.id.nav_about:
                startActivity(new Intent(HomePage.this, AboutPage.class));
                break;
        }
        return true;
    }

    /**
     * Shows the past-date dialog, then widens it to the full screen width with content height. The
     * current window attributes are copied first so only width and height change.
     */
    private void showDialog() {
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Rebuilds the list from the stored rates JSON, which is an object with "date" and a "rates"
     * array of objects with "currency", "unit", "sell" and "buy". It returns at once when nothing
     * is stored, so the first launch shows an empty list until a reply is saved. A missing key
     * stops parsing and shows a JSON error snackbar, and the adapter is then left as it was.
     */
    private void loadAdapter() {
        if(Data.currencyRateIsEmpty(HomePage.this)) {
            return;
        }
        currencies = new ArrayList<Currency>();
        try {
            jsonObject = new JSONObject(Data.getCurrentCurrencyRates(HomePage.this));
            String date = jsonObject.getString("date");
            // Shows the date of the stored rates under the title, so users can see how old the
            // list is.
            getSupportActionBar().setSubtitle(date);
            jsonArray = jsonObject.getJSONArray("rates");
            for (int i = 0 ; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                currencies.add(new Currency(jsonObject.getString("currency"), jsonObject.getDouble("unit"), jsonObject.getDouble("sell"), jsonObject.getDouble("buy")));
            }
            mAdapter = new CurrencyAdapter(HomePage.this, currencies, date);
            mRecyclerView.setAdapter(mAdapter);
        } catch (JSONException e) {
            createSnackbar(CommonUtils.JSON_ERROR_MESSAGE);
        }
    }

    private void createSnackbar(String msg) {
        // LENGTH_INDEFINITE keeps the message on screen until Retry is pressed or loadNewData
        // dismisses it.
        snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.WHITE)
                .setAction("Retry !", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadNewData();
                    }
                });
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when it is closed does it ask for confirmation
        // before finishing the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            new AlertDialog.Builder(HomePage.this)
                .setMessage("Are you sure !\nYou want to exit this app ?")
                .setPositiveButton("Exit !", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel !", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
        }
    }
}
