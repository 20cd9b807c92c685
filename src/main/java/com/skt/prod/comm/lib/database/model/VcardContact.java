/*
 * Collects a contact's detail rows, sorting each into a per-kind list by mime type code, and can
 * flatten them back into one list or render vCard-style text. addDetailData is the only method
 * here that fills the lists. Each list is created on its first row, so any list getter returns
 * null until a row of that kind arrives. getDataList and getVcardString read the same fields, but
 * getVcardString writes only name, phone, email, nickname, organization, note, event and address
 * lines, leaving out photo, group and unknown rows. The wrapped Contact row is held as given, or
 * newly created by the no-argument constructor.
 */
package com.skt.prod.comm.lib.database.model;

import java.util.ArrayList;

import com.skt.prod.comm.lib.database.row.AddressData;
import com.skt.prod.comm.lib.database.row.ContactData;
import com.skt.prod.comm.lib.database.row.ContactDataRow;
import com.skt.prod.comm.lib.database.row.DataList;
import com.skt.prod.comm.lib.database.row.EmailData;
import com.skt.prod.comm.lib.database.row.EventData;
import com.skt.prod.comm.lib.database.row.GroupData;
import com.skt.prod.comm.lib.database.row.NameData;
import com.skt.prod.comm.lib.database.row.NicknameData;
import com.skt.prod.comm.lib.database.row.NoteData;
import com.skt.prod.comm.lib.database.row.OrganizationData;
import com.skt.prod.comm.lib.database.row.PhoneData;
import com.skt.prod.comm.lib.database.row.PhotoData;

/**
 * A Contact represents Contacts DB. <br>
 *
 *
 */
public final class VcardContact extends ContactBase {

    /**
     * 연락처를 생성합니다.
     */
    public VcardContact() {
        // Gives a contact built this way an empty row, so getRawContact returns an object rather
        // than null.
        rawContact = new Contact();
    }

    /**
     * 연락처를 생성합니다.
     *
     * @param rawContact Contacts row
     */
    public VcardContact(Contact rawContact) {
        // Stored by reference, so changes made through getRawContact reach the caller's row too.
        this.rawContact = rawContact;
    }

    public Contact getRawContact() {
        return this.rawContact;
    }

    public ArrayList<ContactData> getDataList() {
        // Builds a fresh list on each call, in a fixed order: name, photos, phones, emails,
        // events, nicknames, organizations, notes, groups, addresses, unknown. Lists still null
        // are skipped, so a contact with no rows yields an empty list.
        ArrayList<ContactData> list = new ArrayList<ContactData>();

        if (nameData != null) {
            // The name is a single value rather than a list, so it adds at most one element.
            list.add(nameData);
        }

        if (photoDataList != null) {
            list.addAll(photoDataList);
        }

        if (phoneDataList != null) {
            list.addAll(phoneDataList);
        }

        if (emailDataList != null) {
            list.addAll(emailDataList);
        }

        if (eventDataList != null) {
            list.addAll(eventDataList);
        }

        if (nicknameDataList != null) {
            list.addAll(nicknameDataList);
        }

        if (organizationDataList != null) {
            list.addAll(organizationDataList);
        }

        if (noteDataList != null) {
            list.addAll(noteDataList);
        }

        if (groupDataList != null) {
            list.addAll(groupDataList);
        }

        if (addressDataList != null) {
            list.addAll(addressDataList);
        }

        if (unknownDataList != null) {
            list.addAll(unknownDataList);
        }

        return list;
    }

    /**
     * Routes a row by its mime type code. A null row, or a code that no branch matches, is dropped
     * without notice. Rows of the same kind append, so duplicates are kept, except the name, where
     * a later row replaces the earlier one.
     */
    public void addDetailData(ContactData detailData) {
        if (detailData != null) {
            if (detailData.getMimeType() == 1) { // email
                if (this.emailDataList == null) {
                    this.emailDataList = new DataList<>();
                }
                this.emailDataList.add(detailData);
            } else if (detailData.getMimeType() == 4) { // photo
                if (this.photoDataList == null) {
                    this.photoDataList = new DataList<>();
                }
                this.photoDataList.add(detailData);

            } else if (detailData.getMimeType() == 10) { // event
                if (this.eventDataList == null) {
                    this.eventDataList = new DataList<>();
                }
                this.eventDataList.add(detailData);
            } else if (detailData.getMimeType() == 7) { // organization
                if (this.organizationDataList == null) {
                    this.organizationDataList = new DataList<>();
                }
                this.organizationDataList.add(detailData);
            } else if (detailData.getMimeType() == 8) { // nickname
                if (this.nicknameDataList == null) {
                    this.nicknameDataList = new DataList<>();
                }
                this.nicknameDataList.add(detailData);
            } else if (detailData.getMimeType() == 9) { // note
                if (this.noteDataList == null) {
                    this.noteDataList = new DataList<>();
                }
                this.noteDataList.add(detailData);
            } else if (detailData.getMimeType() == 14) { // group membership
                if (this.groupDataList == null) {
                    this.groupDataList = new DataList<>();
                }
                this.groupDataList.add(detailData);
            } else if (detailData.getMimeType() == 6) { // name
                // Assumes a code-6 row is a NameData; any other class here raises
                // ClassCastException.
                this.nameData = (NameData)detailData;
            } else if (detailData.getMimeType() == 3) { // address
                if (this.addressDataList == null) {
                    this.addressDataList = new DataList<>();
                }
                this.addressDataList.add(detailData);
            } else if (detailData.getMimeType() == 5) { // phone
                if (this.phoneDataList == null) {
                    this.phoneDataList = new DataList<>();
                }
                this.phoneDataList.add(detailData);
            } else if (detailData.getMimeType() == -1) { // unknown
                if (this.unknownDataList == null) {
                    this.unknownDataList = new DataList<>();
                }
                this.unknownDataList.add(detailData);
            }
        }

    }

