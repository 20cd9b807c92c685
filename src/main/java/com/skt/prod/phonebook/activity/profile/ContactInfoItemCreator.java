package com.skt.prod.phonebook.activity.profile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Class ContactInfoItemCreator.
 */
final class ContactInfoItemCreator implements Parcelable.Creator {
	
	/**
	 * Creates the from parcel.
	 *
	 * @param source the source
	 * @return the contact info item
	 */
	@Override
	public final ContactInfoItem createFromParcel(Parcel source) {
		// The ContactInfoItem constructor must read fields in the same order they were written to
		// the parcel.
		return new ContactInfoItem(source);
	}

	/**
	 * New array.
	 *
	 * @param size the size
	 * @return the contact info item[]
	 */
	@Override
	public final ContactInfoItem[] newArray(int size) {
		// Returns an array of nulls of the requested size, as the Creator contract expects.
		return new ContactInfoItem[size];
	}
}
