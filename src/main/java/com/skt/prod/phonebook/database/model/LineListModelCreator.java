/*
 * Parcelable.Creator that rebuilds LineListModel objects from a Parcel through the
 * LineListModel(Parcel) constructor and allocates typed LineListModel arrays.
 */
package com.skt.prod.phonebook.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class LineListModelCreator implements Parcelable.Creator<LineListModel>
{
	@Override
	public final LineListModel createFromParcel(final Parcel source)
	{
		// The Parcel must be positioned at data written for a LineListModel, because the
		// constructor reads it in sequence.
		return new LineListModel(source);
	}

	@Override
	public final LineListModel[] newArray(final int size)
	{
		return new LineListModel[size];
	}
}
