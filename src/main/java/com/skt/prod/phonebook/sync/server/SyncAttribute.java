/*
 * Turns one contact data row into a type, name and value triple for sync, choosing the fields by
 * the row's MIME type code. Unmapped MIME types get type 0 with empty name and value.
 * isSyncableAttrType rejects type 0 and type 6.
 */
package com.skt.prod.phonebook.sync.server;

import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;

public final class SyncAttribute {

	public final int type;
	public final String name;
	public final String value;

	public final boolean isSyncableAttrType() {
		return type != 0 && type != 6;
	}

	private static String buildLabel(ContactDataRow row) {
		// Example: a row with type 2 and label "Work" gives the name "2/Work".
		return row.getType() + "/" + row.getLabel();
	}

	public SyncAttribute(ContactDataRow dataRow) {
		int mimeType = dataRow.getMimeType();
		switch (mimeType) {
		// Only the structured name gets the fixed name "Name"; every other case builds it from the
		// row's type and label.
		case 6:
			name = "Name";
			value = ((StructuredName) dataRow).getName();
			type = 7;
			break;
		case 8:
			name = buildLabel(dataRow);
			value = ((Nickname) dataRow).getNickName();
			type = 4;
			break;
		case 7:
			name = buildLabel(dataRow);
			value = ((Organization) dataRow).getCompany();
			type = 3;
			break;
		case 10:
			// The event date type is appended, so two events with the same type and label but
			// different date types get different names.
			name = buildLabel(dataRow) + "/" + ((Event) dataRow).getEventDateType();
			value = ((Event) dataRow).getEventDate();
			type = 8;
			break;
		case 1:
			name = buildLabel(dataRow);
			value = ((Email) dataRow).getEmail();
			type = 2;
			break;
		case 5:
			name = buildLabel(dataRow);
			value = ((PhoneNumber) dataRow).getPhoneNumber();
			type = 1;
			break;
		case 9:
			name = buildLabel(dataRow);
			value = ((Note) dataRow).getNote();
			type = 5;
			break;
		case 3:
			name = buildLabel(dataRow);
			value = ((PostalAddress) dataRow).getAddress();
			type = 9;
			break;
		default:
			name = "";
			value = "";
			type = 0;
			break;
		}
	}

}
