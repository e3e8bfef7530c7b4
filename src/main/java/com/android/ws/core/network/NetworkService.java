package com.android.ws.core.network;

import android.os.Handler;
import android.os.Looper;

import com.android.ws.utilities.Utils;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance for NetworkAPI, with Gson for the JSON replies; its callbacks run on the main
 * thread, since the callers update the screen from them.
 */
public class NetworkService {

    private static final String BASE_URL = Utils.server("https://nregarep2.nic.in/");

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        private final Handler mainThread = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
