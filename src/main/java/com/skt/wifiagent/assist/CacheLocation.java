package com.skt.wifiagent.assist;

import android.text.TextUtils;

import java.util.Locale;

public final class CacheLocation  {
		private int type;
		private int errorCode;
		private String lat;
		private String lon;
		private int accuracy;
		
		/**
		 * Returns null instead of a string when either coordinate is null or empty. Coordinates
		 * print with 7 decimals, and a non-numeric coordinate throws NumberFormatException.
		 */
		public String toString() {
			if(!TextUtils.isEmpty(this.lat) && !TextUtils.isEmpty(this.lon))
			{
				return String.format(Locale.ENGLISH, "fType(%d), eCode(%d), lat(%.7f), lon(%.7f), acc(%d)", 
						type, 
						errorCode, 
						Double.parseDouble(this.lat), 
						Double.parseDouble(this.lon), 
						accuracy);
			} else {
				return null;
			}
		}
		
		public CacheLocation() {
			
		}
		
		/**
		 * Coordinates are kept as decimal-degree strings; they are parsed only when printed or
		 * scaled.
		 */
		public CacheLocation(int type, int errorCode, String lat, String lon,
				int accuracy) {
			super();
			this.type = type;
			this.errorCode = errorCode;
			this.lat = lat;
			this.lon = lon;
			this.accuracy = accuracy;
		}

		/**
		 * @return the type
		 */
		public int getType() {
			return type;
		}
		/**
		 * sets the type to 98
		 */
		public void setFixedType() {
			this.type = 98;
		}
		
		/**
		 * @return the errorCode
		 */
		public int getErrorCode() {
			return errorCode;
		}
		/**
		 * sets the errorCode to 1
		 */
		public void setFixedErrorCode() {
			this.errorCode = 1;
		}
		
		/**
		 * @return the lat
		 */
		public String getLat() {
			return lat;
		}
		/**
		 * @param lat the lat to set
		 */
		public void setLat(String lat) {
			this.lat = lat;
		}
		
		/**
		 * @return the lon
		 */
		public String getLon() {
			return lon;
		}
		/**
		 * @param lon the lon to set
		 */
		public void setLon(String lon) {
			this.lon = lon;
		}
		/**
		 * @return the accuracy
		 */
		public int getAccuracy() {
			return accuracy;
		}
		/**
		 * sets the accuracy to 100
		 */
		public void setFixedAccuracy() {
			this.accuracy = 100;
		}
	}
