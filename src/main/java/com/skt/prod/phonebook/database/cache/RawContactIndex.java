/*
 * Builds an in-memory index of one account's non-deleted raw contacts from the Android contacts
 * provider, then uses it to find an existing raw contact that matches a new contact. The
 * constructor calls add(0) to load every raw contact. add reads the ids from RawContacts and the
 * name, phone and email rows from RawContactsEntity. It fills entriesById with one RawContactEntry
 * per id, and idsByName with ids keyed by trimmed name. getDuplicateRawContactId reads both maps:
 * it narrows the candidates by exact name, then compares phones and emails. Both maps are plain
 * HashMaps that add changes without any locking.
 */
package com.skt.prod.phonebook.database.cache;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.cache.entry.RawContactData;
import com.skt.prod.phonebook.database.cache.entry.RawContactEntry;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RawContactIndex {
	private static String tag = "";
	
	/**
	 * Every id stored in idsByName also has an entry here, because add puts the entry in before,
	 * or together with, indexing its id.
	 */
	private Map<Long, RawContactEntry> entriesById = null;
	/**
	 * The key is the trimmed data of a name row. Raw contacts with a blank name, or with no name,
	 * phone or email row at all, are filed under the empty string.
	 */
	private Map<String, ArrayList<Long>> idsByName = null;
	private Context context = null;
	private Account account = null;
	
	/**
	 * The account limits both provider queries through the account name and type parameters.
	 * add(0) loads all of that account's raw contacts at once, so construction runs the provider
	 * queries on the calling thread.
	 */
	public RawContactIndex(Account account) {
		this.context = TpdApplication.getInstance().getApplicationContext();
		this.entriesById = new HashMap<Long, RawContactEntry>();
		this.idsByName = new HashMap<String, ArrayList<Long>>();
		this.account = account;
		
		add(0);
	}
	
	/**
	 * Returns the ids of the account's non-deleted raw contacts, limited to ids above rawContactId
	 * unless it is 0; a null cursor yields an empty set. add uses this set to find raw contacts
	 * that have no matching data rows.
	 */
	private Set<Long> queryRawContactIds(long rawContactId) {
		Set<Long> results = new HashSet<Long>();
		Cursor cursor = null;
		
		try{
			Uri uri = RawContacts.CONTENT_URI.buildUpon()
					.appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
					.appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
					.build();
			
			// 쿼리 조건 생성
			String selection = RawContacts.DELETED + "=0";
			if (rawContactId != 0) {
				selection += " AND " + RawContacts._ID + " > " + rawContactId;
			}
			
			cursor = context.getContentResolver().query(uri, new String[] {RawContacts._ID}, selection, null, null);
			
			if(cursor == null){
				return results;
			}
			
			while(cursor.moveToNext()) {
				results.add(cursor.getLong(0));
			}
		} finally {
			PhonebookDatabaseHelper.closeCursor(cursor);
		}
		
		return results;
	}
	
	/**
	 * Loads into both maps the raw contacts whose id is above rawContactId, or all of them for 0.
	 * Passing the highest id already indexed adds only newer raw contacts; entries at or below it
	 * are not re-read, so changes to them are not picked up.
	 */
	public final void add(long rawContactId) {
	    final Set<Long> rawContactIds = queryRawContactIds(rawContactId);
	    Cursor cursor = null;

	    try {
	        Uri uri = RawContactsEntity.CONTENT_URI.buildUpon()
	                .appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
	                .appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
	                .build();
	        
	        // 쿼리 조건 생성
	        String selection = RawContactsEntity.DELETED + "=0"
	        		+ " AND (" + RawContactsEntity.MIMETYPE + "= ? OR " + RawContactsEntity.MIMETYPE + "= ? OR " + RawContactsEntity.MIMETYPE + "= ? )";
	        if (rawContactId != 0) {
	            selection += " AND " + RawContactsEntity._ID + " > " + rawContactId;
	        }

	        cursor = context.getContentResolver().query(uri, new String[] { RawContacts._ID, RawContactsEntity.DATA_ID, RawContacts.Entity.MIMETYPE, RawContacts.Entity.DATA1 }, 
	                    selection, 
	                    new String[] {Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, StructuredName.CONTENT_ITEM_TYPE}, 
	                    RawContactsEntity._ID);

	        // Rows come sorted by raw contact id, so all data rows of one raw contact are
	        // consecutive. A null cursor skips this loop and leaves only the blank-entry passes
	        // below.
	        while (cursor != null && cursor.moveToNext()) {
	            RawContactData entity = new RawContactData(cursor);

	            long rawContactsID = entity.getRawContactsId();
	            RawContactEntry rawContactEntry = entriesById.get(rawContactsID);
	            if (rawContactEntry == null) {
	                rawContactEntry = new RawContactEntry(rawContactsID);
	                entriesById.put(rawContactsID, rawContactEntry); // Add RawContactsEntry immediately
	            }
	            rawContactEntry.addData(entity);
	            // A name row with null or blank DATA1 is indexed under the empty string, because
	            // RawContactData trims the value and turns null into empty.
	            if (StructuredName.CONTENT_ITEM_TYPE.equals(entity.getMimeType())) {
	                long rawContactId2 = entity.getRawContactsId();
	                String name = entity.getData();

	                ArrayList<Long> ids = idsByName.get(name);
	                if (ids == null) {
	                    ids = new ArrayList<Long>();
	                    idsByName.put(name, ids);
	                }
	                ids.add(rawContactId2);
	            }
	        }

	        // Entries without a name are indexed under the empty name.
	        for (RawContactEntry rawContactEntry : entriesById.values()) {
	            // This pass walks every entry in the map, including those loaded by earlier calls.
	            // It removes each one from rawContactIds, so only ids without any name, phone or
	            // email row are left for the next loop.
	            if (TextUtils2.isTrimEmpty(rawContactEntry.getName())) {
	                ArrayList<Long> ids = idsByName.get("");
	                if (ids == null) {
	                    ids = new ArrayList<Long>();
	                    idsByName.put("", ids);
	                }
	                ids.add(rawContactEntry.getRawContactsId());
	            }
	            rawContactIds.remove(rawContactEntry.getRawContactsId());
	        }

	        // Add blank entries for remaining raw contacts
	        for (Long rawContactId3 : rawContactIds) {
	            ArrayList<Long> ids = idsByName.get("");
	            if (ids == null) {
	                ids = new ArrayList<Long>();
	                idsByName.put("", ids);
	            }
	            ids.add(rawContactId3);
	            // An entry with an empty name and empty sets keeps the rule that every indexed id
	            // resolves in entriesById.
	            entriesById.put(rawContactId3, new RawContactEntry(rawContactId3));
	        }
	        
	    } finally {
	    	PhonebookDatabaseHelper.closeCursor(cursor);
	    }
	}

	/**
	 * Returns the id of the first indexed raw contact with exactly the same name that also matches
	 * by phone or email. It returns 0 when there is no such contact or contact is null, and -100
	 * when include is set and the contact has no usable phone or email. Numbers here come from
	 * PhoneNumber.getNormalPhoneNumber, while stored ones come from RawContactEntry's
	 * normalisation, so both must produce the same format for a match.
	 */
	public final long getDuplicateRawContactId(ContactDetailModel contact, boolean include) {
	    if (contact == null) {
	        return 0L;
	    }
	    
	    String name = contact.getName();

	    Set<String> phonesMob = new HashSet<String>();
	    Set<String> phonesEtc = new HashSet<String>();

	    if (!PhoneBookUtils.isEmptyList(contact.getPhoneDataList())) {
	        for (ContactDataRow row : contact.getPhoneDataList()) {
	            // Each phone row is cast to PhoneNumber. Blank numbers are dropped, and the rest
	            // are split by the same mobile test the stored entries use.
	            String number = ((PhoneNumber) row).getNormalPhoneNumber();
	            if (!TextUtils2.isTrimEmpty(number)) {
	                if (TextUtils2.isMobilePhoneNumber(number)) {
	                    phonesMob.add(number);
	                } else {
	                    phonesEtc.add(number);
	                }
	            }
	        }
	    }

	    List<String> emails = new ArrayList<String>();
	    if (!PhoneBookUtils.isEmptyList(contact.getEmailDataList())) {
	        for (ContactDataRow row : contact.getEmailDataList()) {
	            String newEmail = ((Email) row).getEmail();
	            if (!TextUtils2.isTrimEmpty(newEmail)) {
	                emails.add(newEmail);
	            }
	        }
	    }

	    if (include && phonesMob.size() == 0 && phonesEtc.size() == 0 && emails.size() == 0) {
	        return -100L;
	    }

	    // The name is looked up as given, with no trimming, while the index keys are trimmed; a
	    // null name finds no list, so the method returns 0.
	    List<Long> rawContactIds = idsByName.get(name);
	    if (PhoneBookUtils.isEmptyList(rawContactIds)) {
	        return 0L;
	    }

	    // Candidates are tried in the order they were indexed, and the first match wins.
	    for (long rawContactId : rawContactIds) {
	        RawContactEntry entry = entriesById.get(rawContactId);

	        Set<String> rawContactPhonesMob = entry.getMobilePhoneSet();
	        Set<String> rawContactPhonesEtc = entry.getEtcPhoneSet();
	        Set<String> rawContactEmails = entry.getEmailSet();

	     	// 전화번호와 이메일이 모두 없고 이름만 일치
	    	if(phonesMob.isEmpty() 
	    			&& phonesEtc.isEmpty() 
	    			&& emails.isEmpty() 
	    			&& rawContactPhonesMob.isEmpty() 
	    			&& rawContactPhonesEtc.isEmpty() 
	    			&& rawContactEmails.isEmpty() 
	    			&& !TextUtils2.isEmpty(name)){
	    		// The non-empty name test stops a contact without a name from matching the blank
	    		// entries filed under the empty string.
	    		return rawContactId;
	    	}
	        
	        // 휴대폰 번호 매칭
	        for (String phone : phonesMob) {
	            // One shared mobile number is enough, even if every other number differs.
	            if (rawContactPhonesMob.contains(phone)) {
	                return rawContactId;
	            }
	        }

	        // 기타 전화번호 전체 일치
	        if (phonesEtc.size() != 0 && rawContactPhonesEtc.size() != 0
	                && phonesEtc.size() == rawContactPhonesEtc.size()
	                && rawContactPhonesEtc.containsAll(phonesEtc)) {
	        	
	            // Non-mobile numbers must match as whole sets. For example, {A, B} matches a
	            // stored {B, A}, but not a stored {A, B, C}, since the sizes 2 and 3 differ.
	            return rawContactId;
	        }

	        // 이메일 매칭
	        for (String email : emails) {
	            // Emails are compared as exact, case-sensitive strings, and any one shared address
	            // counts as a match.
	            if (rawContactEmails.contains(email)) {
	                return rawContactId;
	            }
	        }
	    }

	    return 0L;
	}
}
