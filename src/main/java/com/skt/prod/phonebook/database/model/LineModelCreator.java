/*
 * Rebuilds LineModel instances from a Parcel by delegating to the LineModel(Parcel) constructor,
 * and allocates arrays of LineModel for Android's Parcel machinery.
 */
package com.skt.prod.phonebook.database.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LineModel Parcelable Creator
 *
 */
final class LineModelCreator implements Parcelable.Creator<LineModel> {

    @Override
    public final LineModel createFromParcel( Parcel in) {
		return new LineModel( in );
	}
	
    @Override
    public final LineModel[] newArray( int size ) {
		return new LineModel[size];
	}
}
