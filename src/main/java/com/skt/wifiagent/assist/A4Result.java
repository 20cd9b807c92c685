/*
 * The holders have no behaviour beyond their fields. A Result4Scan is filled once by its
 * constructor. Result4Ap and Result4Cache start empty, so any field never set keeps Java's default
 * of 0 or null.
 */
package com.skt.wifiagent.assist;

import java.util.Comparator;

/**
 * The agent's result records: an access point seen by a scan (Result4Scan), and the rows of the
 * location cache read back from its tables (Result4Ap from TBL_AP, Result4Cache from TBL_FIX).
 * The cache rows are filled by AssistCache through a setter per field, named after the column
 * (fix_time: setFixTime).
 */
public final class A4Result {

    private A4Result() {
    }

    /**
     * An access point of a scan. Also a comparator by signal strength: the one made with "desc"
     * puts the strongest first, any other the weakest first.
     */
    public static class Result4Scan implements Comparator<Result4Scan> {
        private String bssid;
        private String ssid;
        private int rssi;
        /**
         * True only when the one-argument constructor got "desc" in any letter case; false sorts
         * ascending.
         */
        private boolean descending;

        public Result4Scan(String bssid, String ssid, int rssi) {
            this.bssid = bssid;
            this.ssid = ssid;
            this.rssi = rssi;
        }

        public Result4Scan(String order) {
            // An instance made here holds no access-point data and serves only as the Comparator
            // for a sort. The constant is the receiver of equalsIgnoreCase, so a null order gives
            // ascending instead of throwing.
            this.descending = "desc".equalsIgnoreCase(order);
        }

        public String getBssid() {
            return bssid;
        }

        public String getSsid() {
            return ssid;
        }

        public int getRssi() {
            return rssi;
        }

        @Override
        public int compare(Result4Scan a, Result4Scan b) {
            // Integer.compare avoids the overflow a subtraction could hit. For example, in
            // descending order with a.rssi -70 and b.rssi -40 it returns a positive value, so b
            // comes first and the list reads -40, -70, -90.
            return descending ? Integer.compare(b.rssi, a.rssi) : Integer.compare(a.rssi, b.rssi);
        }

        @Override
        public String toString() {
            return "scan{bssid=" + bssid + ", ssid=" + ssid + ", rssi=" + rssi + "}";
        }
    }

    /** A row of TBL_AP: an access point of a stored fix. */
    public static class Result4Ap {
        /**
         * Names the stored fix that this access point belongs to.
         */
        private long fixTime;
        private String bssid;
        private int rssi;

        public Result4Ap() {
        }

        public long getFixTime() {
            return fixTime;
        }

        public void setFixTime(long fixTime) {
            this.fixTime = fixTime;
        }

        public String getBssid() {
            return bssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }
    }

    /** A row of TBL_FIX: a stored fix with its encrypted coordinates. */
    public static class Result4Cache {
        private long fixTime;
        private int fixType;
        /**
         * Held as a string rather than a number because the stored value is the encrypted text, as
         * is wifiLongitude.
         */
        private String wifiLatitude;
        private String wifiLongitude;
        private int wifiAccuracy;

        public Result4Cache() {
        }

        public long getFixTime() {
            return fixTime;
        }

        public void setFixTime(long fixTime) {
            this.fixTime = fixTime;
        }

        public int getFixType() {
            return fixType;
        }

        public void setFixType(int fixType) {
            this.fixType = fixType;
        }

        public String getWifiLatitude() {
            return wifiLatitude;
        }

        public void setWifiLatitude(String wifiLatitude) {
            this.wifiLatitude = wifiLatitude;
        }

        public String getWifiLongitude() {
            return wifiLongitude;
        }

        public void setWifiLongitude(String wifiLongitude) {
            this.wifiLongitude = wifiLongitude;
        }

        public int getWifiAccuracy() {
            return wifiAccuracy;
        }

        public void setWifiAccuracy(int wifiAccuracy) {
            this.wifiAccuracy = wifiAccuracy;
        }
    }
}
