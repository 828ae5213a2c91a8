package com.norrenex.unetv.rest;

import android.content.Context;

import com.norrenex.unetv.rest.utils.GsonTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClient {

     private ApiService apiService;
     /**
      * Static, so all RestClient instances share it and each constructor call overwrites it.
      */
     private static String BASE_URL ;

     private PublicService publicService;

     /**
      * defaultDateFormat is the pattern Gson uses for every Date field it reads or writes.
      */
     public RestClient(Context ctx,String Url, String defaultDateFormat){

         this.BASE_URL = Url;

         // Custom Gson object using the app's type adapter factory and the given date format
         Gson gson = new GsonBuilder()
                 .registerTypeAdapterFactory(new GsonTypeAdapterFactory())
                 .setDateFormat(defaultDateFormat)
                 .create();

         // Create retrofit rest adapter using okhttp and a custom Gson object
         RestAdapter restAdapter = new RestAdapter.Builder()
                 .setEndpoint(BASE_URL)
                 .setConverter(new GsonConverter(gson))
                 .setClient(new OkClient(getClient()))
                 .build();

         apiService = restAdapter.create(ApiService.class);
         // Must follow the apiService assignment, since getApiService just returns that field.
         publicService = new PublicService(getApiService());
     }

    private ApiService getApiService(){

         return  apiService;
    }


    public PublicService getPublicService(){

         return publicService;
     }

     // Custom amount of time for connecting and getting data
     // from server if it takes longer than specified, OkHttp
     // will throw a SocketTimeoutException which will then get
     // picked up by Retrofits RetrofitError callback as if it
     // was any other error
     private OkHttpClient getClient(){
         // Each RestClient builds its own OkHttpClient.
         OkHttpClient client = new OkHttpClient();
         client.setConnectTimeout(5, TimeUnit.MINUTES);
         client.setReadTimeout(5, TimeUnit.MINUTES);
         return client;
     }


 }
