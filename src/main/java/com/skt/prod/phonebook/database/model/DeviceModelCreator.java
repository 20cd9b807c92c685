/*
 * Parcelable.Creator that rebuilds DeviceModel objects from a Parcel through the
 * DeviceModel(Parcel) constructor and allocates typed DeviceModel arrays.
 */
package com.skt.prod.phonebook.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/* package */ final class DeviceModelCreator implements Parcelable.Creator<DeviceModel>
{
	@Override
	public final DeviceModel createFromParcel(final Parcel source)
	{
		// The Parcel must be positioned at data written for a DeviceModel, because the constructor
		// reads it in sequence.
		return new DeviceModel(source);
	}

	@Override
	public final DeviceModel[] newArray(final int size)
	{
		return new DeviceModel[size];
	}
}
