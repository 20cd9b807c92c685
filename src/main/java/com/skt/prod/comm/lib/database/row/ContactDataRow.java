/*
 * Represents one row of the contacts provider's Data table in a generic way: a MIME type plus the
 * fifteen DATA columns. Each column is held as a string, with a byte array fallback for columns
 * that cannot be read as text. A row is loaded with fillFromDataCursor and written back through
 * buildInsertOperation or buildUpdateOperation, which produce ContentProviderOperations. The
 * getters and getData treat a null column as an empty string, and equality is decided on getData's
 * concatenation. Only string values reach the provider: the blob fields are read and compared but
 * never written.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

public class ContactDataRow extends RowBase {

	/**
	 * Substituted for null by every getter below, so callers never receive null from them.
	 */
	private static String EMPTY = "";

	/**
	 * The Data MIME type that tells how DATA1 to DATA15 are to be read; it is set by the
	 * constructor or by the cursor.
	 */
	public String mMimeTypeString;

	/**
	 * Public, so callers can set values directly before building an insert or update. A null value
	 * is sent to the provider as null.
	 */
	public String mData1;
	public String mData2;
	public String mData3;
	public String mData4;
	public String mData5;
	public String mData6;
	public String mData7;
	public String mData8;
	public String mData9;
	public String mData10;
	public String mData11;
	public String mData12;
	public String mData13;
	public String mData14;
	public String mData15;

	/**
	 * Filled only when reading the matching DATA column as a string throws. After a fresh row is
	 * loaded, each column has its string or its blob set, not both.
	 */
	protected byte[] blobData1;
	protected byte[] blobData2;
	protected byte[] blobData3;
	protected byte[] blobData4;
	protected byte[] blobData5;
	protected byte[] blobData6;
	protected byte[] blobData7;
	protected byte[] blobData8;
	protected byte[] blobData9;
	protected byte[] blobData10;
	protected byte[] blobData11;
	protected byte[] blobData12;
	protected byte[] blobData13;
	protected byte[] blobData14;
	protected byte[] blobData15;

	public ContactDataRow(String mimeTypeString) {
		super();
		mType = -1;
		this.mMimeTypeString = mimeTypeString;
	}

	public ContactDataRow(ContactDataRow dataRow) {
		// Copies the MIME type and string columns. The blob arrays are shared by reference, so
		// changing an array's contents affects both rows. With a null source, none of this class's
		// own fields are set.
		super(dataRow);
		if (dataRow != null) {
			this.mMimeTypeString = dataRow.mMimeTypeString;

			this.mData1 = dataRow.mData1;
			this.mData2 = dataRow.mData2;
			this.mData3 = dataRow.mData3;
			this.mData4 = dataRow.mData4;
			this.mData5 = dataRow.mData5;
			this.mData6 = dataRow.mData6;
			this.mData7 = dataRow.mData7;
			this.mData8 = dataRow.mData8;
			this.mData9 = dataRow.mData9;
			this.mData10 = dataRow.mData10;
			this.mData11 = dataRow.mData11;
			this.mData12 = dataRow.mData12;
			this.mData13 = dataRow.mData13;
			this.mData14 = dataRow.mData14;
			this.mData15 = dataRow.mData15;

			this.blobData1 = dataRow.blobData1;
			this.blobData2 = dataRow.blobData2;
			this.blobData3 = dataRow.blobData3;
			this.blobData4 = dataRow.blobData4;
			this.blobData5 = dataRow.blobData5;
			this.blobData6 = dataRow.blobData6;
			this.blobData7 = dataRow.blobData7;
			this.blobData8 = dataRow.blobData8;
			this.blobData9 = dataRow.blobData9;
			this.blobData10 = dataRow.blobData10;
			this.blobData11 = dataRow.blobData11;
			this.blobData12 = dataRow.blobData12;
			this.blobData13 = dataRow.blobData13;
			this.blobData14 = dataRow.blobData14;
			this.blobData15 = dataRow.blobData15;
		}
	}


	@Override
	public boolean equals(Object o) {
		// Compares only getData(), so the MIME type and row id take no part. A null column equals
		// an empty one because the getters map null to "". Any object that is not a
		// ContactDataRow, including null, is unequal.
		if (o instanceof ContactDataRow) {
			ContactDataRow dataRow = (ContactDataRow)o;

			return getData().equals(dataRow.getData());
		} else {
			return false;
		}
	}

	@Override
	public void fillFromDataCursor(Cursor cursor) {

		// Runs RowBase's loading first, then reads this row's MIME type and data columns.
		super.fillFromDataCursor(cursor);

		if (cursor != null) {
			mMimeTypeString = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
			// Each column is read as a string first. When the cursor refuses, as SQLite cursors do
			// for blob columns, the bytes go into the matching blob field and the string field is
			// left unchanged.
			try {
				mData1 = cursor.getString(cursor.getColumnIndex(Data.DATA1));
			} catch (Exception e) {
				blobData1 = cursor.getBlob(cursor.getColumnIndex(Data.DATA1));
			}
			try {
				mData2 = cursor.getString(cursor.getColumnIndex(Data.DATA2));
			} catch (Exception e) {
				blobData2 = cursor.getBlob(cursor.getColumnIndex(Data.DATA2));
			}
			try {
				mData3 = cursor.getString(cursor.getColumnIndex(Data.DATA3));
			} catch (Exception e) {
				blobData3 = cursor.getBlob(cursor.getColumnIndex(Data.DATA3));
			}
			try {
				mData4 = cursor.getString(cursor.getColumnIndex(Data.DATA4));
			} catch (Exception e) {
				blobData4 = cursor.getBlob(cursor.getColumnIndex(Data.DATA4));
			}
			try {
				mData5 = cursor.getString(cursor.getColumnIndex(Data.DATA5));
			} catch (Exception e) {
				blobData5 = cursor.getBlob(cursor.getColumnIndex(Data.DATA5));
			}
			try {
				mData6 = cursor.getString(cursor.getColumnIndex(Data.DATA6));
			} catch (Exception e) {
				blobData6 = cursor.getBlob(cursor.getColumnIndex(Data.DATA6));
			}
			try {
				mData7 = cursor.getString(cursor.getColumnIndex(Data.DATA7));
			} catch (Exception e) {
				blobData7 = cursor.getBlob(cursor.getColumnIndex(Data.DATA7));
			}
			try {
				mData8 = cursor.getString(cursor.getColumnIndex(Data.DATA8));
			} catch (Exception e) {
				blobData8 = cursor.getBlob(cursor.getColumnIndex(Data.DATA8));
			}
			try {
				mData9 = cursor.getString(cursor.getColumnIndex(Data.DATA9));
			} catch (Exception e) {
				blobData9 = cursor.getBlob(cursor.getColumnIndex(Data.DATA9));
			}
			try {
				mData10 = cursor.getString(cursor.getColumnIndex(Data.DATA10));
			} catch (Exception e) {
				blobData10 = cursor.getBlob(cursor.getColumnIndex(Data.DATA10));
			}
			try {
				mData11 = cursor.getString(cursor.getColumnIndex(Data.DATA11));
			} catch (Exception e) {
				blobData11 = cursor.getBlob(cursor.getColumnIndex(Data.DATA11));
			}
			try {
				mData12 = cursor.getString(cursor.getColumnIndex(Data.DATA12));
			} catch (Exception e) {
				blobData12 = cursor.getBlob(cursor.getColumnIndex(Data.DATA12));
			}
			try {
				mData13 = cursor.getString(cursor.getColumnIndex(Data.DATA13));
			} catch (Exception e) {
				blobData13 = cursor.getBlob(cursor.getColumnIndex(Data.DATA13));
			}
			try {
				mData14 = cursor.getString(cursor.getColumnIndex(Data.DATA14));
			} catch (Exception e) {
				blobData14 = cursor.getBlob(cursor.getColumnIndex(Data.DATA14));
			}
			try {
				mData15 = cursor.getString(cursor.getColumnIndex(Data.DATA15));
			} catch (Exception e) {
				blobData15 = cursor.getBlob(cursor.getColumnIndex(Data.DATA15));
			}
		}
	}

	@Override
	public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
		// The MIME type key comes from GroupMembership and the data keys from Phone, but both
		// resolve to the generic Data column names. This builds an insert for any MIME type. Only
		// the string fields are written, and blob values are dropped.
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
			.withValue(ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE, mMimeTypeString)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA1, mData1)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA2, mData2)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA3, mData3)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA4, mData4)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA5, mData5)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA6, mData6)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA7, mData7)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA8, mData8)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA9, mData9)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA10, mData10)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA11, mData11)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA12, mData12)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA13, mData13)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA14, mData14)
			.withValue(ContactsContract.CommonDataKinds.Phone.DATA15, mData15)
			;

		// In a batch that also inserts the raw contact, its id is not known yet, so it is taken
		// from the result of the operation at backReferenceIndex. Otherwise the given rawContactId
		// is used directly.
		if (isUseBackReference) {
			builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReferenceIndex);
		} else {
			builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		}

		return builder.build();

	}

	@Override
	public ContentProviderOperation buildUpdateOperation() {
		// Targets the row by getId() and rewrites all fifteen data columns, nulls included. The
		// MIME type and raw contact link are left as stored.
		return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
			.withSelection(Data._ID + " = ? ", new String[] { String.valueOf(getId()) } )
			.withValue(Phone.DATA1, mData1)
			.withValue(Phone.DATA2, mData2)
			.withValue(Phone.DATA3, mData3)
			.withValue(Phone.DATA4, mData4)
			.withValue(Phone.DATA5, mData5)
			.withValue(Phone.DATA6, mData6)
			.withValue(Phone.DATA7, mData7)
			.withValue(Phone.DATA8, mData8)
			.withValue(Phone.DATA9, mData9)
			.withValue(Phone.DATA10, mData10)
			.withValue(Phone.DATA11, mData11)
			.withValue(Phone.DATA12, mData12)
			.withValue(Phone.DATA13, mData13)
			.withValue(Phone.DATA14, mData14)
			.withValue(Phone.DATA15, mData15)
			.build();
	}

	@Override
	public String getData() {
		// Strings come first in column order, then each non-null blob decoded with the platform
		// default charset. For example, DATA1 "010" with everything else null gives "010".
		StringBuffer buffer = new StringBuffer();
		buffer.append(getData1());
		buffer.append(getData2());
		buffer.append(getData3());
		buffer.append(getData4());
		buffer.append(getData5());
		buffer.append(getData6());
		buffer.append(getData7());
		buffer.append(getData8());
		buffer.append(getData9());
		buffer.append(getData10());
		buffer.append(getData11());
		buffer.append(getData12());
		buffer.append(getData13());
		buffer.append(getData14());
		buffer.append(getData15());

		if (blobData1 != null) buffer.append(new String(blobData1));
		if (blobData2 != null) buffer.append(new String(blobData2));
		if (blobData3 != null) buffer.append(new String(blobData3));
		if (blobData4 != null) buffer.append(new String(blobData4));
		if (blobData5 != null) buffer.append(new String(blobData5));
		if (blobData6 != null) buffer.append(new String(blobData6));
		if (blobData7 != null) buffer.append(new String(blobData7));
		if (blobData8 != null) buffer.append(new String(blobData8));
		if (blobData9 != null) buffer.append(new String(blobData9));
		if (blobData10 != null) buffer.append(new String(blobData10));
		if (blobData11 != null) buffer.append(new String(blobData11));
		if (blobData12 != null) buffer.append(new String(blobData12));
		if (blobData13 != null) buffer.append(new String(blobData13));
		if (blobData14 != null) buffer.append(new String(blobData14));
		if (blobData15 != null) buffer.append(new String(blobData15));

		return buffer.toString();
	}


	/**
	 * Ignored: this row's content changes only through its fields or fillFromDataCursor.
	 */
	@Override
	public void setData(String data) {
		// do nothing
	}

	public final String getMimeTypeString() {
		return mMimeTypeString == null ? EMPTY : mMimeTypeString;
	}

	/**
	 * The same null-to-empty rule applies to each of the fifteen data getters.
	 */
	public final String getData1() {
		return mData1 == null ? EMPTY : mData1;
	}

	public final String getData2() {
		return mData2 == null ? EMPTY : mData2;
	}

	public final String getData3() {
		return mData3 == null ? EMPTY : mData3;
	}

	public final String getData4() {
		return mData4 == null ? EMPTY : mData4;
	}

	public final String getData5() {
		return mData5 == null ? EMPTY : mData5;
	}

	public final String getData6() {
		return mData6 == null ? EMPTY : mData6;
	}

	public final String getData7() {
		return mData7 == null ? EMPTY : mData7;
	}

	public final String getData8() {
		return mData8 == null ? EMPTY : mData8;
	}

	public final String getData9() {
		return mData9 == null ? EMPTY : mData9;
	}

	public final String getData10() {
		return mData10 == null ? EMPTY : mData10;
	}

	public final String getData11() {
		return mData11 == null ? EMPTY : mData11;
	}

	public final String getData12() {
		return mData12 == null ? EMPTY : mData12;
	}

	public final String getData13() {
		return mData13 == null ? EMPTY : mData13;
	}

	public final String getData14() {
		return mData14 == null ? EMPTY : mData14;
	}

	public final String getData15() {
		return mData15 == null ? EMPTY : mData15;
	}
}
