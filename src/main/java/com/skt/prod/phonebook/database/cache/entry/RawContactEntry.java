/*
 * Collects, for one raw contact, the name, phone numbers and emails that RawContactIndex feeds it
 * row by row through addData, and exposes them for duplicate matching. Phones are split into
 * mobile and other sets by TextUtils2.isMobilePhoneNumber after normalisation.
 */
package com.skt.prod.phonebook.database.cache.entry;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;

import java.util.HashSet;
import java.util.Set;

public final class RawContactEntry {
	private final long rawContactsId;
    private String name = "";
    private Set<String> etcPhoneSet;
    private Set<String> mobilePhoneSet;
    private Set<String> emailSet;

	public RawContactEntry(long rawContactsId){
		this.rawContactsId = rawContactsId;
		this.etcPhoneSet = new HashSet<String>();
		this.mobilePhoneSet = new HashSet<String>();
		this.emailSet = new HashSet<String>();
	}
	
	/**
	 * Null or blank rows are ignored. A later name row overwrites an earlier one, phone numbers
	 * are stored after PhoneNumberHelper removes dashes, and emails are stored as given.
	 */
	public final void addData(RawContactData mRawContactData) {
		if(mRawContactData != null) {
	        String data = mRawContactData.getData();
	        if (!TextUtils2.isTrimEmpty(data)) {
	        	if (StructuredName.CONTENT_ITEM_TYPE.equals(mRawContactData.getMimeType())) {
	        		name = data;
	        	} else if (Phone.CONTENT_ITEM_TYPE.equals(mRawContactData.getMimeType())) {
	        		data = PhoneNumberHelper.getNormalNumberWithoutDash(data);
	    			if(TextUtils2.isMobilePhoneNumber(data)){
	    				this.mobilePhoneSet.add(data);
	    			} else {
	    				this.etcPhoneSet.add(data);
	    			}
	        	} else if (Email.CONTENT_ITEM_TYPE.equals(mRawContactData.getMimeType())) {
	        		this.emailSet.add(data);
	        	}
	        }
        }
    }

	/**
	 * These getters return the entry's own sets rather than copies, so a change made by a caller
	 * alters the entry.
	 */
	public final Set<String> getMobilePhoneSet() {
		return mobilePhoneSet;
	}

	public final Set<String> getEtcPhoneSet() {
		return etcPhoneSet;
	}
	
	public final Set<String> getEmailSet() {
		return emailSet;
	}

	public final String getName() {
		return name;
	}
	
	public final long getRawContactsId() {
		return rawContactsId;
	}
	
}
