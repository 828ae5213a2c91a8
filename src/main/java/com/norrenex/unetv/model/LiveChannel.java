/*
 * Channel subtype for live TV that adds playback data (URL, description, premium, browser,
 * geotarget and DRM flags, and an MSes count) or, through the third constructor, links for opening
 * the channel elsewhere: portal URL, iOS and Android app URLs, package and URL scheme. Which field
 * group is set depends on the constructor used. LiveChannelType maps the service's type text, such
 * as "CanalURL", to an enum value.
 */
package com.norrenex.unetv.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveChannel extends Channel implements Serializable{
	
	private static final long serialVersionUID = 7556797033631444025L;

	/**
	 * Holds the fully qualified class name, "com.norrenex.unetv.model.LiveChannel".
	 */
	public static final String LIVE_CHANNEL = LiveChannel.class.getName();

	public static final String DESCRIPTION = "description";
	public static final String URL = "url";
	public static final String GEO_TARGET = "geotarget";
	public static final String MSES = "MSes";

	public static final String URL_PORTAL = "urlPortal";
	public static final String URL_IOS = "urlIOS";
	public static final String URL_APP_ANDROID = "urlAppAndroid";
	public static final String PACKEGE = "package";
	public static final String URL_SCHEME = "urlScheme";
	public static final String URL_DRM = "urlDRM";

	private LiveChannelType type;
	private String url;
	private String description;
	private boolean premium;
	private boolean browser;
	private boolean geotarget;
	private boolean DRM;
	private int MSes;

	private String urlPortal;
	private String urlAppIOS;
	private String urlAppAndroid;
	private String packageApp;
	private String urlScheme;

	/**
	 * A separate list that hides Channel's own; setPrograms and getPrograms here use it, but
	 * Channel's addProgram, getProgram and getProgramsCount still read the parent's list.
	 */
	private ArrayList<Program> programs;


	/**
	 * Leaves the five app-link fields null and MSes 0; DRM starts false in every constructor and
	 * changes only through setDRM.
	 */
	public LiveChannel(String name, int codChannel, int idIPTV, LiveChannelType type, String url, String description, boolean premium, boolean browser, boolean geotarget) {
		super(name, codChannel, idIPTV);
		this.type = type;
		this.description = description;
		this.url = url;
		this.premium = premium;
		this.browser = browser;
		this.geotarget = geotarget;
		this.DRM = false;
	}

	/**
	 * Same as the constructor above, plus MSes.
	 */
	public LiveChannel(String name, int codChannel, int idIPTV, LiveChannelType type, String url, String description, boolean premium, boolean browser, boolean geotarget, int MSes) {
		super(name, codChannel, idIPTV);
		this.type = type;
		this.description = description;
		this.url = url;
		this.premium = premium;
		this.browser = browser;
		this.geotarget = geotarget;
		this.DRM = false;
		this.MSes = MSes;
	}


	/**
	 * Leaves url and description null, and premium, browser and geotarget false.
	 */
	public LiveChannel(String name, int codChannel, int idIPTV, LiveChannelType type, String urlPortal, String urlAppIOS, String urlAppAndroid, String packageApp, String urlScheme) {
		super(name, codChannel, idIPTV);
		this.type = type;
		this.urlPortal = urlPortal;
		this.urlAppIOS = urlAppIOS;
		this.urlAppAndroid = urlAppAndroid;
		this.packageApp = packageApp;
		this.urlScheme = urlScheme;
		this.DRM = false;
	}

	@Override
	public ArrayList<Program> getPrograms() {
		return programs;
	}

	@Override
	public void setPrograms(ArrayList<Program> programs){
		this.programs = programs;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	public boolean isPremium() {
		return premium;
	}

	public boolean isBrowser() {
		return browser;
	}

	public boolean isGeotarget() {
		return geotarget;
	}

	public boolean hasDRM() {
		return DRM;
	}

	public LiveChannelType getType() {
		return type;
	}

	public String getUrlPortal() {
		return urlPortal;
	}

	public String getUrlAppIOS() {
		return urlAppIOS;
	}

	public String getUrlAppAndroid() {
		return urlAppAndroid;
	}

	public String getPackageApp() {
		return packageApp;
	}

	public String getUrlScheme() {
		return urlScheme;
	}

	/**
	 * Type texts matched case-insensitively by LiveChannelType.fromName.
	 */
	private static final String CHANNEL_PREMIUM_TEXT = "CanalPremium";
	private static final String CHANNEL_BROWSER_TEXT = "CanalBrowser";
	private static final String CHANNEL_TOKEN_TEXT = "CanalToken";
	private static final String CHANNEL_TOKEN_PREMIUM_TEXT = "CanalTokenPremium";
	private static final String CHANNEL_TEXT = "Canal";
	private static final String CHANNEL_URL_TEXT = "CanalURL";



	public enum LiveChannelType {

		CHANNEL(CHANNEL_TEXT),
		CHANNEL_PREMIUM(CHANNEL_PREMIUM_TEXT),
		CHANNEL_BROWSER(CHANNEL_BROWSER_TEXT),
		CHANNEL_URL(CHANNEL_URL_TEXT),
		CHANNEL_TOKEN(CHANNEL_TOKEN_TEXT),
		CHANNEL_TOKEN_PREMIUM(CHANNEL_TOKEN_PREMIUM_TEXT);

		/**
		 * Type text, distinct from Enum.name(): for CHANNEL_URL, getName returns "CanalURL" while
		 * name() returns "CHANNEL_URL".
		 */
		String name;

		private LiveChannelType(final String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Scans values() in declaration order and compares the text ignoring case: "canalurl"
		 * gives CHANNEL_URL, while null or "CHANNEL_URL" gives null, so callers must handle null.
		 */
		public static LiveChannelType fromName(final String name){
			if(name != null){
				for(LiveChannelType type : LiveChannelType.values()){
					if(name.equalsIgnoreCase(type.name)) return type;
				}
			}

			return null;
		}

	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDRM(boolean DRM) {
		this.DRM = DRM;
	}

	public int getMSes() {
		return MSes;
	}

	public void setMSes(int MSes) {
		this.MSes = MSes;
	}

}
