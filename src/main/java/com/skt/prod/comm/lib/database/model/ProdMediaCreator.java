/*
 * Rebuilds ProdMedia objects from a Parcel through its Parcel constructor and allocates typed
 * arrays for unparceling.
 */
package com.skt.prod.comm.lib.database.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProdMediaCreator implements Parcelable.Creator<ProdMedia> {

	@Override
	public final ProdMedia createFromParcel(Parcel source) {
		return new ProdMedia(source);
	}
	
	@Override
	public final ProdMedia[] newArray(int size) {
		return new ProdMedia[size];
	}
}
