/*
 * Drives the app screen by screen under Robolectric and prints each screen's visible text.
 * SplashPage starts first, and after two seconds of main-looper time the activity it started is
 * built from its intent. Every later screen is reached the same way, from the intent recorded as
 * started on the screen before it. open builds that screen and, for screens that send a request,
 * waits in WithServer.awaitAnswer until the progress dialog closes. print then lays the window out
 * and collects its texts.
 */
package com.valtemex.currencyexchange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;
import com.valtemex.currencyexchange.activities.HomePage;
import com.valtemex.currencyexchange.activities.SplashPage;
import com.valtemex.currencyexchange.fcm.FCMMessageReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Not one of the tests: starts the app from SplashPage against the server named by the
 * currency.api.url property (the stand-in in stubs/), opens every screen and prints what it shows.
 * See README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTry {

    @Test
    public void walkThroughTheApp() throws Exception {
        // Picasso's provider is created by hand before any screen loads an image, since manifest
        // providers are not started here.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valtemex.currencyexchange.com.squareup.picasso");
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        Robolectric.setupService(FCMMessageReceiverService.class).onNewToken("token-from-the-try");
        print("SplashPage", splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomePage home = (HomePage) open(shadowOf(splash).getNextStartedActivity(), true);

        RecyclerView rates = home.findViewById(R.id.my_recycler_view);
        // Row 1 opens the converter screen, which sends no request, so open does not wait.
        rates.findViewHolderForAdapterPosition(1).itemView.performClick();
        open(shadowOf(home).getNextStartedActivity(), false);

        NavigationView nav = home.findViewById(R.id.nav_view);
        for (String day : new String[]{"2026-12-17", "2026-12-01"}) {
            home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_past));
            Dialog pick = ShadowDialog.getLatestDialog();
            String[] date = day.split("-");
            ((DatePicker) pick.findViewById(R.id.datePicker)).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            pick.findViewById(R.id.btnGo).performClick();
            open(shadowOf(home).getNextStartedActivity(), true);
        }
        int[] items = {R.id.nav_date_converter, R.id.nav_fuel_rates, R.id.nav_gold_silver_rates,
                R.id.nav_share_price, R.id.nav_land_area_converter, R.id.nav_about};
        for (int item : items) {
            home.onNavigationItemSelected(nav.getMenu().findItem(item));
            Intent intent = shadowOf(home).getNextStartedActivity();
            // Screens whose class name ends in Converter send no request; all other menu screens
            // are waited for.
            open(intent, !intent.getComponent().getClassName().endsWith("Converter"));
        }
    }

    private static Activity open(Intent intent, boolean fetches) throws Exception {
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        if (fetches) WithServer.awaitAnswer();
        print(screen.getSimpleName(), activity);
        return activity;
    }

    private static void print(String screen, Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080 by 6000 size is used because views need measure and layout before a
        // RecyclerView makes its rows, and the tall height lets all rows appear.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        StringBuilder shown = new StringBuilder();
        texts(root, shown);
        System.out.println("== " + screen + " (" + activity.getTitle() + ")\n" + shown);
    }

    private static void texts(View view, StringBuilder shown) {
        // Invisible and gone views are left out, together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks inside a text become spaces. A text that is itself a list row ends its
            // line; other texts are joined by " | ".
            shown.append(((TextView) view).getText().toString().replace('\n', ' ')).append(view.getParent() instanceof RecyclerView ? "\n" : " | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), shown);
            // A row that is a group ends its line after its children's texts.
            if (view.getParent() instanceof RecyclerView) shown.append('\n');
        }
    }
}
