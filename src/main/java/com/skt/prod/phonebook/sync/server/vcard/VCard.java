/*
 * Holds one parsed card, filled through putContent. That method routes each property by its
 * upper-case tag either to a single-valued field or to a per-kind list, and sends every other tag
 * to extendedProperties keyed by tag. The getters return the live lists, not copies, and single
 * fields stay null when their tag never appeared.
 */
package com.skt.prod.phonebook.sync.server.vcard;

import java.util.ArrayList;
import java.util.HashMap;

public final class VCard {
	private VCardProperty formattedName; // formatted name
	private NameProperty name; // n;
	private VCardProperty uid; // uid
	private PhotoProperty photo;
	
	/**
	 * Collects tags without a field of their own, such as X-ABLABEL and
	 * X-ADDRESSBOOKSERVER-MEMBER. The key is the tag without its group prefix, and each list keeps
	 * arrival order.
	 */
	private HashMap<String, ArrayList<ExtendedProperty>> extendedProperties = new HashMap<String, ArrayList<ExtendedProperty>>();
	
	private ArrayList<PhoneProperty> phoneNumbers = new ArrayList<PhoneProperty>(); // tel
	private ArrayList<EmailProperty> emails = new ArrayList<EmailProperty>(); // email
	private ArrayList<AddressProperty> addresses = new ArrayList<AddressProperty>(); // adr
	private ArrayList<DateProperty> birthDays = new ArrayList<DateProperty>(); // bday;
	private ArrayList<DateProperty> anniversaries = new ArrayList<DateProperty>(); // anniversary;
	private ArrayList<VCardProperty> nicknames = new ArrayList<VCardProperty>(); // nickname
	private ArrayList<OrgProperty> orgs = new ArrayList<OrgProperty>(); // org;
	
	private ArrayList<VCardProperty> notes = new ArrayList<VCardProperty>(); // note;

	public final NameProperty getName() {
		return name;
	}

	public final VCardProperty getFormattedName() {
		return formattedName;
	}

	public final ArrayList<PhoneProperty> getPhoneNumberList() {
		return phoneNumbers;
	}

	public final ArrayList<EmailProperty> getEmailList() {
		return emails;
	}

	public final ArrayList<AddressProperty> getAddressList() {
		return addresses;
	}
	
	public final ArrayList<VCardProperty> getNicknameList() {
		return nicknames;
	}
	
	public final ArrayList<OrgProperty> getOrgList() {
		return orgs;
	}

	public final VCardProperty getUid() {
		return uid;
	}

	public final ArrayList<VCardProperty> getNoteList() {
		return notes;
	}
	public final ArrayList<DateProperty> getBirthDayList() {
		return birthDays;
	}
	
	public final ArrayList<DateProperty> getAnniversaryList() {
		return anniversaries;
	}
	
	public final PhotoProperty getPhoto() {
		return photo;
	}
	
	/**
	 * Returns null, not an empty list, for a tag that never appeared.
	 */
	public final ArrayList<ExtendedProperty> getExtendedPropertyList(String name) {
		return extendedProperties.get(name);
	}
	/**
	 * The casts rely on the pairing of tag and type that VCardParser creates, so a TEL given
	 * anything but a PhoneProperty throws ClassCastException.
	 */
	public final void putContent(String tag, VCardProperty value) {
		if ("TEL".equals(tag)) {
			phoneNumbers.add((PhoneProperty) value);
		} else if ("FN".equals(tag)) {
			// FN, N, PHOTO and UID hold one value each, so a repeated tag replaces the earlier
			// one.
			formattedName = value;
		} else if ("N".equals(tag)) {
			name = (NameProperty)value;
		} else if ("NICKNAME".equals(tag)) {
			nicknames.add(value);
		} else if ("EMAIL".equals(tag)) {
			emails.add((EmailProperty) value);
		} else if ("ORG".equals(tag)) {
			orgs.add((OrgProperty) value);
		} else if ("NOTE".equals(tag)) {
			notes.add(value);
		} else if ("ADR".equals(tag)) {
			addresses.add((AddressProperty) value);
		} else if ("BDAY".equals(tag)) {
			birthDays.add((DateProperty) value);
		} else if ("ANNIVERSARY".equals(tag)) {
			anniversaries.add((DateProperty) value);
		} else if ("X-ABDATE".equals(tag)) {
			// X-ABDATE dates share the anniversaries list with ANNIVERSARY.
			anniversaries.add((DateProperty) value);
		} else if ("PHOTO".equals(tag)) {
			photo = (PhotoProperty) value;
		} else if ("UID".equals(tag)) {
			uid = value;
		} else {
			// The list for a tag is created on first use; the value must be an ExtendedProperty.
			ArrayList<ExtendedProperty> v = extendedProperties.get(tag);
			if(v == null) {
				v = new ArrayList<ExtendedProperty>();
				extendedProperties.put(tag, v);
			}
			v.add((ExtendedProperty)value);
		}
	}
}
