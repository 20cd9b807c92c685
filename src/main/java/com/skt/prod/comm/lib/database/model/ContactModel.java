/*
 * Holds a contact's identity, display name and the keys of its photo and icon sources, and answers
 * questions about them for callers that work through ContactInfo. An instance is filled either
 * field by field through the setters or all at once from another ContactInfo. The copying
 * constructor and setContactModel both do that through copyFrom. A raw contact id of 0 marks an
 * unsaved contact, and a photo key or icon type of 0 means that source is absent. isSavedContact
 * and hasImage rely on those zero defaults.
 */
package com.skt.prod.comm.lib.database.model;

import com.skt.prod.comm.lib.StringResourceIds;
import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.utils.TextUtils2;

public class ContactModel extends ContactBase implements ContactInfo {

	protected long rawContactId = 0;
	protected String displayName = null;
	protected long rawContactPhotoKey = 0;
	protected int rawContactIconType = 0;
	protected long profileId = 0;
	protected long profilePhotoKey = 0;
	protected boolean imageProfilePhotoKey = false;
	protected int profileIconType = 0;
	protected String oemPhotoUri = null;

	public int mRepresentativeImageSourceId = 0;

	public ContactModel() {

	}

	public ContactModel(ContactInfo contactInfo) {
		copyFrom(contactInfo);
	}

	public void setContactModel(ContactInfo contactInfo) {
		copyFrom(contactInfo);
	}

	/**
	 * Overwrites every field from the source, including mRepresentativeImageSourceId. A null
	 * source leaves the current values untouched rather than resetting them.
	 */
	private void copyFrom(ContactInfo contactInfo) {
		if (contactInfo != null) {
			this.rawContactId = contactInfo.getRawContactId();
			this.displayName = contactInfo.getDisplayName();
			this.rawContactPhotoKey = contactInfo.getRawContactPhotoKey();
			this.rawContactIconType = contactInfo.getRawContactIconType();
			this.profileId = contactInfo.getProfileId();
			this.profilePhotoKey = contactInfo.getProfilePhotoKey();
			this.imageProfilePhotoKey = contactInfo.isImageProfilePhotoKey();
			this.profileIconType = contactInfo.getProfileIconType();
			this.oemPhotoUri = contactInfo.getOemPhotoUri();
			this.mRepresentativeImageSourceId = contactInfo.getRepresentativeImageSourceId();
		}
	}

	@Override
	public long getRawContactId() {
		return rawContactId;
	}

	@Override
	public long getRawContactPhotoKey() {
		return rawContactPhotoKey;
	}

	@Override
	public int getRawContactIconType() {
		return rawContactIconType;
	}

	@Override
	public long getProfileId() {
		return profileId;
	}

	@Override
	public long getProfilePhotoKey() {
		return profilePhotoKey;
	}

	@Override
	public boolean isImageProfilePhotoKey() {
		return imageProfilePhotoKey;
	}

	@Override
	public void setImageProfilePhotoKey(boolean imageProfilePhotoKey) {
		this.imageProfilePhotoKey = imageProfilePhotoKey;
	}

	@Override
	public int getProfileIconType() {
		return profileIconType;
	}

	@Override
	public String getOemPhotoUri() {
		return this.oemPhotoUri;
	}

	@Override
	public String getDisplayName() {
		// Replaces a null name with "" in the field itself, so later direct reads of displayName
		// also see the empty string.
		if (displayName == null) {
			displayName = "";
		}
		return this.displayName;
	}

	@Override
	public String getPrimaryPhoneNumber() {
		// Always empty, because this model keeps no phone number.
		return "";
	}

	@Override
	public boolean isSavedContact() {
		return (this.rawContactId != 0);
	}

	@Override
	public boolean hasImage() {
		// True when any one of the five sources is set. For example, a non-blank OEM photo URI
		// with every key and icon type at 0 still counts as having an image. A URI that is blank
		// after trimming does not count.
		return (this.profilePhotoKey != 0) ||
				(this.profileIconType != 0) ||
				(this.rawContactPhotoKey != 0) ||
				(this.rawContactIconType != 0) ||
				!TextUtils2.isTrimEmpty(this.oemPhotoUri);
	}

	@Override
	public String getDisplayName(boolean isNoName) {
		// Reads the field directly, not through getDisplayName(), so with isNoName false a name
		// that was never set comes back null. With isNoName true, a blank name is swapped for the
		// app's localized no-name string.
		return isNoName && TextUtils2.isTrimEmpty(this.displayName) ? CommApplication.getInstance().getString(StringResourceIds.noname) : this.displayName;
	}

	@Override
	public int getRepresentativeImageSourceId() {
		return mRepresentativeImageSourceId;
	}

	@Override
	public ImageSource getRepresentativeImageSource() {
		// Yields null for any id other than 1 or 2, including the default 0.
		return ImageSource.getInstance(mRepresentativeImageSourceId);
	}

	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public void setRawContactPhotoKey(long rawContactPhotoKey) {
		this.rawContactPhotoKey = rawContactPhotoKey;
	}

	public void setRawContactIconType(int rawContactIconType) {
		this.rawContactIconType = rawContactIconType;
	}

	@Deprecated
	public void setProfileId(long profileId) {
		this.profileId = profileId;
	}

	public void setProfilePhotoKey(long profilePhotoKey) {
		this.profilePhotoKey = profilePhotoKey;
	}

	public void setProfileIconType(int profileIconType) {
		this.profileIconType = profileIconType;
	}

	public void setOemPhotoUri(String oemPhotoUri) {
		this.oemPhotoUri = oemPhotoUri;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
