/*
 * Holds one business-directory entry. It is filled from either an info-query cursor or a
 * search-query cursor, whose column layouts differ, and is then adjusted through setters. The
 * source-type string decides whether isT114 or isBiz is true, and isValid rejects entries without
 * a name. equals and hashCode use the same seven text fields and treat null and empty alike. The
 * model can therefore be used as a key in hash-based collections, as long as those fields do not
 * change while it is stored. The two display-only values are transient, so they come back null
 * after Java deserialization.
 */
package com.skt.prod.phonebook.database.model;

import android.database.Cursor;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.profile.BizcommCache;

import java.io.Serializable;

public final class BizcommModel implements Serializable {
	
	/**
	 * These are candidate values for the type field, and a new instance starts at NONE_TYPE.
	 */
	public static int NONE_TYPE = 0;
	public static int TOP_TYPE = 1;
	public static int SEARCH_TYPE = 2;
	
	
	private int type = NONE_TYPE;
	private long uid;
	private long uptTimestamp;
	private String phoneNumber;
	private String sourceType;
	private long bizcommId;
	protected String name;
	private String address;
	/**
	 * Only fillFromSearchCursor sets this, because the info cursor layout has no column for it.
	 */
	private String addressNumber;         //건물 번호
	/**
	 * Like addressNumber, this is filled only by the search cursor layout; otherwise it stays null
	 * unless a setter is called.
	 */
	private String addressDetail;
	private String categoryName;
	
	/**
	 * fillFromInfoCursor sets the profile URL, the profile key and the four call-screen keys,
	 * while the four call-screen URLs change only through their setters.
	 */
	private String profilePhotoUrl;
	private String profilePhotoKey;
	private String ingoingWaitingPhotoUrl;
	private String ingoingWaitingPhotoKey;
	private String ingoingCallingPhotoUrl;
	private String ingoingCallingPhotoKey;
	private String outgoingWaitingPhotoUrl;
	private String outgoingWaitingPhotoKey;
	private String outgoingCallingPhotoUrl;
	private String outgoingCallingPhotoKey;
	
	private int distance;
	
	/**
	 * This field is transient, so Java serialization skips it and it reads back as null, while
	 * descriptionType is serialized and may then describe text that is gone.
	 */
	private transient CharSequence description;
	private int descriptionType;
	/**
	 * This is stored only through its setter; no cursor fill, equals or hashCode touches it.
	 */
	private String queryKey;
	
	private boolean visualCall = false;	//visual 통화 여부
	/**
	 * This field is transient like description; when it is null, getHighlightedDisplayName falls
	 * back to name.
	 */
	private transient CharSequence highlightedDisplayName;
	
	
	@Override
	public String toString() {
		String nameInfo = "[BizcommModel]";
		nameInfo += ", type=" + type;
		nameInfo += ", uid=" + uid;
		nameInfo += ", uptTimestamp=" + uptTimestamp;
		nameInfo += ", phoneNumber=" + phoneNumber;
		nameInfo += ", sourceType=" + sourceType;
		nameInfo += ", bizcommId=" + bizcommId;
		nameInfo += ", name=" + name;
		nameInfo += ", address=" + address;
		nameInfo += ", addressNumber=" + addressNumber;
		nameInfo += ", addressDetail=" + addressDetail;
		nameInfo += ", categoryName=" + categoryName;
		
		nameInfo += ", profilePhotoUrl=" + profilePhotoUrl;
		nameInfo += ", profilePhotoKey=" + profilePhotoKey;
		nameInfo += ", ingoingWaitingPhotoUrl=" + ingoingWaitingPhotoUrl;
		nameInfo += ", ingoingWaitingPhotoKey=" + ingoingWaitingPhotoKey;
		nameInfo += ", ingoingCallingPhotoUrl=" + ingoingCallingPhotoUrl;
		nameInfo += ", ingoingCallingPhotoKey=" + ingoingCallingPhotoKey;
		nameInfo += ", outgoingWaitingPhotoUrl=" + outgoingWaitingPhotoUrl;
		nameInfo += ", outgoingWaitingPhotoKey=" + outgoingWaitingPhotoKey;
		nameInfo += ", outgoingCallingPhotoUrl=" + outgoingCallingPhotoUrl;
		nameInfo += ", outgoingCallingPhotoKey=" + outgoingCallingPhotoKey;
		return nameInfo;
	}
	
