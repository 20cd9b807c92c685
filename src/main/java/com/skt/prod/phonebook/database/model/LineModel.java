/*
 * Holds one phone line: its number, two yes/no flags, registration time, line and profile ids, and
 * device list. It parcels these fields in a fixed order.
 */
package com.skt.prod.phonebook.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.skt.prod.phonebook.sync.server.data.YesNoFlag;

import java.util.ArrayList;
import java.util.Date;

/**
 * 회선 정보 VO
 *
 */
public class LineModel implements Parcelable {
	// 전화번호
	public String mMobilePhoneNumber;

	public YesNoFlag mActive;
	
	public YesNoFlag mExistActiveProfileConnection;
	
	// 등록일시
	public Date  mRegYMDT;
	
	// 회선식별자
	public long mLineId;
	
	public long  mProfileId;
	
	// 단말정보 리스트
	public ArrayList<DeviceModel> mDeviceList = new ArrayList<DeviceModel>();

	public LineModel() { }

	/**
	 * Must read in the same order writeToParcel writes. The flags and date go through Java
	 * serialization, and the devices are read into the list already created at declaration.
	 */
	public LineModel( Parcel in ) {
		mMobilePhoneNumber = in.readString();
		mActive = (YesNoFlag)in.readSerializable();
		mExistActiveProfileConnection = (YesNoFlag)in.readSerializable();
		mRegYMDT = (Date)in.readSerializable();
		mLineId = in.readLong();
		mProfileId = in.readLong();
		in.readTypedList( mDeviceList, DeviceModel.CREATOR );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString( mMobilePhoneNumber );
		dest.writeSerializable( mActive );
		dest.writeSerializable( mExistActiveProfileConnection );
		dest.writeSerializable( mRegYMDT );
		dest.writeLong( mLineId );
		dest.writeLong( mProfileId );
		// Devices are written with writeTypedList, matching the readTypedList with
		// DeviceModel.CREATOR in the constructor.
		dest.writeTypedList( mDeviceList );
	}

	public static final Parcelable.Creator<LineModel> CREATOR = new LineModelCreator();
}
