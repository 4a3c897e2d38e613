/*
 * Keeps the app's string data in one private SharedPreferences file, read and written by key. A
 * missing value is read as an empty string. Currency, fuel, gold/silver and share-price rates each
 * have the same trio of methods: read the stored payload, test it for emptiness, and test whether
 * an incoming payload differs from it. updateVersionCode compares a stored version number with a
 * hard-coded one and wipes the whole file when they differ. The FCM token is kept in the same
 * file.
 */
package com.valtemex.currencyexchange.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Data {

    /**
     * Every method here reaches the same file named by CommonUtils.FILE_NAME, so clearing it
     * removes rates, token and version code together.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(CommonUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This get needed data from storage and return it
     */
    public static String getDataFromStorage(String key, Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // An absent key yields "", which every IsEmpty check depends on; a stored "" is
        // indistinguishable from nothing stored.
        return sp.getString(key, "");
    }

    /**
     * This save data to sharedPreference with given key and data
     */
    public static void saveDataToStorage(String key, String data, Context context) {
        SharedPreferences sp = getSharedPreferences(context);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, data);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call in the same process already sees the new value.
        editor.apply();
    }

    /**
     * This clear sharedPreference Data
     */
    private static void clearSharedPreference(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Drops every key in the file, not just one category.
        sp.edit().clear().apply();
    }

    public static boolean currencyRateIsEmpty(Context context) {
        String storedData = getCurrentCurrencyRates(context);

        return storedData.equals("");
    }

    public static String getCurrentCurrencyRates(Context context) {
        return getDataFromStorage(CommonUtils.CURRENCY_RATES_TAG, context);
    }

    public static boolean isNewCurrencyRates(String newCurrencyRates, Context context) {
        String currentCurrencyRates = getCurrentCurrencyRates(context);
        // Any mismatch counts as new, including the first time when nothing is stored yet; a null
        // argument also gives true because equals(null) is false.
        return !currentCurrencyRates.equals(newCurrencyRates);
    }

    //Fuel Rates
    public static String getCurrentFuelRates(Context context) {
        return getDataFromStorage(CommonUtils.FUEL_RATES_TAG, context);
    }

    public static boolean fuelRateIsEmpty(Context context) {
        String storedData = getCurrentFuelRates(context);

        return storedData.equals("");
    }

    public static boolean isNewFuelRates(String newFuelRates, Context context) {
        String currentFuelRates = getCurrentFuelRates(context);
        return !currentFuelRates.equals(newFuelRates);
    }


    //tula Rates
    public static String getCurrentGoldSilverRates(Context context) {
        return getDataFromStorage(CommonUtils.GOLD_SILVER_TAG, context);
    }

    public static boolean goldSilverRateIsEmpty(Context context) {
        String storedData = getCurrentGoldSilverRates(context);

        return storedData.equals("");
    }

    public static boolean isNewGoldSilverRates(String newGoldSilverRates, Context context) {
        String currentGoldSilverRates = getCurrentGoldSilverRates(context);
        return !currentGoldSilverRates.equals(newGoldSilverRates);
    }

    //Share Rates
    public static String getCurrentSharePriceRates(Context context) {
        return getDataFromStorage(CommonUtils.SHARE_PRICE_TAG, context);
    }

    public static boolean sharePriceRateIsEmpty(Context context) {
        String storedData = getCurrentSharePriceRates(context);

        return storedData.equals("");
    }

    public static boolean isNewSharePriceRates(String newSharePriceRates, Context context) {
        String currentSharePriceRates = getCurrentSharePriceRates(context);
        return !currentSharePriceRates.equals(newSharePriceRates);
    }


    //App Version
    public static void updateVersionCode(Context context) {
        // Stays 0 when parsing fails, which is what happens for the "" returned before any version
        // was saved or after a clear.
        int versionCode = 0;
        try {
            String version = getDataFromStorage(CommonUtils.APP_VERSION_CODE, context);
            versionCode = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            // nothing stored yet: treated as version 0
        }
        Log.d("VERSION CODE", "VERSION CODE STORED " + versionCode);
        // The stored value is compared with this constant; for example a stored "8", or nothing at
        // all, takes the else branch, clears the file and saves "9", so the next call logs the
        // same version.
        int currentVersionCode = 9;
        if (currentVersionCode == versionCode) {
            Log.d("VERSION CODE", "SAME VERSION CODE");
        } else {
            Log.d("VERSION CODE", "VERSION CODE CHANGED");
            // Clearing must come before the save, otherwise the freshly written version code would
            // be wiped and the file cleared again on every call.
            clearSharedPreference(context);
            saveDataToStorage(CommonUtils.APP_VERSION_CODE, String.valueOf(currentVersionCode), context);
        }
    }

    public static void saveFCMToken(String fcmToken, Context context) {
        // Stored under its own key, yet it is still erased whenever updateVersionCode clears the
        // file.
        saveDataToStorage(CommonUtils.FCM_TOKEN_TAG, fcmToken, context);
    }

    public static String getFCMToken(Context context) {
        return getDataFromStorage(CommonUtils.FCM_TOKEN_TAG, context);
    }
}
