/*
 * Parcelable creator that rebuilds a BizcommDetailModel by making an empty instance and letting
 * the model's static readFromParcel fill it from the parcel. newArray only allocates a null-filled
 * array.
 */
package com.skt.prod.phonebook.database.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BizcommDetailModelCreator implements Parcelable.Creator<BizcommDetailModel> {

    @Override
    public BizcommDetailModel createFromParcel(Parcel source) {
        BizcommDetailModel model = new BizcommDetailModel();
        BizcommDetailModel.readFromParcel(model, source);
        return model;
    }

    @Override
    public BizcommDetailModel[] newArray(int size) {
        return new BizcommDetailModel[size];
    }
}
