/*
 * Shows the app's name and the maker's other apps: stored apps at once, then the list from
 * getMultaiApps, stored under MULTAI_APPS_TAG when it is new. Tapping an app opens its store page.
 */
package com.valtemex.currencyexchange.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.adapters.AppAdapter;
import com.valtemex.currencyexchange.listener.OnClickListener;
import com.valtemex.currencyexchange.models.App;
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

/**
 * Registers itself as the Retrofit callback, so onResponse and onFailure below receive the result
 * of each request that loadNewData enqueues.
 */
public class AboutPage extends AppCompatActivity implements Callback<ResponseBody> {

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView mRecyclerView;
    /**
     * Kept after createSnackbar so the next loadNewData can dismiss the earlier error bar before
     * it retries.
     */
    private Snackbar snackbar;
    private API api;
    private ProgressDialog progressDialog;
    /**
     * The latest enqueued request. onDestroy cancels it, so it must already be set by loadNewData,
     * which onCreate calls, before the screen can close.
     */
    private Call<ResponseBody> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);

        //allow back button press in action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Raises the layout above its siblings so Snackbars shown in it are drawn on top of them.
        coordinatorLayout.bringToFront();

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog closes only through onResponse, onFailure or onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ....");

        api = APIClient.getClient().create(API.class);

        // The list is filled from storage before a fresh copy is requested, so saved apps show at
        // once even when the request later fails.
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        //load saved adapter
        loadAdapter();
        //get new data
        loadNewData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all menu selections count as handled.
        return true;
    }

    //request new data from the API
    void loadNewData() {
        // Retry runs this method again, so an error bar left from the last attempt is removed
        // first.
        if (snackbar != null) {
            snackbar.dismiss();
        }
        progressDialog.show();
        // A fresh Call is made each time, since a Retrofit Call can be enqueued only once.
        call = api.getMultaiApps();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Dismissed before any branch, so every outcome, error or not, closes it.
        progressDialog.dismiss();
        if (response.body() != null) {
            try {
                // string() reads the whole body once and may throw IOException, which the IO error
                // bar reports.
                String latestResponse = response.body().string();
                JSONObject jsonObject = new JSONObject(latestResponse);
                if (jsonObject.getBoolean("status")) {
                    // The raw text is compared with the stored text. An identical answer leaves
                    // the shown list untouched; a different one is saved and the list is rebuilt
                    // from storage.
                    if (!Data.getDataFromStorage(CommonUtils.MULTAI_APPS_TAG, this).equals(latestResponse)) {
                        Data.saveDataToStorage(CommonUtils.MULTAI_APPS_TAG, latestResponse, this);
                        loadAdapter();
                    }
                } else {
                    // A false status shows the server's own message, with Retry.
                    createSnackbar(jsonObject.getString("message"));
                }
            } catch (IOException e) {
                createSnackbar(CommonUtils.IO_ERROR_MESSAGE);
            } catch (JSONException e) {
                createSnackbar(CommonUtils.JSON_ERROR_MESSAGE);
            }
        } else {
            // Retrofit gives a null body for non-2xx responses, so those land here.
            createSnackbar(CommonUtils.SERVER_ERROR_MESSAGE);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // onDestroy cancels the call, which then reports here as canceled. Returning early shows
        // no error bar on a closing screen, and onDestroy has already closed the dialog.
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
        String storedApps = Data.getDataFromStorage(CommonUtils.MULTAI_APPS_TAG, this);
        // Empty stored text means nothing is saved yet, so the list is left as it is.
        if (storedApps.equals("")) {
            return;
        }
        final List<App> apps = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(storedApps).getJSONArray("apps");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each entry needs id, name, package_name and image_link. One missing key throws,
                // no adapter is set and the JSON error bar shows.
                apps.add(new App(jsonObject.getInt("id"), jsonObject.getString("name"), jsonObject.getString("package_name"), jsonObject.getString("image_link")));
            }
            mRecyclerView.setAdapter(new AppAdapter(apps, this, new OnClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The position indexes the same list the adapter was given, so the row order
                    // and the store target match.
                    openStorePage(apps.get(position).getPackage_name());
                }
            }));
        } catch (JSONException e) {
            createSnackbar(CommonUtils.JSON_ERROR_MESSAGE);
        }
    }

    // Open the app page in Google Play Store, or its web page where no store app is installed
    private void openStorePage(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    //show snackbar with retry action
    private void createSnackbar(String message) {
        // Indefinite length keeps the bar up until Retry or the next loadNewData dismisses it.
        snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.WHITE).setAction("Retry !", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadNewData();
                    }
                });
        snackbar.show();
    }
}