    /**
     * Every line ends with a newline except the closing END:VCARD. Values are appended exactly as
     * the getters return them, with no escaping or line folding. By StringBuffer rules, a null
     * value appears as the text "null".
     */
    public String getVcardString() {
        StringBuffer vcard = new StringBuffer();
        vcard.append("BEGIN:VCARD\n");

        // Name data
        if (nameData != null && nameData.getData() != null) {
            // Written only when both the name row and its data are non-null.
            vcard.append("N:");
            vcard.append(nameData.getData());
            vcard.append("\n");
        }

        // Phone data
        if (phoneDataList != null) {
            for (ContactData data : phoneDataList) {
                // The cast relies on addDetailData placing only code-5 rows here. For example, a
                // row labelled X with number Y yields the line TEL;X:Y.
                PhoneData phoneData = (PhoneData)data;
                vcard.append("TEL;");
                vcard.append(phoneData.getLabel());
                vcard.append(":");
                vcard.append(phoneData.getPhoneNumber());
                vcard.append("\n");
            }
        }

        // Email data
        if (emailDataList != null) {
            for (ContactData data : emailDataList) {
                EmailData emailData = (EmailData)data;
                vcard.append("EMAIL;");
                vcard.append(emailData.getLabel());
                vcard.append(":");
                vcard.append(emailData.getEmail());
                vcard.append("\n");
            }
        }

        // Nickname data
        if (nicknameDataList != null) {
            for (ContactData data : nicknameDataList) {
                NicknameData nickNameData = (NicknameData)data;
                vcard.append("NICK:");
                vcard.append(nickNameData.getNickName());
                vcard.append("\n");
            }
        }

        // Organization data
        if (organizationDataList != null) {
            for (ContactData data : organizationDataList) {
                OrganizationData organizationData = (OrganizationData)data;
                vcard.append("ORG:");
                vcard.append(organizationData.getCompany());
                vcard.append("\n");
            }
        }

        // Note data
        if (noteDataList != null) {
            for (ContactData data : noteDataList) {
                NoteData noteData = (NoteData)data;
                vcard.append("NOTE:");
                vcard.append(noteData.getNote());
                vcard.append("\n");
            }
        }

        // Event data
        if (eventDataList != null) {
            for (ContactData data : eventDataList) {
                EventData eventData = (EventData)data;
                // Each event row is written as REV;TYPE= followed by its label, a colon and its
                // date.
                vcard.append("REV;TYPE=");
                vcard.append(eventData.getLabel());
                vcard.append(":");
                vcard.append(eventData.getEventDate());
                vcard.append("\n");
            }
        }

        // Address data
        if (addressDataList != null) {
            for (ContactData data : addressDataList) {
                AddressData addressData = (AddressData)data;
                vcard.append("ADR;TYPE=");
                vcard.append(addressData.getLabel());
                vcard.append(":");
                vcard.append(addressData.getAddress());
                vcard.append("\n");
            }
        }

        vcard.append("END:VCARD");
        return vcard.toString();
    }

    /**
     * Photo Data 를 반환합니다. 라인이 여러개 일 경우 마지막 것을 가져다 줍니다.
     * 
     * @return photo data
     */
    public PhotoData getPhotoData() {
        // Picks the last photo row. It returns null when there is no list, the list is empty, or
        // the last element is not a PhotoData, since the lookup or cast exception is swallowed.
        PhotoData data = null;
        if (this.photoDataList != null && this.photoDataList.size() != 0) {
            try {
                data = (PhotoData)this.photoDataList.get(this.photoDataList.size()-1);
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * These getters hand out the live lists, not copies, so a caller's edits change this contact;
     * each is null until its first row is added.
     */
    public DataList<PhotoData> getPhotoDataList() {
        return this.photoDataList;
    }

    public NameData getNameData() {
        return this.nameData;
    }

    public DataList<NicknameData> getNicknameDataList() {
        return this.nicknameDataList;
    }

    public DataList<OrganizationData> getOrganizationDataList() {
        return this.organizationDataList;
    }

    public DataList<NoteData> getNoteDataList() {
        return this.noteDataList;
    }

    public DataList<PhoneData> getPhoneDataList() {
        return this.phoneDataList;
    }

    public DataList<EmailData> getEmailDataList() {
        return this.emailDataList;
    }

    public DataList<EventData> getEventDataList() {
        return this.eventDataList;
    }

    public DataList<AddressData> getAddressDataList() {
        return this.addressDataList;
    }

    public DataList<GroupData> getGroupDataList() {
        return this.groupDataList;
    }

    public DataList<ContactDataRow> getUnknownDataList() {
        return this.unknownDataList;
    }

    /**
     * rawContact is set by the constructors; every other field starts null and is filled only
     * through addDetailData.
     */
    private Contact rawContact;
    private DataList<PhotoData>        photoDataList;
    private NameData                   nameData;
    private DataList<NicknameData>     nicknameDataList;
    private DataList<OrganizationData> organizationDataList;
    private DataList<NoteData>         noteDataList;
    private DataList<PhoneData>        phoneDataList;
    private DataList<EmailData>        emailDataList;
    private DataList<EventData>        eventDataList;
    private DataList<AddressData>      addressDataList;
    private DataList<GroupData>        groupDataList;
    private DataList<ContactDataRow>   unknownDataList;
}
