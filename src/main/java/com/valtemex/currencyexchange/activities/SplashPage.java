/*
 * Shows the splash layout, calls Data.updateVersionCode, then after SPLASH_PAGE_TIME milliseconds
 * (2000) opens HomePage.
 */
package com.valtemex.currencyexchange.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.utils.Data;

public class SplashPage extends AppCompatActivity {

    int SPLASH_PAGE_TIME = 2000;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_page);

        // Update version code
        Data.updateVersionCode(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startHome();
            }
        }, SPLASH_PAGE_TIME);
    }

    @Override
    protected void onDestroy() {
        // A rotated or left splash must not open HomePage again
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void startHome() {
        startActivity(new Intent(this, HomePage.class));
        // Finishing removes the splash from the back stack, so Back on HomePage does not return
        // here.
        finish();
    }
}
