/*
 * Shows a list of share prices, first from stored rates and then from a Retrofit request that this
 * activity handles itself as the Callback. onCreate sets up the views and the API, fills the list
 * from storage, then starts a fetch. onResponse parses the JSON body. When the body is new, it
 * saves the body and rebuilds the list through loadAdapter. Errors appear in an indefinite
 * Snackbar whose Retry action calls loadNewData again. Tapping a row opens one reused Dialog that
 * shows every field of that SharePrice.
 */
package com.valtemex.currencyexchange.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.adapters.SharePriceAdapter;
import com.valtemex.currencyexchange.listener.OnClickListener;
import com.valtemex.currencyexchange.models.SharePrice;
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

public class SharePriceListActivity extends AppCompatActivity  implements Callback<ResponseBody> {

    private ProgressDialog progressDialog;
    private Call<ResponseBody> call;
    private Snackbar snackbar;
    private RecyclerView recyclerView;
    private API api;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Shared by onResponse and loadAdapter and overwritten by both; inside loadAdapter's loop it
     * ends up holding the last array element, not the whole response.
     */
    private JSONObject jsonObject;
    private Dialog dialog;
    /**
     * Views inside the detail dialog, looked up once when the dialog is first built and reused on
     * every later tap.
     */
    private TextView txtName, txtLTP, txtLTV, txtChange, txtHigh, txtLow, txtOpen, txtQuantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_price_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Keeps the Snackbar host drawn above the RecyclerView so error messages are not hidden
        // behind the list.
        coordinatorLayout.bringToFront();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading ....");

        api = APIClient.getClient().create(API.class);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Fills the list from stored rates before the network answers, so old data shows at once;
        // if nothing is stored yet the list stays empty until a response arrives.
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
        switch (item.getItemId()) {
            case R.id.action_refresh:
                loadNewData();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Shared by onCreate, the refresh menu item and the Snackbar Retry action; the result arrives
     * asynchronously in onResponse or onFailure.
     */
    void loadNewData() {
        // Removes any earlier error Snackbar, which is indefinite and would otherwise stay on
        // screen during the retry.
        if (snackbar != null)
            snackbar.dismiss();
        // The dialog is not cancelable, so it blocks the screen until onResponse, onFailure or
        // onDestroy dismisses it.
        progressDialog.show();
        call = api.getSharePrice();
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Dismissed first so every branch below, including the catch blocks, leaves the progress
        // dialog closed.
        progressDialog.dismiss();
        // Retrofit gives a null body for non-2xx HTTP responses, so these are reported as a server
        // error.
        if (response.body() == null) {
            createSnackbar(CommonUtils.SERVER_ERROR_MESSAGE);
        } else {
            try {
                // The body can be read only once; the same string is parsed here and then passed
                // on for comparison and storage.
                String json = response.body().string();
                jsonObject = new JSONObject(json);
                if (jsonObject.getBoolean("status")) {
                    // Only when Data.isNewSharePriceRates returns true is the body saved under
                    // SHARE_PRICE_RATES and the list rebuilt; otherwise a toast says the rates are
                    // already current.
                    if (Data.isNewSharePriceRates(json, this)) {
                        Data.saveDataToStorage(CommonUtils.SHARE_PRICE_TAG, json, this);
                        loadAdapter();
                    } else
                        Toast.makeText(this, "This is latest rate for now !", Toast.LENGTH_LONG).show();
                } else
                    createSnackbar(jsonObject.getString("message"));
            } catch (IOException e) {
                createSnackbar(CommonUtils.IO_ERROR_MESSAGE);
            } catch (JSONException e) {
                createSnackbar(CommonUtils.JSON_ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (call.isCanceled()) return;
        // Unlike a server error, a transport failure has no body, so a fixed no-connection message
        // with Retry is shown.
        createSnackbar(CommonUtils.NO_INTERNET_ERROR_MESSAGE);
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        call.cancel();
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Builds a new SharePrice list and adapter each time it runs instead of updating the old
     * adapter; an empty store leaves the current adapter in place.
     */
    private void loadAdapter() {
        if (Data.sharePriceRateIsEmpty(this))
            return;
        List<SharePrice> sharePrices = new ArrayList<>();
        try {
            jsonObject = new JSONObject(Data.getCurrentSharePriceRates(this));
            // Each element of "price" must have all nine keys; one missing key or a non-numeric
            // "change" stops the whole rebuild and shows the JSON error.
            JSONArray jsonArray = jsonObject.getJSONArray("price");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                sharePrices.add(
                        new SharePrice(
                                jsonObject.getString("name_short"),
                                jsonObject.getString("name"),
                                jsonObject.getString("ltp"),
                                jsonObject.getString("ltv"),
                                jsonObject.getDouble("change"),
                                jsonObject.getString("high"),
                                jsonObject.getString("low"),
                                jsonObject.getString("open"),
                                jsonObject.getString("quantity")
                        )
                );
            }
            SharePriceAdapter adapter = new SharePriceAdapter(this, sharePrices, new OnClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The position from the row's click is looked up in the list captured when
                    // this adapter was built, so it matches what that adapter shows.
                    showDialog(sharePrices.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            createSnackbar(CommonUtils.JSON_ERROR_MESSAGE);
        }
    }

    private void createSnackbar(String message) {
        // LENGTH_INDEFINITE keeps the message until it is dismissed or Retry is pressed;
        // loadNewData dismisses it before the next request.
        snackbar = Snackbar
                .make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.WHITE)
                .setAction("Retry !", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadNewData();
                    }
                });
        snackbar.show();
    }

    private void showDialog(SharePrice sharePrice) {
        // The dialog and its text views are created on the first tap only; later taps just rebind
        // the fields below.
        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_share_price_dialog);

            dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only hides the dialog, so the same instance and cached views can be shown
                    // again.
                    dialog.dismiss();
                }
            });

            txtName = dialog.findViewById(R.id.txtName);
            txtLTP = dialog.findViewById(R.id.txtLTP);
            txtLTV = dialog.findViewById(R.id.txtLTV);
            txtChange = dialog.findViewById(R.id.txtChange);
            txtHigh = dialog.findViewById(R.id.txtHigh);
            txtLow = dialog.findViewById(R.id.txtLow);
            txtOpen = dialog.findViewById(R.id.txtOpen);
            txtQuantity = dialog.findViewById(R.id.txtQuantity);
        }

        txtName.setText(sharePrice.getFullName());
        txtLTP.setText(sharePrice.getLtp());
        txtLTV.setText(sharePrice.getLtv());
        txtChange.setText(String.valueOf(sharePrice.getChange()));
        txtHigh.setText(sharePrice.getHigh());
        txtLow.setText(sharePrice.getLow());
        txtOpen.setText(sharePrice.getOpen());
        txtQuantity.setText(sharePrice.getQuantity());

        dialog.show();
        // Copies the window's current attributes and changes only width and height, so the dialog
        // spans the screen width and is as tall as its content; when the window is null nothing is
        // applied.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null)
            layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (window != null)
            window.setAttributes(layoutParams);
    }
}
