/*
 * Holds one location result: its position as decimal-degree strings plus pressure, building,
 * floor, POI and access-point fields, and formats it for logs. The 5-argument constructor keeps
 * position and status and zeroes the rest. The 7-argument constructor fixes type and status and
 * takes building, POI and pressure. update() overwrites every field at once. The other setters are
 * private, so only update() and setErrorCode change a result from outside.
 */
package com.skt.wifiagent.assist;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

public final class WifiLocation {
	private int type;
	private int errorCode;
	private int seaLevelPressure;
	private String lat;
	private String lon;
	private int accuracy;
	private int apMajor;
	private int apMinor;
	private int mapId;
	private short period;
	private float seaPressure;
	private String building;
	private byte floor;
	private String poi;
	private String pressure;
	private Bundle extras;
	
	/**
	 * Returns null rather than text when lat or lon is null or empty; otherwise both must parse as
	 * numbers, or Double.parseDouble throws NumberFormatException. Coordinates print with seven
	 * decimals, so "37.5665" shows as 37.5665000.
	 */
	public String toString() {
		if(!TextUtils.isEmpty(this.lat) && !TextUtils.isEmpty(this.lon))
		{
			return String.format(Locale.ENGLISH, "fType(%d), eCode(%d), slp(%d), lat(%.7f), lon(%.7f), acc(%d), ap(%d:%d), mapId(%d), prd(%d), seaPress(%.2f), building(%s), floor(%d), POI(%s), pressure(%s)", 
					type, 
					errorCode, 
					seaLevelPressure,
					Double.parseDouble(this.lat), 
					Double.parseDouble(this.lon), 
					accuracy,
					apMajor,
					apMinor,
					mapId,
					period,
					seaPressure,
					building,
					floor,
					poi,
					pressure);
		} else {
			return null;
		}
	}
	
	/**
	 * Keeps only the five given values. The other numeric fields start at zero, floor at -128 (the
	 * smallest byte), building and POI empty, and pressure "0".
	 */
	public WifiLocation(int type, int errorCode, String lat, String lon,
			int accuracy) {
		super();
		this.type = type;
		this.errorCode = errorCode;
		this.seaLevelPressure = 0x00000000;
		this.lat = lat;
		this.lon = lon;
		this.accuracy = accuracy;
		this.apMajor = 0x00000000;
		this.apMinor = 0x00000000;
		this.mapId = 0x00000000;
		this.period = 0x0000;
		this.seaPressure = 0.0f;
		this.building = "";
		this.floor = -128;
		this.poi = "";
		this.pressure = "0";
		this.extras = new Bundle();
	}
	
	/**
	 * The accuracy argument is stored in apMinor, while the accuracy field is set to 0. Type,
	 * errorCode, mapId and period get fixed values, and 0xffffffff is -1 as an int.
	 */
	public WifiLocation(String latitude, String longitude, int accuracy, String building, String poi, String pressure, Bundle extras) {
		super();
		this.type = 0;
		this.errorCode = 2;
		this.seaLevelPressure = 0x00000000;
		this.lat = latitude;
		this.lon = longitude;
		this.accuracy = 0;
		this.apMajor = 0x00000000;
		this.apMinor = accuracy;
		this.mapId = 0xffffffff;
		this.period = 0x0384;
		this.seaPressure = 0.0f;
		this.building = building;
		this.floor = -128;
		this.poi = poi;
		this.pressure = pressure;
		this.extras = extras;
	}

	/**
	 * Replaces every field in one call; building and POI are trimmed, and a null for either
	 * becomes a single space instead of staying null.
	 */
	public void update(int type, int errorCode, int seaLevelPressure, String latitude, String longitude, int accuracy, int apMajor, int apMinor, int mapId, short period, float seaPressure, String building, byte floor, String poi, String pressure, Bundle extras) {
		this.type = type;
		this.errorCode = errorCode;
		this.seaLevelPressure = seaLevelPressure;
		this.lat = latitude;
		this.lon = longitude;
		this.accuracy = accuracy;
		this.apMajor = apMajor;
		this.apMinor = apMinor;
		this.mapId = mapId;
		this.period = period;
		this.seaPressure = seaPressure;

		if(building != null) {
			this.building = building.trim();
		} else {
			this.building = " ";
		}

		this.floor = floor;
		
		if(poi != null) {
			this.poi = poi.trim();
		} else {
			this.poi = " ";
		}
		
		this.pressure = pressure;
		this.extras = extras;
	}
	
	//getters / setters
	public int getType() {
		return type;
	}
	private void setType(int type) {
		this.type = type;
	}

	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getSeaLevelPressure() {
		return seaLevelPressure;
	}
	private void setSeaLevelPressure(int seaLevelPressure) {
		this.seaLevelPressure = seaLevelPressure;
	}

	public String getLat() {
		return lat;
	}
	private void setLat(String lat) {
		this.lat = lat;
	}
	
	public String getLon() {
		return lon;
	}
	private void setLon(String lon) {
		this.lon = lon;
	}
	public int getAccuracy() {
		return accuracy;
	}
	private void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public int getApMajor() {
		return apMajor;
	}
	private void setApMajor(int apMajor) {
		this.apMajor = apMajor;
	}

	public int getApMinor() {
		return apMinor;
	}
	private void setApMinor(int apMinor) {
		this.apMinor = apMinor;
	}
	
	public int getMapId() {
		return mapId;
	}
	private void setMapId(int mapId) {
		this.mapId = mapId;
	}
	
	public short getPeriod() {
		return period;
	}
	private void setPeriod(short period) {
		this.period = period;
	}
	
	public String getBuilding() {
		return building;
	}
	private void setBuilding(String building) {
		this.building = building;
	}
	
	public byte getFloor() {
		return floor;
	}
	private void setFloor(byte floor) {
		this.floor = floor;
	}
	
	public String getPoi() {
		return poi;
	}
	private void setPoi(String poi) {
		this.poi = poi;
	}
	
	public String getPressure() {
		return pressure;
	}

	/**
	 * The sea-level pressure, as text with two decimals.
	 */
	public String getSeaPressure() {
		// Locale.ENGLISH keeps a dot separator whatever the device locale; 1013.5f gives
		// "1013.50".
		return String.format(Locale.ENGLISH, "%.2f", seaPressure);
	}
	private void setPressure(String pressure) {
		this.pressure = pressure;
	}

	private Bundle getExtras() {
		return this.extras;
	}

	private void setExtras(Bundle extras) {
		this.extras = extras;
	}
}
