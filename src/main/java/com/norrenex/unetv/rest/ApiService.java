/*
 * Declares the HTTP endpoints that Retrofit turns into calls, each returning an RxJava Observable
 * that carries the reply. Most requests take a token query parameter that the caller must build.
 * Only getExternalApps is converted into a model object; the others hand back the raw Retrofit
 * Response for the caller to read.
 */
package com.norrenex.unetv.rest;

import com.norrenex.unetv.rest.model.Response.ExternalAppsResponse;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface ApiService {


    @GET("/wsLiveChannelsLoad/live_channels.php")
    Observable<Response> getLiveChannels(
            @Query("token")String token
    );

    @GET("/wsLiveChannelsLoad/channels.php")
    Observable<Response> getEpgChannels(
            @Query("token")String token);

    @GET("/wsMobileApps/listadoapps.json")
    Observable<ExternalAppsResponse> getExternalApps();


    @GET("/wsLiveChannelsLoad/day_programs.php")
    Observable<Response> getEpgByDayList(
            @Query("date")String date,
            @Query("token")String token
    );

    @GET("/wsLiveChannelsLoad/programs.php")
    Observable<Response> getProgramByChannelAndDate(
            @Query("codChannel")int codeChannel,
            @Query("date")String date,
            @Query("token")String token
    );

    @GET("/wsLiveChannelsLoad/validarIP.php")
    Observable<Response> validateIp(
            @Query("token")String token
    );

    /**
     * The uri value is sent without URL encoding because encodeValue is false, so it must already
     * be a valid query value; the key goes in the llave parameter.
     */
    @GET("/wsLiveChannelsLoad/tokengen.php")
    Observable<Response> getTokenLiveChannel(
            @Query("llave") String key,
            @Query(value = "uri", encodeValue = false)String uri);


    @GET("/wsLiveChannelsLoad/SessionControlWS/")
    Observable<Response> validateUser(
            @Query("MAIL")String user,
            @Query("TOKEN")String sessionToken,
            @Query("CODCANAL")int codChannel,
            @Query("MSES")int mses,
            @Query("ACTION")String action,
            @Query("KEY")String key);


    /**
     * Uses the same path as validateUser, but sends its values as a form-encoded POST body rather
     * than as query parameters.
     */
    @FormUrlEncoded
    @POST("/wsLiveChannelsLoad/SessionControlWS/")
    Observable<Response> clouseSession(
            @Field("token")String token,
            @Field("mail")String mail,
            @Field("key")String key);

}
