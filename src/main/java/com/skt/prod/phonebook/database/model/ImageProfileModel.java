/*
 * Immutable image profile record built either from a server JSON object or from a local cursor
 * row. It is written back as ContentValues whose keys match the columns the cursor constructor
 * reads. The cursor constructor reuses one static set of column indices taken from the first
 * cursor it sees. Every cursor passed in must therefore share that column layout.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;

import org.json.JSONObject;

public class ImageProfileModel
{
	public final long							profileId;
	public final long							userId;
	public final String							normalPhoneNumber;
	public final long							photoKey;
	public final int							iconType;

	/**
	 * Shared by every instance and never reset once assigned.
	 */
	private static ImageProfileColumns	columns;

	/**
	 * A missing key or a wrongly typed value makes JSONObject throw, and that error is rethrown
	 * unchecked. The phone number is stored only after PhoneNumberHelper normalizes it.
	 */
	public ImageProfileModel(final JSONObject json)
	{
		try
		{
			this.profileId = json.getLong("PROFILE_ID");
			this.userId = json.getLong("USER_ID");
			this.normalPhoneNumber = PhoneNumberHelper.getNormalNumber(json.getString("MOBILE_PHONE_NUMBER"));
			this.photoKey = json.getLong("PHOTO_KEY");
			this.iconType = json.getInt("ICON_TYPE");
		}
		catch (final Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public ImageProfileModel(final Cursor cursor)
	{
		// column indices are resolved once from the first cursor and cached
		if (columns == null)
			columns = new ImageProfileColumns(cursor);

		this.profileId = cursor.getLong(columns.profileId);
		this.userId = cursor.getLong(columns.userId);
		this.normalPhoneNumber = cursor.getString(columns.normalPhoneNumber);
		this.photoKey = cursor.getLong(columns.photoKey);
		this.iconType = cursor.getInt(columns.iconType);
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("ImageProfileModel{");
		sb.append("profileId=").append(this.profileId);
		sb.append(", userId=").append(this.userId);
		sb.append(", normalPhoneNumber='").append(this.normalPhoneNumber).append('\'');
		sb.append(", photoKey=").append(this.photoKey);
		sb.append(", iconType=").append(this.iconType);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * The keys mirror the names ImageProfileColumns looks up, so a stored row can be read back
	 * through the cursor constructor.
	 */
	public ContentValues getContentValues()
	{
		final ContentValues values = new ContentValues();

		values.put("_id", this.profileId);
		values.put("user_id", this.userId);
		values.put("normal_phone_number", this.normalPhoneNumber);
		values.put("photo_key", this.photoKey);
		values.put("icon_type", this.iconType);

		return values;
	}
}
