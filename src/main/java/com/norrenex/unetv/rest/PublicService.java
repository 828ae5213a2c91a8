/*
 * Wraps the Retrofit endpoint interface so callers get Observables that are already scheduled:
 * each method fills in the token argument, runs the request on the RxJava io scheduler and
 * delivers results on the Android main thread. The ApiService passed to the constructor does all
 * the network work, and this class keeps no other state. Tokens come from TokenUtils.addToken,
 * which is given the GENERAL type for most calls, the LIVE_CHANNEL type for the stream token, and
 * the signed-in client's email for user validation.
 */
package com.norrenex.unetv.rest;

import android.content.Context;

import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.TokenUtils;
import com.norrenex.unetv.rest.model.Response.ExternalAppsResponse;

import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublicService {

     private  ApiService apiService;

    public PublicService(ApiService apiService) {
         this.apiService = apiService;
     }

     public Observable<Response> getLiveChannels(){
         return apiService.getLiveChannels(TokenUtils.addToken(TokenUtils.TokenType.GENERAL))
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread());
     }

    public Observable<Response> getEpgChannels(){
        return apiService.getEpgChannels(TokenUtils.addToken(TokenUtils.TokenType.GENERAL))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ExternalAppsResponse> getExternalApps(){

         return apiService.getExternalApps()
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<Response> getEpgByDayList(String date){

         return apiService.getEpgByDayList(date, TokenUtils.addToken(TokenUtils.TokenType.GENERAL))
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread());
     }

    public Observable< Response > getProgramByChannelAndDate(int codeChannel, String date){

        return apiService.getProgramByChannelAndDate(codeChannel,date, TokenUtils.addToken(TokenUtils.TokenType.GENERAL))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<Response> validateIp(){
         return apiService.validateIp(TokenUtils.addToken(TokenUtils.TokenType.GENERAL))
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the LIVE_CHANNEL token type instead of GENERAL, and the uri reaches the tokengen
     * endpoint unencoded.
     */
    public Observable<Response> getUrlToTokenUrl(String uri){
        return apiService.getTokenLiveChannel(TokenUtils.addToken(TokenUtils.TokenType.LIVE_CHANNEL),uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Email and session token are read from ClientSingleton for ctx, so a client must already be
     * stored there; the key argument is also derived from that email through TokenUtils.addToken.
     */
    public Observable<Response> validateUser(String action, int codCanal, Context ctx, int meses){

        return apiService.validateUser(
                ClientSingleton.getInstance(ctx).getClient().getEmail(),
                ClientSingleton.getInstance(ctx).getClient().getToken(),
                codCanal,
                meses,
                action,
                TokenUtils.addToken(ClientSingleton.getInstance(ctx).getClient().getEmail())
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other calls, token and key are passed through exactly as given rather than being
     * built by TokenUtils.
     */
    public Observable<Response> clouseSession(String token,String email,String key){
        return apiService.clouseSession(token,email,key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
