/*
 * Resolves the image profile column indices once from a cursor so that rows can be read by index.
 * getColumnIndex returns -1 for any column the cursor lacks.
 */
package com.skt.prod.phonebook.database.model;

import android.database.Cursor;

/* package */final class ImageProfileColumns
{
	public final int	profileId;
	public final int	userId;
	public final int	normalPhoneNumber;
	public final int	photoKey;
	public final int	iconType;

	public ImageProfileColumns(final Cursor cursor)
	{
		this.profileId = cursor.getColumnIndex("_id");
		this.userId = cursor.getColumnIndex("user_id");
		this.normalPhoneNumber = cursor.getColumnIndex("normal_phone_number");
		this.photoKey = cursor.getColumnIndex("photo_key");
		this.iconType = cursor.getColumnIndex("icon_type");
	}
}
