/*
 * Builds the Retrofit client for the portal's upload endpoints, with Gson converting request and
 * reply bodies.
 */
package com.landaria.sankalp.retrofit;

import com.landaria.sankalp.LocationUtil.MyApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for the portal's upload endpoints (see ApiConfig).
 */
public class AppConfig {
    private static final String BASE_URL = "https://www.portal.example/staging/app/";

    /**
     * Nothing is cached: each call builds a new instance, so the base URL is worked out again
     * every time.
     */
    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(MyApplication.portalUrl(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
