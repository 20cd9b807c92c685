/*
 * Extends GALContact with a local database id and an optional highlighted display name for search
 * results. A model is built in one of three ways: from a GALContact, optionally highlighting a
 * search keyword in its name; from a local database cursor through fillFromCursor; or from a
 * Parcel. A nonzero id marks a model that was loaded from the database. Parcel reading and writing
 * keep the same field order: the GALContact part first, then the id, then the highlighted name.
 */
package com.skt.prod.comm.lib.database.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.skt.prod.comm.lib.exchange.GALContact;
import com.skt.prod.comm.lib.utils.SearchHighlightUtils;

import java.util.Locale;

public class ExchangeContactModel extends GALContact {

	public ExchangeContactModel() {
		super();
	}

	public ExchangeContactModel(GALContact contact, String keyword) {
		this(contact);

		String normalDisplayName = getDisplayName();
		int[] index = new int[]{0,0};
		// The keyword is lowercased with the default locale before matching, but the original
		// keyword is passed to the highlighter. A null keyword throws NullPointerException here.
		String target = keyword.toLowerCase(Locale.getDefault());
		index = SearchHighlightUtils.matchStringIndex(normalDisplayName, target, false, index);
		// Integer.MAX_VALUE in the first slot means no match, in which case the highlighted name
		// stays null.
		if (index[0] != Integer.MAX_VALUE) {
			mHighlightedDisplayName = SearchHighlightUtils.getHighlightedHtmlString(normalDisplayName, keyword, index[0], index[1]);
		}
	}

	public ExchangeContactModel(Parcel in){
		super(in);
		// Read after super(in) has consumed the GALContact fields, matching the order in which
		// writeToParcel writes them.
		mId = in.readLong();
		mHighlightedDisplayName = in.readString();
	}

	public ExchangeContactModel(GALContact owner) {
		super(owner);
	}

	/**
	 * A null model is passed on to the GALContact constructor, and then the id and highlight keep
	 * their defaults.
	 */
	public ExchangeContactModel(ExchangeContactModel model) {
		super(model);
		if (model != null) {
			this.mId = model.mId;
			this.mHighlightedDisplayName = model.mHighlightedDisplayName;
		}

	}

	/**
	 * Expects every listed column to be present in the cursor. The row id and display name go into
	 * dedicated fields, and each other value is stored through GALContact's add under a fixed
	 * numeric key. A null cursor changes nothing.
	 */
	public void fillFromCursor(Cursor cursor) {

		if (cursor != null) {
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
			String mobilePhoneNumber = cursor.getString(cursor.getColumnIndex("mobile_phone_number"));
			String workPhoneNumber = cursor.getString(cursor.getColumnIndex("work_phone_number"));
			String homePhoneNumber = cursor.getString(cursor.getColumnIndex("home_phone_number"));
			String firstName = cursor.getString(cursor.getColumnIndex("first_name"));
			String lastName = cursor.getString(cursor.getColumnIndex("last_name"));
			String officeLocation = cursor.getString(cursor.getColumnIndex("office_location"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String company = cursor.getString(cursor.getColumnIndex("company"));
			String alias = cursor.getString(cursor.getColumnIndex("alias"));
			String email = cursor.getString(cursor.getColumnIndex("email"));

			this.mId = id;
			this.setDisplayName(displayName);
			this.add(1030, workPhoneNumber);
			this.add(1038, mobilePhoneNumber);
			this.add(1037, homePhoneNumber);
			this.add(1035, firstName);
			this.add(1036, lastName);
			this.add(1031, officeLocation);
			this.add(1032, title);
			this.add(1033, company);
			this.add(1034, alias);
			this.add(1039, email);
		}

	}

	private long mId = 0L;

	/**
	 * gets the contact id in local database
	 * @return long
	 */
	public long getId() {
		return mId;
	}

	/**
	 * sets the contact id in local database
	 * @param value The contact id to set.
	 */
	public void setId(long value) {
		this.mId = value;
	}

	public boolean isModelFromDB() {
		// 0, the default, means the model did not come from the local database.
		return this.mId != 0;
	}

	private CharSequence mHighlightedDisplayName = null;
	public CharSequence getHighlightedDisplayName() {
		return mHighlightedDisplayName;
	}
	public void setHighlightedDisplayName(CharSequence highlightedDisplayName) {
		this.mHighlightedDisplayName = highlightedDisplayName;
	}

	@Override
	public String toString(){
		String string = " id:" + this.mId;
		string += "\n displayName:" + this.getDisplayName();
		string +="\n mobilePhoneNumber:" + this.getMobilePhone();
		string +="\n workPhoneNumber:" + this.getWorkPhone();
		string +="\n homePhoneNumber:" + this.getHomePhone();
		string +="\n firstName:" + this.getFirstName();
		string +="\n lastName:" + this.getLastName();
		string +="\n officeLocation:" + this.getOfficeLocation();
		string +="\n title:" + this.getTitle();
		string +="\n company:" + this.getCompany();
		string +="\n alias:" + this.getAlias();
		string +="\n email:" + this.getEmail();
		return string;
	}


	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(this.mId);
		if (mHighlightedDisplayName != null) {
			// Only the plain text is written, so any styling carried by a Spanned highlight is
			// lost. After unparceling, the highlight comes back as a String.
			dest.writeString(mHighlightedDisplayName.toString());
		} else {
			dest.writeString(null);
		}
	}

	/**
	 * Required by the Parcelable contract to recreate instances from a Parcel.
	 */
	public static final Parcelable.Creator<ExchangeContactModel> CREATOR = new ExchangeContactModelCreator();
}
