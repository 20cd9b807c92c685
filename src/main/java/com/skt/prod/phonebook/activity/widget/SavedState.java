package com.skt.prod.phonebook.activity.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** Represents the saved state of the CirclePageIndicator. */
class SavedState extends View.BaseSavedState {
	/** Current page index. */
	int currentPage;
	/** Creator. */
	public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

	/**
	 * Constructor used by the creator to reach the private parcel constructor.
	 */
	SavedState(Parcel in, byte unused) {
		// The unused byte only separates this overload, so the creator can reach the private
		// parcel constructor.
		this(in);
	}

	/**
	 * Constructor.
	 */
	private SavedState(Parcel in) {
		super(in);
		// The read order must match writeToParcel: super state first, then currentPage.
		currentPage = in.readInt();
	}

	/**
	 * Constructor.
	 *
	 * @param superState Super class state.
	 */
	public SavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(currentPage);
	}
}
