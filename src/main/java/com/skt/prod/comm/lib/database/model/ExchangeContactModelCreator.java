/*
 * Parcelable creator that rebuilds an ExchangeContactModel through its Parcel constructor and
 * allocates empty arrays of the requested size.
 */
package com.skt.prod.comm.lib.database.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ExchangeContactModelCreator implements Parcelable.Creator<ExchangeContactModel>
{
	@Override
	public final ExchangeContactModel createFromParcel(Parcel source) {
		return new ExchangeContactModel(source);
	}

	@Override
	public final ExchangeContactModel[] newArray(int size) {
		return new ExchangeContactModel[size];
	}
}
