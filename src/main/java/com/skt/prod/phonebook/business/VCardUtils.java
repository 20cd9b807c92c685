/*
 * Converts contacts to vCard 2.1 text and reads such text back. Both getVCardString overloads
 * write BEGIN and VERSION, a name line, then phones, emails, nicknames, organizations, notes,
 * events and addresses, one property per line, ending with END:VCARD. Phones, emails, addresses
 * and events use X-ANDROID-CUSTOM lines whose fields are separated by ';', so escapeValue strips
 * ':' and ';' from those fields and turns line breaks into spaces. getContactDetailModel parses
 * those lines, plus plain TEL, EMAIL, ADR and REV lines, into a ContactDetailModel.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.PrimaryDataList;

import static com.skt.prod.phonebook.util.PhoneBookUtils.isEmptyList;
import static com.skt.prod.phonebook.util.PhoneBookUtils.removeLastSeparator;
import static com.skt.prod.comm.lib.utils.TextUtils2.isTrimEmpty;

import java.util.Arrays;
import java.util.List;

public final class VCardUtils {
    public static final String NEW_LINE = "\n";
    
    /**
     * escapeValue substitutes this for a null field, so a missing label or number writes an empty
     * field.
     */
    private static String defaultValue = "";
    
    public static String getVCardString(ContactDetailModel contactDetail) {
        StringBuilder sb = new StringBuilder();
        // The VERSION line is fixed. The parser ignores it and checks only the BEGIN and END
        // markers.
        sb.append("BEGIN:VCARD" + NEW_LINE);
        sb.append("VERSION:2.1" + NEW_LINE);
        // name
        StructuredName nameData = contactDetail.getNameData();
        if(nameData != null) {
            if(nameData.getData() != null) {
                appendProperty(sb, "N:", nameData.getName());
            }
        }
        
        // Sections are written in a fixed order. The parser picks a branch by each line's own
        // prefix, so section order does not change how a line is read.
        appendPhoneList(sb, contactDetail.getPhoneDataList());
        appendEmails(sb, contactDetail.getEmailDataList());
        appendNickNames(sb, contactDetail.getNickNameDataList());
        appendOrganizations(sb, contactDetail.getOrganizationDataList());
        appendNotes(sb, contactDetail.getNoteDataList());
        appendEvents(sb, contactDetail.getEventDataList());
        appendAddresses(sb, contactDetail.getAddressDataList());
        
        sb.append("END:VCARD");
        return sb.toString();
    }
    
    public static String getVCardString(ContactDataSet2 dataSet) {
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD" + NEW_LINE);
        sb.append("VERSION:2.1" + NEW_LINE);
        // name
        ContactProfile profile = dataSet.getProfile();
        if(profile != null) {
            if(profile.getName() != null) {
                appendProperty(sb, "N:", profile.getName());
            }
        }
        
        // phone with type cell
        ContactProfile profile2 = dataSet.getProfile();
        // The profile's own phone is written first, as a phone_v2 line with type "2" and the
        // localized cellphone label, ahead of the data set's phone rows.
        if(profile2 != null) {
            if(profile2.getPhone() != null) {
                String cell = TpdApplication.getInstance()
                        .getResources().getString(R.string.profile_info_phone_cellphone);
                appendPropertyValues(sb, 
                        "X-ANDROID-CUSTOM:vnd.android.cursor.item/phone_v2;",
                        profile2.getPhone(), "2", cell);
            }
        }
        
        appendPhoneList(sb, dataSet.getPhoneDataList());
        appendEmails(sb, dataSet.getEmailDataList());
        // Unlike the ContactDetailModel overload, the data set holds a single nickname,
        // organization and note, and each is skipped when null.
        appendNickName(sb, dataSet.getNickNameData());
        appendOrganization(sb, dataSet.getOrganizationData());
        appendNote(sb, dataSet.getNoteData());
        appendEvents(sb, dataSet.getEventDataList());
        appendAddresses(sb, dataSet.getAddressDataList());
        
        sb.append("END:VCARD");
        
        return sb.toString();
    }
    
    public static ContactDetailModel getContactDetailModel(String vCardString) {
        // The input must start with BEGIN:VCARD and end exactly with END:VCARD, so a line break
        // after END:VCARD fails the endsWith check and throws.
        if(!vCardString.startsWith("BEGIN:VCARD")
                || !vCardString.endsWith("END:VCARD"))
            throw new IllegalArgumentException("It is not vCardString");
        
        ContactDetailModel outModel = new ContactDetailModel();
        
        // Lines are handled one at a time. Lines matching no key, such as BEGIN, VERSION and END,
        // fall through every branch and are ignored.
        String[] propertyLines = vCardString.split(NEW_LINE);
        
        StructuredName nameData;
        String prefix;
        
        // Each condition assigns prefix before testing it, so inside the branch taken, prefix
        // holds the key that matched. The first matching branch wins.
        for(String line : propertyLines) {
            if(line.startsWith("N:")) {
                nameData = new StructuredName();
                // replaceFirst treats the key as a regex here and in the other branches. The line
                // starts with that key, so the leftmost match is at position 0 and only the key is
                // removed.
                nameData.setName(line.replaceFirst("N:", ""));
                outModel.setNameData(nameData);
            } else if(line.startsWith(prefix=
                "X-ANDROID-CUSTOM:vnd.android.cursor.item/phone_v2;")) {
                PhoneNumber phone = new PhoneNumber();
                // Fields follow the number;type;label layout written by appendPhoneList. For
                // example, "X-ANDROID-CUSTOM:vnd.android.cursor.item/phone_v2;0101234;2" gives
                // number "0101234" and type 2, and no label is read.
                List<String> values = splitFields(line, prefix);
                if(!isEmptyList(values)) {
                    // A missing field or a non-numeric type throws inside this block. The empty
                    // catch then drops only this line, and parsing continues.
                    try {
                        phone.setPhoneNumber(values.get(0));
                        int type = Integer.parseInt(values.get(1));
                        phone.setType(type);
                        // Only type 0 carries a custom label, and for every other type a third
                        // field is ignored.
                        if(type == 0)
                            phone.setLabel(values.get(2));
                        outModel.addPhoneData(phone);
                    } catch (Exception e) {}
                }
            } else if(line.startsWith(prefix =
                    "X-ANDROID-CUSTOM:vnd.android.cursor.item/email_v2;")) {
                Email email = new Email();
                // Same number;type;label layout as the phone branch, written by appendEmails. A
                // malformed line is dropped by the catch.
                List<String> values = splitFields(line, prefix);
                if(!isEmptyList(values)) {
                    try {
                        email.setEmail(values.get(0));
                        int type = Integer.parseInt(values.get(1));
                        email.setType(type);
                        if(type == 0)
                            email.setLabel(values.get(2));
                        outModel.addEmailData(email);
                    } catch (Exception e) {}
                }
            } else if(line.startsWith(prefix = "NICKNAME:")) {
                Nickname nickname = new Nickname();
                nickname.setNickName(line.replaceFirst(prefix, ""));
                outModel.addNickNameData(nickname);
            } else if(line.startsWith(prefix = "ORG:")) { 
                Organization org = new Organization();
                org.setCompany(line.replaceFirst(prefix, ""));
                outModel.addOrganizationData(org);
            } else if(line.startsWith(prefix
                    = "X-ANDROID-CUSTOM:vnd.android.cursor.item/sip_address;")) {
                PostalAddress addr = new PostalAddress();
                // Address lines use the sip_address key written by appendAddresses, with the same
                // address;type;label fields.
                List<String> values = splitFields(line, prefix);
                if(!isEmptyList(values)) {
                    try {
                        addr.setAddress(values.get(0));
                    	int type = Integer.parseInt(values.get(1));
                    	addr.setType(type);
                    	if(type == 0)
                    		addr.setLabel(values.get(2));
                    	outModel.addAddressData(addr);
                    } catch (Exception e) {}
                }
            } else if(line.startsWith(prefix = "NOTE:")) {
                Note note = new Note();
                note.setNote(line.replaceFirst(prefix, ""));
                outModel.addNoteData(note);
            } else if(line.startsWith(prefix
                    = "X-ANDROID-CUSTOM:vnd.android.cursor.item/contact_event;")) {
                // Event lines have a longer field layout, so addEventFromLine parses them.
                addEventFromLine(outModel, line);
            } else if(line.startsWith(prefix = "TEL;")) {
                PhoneNumber phone = new PhoneNumber();
		        String[] labelAndValue = splitLabelAndValue(line, prefix);
		        if(labelAndValue != null) {
                    phone.setLabel(labelAndValue[0]);
                    phone.setPhoneNumber(labelAndValue[1]);
                    outModel.addPhoneData(phone);
		        }
            } else if(line.startsWith(prefix = "EMAIL;")) {
                Email email = new Email();
                String[] labelAndValue = splitLabelAndValue(line, prefix);
                if(labelAndValue != null) {
                    email.setLabel(labelAndValue[0]);
                    email.setEmail(labelAndValue[1]);
                    outModel.addEmailData(email);
                }
            } else if(line.startsWith(prefix = "ADR;TYPE=")) {
                PostalAddress addr = new PostalAddress();
                String[] labelAndValue = splitLabelAndValue(line, prefix);
                if(labelAndValue != null) {
                    addr.setLabel(labelAndValue[0]);
                    addr.setAddress(labelAndValue[1]);
                    outModel.addAddressData(addr);
                }
            } else if(line.startsWith(prefix = "REV;TYPE=")) {
                Event event = new Event();
                String[] labelAndValue = splitLabelAndValue(line, prefix);
                if(labelAndValue != null) {
                    event.setLabel(labelAndValue[0]);
                    event.setEventDate(labelAndValue[1]);
                    outModel.addEventData(event);
                }
            }
        }
        
        return outModel;
    }

    /**
     * Strips the key, then splits at the first ':' only, so later colons stay in the value.
     * Returns null when no ':' remains.
     */
    private static String[] splitLabelAndValue(String line, String prefix) {
        line = line.replaceFirst(prefix, "");
        String[] split = new String[2];
        int index = line.indexOf(":");
        if(index == -1) {
            split = null;
        } else {
            split[0] = line.substring(0,index);
            split[1] = line.substring(index + 1, line.length());
        }        
        return split;
    }

    /**
     * Writes one phone_v2 line per row, with the type as its decimal int. For example, number
     * "0101234", type 2 and a null label pass "0101234", "2" and a null label to
     * appendPropertyValues, which writes the label as an empty field.
     */
    private static void appendPhoneList(StringBuilder sb, PrimaryDataList<PhoneNumber> phoneDataList) {
        if(isEmptyList(phoneDataList)) 
            return;
        
        String prefix = "X-ANDROID-CUSTOM:vnd.android.cursor.item/phone_v2;";
        for(ContactDataRow data : phoneDataList) {
            PhoneNumber phone = (PhoneNumber)data;
            appendPropertyValues(sb, prefix,
                    phone.getPhoneNumber(), String.valueOf(phone.getType()),
                    phone.getLabel());
        }
    }
    
    private static List<String> splitFields(String line, String regex) {
        // Removes the key and splits the rest on ';'. String.split drops trailing empty fields, so
        // "a;2;" yields two values, not three.
        return Arrays.asList(line.replaceFirst(regex, "").split(";"));
    }

    private static void appendEmails(StringBuilder sb, PrimaryDataList<Email> emailDataList) {
        if(isEmptyList(emailDataList)) 
            return;

        String prefix = "X-ANDROID-CUSTOM:vnd.android.cursor.item/email_v2;";
        for(ContactDataRow data : emailDataList) {
            Email email = (Email)data;
            appendPropertyValues(sb, prefix, 
                    email.getEmail(), String.valueOf(email.getType()), email.getLabel());
        }
    }

    /**
     * Writes one NICKNAME line per row through appendNickName, which also writes the single
     * nickname of a ContactDataSet2.
     */
    private static void appendNickNames(StringBuilder sb, PrimaryDataList<Nickname> nickNameDataList) {
        if(isEmptyList(nickNameDataList)) 
            return;

        for(ContactDataRow data : nickNameDataList) {
            Nickname nickName = (Nickname)data;
            appendNickName(sb, nickName);
        }        
    }
    
    private static void appendNickName(StringBuilder sb, Nickname nickName) {
        if(nickName != null)
            appendProperty(sb, "NICKNAME:", nickName.getNickName());
    }
    
    private static void appendOrganizations(StringBuilder sb, PrimaryDataList<Organization> organizationDataList) {
        if(isEmptyList(organizationDataList))
            return;
        
        for(ContactDataRow data : organizationDataList) {
            Organization org = (Organization)data;
            appendOrganization(sb, org);
        }
    }
    
    private static void appendOrganization(StringBuilder sb, Organization org) {
        if(org != null)
            appendProperty(sb, "ORG:", org.getCompany());
    }
    
    /**
     * Writes one NOTE line per row. appendProperty turns line breaks into spaces, so a multi-line
     * note reads back as one line.
     */
    private static void appendNotes(StringBuilder sb, PrimaryDataList<Note> noteDataList) {
        if(isEmptyList(noteDataList))
            return;
        
        for(ContactDataRow data : noteDataList) {
            Note note = (Note)data;
            appendNote(sb, note);
        }
    }
    
    private static void appendNote(StringBuilder sb, Note note) {
        if(note != null)
            appendProperty(sb, "NOTE:", note.getNote());
    }

    /**
     * Writes each event as a contact_event line built from slots 1 to 15 of a 16-slot array. Slot
     * 0 is never written, so the parser's field index i corresponds to slot i+1.
     */
    private static void appendEvents(StringBuilder sb, PrimaryDataList<Event> eventDataList) {
        if(isEmptyList(eventDataList))
            return;
        
        for(ContactDataRow data : eventDataList) {
            Event event = (Event)data;
            String value = event.getData();
            int type = event.getType();
            int eventType = event.getEventDateType();
            // Event date type 0 is handled as the Gregorian case, and any other value as
            // non-Gregorian.
            boolean isGregorian = true;
            if(eventType != 0)
                isGregorian = false;
            
            String eventDateAsType
                = String.valueOf(eventType);
            String[] value_each = new String[16];
            Arrays.fill(value_each, "");
            value_each[1] = value;              // value
            value_each[2] = String.valueOf(type); // type
            // The label goes into slot 3 only for type 0, matching the reader, which takes the
            // third field as the label only then.
            if(type == 0)
                value_each[3] = escapeValue(event.getLabel());  // label
            
            value_each[8] = eventDateAsType; 
            // Slots 8 and 14 always hold the date type, and non-Gregorian events also repeat the
            // value in slot 13 and the type in slot 15. For example, value "V", type 3 and date
            // type 0 make the loop produce "V;3;;;;;;0;;;;;;0;;" before removeLastSeparator runs.
            if(!isGregorian) {
                value_each[13] = value;
                value_each[15] = eventDateAsType;
            }
            value_each[14] = eventDateAsType;
            
            sb.append("X-ANDROID-CUSTOM:vnd.android.cursor.item/contact_event;");
            for(int i=1; i<16; i++) {
                sb.append(value_each[i]).append(";");
            }

            removeLastSeparator(sb, ";");
            sb.append(NEW_LINE);
        }
    }
    
    /**
     * Reads a contact_event line: the first field is the date value, the second the type, and the
     * third the label when the type is 0. Slots 15, 8 and 14 written by appendEvents sit at
     * indexes 14, 7 and 13 here, and these are the candidates for the event date type.
     */
    private static void addEventFromLine(ContactDetailModel outModel, String line) {
        String prefix = "X-ANDROID-CUSTOM:vnd.android.cursor.item/contact_event;";
        Event event = new Event();
        List<String> values = splitFields(line, prefix);
        if(!isEmptyList(values)) {
            try {
                event.setEventDate(values.get(0));
                int type = Integer.parseInt(values.get(1));
                event.setType(type);
                if(type == 0)
                    event.setLabel(values.get(2));
                // required parse event type 
                int[] indexes = {14, 7, 13};
                String eventDateType = null;
                for(int i=0; i<3; i++) {
                    int index = indexes[i];
                    if(values.size() > index) {
                        eventDateType = values.get(index);
                        if(isTrimEmpty(eventDateType))
                            continue;
                    }
                }
                
                // The date type is set only when a non-blank candidate is left. A non-numeric
                // candidate throws, and the catch drops the whole event.
                if(!isTrimEmpty(eventDateType))
                    event.setEventDateType(Integer.parseInt(eventDateType));
                outModel.addEventData(event);
            } catch (Exception e) {}
        }
    }
    
    /**
     * Addresses are written under the sip_address key as address;type;label, the form that the
     * matching branch of getContactDetailModel reads back.
     */
    private static void appendAddresses(StringBuilder sb, PrimaryDataList<PostalAddress> addressDataList) {
        if(isEmptyList(addressDataList))
            return;
        
        String prefix = "X-ANDROID-CUSTOM:vnd.android.cursor.item/sip_address;";
        for(ContactDataRow data : addressDataList) {
            PostalAddress addr = (PostalAddress)data;
            appendPropertyValues(sb, prefix, 
                    addr.getAddress(), String.valueOf(addr.getType()), addr.getLabel());
        }        
    }
    
    /**
     * The value is not escaped, but each line break inside it becomes a space so the property
     * stays on one line. A null value appends "null".
     */
    private static void appendProperty(StringBuilder sb, String key, String value) {
        sb.append(key).append(String.valueOf(value).replace("\r\n", " ")
                .replace('\n', ' ').replace('\r', ' ')).append(NEW_LINE);
    }
    
    /**
     * Writes the key, then exactly the first three values, each escaped and followed by ';', then
     * applies removeLastSeparator and adds a line break. Fewer than three values throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    private static void appendPropertyValues(StringBuilder sb, 
            String key, String... value) {
        sb.append(key);
        for(int i=0; i<3; i++) {
            sb.append(escapeValue(value[i])).append(";");
        }
        removeLastSeparator(sb, ";");
        sb.append(NEW_LINE);
    }
    
    /**
     * removes ":" and ";" because they are separator characters in vcardString, and turns line
     * breaks into spaces because they separate properties.
     */
    private static String escapeValue(String value) {
        value = value == null ? defaultValue : value;
        // "\r\n" is replaced before the single '\r' and '\n', so a CRLF pair becomes one space,
        // not two.
        return value.replace(":", "").replace(";", "").replace("\r\n", " ")
                .replace('\n', ' ').replace('\r', ' ');
    }
}
