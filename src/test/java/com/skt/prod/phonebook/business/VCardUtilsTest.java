/*
 * Round-trips contact models through VCardUtils: getVCardString writes a model and
 * getContactDetailModel parses it back, so each assertion compares a field before and after. The
 * tests also pin down the lossy rules. A semicolon inside a label is removed, and line breaks in a
 * note or an address become single spaces. Input without a full BEGIN/END frame, or with anything
 * after it, throws IllegalArgumentException.
 */
package com.skt.prod.phonebook.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The vCard 2.1 form the backup and NFC share use: what is written reads back the same, and text
 * that is not a vCard is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VCardUtilsTest {

	@Test
	public void contactSurvivesTheRoundTripAndOtherTextIsRefused() {
		ContactDetailModel kim = new ContactDetailModel();
		StructuredName name = new StructuredName();
		name.setName("Kim Minsu");
		kim.setNameData(name);
		PhoneNumber mobile = new PhoneNumber();
		mobile.setPhoneNumber("010-1234-5678");
		// Type 2 is written without a label. The second number uses type 0 with a label, so label
		// writing is covered too.
		mobile.setType(2);
		kim.addPhoneData(mobile);
		PhoneNumber boat = new PhoneNumber();
		boat.setPhoneNumber("02-555-0000");
		boat.setType(0);
		// The semicolon is a vCard value separator. It does not survive the round trip, which
		// gives Boatdeck.
		boat.setLabel("Boat;deck");
		kim.addPhoneData(boat);
		Email mail = new Email();
		mail.setEmail("kim@example.com");
		mail.setType(1);
		kim.addEmailData(mail);
		Note note = new Note();
		note.setNote("met at school");
		kim.addNoteData(note);

		String card = VCardUtils.getVCardString(kim);
		ContactDetailModel back = VCardUtils.getContactDetailModel(card);

		assertEquals("Kim Minsu", back.getNameData().getName());
		assertEquals(2, back.getPhoneDataList().size());
		// Phone order is kept: index 0 is the number added first.
		assertEquals("010-1234-5678", back.getPhoneDataList().get(0).getPhoneNumber());
		assertEquals(2, back.getPhoneDataList().get(0).getType());
		assertEquals(0, back.getPhoneDataList().get(1).getType());
		assertEquals("separators are dropped from values", "Boatdeck", back.getPhoneDataList().get(1).getLabel());
		assertEquals("kim@example.com", back.getEmailDataList().get(0).getEmail());
		assertEquals("met at school", back.getNoteDataList().get(0).getNote());

		// Three inputs must be refused: a bare property with no BEGIN, a BEGIN with no END, and a
		// valid card followed by one extra line break, so trailing text is not tolerated.
		for (String notACard : new String[] {"N:Kim", "BEGIN:VCARD\nN:Kim\n", card + "\n"}) {
			try {
				VCardUtils.getContactDetailModel(notACard);
				// Reached only when parsing did not throw. The AssertionError is not caught by the
				// IllegalArgumentException handler, and its message names the input that got
				// through.
				fail(notACard);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void multiLineNoteAndAddressSurviveTheRoundTrip() {
		ContactDetailModel lee = new ContactDetailModel();
		Note note = new Note();
		note.setNote("met at school\nplays tennis");
		lee.addNoteData(note);
		PostalAddress home = new PostalAddress();
		home.setAddress("12 Teheran-ro\nGangnam-gu, Seoul");
		home.setType(1);
		lee.addAddressData(home);

		ContactDetailModel back = VCardUtils.getContactDetailModel(VCardUtils.getVCardString(lee));

		assertEquals(1, back.getNoteDataList().size());
		// The embedded newline comes back as a single space, and the note stays one entry.
		assertEquals("met at school plays tennis", back.getNoteDataList().get(0).getNote());
		assertEquals("the address is kept", 1, back.getAddressDataList().size());
		// getAddressDataList hands back a broader element type, so the cast is needed to reach
		// getAddress.
		assertEquals("12 Teheran-ro Gangnam-gu, Seoul", ((PostalAddress) back.getAddressDataList().get(0)).getAddress());
		assertEquals(1, back.getAddressDataList().get(0).getType());
	}
}
