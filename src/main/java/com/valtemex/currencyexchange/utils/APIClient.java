package com.valtemex.currencyexchange.utils;

import retrofit2.Retrofit;

public class APIClient {

    /**
     * System property that points the app at another server, such as the stand-in in stubs/
     */
    public static final String BASE_URL_PROPERTY = "currency.api.url";

    /**
     * Retrofit client on BASE_URL, or on the server named by BASE_URL_PROPERTY; bodies are read
     * as ResponseBody, so no converter is added
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, CommonUtils.BASE_URL))
                .build();
    }
}
