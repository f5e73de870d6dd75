package com.jr.twelve2k20.controller;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The gift-list server; by default the stand-in from stubs/giftserver on this machine.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * Builds a new client on every call and reads BASE_URL then, so a test can repoint the URL
     * before the screen asks.
     */
    public static ApiInterface getApiService() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch views, so they are delivered on the main thread.
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
