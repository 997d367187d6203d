package com.fennodex.offlinedb;

/**
 * One row of the offline cache: an id, a name ("HotelDetail", "HotelTabMenu") and its JSON text.
 */
public class HotelOffline {
	private int id;
	private String name;
	private String data;

	public HotelOffline() {
	}

	public HotelOffline(String name, String data) {
		this.name = name;
		this.data = data;
	}

	public HotelOffline(int id, String name, String data) {
		this.id = id;
		this.name = name;
		this.data = data;
	}

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
