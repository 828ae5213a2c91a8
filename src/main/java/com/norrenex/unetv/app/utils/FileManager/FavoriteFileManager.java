/*
 * Keeps the favourite channel list on internal storage by serializing the whole object into the
 * file "favorites_saved", and caches the last loaded or saved object in a static field.
 * getCurrentsFavorites is the entry point: it returns the cache, loads the file, or writes an
 * empty list when loading yields nothing. addChannel and removeChannel change the list in memory,
 * then updateFavoritesInfo copies it into the cached object and rewrites the file.
 */
package com.norrenex.unetv.app.utils.FileManager;

import android.content.Context;

import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.model.Channel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteFileManager implements Serializable{

	private static final long serialVersionUID = -2342903221423783394L;

	ArrayList<Channel> favorites;

	private static String FAVORITIES_SAVED_FILE_NAME = "favorites_saved";
	private static FavoriteFileManager instance = null;

	private static final String TAG = FavoriteFileManager.class.getSimpleName();

	public ArrayList<Channel> getFavorites() {
		return this.favorites;
	}

	public void setFavorites(ArrayList<Channel> newFavorites) {
		this.favorites = newFavorites;
	}

	public static FavoriteFileManager getCurrentsFavorites(Context ctx) {
		if (instance == null) {
			instance = getSavedFavorites(ctx);
			// Null means the file was missing or could not be read. The object is written once
			// with a null list and then again with an empty one, and each save also makes it the
			// cache.
			if (instance == null) {
				instance = new FavoriteFileManager();
				instance.saveFavorites(ctx);
				instance.setFavorites(new ArrayList<Channel>());
				instance.saveFavorites(ctx);
			}
		}
		return instance;
	}

	public static FavoriteFileManager getSavedFavorites(Context ctx) {
		FavoriteFileManager currentFavorite = null;
		try {
			FileInputStream fis = ctx.openFileInput(FAVORITIES_SAVED_FILE_NAME);
			ObjectInputStream is = new ObjectInputStream(fis);
			currentFavorite = (FavoriteFileManager) is.readObject();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return currentFavorite;
	}

	/**
	 * Clears the cache and overwrites the file with only a stream header. The next read then hits
	 * end of stream and returns null, so getCurrentsFavorites starts again from an empty list.
	 */
	public static void deleteFavorites(Context ctx) {
		try {
			instance = null;
			FileOutputStream fos =
					ctx.openFileOutput(FAVORITIES_SAVED_FILE_NAME,Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.reset();
			os.close();
			fos.close();

		} catch (IOException e) {
		}
	}

	public static void updateFavoritesInfo(Context ctx, FavoriteFileManager favorite) {
		FavoriteFileManager currentFavorites = getCurrentsFavorites(ctx);
		currentFavorites.setFavorites(favorite.getFavorites());
		currentFavorites.saveFavorites(ctx);
	}

	public void saveFavorites(Context ctx) {
		try {
			FileOutputStream fos =
					ctx.openFileOutput(FAVORITIES_SAVED_FILE_NAME,Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(this);
			os.close();
			fos.close();
			// The cache is updated only after a successful write. IO errors are swallowed and
			// leave the previous cache in place.
			instance = this;
		} catch (IOException e) {
		}
	}

	public boolean isFavorite(Channel channel){
		if(this.getFavorites() != null){
			for(Channel favorite : this.getFavorites()){
				if(favorite.getIdIPTV() == channel.getIdIPTV()){
					return true;
				}
			}
		}
		return false;
	}

	public void addChannel(Context context,Channel channel){
		GTMUtils.addFavorite(channel.getName());
		// There is no duplicate check, so adding a channel whose IPTV id is already present stores
		// it a second time.
		getFavorites().add(channel);
		FavoriteFileManager.updateFavoritesInfo(context, this);
	}

	public void removeChannel(Context context,Channel channel){
		// The removal event is sent before the search, so it goes out even when no channel
		// matches. Only the first match is removed, and the file is rewritten only then.
		GTMUtils.delFavorite(channel.getName());
		for(int i=0;i< getFavorites().size(); i++){
			if( getFavorites().get(i).getIdIPTV() == channel.getIdIPTV() ){
				getFavorites().remove(i);
				FavoriteFileManager.updateFavoritesInfo(context, this);
				break;
			}
		}
	}
}
