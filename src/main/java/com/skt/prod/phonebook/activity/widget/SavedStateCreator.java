package com.skt.prod.phonebook.activity.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CirclePageIndicator.SavedState from a parcel through its (Parcel, byte) constructor.
 */
final class SavedStateCreator implements Parcelable.Creator<CirclePageIndicator.SavedState> {
	
	SavedStateCreator() {}

	@Override
	public final CirclePageIndicator.SavedState createFromParcel(Parcel parcel) {
		return new CirclePageIndicator.SavedState(parcel, (byte) 0);
	}

	@Override
	public final CirclePageIndicator.SavedState[] newArray(int size) {
		return new CirclePageIndicator.SavedState[size];
	}
}
