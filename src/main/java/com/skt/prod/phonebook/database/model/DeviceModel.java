/*
 * Parcelable pair of a device id and a device name. The Parcel constructor and writeToParcel must
 * keep the same field order, and CREATOR builds instances through DeviceModelCreator.
 */
package com.skt.prod.phonebook.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 단말 정보 VO
 * One device registered on a line (LineModel.mDeviceList).
 */
public class DeviceModel implements Parcelable {
	// 단말식별자
	public long mDeviceId;

	// 단말명
	public String mDeviceName;

	/**
	 * Empty instance with id 0 and a null name, filled in by the caller.
	 */
	public DeviceModel() { }

	/**
	 * Read order must match writeToParcel: device id, then device name.
	 */
	public DeviceModel( Parcel in ) {
		mDeviceId = in.readLong();
		mDeviceName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong( mDeviceId );
		dest.writeString( mDeviceName );
	}

	public static final Parcelable.Creator<DeviceModel> CREATOR = new DeviceModelCreator();
}
