/*
 * Builds a fresh Retrofit ApiInterface on every call, backed by a new OkHttpClient that has no
 * response cache and uses Gson to parse replies.
 */
package com.brilevel.pelotard.rests;

import com.brilevel.pelotard.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createAPI() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Each timeout covers one phase: 5 s to connect, 10 s to send and 30 s to read.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .build();

        // Retrofit rejects a base URL whose path does not end in a slash, so
        // Config.ADMIN_PANEL_URL must end with one.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Config.ADMIN_PANEL_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();

        return retrofit.create(ApiInterface.class);
    }

}
