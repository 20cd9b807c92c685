/*
 * Holds one profile record, loaded from a database cursor by column name and written back out as
 * ContentValues under the same column names. Phone numbers are stored without hyphens, whether set
 * directly or loaded from the cursor. hasValidName compares against that stored phone to reject a
 * name that is only the number.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.base.BaseModel;

import java.io.Serializable;

public class ContactProfile extends BaseModel implements Serializable {
	protected long id = 0;
	protected long userId = 0;
	/**
	 * Defaults to an empty string, so a fresh profile fails hasValidName until a name is set.
	 */
	protected String name = "";
	protected String phone = "";
	protected int iconType = 0;
	protected int inactive = 0;
	protected long photoKey = 0;

	protected int dirty = 0;

	// 마이페이지 유저정보 공개범위
	protected int myinfoOpenLevel = 0;

	protected int photoSync = 0;
	protected long modifyTs = 0;
	protected boolean isNew = false;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		// A null phone leaves the previous value in place rather than clearing it; otherwise every
		// hyphen is removed, so "12-34" becomes "1234".
		if(phone != null) {
			this.phone = phone.replaceAll("-", "");
		}
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public long getPhotoKey() {
		return photoKey;
	}

	public void setPhotoKey(long photoKey) {
		this.photoKey = photoKey;
	}

	public int getDirty() {
		return dirty;
	}

	public void setDirty(int dirty) {
		this.dirty = dirty;
	}

	public int getMyinfoOpenLevel() {
		return myinfoOpenLevel;
	}

	public void setMyinfoOpenLevel(int myinfoOpenLevel) {
		this.myinfoOpenLevel = myinfoOpenLevel;
	}

	

	public int getPhotoSync() {
		return photoSync;
	}

	public void setPhotoSync(int photoSync) {
		this.photoSync = photoSync;
	}

	public int getIconType() {
		return iconType;
	}

	public int getInactive() {
		return inactive;
	}

	public void setInactive(int inactive) {
		this.inactive = inactive;
	}

	public long getModifyTs() {
		return modifyTs;
	}

	public void setModifyTs(long modifyTs) {
		this.modifyTs = modifyTs;
	}

	public boolean getIsNew() {
		return isNew;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * cursor와 연동
	 */
	public void fillFromCursor(@SuppressWarnings("deprecation") Cursor cursor){
		// Each column is looked up by name, so the cursor must already be on a row and must
		// contain every column read here. Phone goes through setPhone, so it loses its hyphens,
		// and a null phone keeps the old value.
		this.id = cursor.getLong(cursor.getColumnIndex("_id"));
		this.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
		this.name = cursor.getString(cursor.getColumnIndex("name"));
		this.iconType = cursor.getInt(cursor.getColumnIndex("icon_type"));
		this.inactive = cursor.getInt(cursor.getColumnIndex("inactive"));
		this.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		this.photoKey = cursor.getLong(cursor.getColumnIndex("photo_key"));
		this.dirty = cursor.getInt(cursor.getColumnIndex("dirty"));
		this.myinfoOpenLevel = cursor.getInt(cursor.getColumnIndex("myinfo_open_level"));
		this.photoSync = cursor.getInt(cursor.getColumnIndex("photo_sync"));
		this.modifyTs = cursor.getLong(cursor.getColumnIndex("modify_ts"));
		// Any nonzero is_new value becomes true.
		this.isNew = cursor.getInt(cursor.getColumnIndex("is_new")) == 0 ? false : true;
	}

	public ContentValues getContentValues(){
		ContentValues values = new ContentValues();
		// Keys use the same column names that fillFromCursor reads.
		values.put("_id", this.id);
		values.put("user_id", this.userId);
		values.put("name", this.name);
		values.put("phone", this.phone);
		values.put("icon_type", this.iconType);
		values.put("inactive", this.inactive);
		values.put("photo_key", this.photoKey);
		values.put("dirty", this.dirty);
		values.put("myinfo_open_level", this.myinfoOpenLevel);
		values.put("photo_sync", this.photoSync);
		values.put("modify_ts", this.modifyTs);
		return values;
	}

	/**
	 * A name is valid only if it is not blank after trimming and does not normalize, through the
	 * same PhoneNumberHelper call used for the phone, to the stored phone's normalized form. So a
	 * contact named by its own number fails.
	 */
	public boolean hasValidName() {
		return !TextUtils2.isTrimEmpty(name) && !PhoneNumberHelper.getNormalNumberWithoutDash(name).equals(
				this.getNormalPhoneNumber());
	}
	
	public String getNormalPhoneNumber() {
		return PhoneNumberHelper.getNormalNumberWithoutDash(phone);
	}
}
