/*
 * Carries one access point (BSSID, SSID, signal level, frequency) across process boundaries as a
 * Parcelable. writeToParcel and the Parcel constructor are the two halves of one format, and
 * CREATOR rebuilds instances on the receiving side.
 */
package com.skt.wifiagent.assist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One access point of a Wi-Fi scan handed to the agent from outside (instead of a scan of its
 * own).
 */
public final class AssistScanResult implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AssistScanResultCreator();

    public final String bssid;
    public final String ssid;
    public final int level;
    public final int frequency;

    public AssistScanResult(String bssid, String ssid, int level, int frequency) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.level = level;
        this.frequency = frequency;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two strings, then two ints.
     * Reordering either side corrupts every field that follows.
     */
    public AssistScanResult(Parcel in) {
        this.bssid = in.readString();
        this.ssid = in.readString();
        this.level = in.readInt();
        this.frequency = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bssid);
        dest.writeString(ssid);
        dest.writeInt(level);
        dest.writeInt(frequency);
    }

    @Override
    public String toString() {
        return "AssistScanResult{" + bssid + ", " + ssid + ", " + level + " dBm, " + frequency + " MHz}";
    }
}
