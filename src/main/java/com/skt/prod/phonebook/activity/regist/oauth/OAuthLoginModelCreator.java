/*
 * Creator exposed as OAuthLoginModel.CREATOR, so that Android can rebuild models from a Parcel and
 * allocate arrays of them.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import android.os.Parcel;
import android.os.Parcelable;

final class OAuthLoginModelCreator implements Parcelable.Creator<OAuthLoginModel> {

    @Override
    public final OAuthLoginModel createFromParcel(Parcel source) {
        return new OAuthLoginModel(source);
    }

    @Override
    public final OAuthLoginModel[] newArray(int size) {
        return new OAuthLoginModel[size];
    }

}
