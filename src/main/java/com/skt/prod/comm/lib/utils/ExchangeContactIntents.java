/*
 * Builds Intents that hand an ExchangeContactModel to fixed activities of a phonebook app, one to
 * edit an existing contact and one to add a new contact. Each public builder sets the action, MIME
 * type, target component and flags, then calls putContactExtras. putContactExtras turns the model
 * into extras: a name, up to three phone numbers with the primary one first, a work email, the
 * company, an office address, an optional photo path and the model id. The shorter overloads pass
 * a null photo path and false for the MOVING_FROM_TPHONE flag.
 */
package com.skt.prod.comm.lib.utils;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;

import java.util.ArrayList;
import java.util.List;

public final class ExchangeContactIntents {

	/**
	 * Returns the value from DateUtils.getCurrentTimeMilliSecond unchanged; nothing here makes two
	 * keys taken in the same millisecond differ.
	 */
	public static long generateExchangePhotoKey() {
		return DateUtils.getCurrentTimeMilliSecond();
	}

	@Deprecated
	public static Intent buildIntentForEditContact(final ExchangeContactModel contactInfo) {
		return buildIntentForEditContact(contactInfo, null, false);
	}

	public static Intent buildIntentForEditContact(final ExchangeContactModel contactInfo, final String profilePhotoFilePathForSave) {
		return buildIntentForEditContact(contactInfo, profilePhotoFilePathForSave, false);
	}

	public static Intent buildIntentForEditContact(final ExchangeContactModel contactInfo,
			final String profilePhotoFilePathForSave, final boolean backToMyTPhoneAfterSaved) {
		// Uses ACTION_INSERT_OR_EDIT with the single-contact item type. setClassName makes the
		// Intent explicit, so only that one activity can receive it.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(Contacts.CONTENT_ITEM_TYPE);
		intent.setClassName("com.skt.prod.phonebook", "com.skt.prod.phonebook.activity.contacts.SearchModeActivity");
		// Only the edit builder sends this extra, and it always sends it; the insert builder never
		// does.
		intent.putExtra("IsAddingPhoneNumber", true);
		// When the flag is false, the MOVING_FROM_TPHONE extra is left out entirely rather than
		// set to false.
		if (backToMyTPhoneAfterSaved) {
			intent.putExtra("MOVING_FROM_TPHONE", true);
		}
		putContactExtras(intent, contactInfo, profilePhotoFilePathForSave);
		return intent;
	}

	@Deprecated
	public static Intent buildIntentForInsertContact(final ExchangeContactModel contactInfo) {
		return buildIntentForInsertContact(contactInfo, null, false);
	}

	public static Intent buildIntentForInsertContact(final ExchangeContactModel contactInfo,
			final String profilePhotoFilePathForSave) {
		return buildIntentForInsertContact(contactInfo, profilePhotoFilePathForSave, false);
	}

