/*
 * Parcelable creator for CopyMoveAccountItem: createFromParcel rebuilds an item through the item's
 * Parcel constructor, and newArray returns an empty typed array of the requested size.
 */
package com.skt.prod.phonebook.activity.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CopyMoveAccountItem을 Parcel에서 생성.
 */
final class CopyMoveAccountItemCreator implements Parcelable.Creator {
    public final CopyMoveAccountItem createFromParcel(Parcel parcel) {
        return new CopyMoveAccountItem(parcel);
    }

    public final CopyMoveAccountItem[] newArray(int size) {
        return new CopyMoveAccountItem[size];
    }
}
