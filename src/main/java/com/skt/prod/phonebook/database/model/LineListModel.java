/*
 * Wraps a list of LineModel entries so the whole list can pass through a Parcel as one typed list.
 * It also counts the devices across all lines.
 */
package com.skt.prod.phonebook.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 통합 회선 정보 VO Wrapper
 *
 */
public class LineListModel implements Parcelable {
	public ArrayList<LineModel> mLineList;

	public LineListModel() {
		mLineList = new ArrayList<LineModel>();
	}

	public LineListModel( Parcel in ) {
		mLineList = new ArrayList<LineModel>();
		in.readTypedList( mLineList, LineModel.CREATOR );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList( mLineList );
	}

	public static final Parcelable.Creator<LineListModel> CREATOR = new LineListModelCreator();

	/**
	 * Sums the sizes of every line's device list. Two lines with 2 and 3 devices give 5, and an
	 * empty line list gives 0.
	 */
	public int getDeviceCount() {
		int deviceCount = 0;

		for( LineModel line : mLineList ) {
			deviceCount = deviceCount + line.mDeviceList.size();
		}

		return deviceCount;
	}

}
