/*
 * Process-wide holder of the day's channel list: the first getInstance call creates the single
 * instance and keeps that call's Context, which later calls ignore. A raw EPG response is parsed
 * into channels, kept in memory and written through Today with a timestamp. Reads prefer the
 * in-memory list, fall back to the list Today returns, and end with an empty list.
 * validateCacheTodayChannels tells the caller whether the stored copy is absent or stale.
 */
package com.norrenex.unetv.model;

import android.content.Context;

import com.norrenex.unetv.model.parse.XMLEpgParser;
import com.norrenex.unetv.rest.utils.ResponseUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;

import retrofit.client.Response;

import rx.Observable;

public class ChannelsOfTheDay {

    private static ChannelsOfTheDay INSTANCE;
    private Context context;
    private ArrayList<Channel> channels;

    private ChannelsOfTheDay(Context context){
        this.context = context;
    }

    public static ChannelsOfTheDay getInstance(Context context) {
        if(INSTANCE == null){
            createInstance(context);
        }

        return INSTANCE;
    }

    /**
     * Checks again inside the class lock so that two threads racing past the first null test
     * create only one instance.
     */
    private static void createInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ChannelsOfTheDay.class) {
                if (INSTANCE == null) INSTANCE = new ChannelsOfTheDay(context);
            }
        }
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Starts as true. It turns false only when the cached Today was last updated less than 12
     * hours ago, on the current day of month.
     */
    public boolean validateCacheTodayChannels(){
        boolean isValidateChannel = true;

        if(Today.getCurrentsChannels(context)!=null) {
            DateTime lastUpdatedINcache = Today.getCurrentsChannels(context).getLastUpdate();
            if(lastUpdatedINcache!=null){
                if(!DateTime.now().isAfter(lastUpdatedINcache.plusHours(12)) &&
                        Today.getCurrentsChannels(context).getLastUpdate().getDayOfMonth() == DateTime.now().getDayOfMonth()){
                    isValidateChannel = false;
                }
            }
        }

        return isValidateChannel;
    }

    /**
     * Parses the body, replaces the in-memory list and saves it with the current time as its last
     * update. A later validate call within 12 hours on the same day therefore returns false.
     */
    public ArrayList<Channel> parcelChannelsResponseAndSaveInFile(Response channelsResponse){
        channels = XMLEpgParser.parseEpgByDay(ResponseUtils.getStringBodyResponse(channelsResponse));
        setChannels(channels);
        Today today = new Today(DateTime.now(), getChannels());
        today.saveChannels(context);

        return getChannels();
    }

    public ArrayList<Channel> getChannelsForToday(){

        // Order: the in-memory list if set, else the list held by Today, else a new empty list, so
        // null comes back only when Today's stored object itself holds a null list.
        return (getChannels()==null)?
                Today.getCurrentsChannels(context)!=null?Today.getCurrentsChannels(context).getChannels() : new ArrayList<Channel>():
                getChannels();

    }


    public Observable<ArrayList<Channel>> getChannelsForTodayRx(){

        // Uses the same order as getChannelsForToday; Observable.just captures the value when this
        // method runs, so a subscriber sees the list as it was then, not at subscription time.
        return (getChannels()==null)?
                Today.getCurrentsChannels(context)!=null?Observable.just(Today.getCurrentsChannels(context).getChannels()) : Observable.just(new ArrayList<>()):
                Observable.just(getChannels());

    }



}
