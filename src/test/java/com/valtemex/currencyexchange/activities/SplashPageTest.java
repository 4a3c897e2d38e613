/*
 * Tests the splash screen. It starts the home page after two seconds of main-looper time and then
 * finishes. On start, a different stored version code wipes the stored data and writes the new
 * code.
 */
package com.valtemex.currencyexchange.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valtemex.currencyexchange.utils.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    @Test
    public void opensHomePageAfterTwoSeconds() {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();

        // At 1900 ms nothing has started yet. Another 100 ms reaches 2000 ms, and the home page
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anotherStoredVersionCodeClearsTheStoredData() {
        Data.saveDataToStorage("APP_VERSION_CODE", "8", RuntimeEnvironment.getApplication());
        Data.saveDataToStorage("CURRENCY_RATES", "{}", RuntimeEnvironment.getApplication());

        Robolectric.buildActivity(SplashPage.class).setup();

        // After the wipe, stored rates read back as an empty string, and the version code is
        // rewritten as 9.
        assertEquals("", Data.getCurrentCurrencyRates(RuntimeEnvironment.getApplication()));
        assertEquals("9", Data.getDataFromStorage("APP_VERSION_CODE", RuntimeEnvironment.getApplication()));
    }
}
