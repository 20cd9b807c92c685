/*
 * Extends a call-log record with contact-list state: source and profile ids, search description
 * and match data, sort order, and photo-sync markers. That state is exposed through the
 * ContactItem interface. Each constructor first lets the superclass copy or initialize its part
 * and then calls copyFrom for the fields declared here, so a copy carries both halves. Call
 * direction and urgency are decoded from bit fields of the inherited log type flag.
 */
package com.skt.prod.phonebook.database.model;

import android.graphics.Bitmap;

import com.skt.prod.comm.lib.database.model.CallLogModel;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;

public final class PhonebookEntry extends CallLogModel implements ContactItem {
	
	private long sourceId = 0L;
	private long profileUserId = 0L;
	private boolean primaryPhoneNumberSKT = false;
	private int descriptionType;
	private CharSequence description;
	private boolean perfectMatching = false;
	/**
	 * Starts at the largest int, and keeps that value when no source item is given.
	 */
	private int sortOrder = Integer.MAX_VALUE;
	
	private boolean existPhoto = false;	
	private int rawContactPhotoSync = 0;
	private int profilePhotoSync = 0;
	
	public PhonebookEntry() {
		super();
		
		// Passing null makes copyFrom do nothing, so the field initializers stay in place as
		// defaults.
		copyFrom(null);
	}
	
	public PhonebookEntry(PhonebookEntry cItem) {
		super(cItem);
		
		copyFrom(cItem);
	}
	
	public PhonebookEntry(ContactItem cItem) {
		super(cItem);
		
		copyFrom(cItem);
	}
	
	/**
	 * Also copies the inherited representative image source id. Fields not listed here, such as
	 * anything beyond ContactItem's getters, come only from the superclass constructor.
	 */
	private void copyFrom(ContactItem cItem) {
		if (cItem != null) {
			sourceId = cItem.getSourceId();
			profileUserId = cItem.getProfileUserId();
			primaryPhoneNumberSKT = cItem.isPrimaryPhoneNumberSKT();
			descriptionType = cItem.getDescriptionType();
			description = cItem.getDescription();
			perfectMatching = cItem.isPerfectMatching();
			sortOrder = cItem.getSortOrder();
			existPhoto = cItem.isExistPhoto();
			rawContactPhotoSync = cItem.getRawContactPhotoSync();
			profilePhotoSync = cItem.getProfilePhotoSync();
			mRepresentativeImageSourceId = cItem.getRepresentativeImageSourceId();
		}		
	}
	
	@Override
	public boolean hasImage() {
		// True when the superclass reports an image or when existPhoto was copied in as true.
		return super.hasImage() || existPhoto;
	}

	@Override
	public Bitmap getPhotoBitmap(boolean smallPhotoType, boolean thumbnail) {
		// This always returns null, even when hasImage is true, so callers must load the photo
		// some other way.
		return null;
	}
	
	@Override
	public boolean isExistPhoto() {
		return existPhoto;
	}
	
	@Override
	public long getUID() {
		return getCallLogUid();
	}
	
	@Override
	public long getSourceId() {
		return sourceId;
	}
	
	@Override
	public long getProfileUserId() {
		return profileUserId;
	}
	
	@Override
	public boolean isPrimaryPhoneNumberSKT() {
		return primaryPhoneNumberSKT;
	}
	
	@Override
	public String getPrimaryPhoneNumber(boolean normalNumber) {
		// When normalNumber is set, the primary number goes through PhoneNumberHelper to drop
		// dashes; otherwise it is returned as stored.
		return normalNumber ? PhoneNumberHelper.getNormalNumberWithoutDash(getPrimaryPhoneNumber()) : getPrimaryPhoneNumber();
	}
	
	@Override
	public String getDisplayName(boolean defaultIsNumber) {
		String displayName = super.getDisplayName();
		
		// Falls back to the display phone number only when the caller asks for it and the name is
		// null, empty or blank per TextUtils2.isTrimEmpty.
		if (defaultIsNumber && TextUtils2.isTrimEmpty(displayName)) {
			displayName = getDisplayPhoneNumber();
		}
		return displayName;
	}

	
	@Override
	public CharSequence getDescription() {
		return description;
	}
	
	public void setDescription(CharSequence description) {
		this.description = description;
	}
	
	@Override
	public int getDescriptionType() {
		return descriptionType;
	}
	
	public void setDescriptionType(int descriptionType) {
		this.descriptionType = descriptionType;
	}
	
	@Override
	public int getSortOrder() {
		return sortOrder;
	}
	
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public boolean isPerfectMatching() {
		return perfectMatching;
	}
	
	public void setPerfectMatching(boolean perfectMatching) {
		this.perfectMatching = perfectMatching;
	}
	
	public boolean isIncomingCall() {
		// The low four bits of the flag hold the call direction, where 1 means incoming and 2
		// outgoing; for example, 0x300001 reads as incoming.
		return (getLogTypeFlag() & 0xf) == 1;
	}

	public boolean isOutgoingCall() {
		return (getLogTypeFlag() & 0xf) == 2;
	}
	
	@Override
	public boolean isProfileConnected() {
		// Any non-zero profile id counts as connected, whatever profileUserId holds.
		return getProfileId() != 0;
	}

	@Override
	public int getProfilePhotoSync() {
		return profilePhotoSync;
	}
	
	@Override
	public int getRawContactPhotoSync() {
		return rawContactPhotoSync;
	}
	
	/**
	 * 긴급 여부를 반환한다.
	 */
	public boolean isUrgent() {
		// Bits 20 to 23 must equal 3. For example, 0x300002 is both urgent and outgoing, while
		// 0x100002 is not urgent.
		return (getLogTypeFlag() & 0xf00000) == 0x300000;
	}
	
	public boolean hasT114Name() {
		return !TextUtils2.isEmpty(getT114Name());
	}
	
	public boolean hasT114ImageInfo() {
		// Requires both a non-empty photo key and a non-empty URL; either one alone gives false.
		return !TextUtils2.isEmpty(getT114PhotoKey()) && !TextUtils2.isEmpty(getT114PhotoUrl());
	}	
}
