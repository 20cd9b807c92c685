package com.skt.prod.phonebook.activity.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CirclePageIndicator's SavedState from a parcel through its (Parcel, byte) constructor.
 */
final class SavedStateCreator implements Parcelable.Creator<SavedState> {
	
	SavedStateCreator() {}

	@Override
	public final SavedState createFromParcel(Parcel parcel) {
		return new SavedState(parcel, (byte) 0);
	}

	@Override
	public final SavedState[] newArray(int size) {
		return new SavedState[size];
	}
}
