/*
 * Gives one shared entry point to the favourite channels, keeping a lazily loaded in-memory list
 * alongside FavoriteFileManager's stored one. Membership checks and changes go through
 * FavoriteFileManager. getFavorites serves the cached list, which normally is the same list object
 * FavoriteFileManager holds, so changes made there show here too.
 */
package com.norrenex.unetv.app.utils.FileManager;

import android.content.Context;

import com.norrenex.unetv.model.Channel;

import java.util.ArrayList;

/**
 * Clase singleton para guardar los favoritos de forma permanente
 */
public class FavoriteSingleton {
    /**
     * Built on the first getInstance call. Later calls ignore their context and keep the first
     * one.
     */
    private static FavoriteSingleton INSTANCE;
    
    private Context context;
    private ArrayList<Channel> favorites;
    
    private FavoriteSingleton(Context ctx){
        this.context = ctx;
    }
    
    public static FavoriteSingleton getInstance(Context ctx){

        if (INSTANCE == null){
            createInstance(ctx);
        }
        return INSTANCE;
    }

    private static void createInstance(Context ctx){
        if (INSTANCE == null){
            synchronized(FavoriteSingleton.class){
                if (INSTANCE == null){
                    INSTANCE = new FavoriteSingleton(ctx);
                }
            }

        }
    }
    
    public ArrayList<Channel> getFavorites() {
        
        // Loaded only once. After that this list is returned even if the file changes behind it,
        // until saveFavorites replaces it.
        if(favorites == null){
            favorites = this.getFavoritesToDisk();
        }
        return favorites;
    }

    public void setFavorites(ArrayList<Channel> newFavorites) {
         favorites = newFavorites;
    }
    
    /**
     * Replaces both the cache and the file with the given list. The save also makes the new
     * FavoriteFileManager the shared one, so both sides hold the same list object.
     */
    public ArrayList<Channel>  saveFavorites(ArrayList<Channel> newFavorites){
        this.setFavorites(newFavorites);

        FavoriteFileManager favoriteFileManager = new  FavoriteFileManager();
        favoriteFileManager.setFavorites(newFavorites);
        favoriteFileManager.saveFavorites(context);

        return this.getFavorites();
    }
    
    
    
    public ArrayList<Channel> getFavoritesToDisk(){
        return FavoriteFileManager.getCurrentsFavorites(context)!=null ?
                FavoriteFileManager.getCurrentsFavorites(context).getFavorites():new ArrayList<Channel>();
    }
    
    public boolean isFavorite(Channel channel) {

       return FavoriteFileManager.getCurrentsFavorites(context).isFavorite(channel);
    }

    public void addChannel(Channel channel) {
        FavoriteFileManager.getCurrentsFavorites(context).addChannel(context,channel);
    }

    public void removeChannel(Channel channel) {
        // First removes by IPTV id from the stored list and saves it, then by Channel.equals from
        // the cached list, which is mostly that same list.
        FavoriteFileManager.getCurrentsFavorites(context).removeChannel(context,channel);
        getFavorites().remove(channel);
    }
}
