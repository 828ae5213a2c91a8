/*
 * Keeps the day's channel list and last-update time as one Java-serialized object in a private app
 * file, with a lazily loaded static copy as the in-memory cache. Reads go through
 * getCurrentsChannels, which loads the file only when the cache is null. saveChannels writes the
 * file and then becomes the cache, and deleteChannels drops the cache and empties the file.
 */
package com.norrenex.unetv.model;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class Today implements Serializable {

    private static final long serialVersionUID = -2342903221423783394L;
    private static String TODAY_SAVED_FILE_NAME = "today_saved";
    /**
     * This cache is shared by all callers; null means the next getCurrentsChannels call reloads
     * from the file.
     */
    private static Today instance = null;

    private ArrayList<Channel> Channels;
    private DateTime lastUpdate;

    public Today() {
    }

    public Today(DateTime lastUpdate, ArrayList<Channel> channels) {
        this.lastUpdate = lastUpdate;
        Channels = channels;
    }

    public ArrayList<Channel> getChannels() {
        return Channels;
    }

    public void setChannels(ArrayList<Channel> channels) {
        Channels = channels;
    }

    public DateTime getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(DateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public static Today getCurrentsChannels(Context ctx) {

        if (instance == null) {
            instance = getSavedChannels(ctx);
        }

        return instance;
    }

    /**
     * Never returns null. A missing, empty or unreadable file, or a stored class that cannot be
     * resolved, yields an empty Today whose channels and lastUpdate are null.
     */
    public static Today getSavedChannels(Context ctx) {
        Today currentTodayChannels = null;

        try {
            FileInputStream fis = ctx.openFileInput(TODAY_SAVED_FILE_NAME);
            ObjectInputStream is = new ObjectInputStream(fis);
            currentTodayChannels = (Today) is.readObject();
            is.close();
        } catch (IOException e) {
            currentTodayChannels = new Today();
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            currentTodayChannels = new Today();
            e.printStackTrace();
        }
        return currentTodayChannels;
    }

    public static void deleteChannels(Context ctx) {

        try {
            instance = null;
            FileOutputStream fileOutputStream = ctx.openFileOutput(TODAY_SAVED_FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // The file is left holding only a stream header, so a later read hits end of stream
            // and getSavedChannels falls back to an empty Today.
            objectOutputStream.reset();
            objectOutputStream.close();
            fileOutputStream.close();

        } catch (IOException ignored) {
        }
    }

    /**
     * Only the channel list is copied into the cached instance before it is saved; the cache keeps
     * its own lastUpdate rather than taking the one from today.
     */
    public static void updateChannelsInfo(Context ctx, Today today) {
        Today currentsChannels = getCurrentsChannels(ctx);
        currentsChannels.setChannels(today.getChannels());
        currentsChannels.saveChannels(ctx);
    }

    public void saveChannels(Context ctx) {

        try {

            FileOutputStream fileOutputStream = ctx.openFileOutput(TODAY_SAVED_FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(this);
            objectOutputStream.close();
            fileOutputStream.close();
            // The object becomes the cache only after a successful write; a failed write leaves
            // the previous cache in place.
            instance = this;

        } catch (IOException ignored) {
        }
    }

}
