/*
 * Sends the FCM token kept in local storage to the server through an asynchronous Retrofit call,
 * along with this build's version code and the current date-time, and only logs what comes back.
 * The version code constant is also the value FCMMessageReceiverService compares a pushed
 * version_code against before it shows an upgrade notification.
 */
package com.valtemex.currencyexchange.fcm;

import android.content.Context;
import android.util.Log;

import com.valtemex.currencyexchange.utils.API;
import com.valtemex.currencyexchange.utils.APIClient;
import com.valtemex.currencyexchange.utils.CommonUtils;
import com.valtemex.currencyexchange.utils.Data;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveFCMToken {
    /**
     * Response received from server
     */
    private static String responseFromServer;

    /**
     * Send the FCM token to the server
     *
     * @param context the context of the caller
     */
    public static void sendRegistrationToServer(Context context) {
        final String token = Data.getFCMToken(context);
        Log.d("TOKEN SERVICE", "TOKEN FROM STORAGE");
        // An empty stored token ends the method here, so no request is built or sent.
        if (token.equals("")) {
            Log.d("TOKEN SERVICE", "TOKEN IS EMPTY RETURNING");
            return;
        } else {
            Log.d("TOKEN SERVICE", "TOKEN NOT EMPTY PROCEEDING");
        }
        // The request carries the token, the constant versionCode below and a timestamp from
        // CommonUtils.
        Call<ResponseBody> call = APIClient.getClient().create(API.class).saveFCMToken(token, versionCode, CommonUtils.getCurrentDateTime());
        Log.d("TOKEN SERVICE", "CALL CREATED");
        // enqueue returns at once; the callbacks run later, so the caller never waits for or sees
        // the result.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        // The body is read as a string and kept only in the static field, which
                        // the next response overwrites.
                        responseFromServer = response.body().string();
                        Log.d("TOKEN SERVICE", "RESPONSE FROM SERVER " + responseFromServer);


                    } catch (IOException err) {
                        Log.d("TOKEN SERVICE", "IO ERROR");
                    }
                } else {
                    Log.d("TOKEN SERVICE", "ERROR IN SERVER");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures end up here and are only logged; there is no
                // retry.
                Log.d("TOKEN SERVICE", "FAILURE IN CALL " + t.getMessage());
            }
        });
    }

    /**
     * Package-visible so the notification service can tell whether a pushed version is newer than
     * this build.
     */
    final static int versionCode = 9; // This version code
}
