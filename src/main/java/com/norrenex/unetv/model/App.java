/*
 * Plain Gson data holder for one app entry: each @SerializedName maps a JSON key to a private
 * string field, and the getters and setters only read or write that field.
 */
package com.norrenex.unetv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class App implements Serializable{

	/**
	 * The fixed UID keeps Java-serialized copies readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -6372304941446483283L;

	@SerializedName("name")
	private String name;

	/**
	 * The JSON key "package" is a Java keyword and cannot be a field name, so it binds to
	 * mePackage instead.
	 */
	@SerializedName("package")
	private String mePackage;

	@SerializedName("iconURL")
	private String iconURL;

	@SerializedName("appstoreURL")
	private String appstoreURL;

	@SerializedName("menuID")
	private String menuId;

	@SerializedName("actionTYPE")
	private String actionType;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMePackage() {
		return mePackage;
	}

	public void setMePackage(String mePackage) {
		this.mePackage = mePackage;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getAppstoreURL() {
		return appstoreURL;
	}

	public void setAppstoreURL(String appstoreURL) {
		this.appstoreURL = appstoreURL;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
}
