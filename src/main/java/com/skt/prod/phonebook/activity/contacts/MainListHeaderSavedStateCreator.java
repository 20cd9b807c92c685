/*
 * Parcelable creator that rebuilds MainListHeaderView.SavedState through its Parcel constructor
 * and allocates typed arrays of it.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class MainListHeaderSavedStateCreator implements Parcelable.Creator<MainListHeaderView.SavedState> {
	@Override
	public final MainListHeaderView.SavedState createFromParcel(Parcel in) {
		return new MainListHeaderView.SavedState(in);
	}

	@Override
	public final MainListHeaderView.SavedState[] newArray(int size) {
		return new MainListHeaderView.SavedState[size];
	}
}