	public static Intent buildIntentForInsertContact(final ExchangeContactModel contactInfo,
			final String profilePhotoFilePathForSave, final boolean backToMyTPhoneAfterSaved) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType(Contacts.CONTENT_TYPE);
		intent.setClassName("com.skt.prod.phonebook", "com.skt.prod.phonebook.activity.profile.AddProfileActivity");
		if (backToMyTPhoneAfterSaved) {
			intent.putExtra("MOVING_FROM_TPHONE", true);
		}
		// setFlags replaces every existing flag, leaving only SINGLE_TOP; the extras added
		// afterwards do not change the flags.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		putContactExtras(intent, contactInfo, profilePhotoFilePathForSave);
		return intent;
	}

	private static void putContactExtras(Intent intent, final ExchangeContactModel contactInfo,
			final String profilePhotoFilePathForSave) {
		
		// Dereferences contactInfo, so a null model throws NullPointerException. The name is the
		// last name followed by the first name with no separator, so "Kim" and "Minsu" give
		// "KimMinsu". If both are empty, the display name is used instead; that may still be null
		// or blank, in which case no NAME extra is sent.
		String name = "";
		
		if (!TextUtils2.isEmpty(contactInfo.getLastName())) {
			name += contactInfo.getLastName();
		}
		if (!TextUtils2.isEmpty(contactInfo.getFirstName())) {
			name += contactInfo.getFirstName();
		}
		if (TextUtils2.isEmpty(name)) {
			name = contactInfo.getDisplayName();
		}
		
		String primaryPhone = contactInfo.getPrimaryPhone();
		
		String workPhone = contactInfo.getWorkPhone();
		String cellPhone = contactInfo.getMobilePhone();
		String homePhone = contactInfo.getHomePhone();
		String email = contactInfo.getEmail();
		String company = contactInfo.getCompany();
		String officeLocation = contactInfo.getOfficeLocation();
		
		
		// The two lists run in parallel: numbers.get(i) and numberTypes.get(i) describe the same
		// phone. They are filled in work, mobile, home order, skipping empty values, so they hold
		// zero to three entries.
		List<String> numbers = new ArrayList<String>();
		List<Integer> numberTypes = new ArrayList<Integer>();

		if (TextUtils2.isNotEmpty(workPhone)) {
			numbers.add(workPhone);
			numberTypes.add(Phone.TYPE_WORK);
		}
		if (TextUtils2.isNotEmpty(cellPhone)) {
			numbers.add(cellPhone);
			numberTypes.add(Phone.TYPE_MOBILE);
		}
		if (TextUtils2.isNotEmpty(homePhone)) {
			numbers.add(homePhone);
			numberTypes.add(Phone.TYPE_HOME);
		}
		
		// move the primary number to the front
		int  idx = 0;
		// Moves the first number equal to the primary one, together with its type, to index 0. For
		// example, work "02-1", mobile "010-2" and primary "010-2" give [010-2, 02-1] with types
		// [MOBILE, WORK]. A null or unmatched primary leaves the order unchanged.
		for (idx = 0; idx < numbers.size(); idx++) {
			String number = numbers.get(idx);
			if (number.equals(primaryPhone)) {
				Integer type = numberTypes.get(idx);
				// remove(Object) drops the first equal element. For numbers that is the element at
				// idx, because the loop stops at the first match. type is an Integer, so
				// numberTypes is also trimmed by value, not by position.
				numbers.remove(number);
				numberTypes.remove(type);
				numbers.add(0, number);
				numberTypes.add(0, type);
				break;
			}
		}
		
		
		// Index 0 fills the primary phone extras, index 1 the secondary and index 2 the tertiary;
		// with no numbers, none of these extras is set.
		for (int i = 0; i < numbers.size(); i++) {
			String number = numbers.get(i);
			int type = numberTypes.get(i);
			if (i == 0) {
				intent.putExtra("phone", number);
				intent.putExtra("phone_type", type);
				intent.putExtra("phone_isprimary", true);
			} else if (i == 1) {
				intent.putExtra("secondary_phone", number);
				intent.putExtra("secondary_phone_type", type);
			} else if (i == 2) {
				intent.putExtra("tertiary_phone", number);
				intent.putExtra("tertiary_phone_type", type);
			}
		}
		
		if (!TextUtils2.isTrimEmpty(name)) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		}
		
		// The email and the office location are always given the work type.
		if (!TextUtils2.isTrimEmpty(email)) {
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
					Email.TYPE_WORK);
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL_ISPRIMARY, true);
		}
		
		if (!TextUtils2.isTrimEmpty(company)) {
			intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
		}
		
		if (!TextUtils2.isTrimEmpty(officeLocation)) {
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL, officeLocation);
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE,
					StructuredPostal.TYPE_WORK);
		}
		
		if (!TextUtils2.isTrimEmpty(profilePhotoFilePathForSave)) {
			intent.putExtra("PHOTO", profilePhotoFilePathForSave);
		}

		// Added on every call, even when no other contact extra was set.
		intent.putExtra("exchangeID", contactInfo.getId());
	}

}