	/**
	 * Copies columns 0 to 13 of the cursor's current row by position, so the info query must
	 * select exactly this sequence. The caller must position the cursor on a row first, and a null
	 * cursor leaves every field unchanged.
	 */
	public void fillFromInfoCursor(Cursor cursor) {
		if (cursor != null) {
			setUid(cursor.getLong(0));
			setUptTimestamp(cursor.getLong(1));
			setPhoneNumber(cursor.getString(2));
			setSourceType(cursor.getString(3));
			setBizcommId(cursor.getLong(4));
			setName(cursor.getString(5));
			setAddress(cursor.getString(6));
			setCategoryName(cursor.getString(7));
			// Index 8 holds the profile key and index 9 the URL, the reverse of the order in which
			// the pair is declared. Swapping them in the query would store the URL as the key with
			// no error.
			setProfilePhotoKey(cursor.getString(8));
			
			setProfilePhotoUrl(cursor.getString(9));
			setIngoingWaitingPhotoKey(cursor.getString(10));
			setIngoingCallingPhotoKey(cursor.getString(11));
			setOutgoingWaitingPhotoKey(cursor.getString(12));
			setOutgoingCallingPhotoKey(cursor.getString(13));
		}
	}
	
	/**
	 * Reads eleven columns by position. Unlike the info layout, indices 7 and 8 carry the address
	 * number and detail, which pushes category to 9 and profile key to 10. No photo URLs or
	 * call-screen keys are read, so those keep whatever values they had before.
	 */
	public void fillFromSearchCursor(Cursor cursor) {
		if (cursor != null) {
			setUid(cursor.getLong(0));
			setUptTimestamp(cursor.getLong(1));
			setPhoneNumber(cursor.getString(2));
			setSourceType(cursor.getString(3));
			setBizcommId(cursor.getLong(4));
			setName(cursor.getString(5));
			setAddress(cursor.getString(6));
			setAddressNumber(cursor.getString(7));
			setAddressDetail(cursor.getString(8));
			setCategoryName(cursor.getString(9));
			setProfilePhotoKey(cursor.getString(10));
		}
	}
	
	public boolean isT114() {
		// The null check comes first, so an unset source type yields false instead of throwing. An
		// entry whose type matches neither constant is neither T114 nor Biz.
		return sourceType != null && sourceType.equals(BizcommCache.SOURCE_TYPE_T114);
	}
	
