/*
 * Shared constants and small helpers: service address parts, storage keys, error and tag texts, a
 * timestamp formatter, position-to-icon lookups and a whole-number formatter. Each icon helper
 * builds its array on every call and returns the app icon once the position is past the array's
 * end.
 */
package com.valtemex.currencyexchange.utils;

import com.valtemex.currencyexchange.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtils {

    /**
     * Package-private, so only classes in this utils package can read it. PATH must stay a
     * compile-time constant because API uses it inside annotation values.
     */
    static final String BASE_URL = "https://currency-service.example/";
    static final String PATH = "web-services/mero-currency-exchange/v2/";
    static final String APP_VERSION_CODE = "APP_VERSION_CODE";
    static final String FCM_TOKEN_TAG = "fcm_token";
    static final String FILE_NAME = "MERO_CURRENCY_EXCHANGE";
    public static final String NO_INTERNET_ERROR_MESSAGE = "NO INTERNET CONNECTION !!";
    public static final String IO_ERROR_MESSAGE = "IO ERROR !!";
    public static final String JSON_ERROR_MESSAGE = "JSON ERROR !!";
    public static final String SERVER_ERROR_MESSAGE = "SERVER ERROR !!";
    public static final String CURRENCY_RATES_TAG = "CURRENCY_RATES";
    public static final String MULTAI_APPS_TAG = "MULTAI_APPS";
    public static final String GOLD_SILVER_TAG = "GOLD_SILVER_RATES";
    public static final String FUEL_RATES_TAG = "FUEL_RATES";
    public static final String SHARE_PRICE_TAG = "SHARE_PRICE_RATES";

    /**
     * Formats the current device time on a 24-hour clock; Locale.ENGLISH keeps the digits and
     * layout independent of the device language.
     */
    public static String getCurrentDateTime(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    // Falls back to the app icon when the position has no matching icon
    public static int getCurrencyIcon(int order) {
        // There are 21 flags, so positions 0 to 20 map to a flag and position 21 or higher gets
        // the fallback.
        int[] currencyIcons = {
                R.mipmap.india, R.mipmap.united_states, R.mipmap.european_union, R.mipmap.united_kingdom, R.mipmap.switzerland,
                R.mipmap.australia, R.mipmap.canada, R.mipmap.singapore, R.mipmap.japan, R.mipmap.china,
                R.mipmap.saudi_arabia, R.mipmap.qatar, R.mipmap.thailand, R.mipmap.united_arab_emirates, R.mipmap.malaysia,
                R.mipmap.korea, R.mipmap.sweden, R.mipmap.denmark, R.mipmap.hongkong, R.mipmap.kuwait, R.mipmap.bahrain
        };
        if (currencyIcons.length > order)
            return currencyIcons[order];
        return R.mipmap.app_icon;
    }

    public static int getFuelIcon(int order) {
        // Six entries: positions 0 to 2 give petrol, 3 and 4 give aviation, 5 gives gas, and 6 or
        // more give the app icon.
        int[] fuelIcons = {
                R.mipmap.petrol, R.mipmap.petrol, R.mipmap.petrol,
                R.mipmap.aviation, R.mipmap.aviation, R.mipmap.gas
        };
        if (fuelIcons.length > order)
            return fuelIcons[order];
        return R.mipmap.app_icon;
    }

    public static int getGoldSilverIcon(int order) {
        // Six entries in two gold, gold, silver runs, so positions 2 and 5 give silver, the others
        // below 6 give gold, and 6 or more give the app icon.
        int[] goldSilverIcons = {
                R.mipmap.gold, R.mipmap.gold, R.mipmap.silver,
                R.mipmap.gold, R.mipmap.gold, R.mipmap.silver
        };
        if (goldSilverIcons.length > order)
            return goldSilverIcons[order];
        return R.mipmap.app_icon;
    }

    /**
     * The "#" pattern prints no fraction digits and rounds half-even by default, so 12.5 gives
     * "12" and 13.5 gives "14". This single instance is shared by every caller.
     */
    public static DecimalFormat withoutZero = new DecimalFormat("#");
}
