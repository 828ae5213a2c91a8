/*
 * Base model of a TV channel: a name, two integer codes, a favorite flag and an optional program
 * list, ordered by its idIPTV code through compareTo. It is Serializable, but the drawable is
 * transient, so it is null after deserialization. The program list stays null until setPrograms is
 * called.
 */
package com.norrenex.unetv.model;

import android.graphics.drawable.BitmapDrawable;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel implements Comparable<Channel>, Serializable{

	private static final long serialVersionUID = -3021304941446483283L;

	private String name;
	private int codChannel;
	private int idIPTV;
	private transient BitmapDrawable bitmapDrawable;
	private ArrayList<Program> programs;
	private boolean isFavorite;
	private boolean imageLoaded = false;
	private boolean defaultImageLoaded = false;

	public static final String CHANNEL_EROR = "error_in_live_tv";
	public static final String CHANNEL = "channel";
	public static final String NAME = "nombre";
	public static final String ID_IP_TV = "IdIPTV";
	public static final String COD_CHANNEL = "codCanal";
	public static final String POSITION = "position";

	/**
	 * Leaves name null, both codes 0 and the program list null.
	 */
	public Channel() {
	}

	public Channel(String name, int codChannel, int idIPTV){
		this.name = name;
		this.codChannel = codChannel;
		this.idIPTV = idIPTV;
		isFavorite = false;
	}

	public String getName() {
		return name;
	}

	public int getCodChannel() {
		return codChannel;
	}

	public int getIdIPTV() {
		return idIPTV;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public void setPrograms(ArrayList<Program> programs) {
		this.programs = programs;
	}
	
	public void setIdIPTV(int idIPTV) {
		this.idIPTV = idIPTV;
	}

	/**
	 * Requires a non-null list from setPrograms first; getProgram likewise reads the list
	 * directly, while getProgramsCount reports 0 for a null list.
	 */
	public void addProgram(Program program) {
		programs.add(program);
	}

	public int getProgramsCount() {
		return (programs!=null)?programs.size():0;
	}

	public ArrayList<Program> getPrograms() {
		return programs;
	}

	public Program getProgram(int index) {
		return programs.get(index);
	}

	public void setImageLoaded(boolean imageLoaded) {
		this.imageLoaded = imageLoaded;
	}

	public boolean isDefaultImageLoaded() {
		return defaultImageLoaded ;
	}

	@Override
	public int compareTo(final Channel other) {
		int myNumber = idIPTV;
		int otherNumber = other.idIPTV;

		return myNumber < otherNumber ? -1 : (myNumber == otherNumber ? 0 : 1);
	}

}
