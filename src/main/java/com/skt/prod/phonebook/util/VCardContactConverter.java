/*
 * Builds a ContactDetailModel from a parsed VCard. It adds a structured name, then group
 * membership, phones, emails, addresses, organizations, nicknames, notes, birthdays and
 * anniversaries, each as a detail row. X-ABLABEL extended properties are first gathered into a
 * group-to-label map. applyTypeLabel uses that map to swap a row's numeric type for a custom label
 * when the property belongs to a labelled group. createEventDetail turns dated properties into
 * Event rows and drops undated ones, and no state is kept between calls.
 */
package com.skt.prod.phonebook.util;

import com.skt.prod.comm.lib.database.row.RowBase;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.sync.server.vcard.AddressProperty;
import com.skt.prod.phonebook.sync.server.vcard.DateProperty;
import com.skt.prod.phonebook.sync.server.vcard.EmailProperty;
import com.skt.prod.phonebook.sync.server.vcard.ExtendedProperty;
import com.skt.prod.phonebook.sync.server.vcard.NameProperty;
import com.skt.prod.phonebook.sync.server.vcard.OrgProperty;
import com.skt.prod.phonebook.sync.server.vcard.PhoneProperty;
import com.skt.prod.phonebook.sync.server.vcard.VCard;
import com.skt.prod.phonebook.sync.server.vcard.VCardProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class VCardContactConverter {

	/**
	 * uidGroupIdMap is queried directly, so callers must pass a map, possibly empty; a UID found
	 * in it adds one GroupMembership row carrying the mapped group id.
	 */
	public static ContactDetailModel createContactDetailModelFromVCard(VCard vCard, HashMap<String, Long> uidGroupIdMap) {
		ContactDetailModel contactModel = new ContactDetailModel();

		StructuredName structuredName = new StructuredName();
		NameProperty nameProperty = vCard.getName();
		// Prefers the name property's display name; when the property is absent or its display
		// name is empty, the formatted name's value is used instead.
		if (nameProperty != null && TextUtils2.isNotEmpty(nameProperty.getDisplayName())) {
			structuredName.setName(nameProperty.getDisplayName());
		} else {
			structuredName.setName(vCard.getFormattedName().getValue());
		}
		contactModel.setNameData(structuredName);
		
		// Maps each property group to its X-ABLABEL value; if two labels share a group, the later
		// one in the list wins because put overwrites.
		HashMap<String, String> groupTypeLabelMap = new HashMap<String, String>();
		List<ExtendedProperty> labels = vCard.getExtendedPropertyList("X-ABLABEL");
		if (labels != null) {
			for (ExtendedProperty label : labels) {
				groupTypeLabelMap.put(label.getGroup(), label.getValue());
			}
		}

		VCardProperty uidProp = vCard.getUid();
		if (uidProp != null) {
			String uid = uidProp.getValue();
			if (uidGroupIdMap.containsKey(uid)) {
				GroupMembership groupMembership = new GroupMembership();
				groupMembership.setGroupId(uidGroupIdMap.get(uid).longValue());
				contactModel.addDetailData(groupMembership);
			}
		}

		List<PhoneProperty> phoneProperties = vCard.getPhoneNumberList();
		for (PhoneProperty phoneProperty : phoneProperties) {
			PhoneNumber phoneNumber = new PhoneNumber();
			phoneNumber.setPhoneNumber(phoneProperty.getPhoneNumber());
			Set<String> types = phoneProperty.getTypes();

			int type = 0;
			// FAX is tested first, so it beats every other type: {FAX, WORK} gives 4 and {FAX,
			// HOME} gives 5. Otherwise the first match in the order CELL, HOME, WORK, PAGER, OTHER
			// decides, so {HOME, CELL} gives 2, and a number with none of these types also gets 2.
			if (types.contains("FAX")) {
				if (types.contains("WORK")) {
					type = 4;
				} else {
					type = 5;
				}
			} else if (types.contains("CELL")) {
				type = 2;
			} else if (types.contains("HOME")) {
				type = 1;
			} else if (types.contains("WORK")) {
				type = 3;
			} else if (types.contains("PAGER")) {
				type = 6;
			} else if (types.contains("OTHER")) {
				type = 7;
			} else {
				type = 2;
			}
			phoneNumber.setType(type);

			// The match is case-sensitive on lowercase pref; without it setIsPrimary is not called
			// at all.
			if (types.contains("pref")) {
				phoneNumber.setIsPrimary(1);
			}
			
			// Runs after the type is set, so a labelled group can override it; the primary flag
			// set above is kept.
			applyTypeLabel(groupTypeLabelMap, phoneProperty, phoneNumber);
			
			contactModel.addPhoneData(phoneNumber);
		}

		List<EmailProperty> emailProperties = vCard.getEmailList();
		for (EmailProperty emailProperty : emailProperties) {
			Email email = new Email();
			email.setEmail(emailProperty.getValue());
			Set<String> types = emailProperty.getTypes();

			int type = 0;
			// HOME, WORK and OTHER are tested in that order, so {WORK, HOME} yields 1, and an
			// email with none of them also gets 1.
			if (types.contains("HOME")) {
				type = 1;
			} else if (types.contains("WORK")) {
				type = 2;
			} else if (types.contains("OTHER")) {
				type = 3;
			} else {
				type = 1;
			}
			email.setType(type);

			if (types.contains("pref")) {
				email.setIsPrimary(1);
			}

			applyTypeLabel(groupTypeLabelMap, emailProperty, email);

			contactModel.addDetailData(email);
		}
		
		List<AddressProperty> addressProperties = vCard.getAddressList();
		for (AddressProperty addressProperty : addressProperties) {
			PostalAddress postalAddress = new PostalAddress();
			postalAddress.setAddress(addressProperty.getDisplayAddress());
			Set<String> types = addressProperty.getTypes();

			int type = 0;
			// Same order and fallback as for emails: an address with no matching type gets 1.
			if (types.contains("HOME")) {
				type = 1;
			} else if (types.contains("WORK")) {
				type = 2;
			} else if (types.contains("OTHER")) {
				type = 3;
			} else {
				type = 1;
			}
			postalAddress.setType(type);

			if (types.contains("pref")) {
				postalAddress.setIsPrimary(1);
			}
			
			applyTypeLabel(groupTypeLabelMap, addressProperty, postalAddress);

			contactModel.addDetailData(postalAddress);
		}
		
		List<OrgProperty> orgProperties = vCard.getOrgList();
		for (OrgProperty orgProperty : orgProperties) {
			// Each value of one ORG property becomes its own Organization row, so an ORG with two
			// values adds two rows.
			List<String> orgValues = orgProperty.getValueList();
			for (String orgValue : orgValues) {
				Organization organization = new Organization();
				organization.setData(orgValue);
				contactModel.addDetailData(organization);
			}
		}
		
		List<VCardProperty> nicknameProperties = vCard.getNicknameList();
		for (VCardProperty nicknameProperty : nicknameProperties) {
			Nickname nickname = new Nickname();
			nickname.setData(nicknameProperty.getValue());
			contactModel.addDetailData(nickname);
		}

		List<VCardProperty> noteProperties = vCard.getNoteList();
		for (VCardProperty noteProperty : noteProperties) {
			Note note = new Note();
			note.setData(noteProperty.getValue());
			contactModel.addDetailData(note);
		}
		
		// One format instance is shared by every birthday and anniversary row, storing dates as
		// four-digit year, month and day joined by hyphens.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		List<DateProperty> birthdayProperties = vCard.getBirthDayList();
		for (DateProperty birthdayProperty : birthdayProperties) {
			// Birthdays become event type 3 and anniversaries below type 1; properties whose Date
			// is null return null and add nothing.
			Event event = createEventDetail(birthdayProperty, 3, dateFormat);
			if (event != null) {
				contactModel.addDetailData(event);
			}
		}

		List<DateProperty> anniversaryProperties = vCard.getAnniversaryList();
		for (DateProperty anniversaryProperty : anniversaryProperties) {
			Event event = createEventDetail(anniversaryProperty, 1, dateFormat);
			if (event != null) {
				contactModel.addDetailData(event);
			}
		}
		
		return contactModel;
	}

	private static Event createEventDetail(DateProperty dateProperty, int type, SimpleDateFormat dateFormat) {
		Event event = null;
		Date date = dateProperty.getDate();
		if (date != null) {
			event = new Event();
			event.setEventDate(DateUtils.convertDateToString(date, dateFormat));
			// Every event gets event date type 0; only the type argument differs between birthdays
			// and anniversaries.
			event.setEventDateType(0);
			event.setType(type);
		}
		return event;
	}
	
	// Replaces the row's type with a custom label when the property's group has an X-ABLABEL
	private static void applyTypeLabel(HashMap<String, String> groupTypeLabelMap, VCardProperty vCardProperty, RowBase row) {
		// A property without a group, or whose group has no non-empty label, keeps the type the
		// caller chose.
		String group = vCardProperty.getGroup();
		if (TextUtils2.isNotEmpty(group)) {
			String label = groupTypeLabelMap.get(group);
			if (TextUtils2.isNotEmpty(label)) {
				// Type 0 is set together with the label, replacing whatever type the caller
				// computed.
				row.setType(0);
				row.setLabel(label);
			}
		}
	}
	
}
