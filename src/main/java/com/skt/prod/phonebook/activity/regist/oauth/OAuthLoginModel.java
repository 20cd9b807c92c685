/*
 * Parcelable holder for a provider type, user id and access token, so that a login result can move
 * between Android components. writeToParcel writes the type, id and token in that order, and the
 * Parcel constructor reads them back in the same order. OAuthLoginModelCreator builds instances
 * through that constructor.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.skt.prod.phonebook.common.AuthType2;

public class OAuthLoginModel implements Parcelable {

    private AuthType2 oauthType;

    private String id;

    private String accessToken;

    public OAuthLoginModel(AuthType2 oauthType, String id, String accessToken) {
        super();
        this.oauthType = oauthType;
        this.id = id;
        this.accessToken = accessToken;
    }

    public OAuthLoginModel(Parcel source) {
        oauthType = (AuthType2) source.readSerializable();
        id = source.readString();
        accessToken = source.readString();
    }

    public String getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public AuthType2 getOAuthType() {
        return oauthType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OAuthLoginModel> CREATOR = new OAuthLoginModelCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order must match the reads in the Parcel constructor, or values end up in the wrong
        // fields.
        parcel.writeSerializable(oauthType);
        parcel.writeString(id);
        parcel.writeString(accessToken);

    }
}
