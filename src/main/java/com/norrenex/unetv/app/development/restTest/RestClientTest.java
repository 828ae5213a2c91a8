/*
 * Builds a Retrofit RestAdapter for a given base URL. Gson parses dates in a format the caller
 * chooses, every exchange is logged in full, and an OkHttp client with five-minute timeouts
 * carries the requests. The generated ApiServiceTest is wrapped in a PublicServiceTest, which the
 * constructor creates and getPublicService returns.
 */
package com.norrenex.unetv.app.development.restTest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClientTest {
    /**
     * Static field, so each constructor call replaces the value that every instance sees.
     */
    private static String BASE_URL = null;
    private ApiServiceTest apiService;
    private PublicServiceTest publicService;

    public RestClientTest(Context ctx, String baseUrl, String defaultDateFormat) {
        BASE_URL = baseUrl;

        Gson gson = new GsonBuilder()
                .setDateFormat(defaultDateFormat)
                .create();
        // LogLevel.FULL logs headers and bodies of every request and response.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(BASE_URL)
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(getClient()))
                .build();
        // Retrofit generates the implementation of the interface from its annotations.
        apiService = restAdapter.create(ApiServiceTest.class);
        // This must follow the create call, since getApiService returns the field just assigned;
        // in the reverse order, PublicServiceTest would receive null.
        publicService = new PublicServiceTest(getApiService());
    }

    private ApiServiceTest getApiService() {
        return apiService;
    }

    public PublicServiceTest getPublicService() {
        return publicService;
    }

    private OkHttpClient getClient() {
        OkHttpClient client = new OkHttpClient();
        // Five minutes each for connecting and reading, so a stalled request can hold its io
        // thread that long before failing.
        client.setConnectTimeout(5, TimeUnit.MINUTES);
        client.setReadTimeout(5, TimeUnit.MINUTES);
        return client;
    }
}
