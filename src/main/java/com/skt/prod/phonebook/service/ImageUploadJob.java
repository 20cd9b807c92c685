/*
 * Holds one image upload request: a type code, a server-side id, device-local contact and
 * photo-data ids, and a photo key. All values are set once by the constructor and read through
 * getters; no setters are shown. Equality compares all five fields, so jobs can serve as keys in
 * hash-based collections.
 */
package com.skt.prod.phonebook.service;

import com.skt.prod.phonebook.base.BaseModel;

public final class ImageUploadJob extends BaseModel{
	
	/**
	 * Base type codes; each SCAN_ variant below is its base value plus 10.
	 */
	public final static int PROFILE_IMAGE = 0;
	public final static int CONTACT_IMAGE = 1;
	public final static int GROUP_IMAGE = 2;
	public final static int SCAN_PROFILE_IMAGE = 10;
	public final static int SCAN_CONTACT_IMAGE = 11;
	public final static int SCAN_GROUP_IMAGE = 12;
	
	private int type;
	private long id;
	private long deviceLocalId;
	private long deviceLocalPhotoDataId;
	private long photoKey = 0;
	
	

	public ImageUploadJob(int type, long id, long deviceLocalId, long deviceLocalPhotoDataId, long photoKey) {
		
		this.type = type;
		this.id = id;
		this.photoKey = photoKey;
		this.deviceLocalId = deviceLocalId;
		this.deviceLocalPhotoDataId = deviceLocalPhotoDataId;
	}


	
	public int getType() {
		
		return type;
	}

	public long getId() {
		
		return id;
	}
	
	public long getDeviceLocalId() {
		
		return deviceLocalId;
	}
	
	public long getDeviceLocalPhotoDataId() {
		
		return deviceLocalPhotoDataId;
	}


	
	public long getPhotoKey() {
		
		return photoKey;
	}
	
	
	
	@Override
	public String toString() {
		
		return "ImageUploadJob-type:" + type + "/id:" + id + "/deviceLocalPhotoDataId:" + deviceLocalPhotoDataId + "/photoKey:" + photoKey;
	}
	
	
	
	/**
	 * Each long is folded into an int by XOR-ing its high and low 32 bits. deviceLocalPhotoDataId
	 * is left out of the hash but checked in equals, so equal jobs still hash alike. Example: type
	 * 1 with all longs 0 gives 1→31→961→29791→31*29791+1 = 923522.
	 */
	@Override
	public int hashCode() {
		
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (deviceLocalId ^ (deviceLocalId >>> 32));
		result = prime * result + (int) (id ^ (id >>> 32));
		result = prime * result + (int) (photoKey ^ (photoKey >>> 32));
		result = prime * result + type;
		
		return result;
	}



	/**
	 * Requires the exact same class and equal values in all five fields; field order only affects
	 * how soon a mismatch returns false.
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImageUploadJob other = (ImageUploadJob) obj;
		if (type != other.type)
			return false;
		if (deviceLocalId != other.deviceLocalId)
			return false;
		if (id != other.id)
			return false;
		if (deviceLocalPhotoDataId != other.deviceLocalPhotoDataId)
			return false;
		if (photoKey != other.photoKey)
			return false;
		
		return true;
	}

}
