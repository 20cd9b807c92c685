/*
 * Rebuilds GALContact objects from a Parcel through GALContact's Parcel constructor; newArray
 * returns an array of nulls.
 */
package com.skt.prod.comm.lib.exchange;

import android.os.Parcel;
import android.os.Parcelable;

final class GALContactCreator
  implements Parcelable.Creator<GALContact>
{
  public final GALContact createFromParcel(Parcel paramParcel)
  {
    return new GALContact(paramParcel);
  }

  public final GALContact[] newArray(int paramInt)
  {
    return new GALContact[paramInt];
  }
}