	public boolean isBiz() {
		return sourceType != null && sourceType.equals(BizcommCache.SOURCE_TYPE_BIZ);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getUptTimestamp() {
		return uptTimestamp;
	}

	public void setUptTimestamp(long uptTimestamp) {
		this.uptTimestamp = uptTimestamp;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public long getBizcommId() {
		return bizcommId;
	}

	public void setBizcommId(long bizcommId) {
		this.bizcommId = bizcommId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}


	public String getAddressNumber() {
		return addressNumber;
	}


	public void setAddressNumber(String addressNumber) {
		this.addressNumber = addressNumber;
	}
	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String AddressDetail) {
		this.addressDetail = AddressDetail;
	}
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getProfilePhotoUrl() {
		return profilePhotoUrl;
	}

	public void setProfilePhotoUrl(String profilePhotoUrl) {
		this.profilePhotoUrl = profilePhotoUrl;
	}

	public String getProfilePhotoKey() {
		return profilePhotoKey;
	}

	public void setProfilePhotoKey(String profilePhotoKey) {
		this.profilePhotoKey = profilePhotoKey;
	}

	public String getIngoingWaitingPhotoUrl() {
		return ingoingWaitingPhotoUrl;
	}

	public void setIngoingWaitingPhotoUrl(String ingoingWaitingPhotoUrl) {
		this.ingoingWaitingPhotoUrl = ingoingWaitingPhotoUrl;
	}

	public String getIngoingWaitingPhotoKey() {
		return ingoingWaitingPhotoKey;
	}

	public void setIngoingWaitingPhotoKey(String ingoingWaitingPhotoKey) {
		this.ingoingWaitingPhotoKey = ingoingWaitingPhotoKey;
	}

	public String getIngoingCallingPhotoUrl() {
		return ingoingCallingPhotoUrl;
	}

	public void setIngoingCallingPhotoUrl(String ingoingCallingPhotoUrl) {
		this.ingoingCallingPhotoUrl = ingoingCallingPhotoUrl;
	}

	public String getIngoingCallingPhotoKey() {
		return ingoingCallingPhotoKey;
	}

	public void setIngoingCallingPhotoKey(String ingoingCallingPhotoKey) {
		this.ingoingCallingPhotoKey = ingoingCallingPhotoKey;
	}

	public String getOutgoingWaitingPhotoUrl() {
		return outgoingWaitingPhotoUrl;
	}

	public void setOutgoingWaitingPhotoUrl(String outgoingWaitingPhotoUrl) {
		this.outgoingWaitingPhotoUrl = outgoingWaitingPhotoUrl;
	}

	public String getOutgoingWaitingPhotoKey() {
		return outgoingWaitingPhotoKey;
	}
	
	public void setOutgoingWaitingPhotoKey(String outgoingWaitingPhotoKey) {
		this.outgoingWaitingPhotoKey = outgoingWaitingPhotoKey;
	}
	
	public String getOutgoingCallingPhotoUrl() {
		return outgoingCallingPhotoUrl;
	}
	
	public void setOutgoingCallingPhotoUrl(String outgoingCallingPhotoUrl) {
		this.outgoingCallingPhotoUrl = outgoingCallingPhotoUrl;
	}
	
	public String getOutgoingCallingPhotoKey() {
		return outgoingCallingPhotoKey;
	}
	
	public void setOutgoingCallingPhotoKey(String outgoingCallingPhotoKey) {
		this.outgoingCallingPhotoKey = outgoingCallingPhotoKey;
	}
	
	public int getDistance() {
		return distance;
	}
	
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	public CharSequence getDescription() {
		return description;
	}
	
	public void setDescription(CharSequence description) {
		this.description = description;
	}
	
	public int getDescriptionType() {
		return descriptionType;
	}
	
	public void setDescriptionType(int descriptionType) {
		this.descriptionType = descriptionType;
	}

	public String getQueryKey() {
		return queryKey;
	}
	
	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	public boolean isVisualCall() {
		return visualCall;
	}

	public void setVisualCall(boolean visualCall) {
		this.visualCall = visualCall;
	}
	
	public boolean isValid() {
		// An entry counts as valid only when name is non-empty by TextUtils2.isEmpty; the phone
		// number and other fields play no part.
		return !TextUtils2.isEmpty(name);
	}
	
	@Override
	public boolean equals(Object o) {
		boolean returnValue = false;
		if (o instanceof BizcommModel) {
			BizcommModel bizcommModel = (BizcommModel) o;
			
            if ((TextUtils2.isSame(sourceType, bizcommModel.getSourceType())
            		|| (TextUtils2.isEmpty(sourceType) && TextUtils2.isEmpty(bizcommModel.getSourceType())))
            	&& (TextUtils2.isSame(phoneNumber, bizcommModel.getPhoneNumber())
            		|| (TextUtils2.isEmpty(phoneNumber) && TextUtils2.isEmpty(bizcommModel.getPhoneNumber())))
            	&&(TextUtils2.isSame(name, bizcommModel.getName())
            		|| (TextUtils2.isEmpty(name) && TextUtils2.isEmpty(bizcommModel.getName())))
            	&& (TextUtils2.isSame(address, bizcommModel.getAddress())
            		|| (TextUtils2.isEmpty(address) && TextUtils2.isEmpty(bizcommModel.getAddress())))
            	&& (TextUtils2.isSame(categoryName, bizcommModel.getCategoryName())
            		|| (TextUtils2.isEmpty(categoryName) && TextUtils2.isEmpty(bizcommModel.getCategoryName())))
            	&& (TextUtils2.isSame(profilePhotoKey, bizcommModel.getProfilePhotoKey())
            		|| (TextUtils2.isEmpty(profilePhotoKey) && TextUtils2.isEmpty(bizcommModel.getProfilePhotoKey())))
            	&& (TextUtils2.isSame(profilePhotoUrl, bizcommModel.getProfilePhotoUrl())
            		|| (TextUtils2.isEmpty(profilePhotoUrl) && TextUtils2.isEmpty(bizcommModel.getProfilePhotoUrl())))) {
            	returnValue = true;
            }
		}
		return returnValue;
	}
	
	/**
	 * Built from the same seven fields as equals, with an empty value hashing like null.
	 */
	@Override
	public int hashCode() {
		// If all seven fields are null or empty, every step adds 0 and the result is 0. A field
		// pair that equals matches as both empty contributes 0 on both sides, which keeps the hash
		// consistent with equals in that case.
		int result = hashOf(sourceType);
		result = 31 * result + hashOf(phoneNumber);
		result = 31 * result + hashOf(name);
		result = 31 * result + hashOf(address);
		result = 31 * result + hashOf(categoryName);
		result = 31 * result + hashOf(profilePhotoKey);
		result = 31 * result + hashOf(profilePhotoUrl);
		return result;
	}
	
	private static int hashOf(String value) {
		// Mapping empty to 0 matches how equals treats null and empty as the same value.
		return TextUtils2.isEmpty(value) ? 0 : value.hashCode();
	}
	
    public CharSequence getHighlightedDisplayName() {
    	// Returns the highlighted text when one has been set, otherwise the plain name, which may
    	// itself be null.
    	return highlightedDisplayName != null ? highlightedDisplayName : name;
    }

    public void setHighlightedDisplayName(CharSequence highlightedDisplayName) {
    	this.highlightedDisplayName = highlightedDisplayName;
    }

}
