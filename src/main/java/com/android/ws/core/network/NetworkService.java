package com.android.ws.core.network;

import com.android.ws.utilities.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance for NetworkAPI, with Gson for the JSON replies.
 */
public class NetworkService {

    private static final String BASE_URL = Utils.server("https://nregarep2.nic.in/");

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
