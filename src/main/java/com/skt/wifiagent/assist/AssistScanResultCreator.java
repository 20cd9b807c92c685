/*
 * Rebuilds AssistScanResult objects from a Parcel and allocates typed arrays of them, as
 * Parcelable unmarshalling requires.
 */
package com.skt.wifiagent.assist;

import android.os.Parcel;
import android.os.Parcelable;

final class AssistScanResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AssistScanResult(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // A typed array, so callers can cast it to AssistScanResult[]; elements start null.
        return new AssistScanResult[size];
    }

    private static AssistScanResult createScanResult(Parcel parcel) {
        return new AssistScanResult(parcel);
    }

    private static AssistScanResult[] newScanResultArray(int size) {
        return new AssistScanResult[size];
    }
}
