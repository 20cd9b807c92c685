/*
 * Read-only contract for a contact entry: it extends ContactInfo with accessors for identifiers,
 * photo and profile sync flags, a description, the primary phone number and sort order, and
 * declares no setters.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.comm.lib.database.model.ContactInfo;

public interface ContactItem extends ContactInfo
{
	public abstract long getUID();

	public abstract boolean isExistPhoto();

	public abstract long getProfileUserId();

	public abstract int getRawContactPhotoSync();

	public abstract int getProfilePhotoSync();

	public abstract int getDescriptionType();

	public abstract CharSequence getDescription();

	public abstract String getPrimaryPhoneNumber(boolean removeDashes);

	public abstract boolean isPrimaryPhoneNumberSKT();

	public abstract boolean isPerfectMatching();

	public abstract boolean isProfileConnected();

	public abstract long getSourceId();

	public abstract int getSortOrder();
}
