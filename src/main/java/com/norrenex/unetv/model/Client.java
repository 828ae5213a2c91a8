/*
 * User account model that is filled from a SOAP response object and kept across launches through
 * Java serialization in the private file client_saved. getCurrentClient serves a static cached
 * copy and loads the file only while that cache is null; deleteCurrentUser empties both the cache
 * and the file. Most setters return nothing, but setEmail and setToken return this so the two can
 * be chained.
 */
package com.norrenex.unetv.model;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class Client implements Serializable{

	/**
	 * Fixed UID so a file written by one build still deserializes while the field layout stays
	 * compatible; changing it makes getSavedClient return null for older files.
	 */
	private static final long serialVersionUID = -24324423783394L;
	public static final String USER_SAVED_FILE_NAME = "client_saved";

	/**
	 * Static cache shared by getCurrentClient and deleteCurrentUser; null means not yet loaded, or
	 * cleared.
	 */
	private static Client instance = null;

	String token;
	String homeCode;
	String document;
	String typeDoc;

	String ci;
	String names;
	String lastnames;
	String email;
	String sms_send;
	String email_send;
	String webid;
	String password;

	public Client(){ }

	/**
	 * Copies each property by its SOAP name; the ci field takes the "celular" property. Password
	 * is not among them and stays null.
	 */
	public Client(SoapObject clientObject){
		this.setLastnames(clientObject.getPrimitivePropertyAsString("apellidos"));
		this.setCi(clientObject.getPrimitivePropertyAsString("celular"));
		this.setHomeCode(clientObject.getPrimitivePropertyAsString("codigoHogar"));
		this.setDocument(clientObject.getPrimitivePropertyAsString("documento"));
		this.setEmail(clientObject.getPrimitivePropertyAsString("email"));
		this.setEmail_send(clientObject.getPrimitivePropertyAsString("envio_email"));
		this.setSms_send(clientObject.getPrimitivePropertyAsString("envio_sms"));
		this.setNames(clientObject.getPrimitivePropertyAsString("nombres"));
		this.setTypeDoc(clientObject.getPrimitivePropertyAsString("tipoDoc"));
		this.setToken(clientObject.getPrimitivePropertyAsString("token"));
		this.setWebid(clientObject.getPrimitivePropertyAsString("webid"));
	}

	public String getEmail() {
		return email;
	}

	public Client setEmail(String email) {
		this.email = email;
		return this;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getHomeCode() {
		return homeCode;
	}

	public void setHomeCode(String homeCode) {
		this.homeCode = homeCode;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getTypeDoc() {
		return typeDoc;
	}

	public void setTypeDoc(String typeDoc) {
		this.typeDoc = typeDoc;
	}
	
	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getLastnames() {
		return lastnames;
	}

	public void setLastnames(String lastnames) {
		this.lastnames = lastnames;
	}

	public String getCi() {
		return ci;
	}

	public void setCi(String ci) {
		this.ci = ci;
	}

	public String getSms_send() {
		return sms_send;
	}

	public void setSms_send(String sms_send) {
		this.sms_send = sms_send;
	}

	public String getEmail_send() {
		return email_send;
	}

	public void setEmail_send(String email_send) {
		this.email_send = email_send;
	}

	public String getWebid() {
		return webid;
	}

	public void setWebid(String webid) {
		this.webid = webid;
	}

	public String getToken() {
		return token;
	}

	public Client setToken(String token) {
		this.token = token;
		return this;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public static Client getCurrentClient(Context ctx){
		// When no saved file exists, instance stays null, so each later call tries the file again
		// rather than caching the miss.
		if(instance==null) instance = getSavedClient(ctx);
		return instance;
	}

	public static Client getSavedClient(Context ctx){
		Client currentClient = null;
		// A missing file, a read failure or an unknown class is caught and printed, leaving null
		// as the result, so callers must handle null.
		try {
			FileInputStream fis = ctx.openFileInput(USER_SAVED_FILE_NAME);
			ObjectInputStream is = new ObjectInputStream(fis);
			// Throws ClassCastException, which is not caught here, if the file holds some other
			// serialized type.
			currentClient = (Client)is.readObject();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return currentClient;
	}
	
	public static void deleteCurrentUser(Context ctx){

		try {
			// Cleared first so that getCurrentClient rereads the file, which is emptied below,
			// even if opening it fails.
			instance = null;
			// MODE_PRIVATE truncates the file. Only the stream header gets written, so
			// getSavedClient later finds no object and returns null. IOExceptions are ignored.
			FileOutputStream fileOutputStream = ctx.openFileOutput(USER_SAVED_FILE_NAME, Context.MODE_PRIVATE);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.reset();
			objectOutputStream.close();
			fileOutputStream.close();
		} catch (IOException e) {}
	}

}
