/*
 * Holds one contact row's display data: name, one phone number with its dash-free normalized form,
 * and an optional label, taken from a ContactData plus either its primary number, a PhoneNumber or
 * a plain string. Equality and hashing both go through getId, so entries for the same contact and
 * the same normalized number compare equal whatever label they carry.
 */
package com.skt.prod.phonebook.activity.common.entry;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactData;

/**
 * 단일 연락처 row 에 대해서 name, phone number 가 표시되는 형태로 구성된 데이터 형태 클래스. <br>
 * 아이디는 uid, raw contact id, 정규화된 전화번호 조합으로 구성됨.
 */
public final class ContactEntry {
	private final long uid;
	private final long rawContactId;
	private final String displayName;
	private final String phoneNumber;
	private final String normalizedPhoneNumber;
	private final String label;
	private final int labelType;
	private final ContactData contactModel;
	

	/**
	 * Uses the contact's primary number, asking the model for the normalized form separately.
	 * Label and type stay empty, so getLabel returns null.
	 */
	public ContactEntry(ContactData contactModel) {
		this.uid = contactModel.getUID();
		this.rawContactId = contactModel.getRawContactId();
		this.displayName = contactModel.getDisplayName();
		this.phoneNumber = contactModel.getPrimaryPhoneNumber();
		this.normalizedPhoneNumber = contactModel.getPrimaryPhoneNumber(true);
		this.label = null;
		this.labelType = 0;
		this.contactModel = contactModel;
	}

	/**
	 * The number is normalized here by stripping dashes; label text and type come from the
	 * PhoneNumber so getLabel can localize known types.
	 */
	public ContactEntry(ContactData contactModel, PhoneNumber phone) {
		this.uid = contactModel.getUID();
		this.rawContactId = contactModel.getRawContactId();
		this.displayName = contactModel.getDisplayName();
		this.phoneNumber = phone.getPhoneNumber();
		this.normalizedPhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(phone.getPhoneNumber());
		this.label = phone.getLabel();
		this.labelType = phone.getType();
		this.contactModel = contactModel;

	}

	public ContactEntry(ContactData contactModel, String phoneNumber) {
		this.uid = contactModel.getUID();
		this.rawContactId = contactModel.getRawContactId();
		this.displayName = contactModel.getDisplayName();
		this.phoneNumber = phoneNumber;
		this.normalizedPhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber);
		this.label = null;
		this.labelType = 0;
		this.contactModel = contactModel;
	}

	/**
	 * Concatenates uid, raw contact id and normalized number with no separator; uid 12, raw id 3
	 * and number 0101234 give "1230101234".
	 */
	public final String getId() {
		return String.valueOf(getUid()) + getRawContactId() + getPhoneNumber(true);
	}

	public final long getUid() {
		return uid;
	}

	public final long getRawContactId() {
		return rawContactId;
	}

	public final String getName() {
		return displayName;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final String getPhoneNumber(boolean normalized) {
		return normalized ? normalizedPhoneNumber : phoneNumber;
	}

	/**
	 * Home, mobile and work types map to localized strings. Any other type, including the 0 set by
	 * the constructors without a PhoneNumber, falls back to the stored label, which is null for
	 * those constructors.
	 */
	public final String getLabel() {
        switch (labelType) {
        case Phone.TYPE_HOME:
            return TpdApplication.getInstance().getResources().getString(R.string.profile_info_phone_home);
        case Phone.TYPE_MOBILE:
            return TpdApplication.getInstance().getResources().getString(R.string.profile_info_phone_cellphone);
        case Phone.TYPE_WORK:
            return TpdApplication.getInstance().getResources().getString(R.string.profile_info_phone_work);
        default:
            return label;
        }
	}


	public final ContactData getContactModel() {
		return contactModel;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null || !(o instanceof ContactEntry)) {
			return false;
		}
		return getId().equals(((ContactEntry)o).getId());
	}

	@Override
	public final int hashCode() {
		return getId().hashCode();
	}
	
}
