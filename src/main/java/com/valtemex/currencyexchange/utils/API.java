/*
 * Retrofit endpoint declarations, each a GET under CommonUtils.PATH that returns the raw
 * ResponseBody, so callers read and parse the body themselves. Only the dated exchange-rate
 * overload and the token save send query parameters.
 */
package com.valtemex.currencyexchange.utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface API {

    @GET(CommonUtils.PATH + "nrb_today.php")
    public Call<ResponseBody> getExchangeRates();

    /**
     * Hits the same endpoint as the no-argument call, but sends year, month and day as the YY, MM
     * and DD query values.
     */
    @GET(CommonUtils.PATH + "nrb_today.php")
    public Call<ResponseBody> getExchangeRates(@Query("YY") String year, @Query("MM") String month, @Query("DD") String date);

    @GET(CommonUtils.PATH + "fuel-price.php")
    public Call<ResponseBody> getFuelRates();

    @GET(CommonUtils.PATH + "gold-silver.php")
    public Call<ResponseBody> getGoldSilverRates();

    @GET(CommonUtils.PATH + "browse_multai_apps.php")
    public Call<ResponseBody> getMultaiApps();

    @GET(CommonUtils.PATH + "share-price.php")
    public Call<ResponseBody> getSharePrice();

    /**
     * The int version code is sent as its decimal text.
     */
    @GET(CommonUtils.PATH + "save-fcm-token.php")
    public Call<ResponseBody> saveFCMToken(@Query("fcm_token") String fcmToken, @Query("version_code") int versionCode, @Query("local_time") String date);
}
