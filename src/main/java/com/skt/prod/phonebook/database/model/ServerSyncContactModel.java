/*
 * Collects one contact and its detail rows for server sync, as a SyncPayload of type CONTACT with
 * an edit type the caller sets. addDetailData sorts each incoming row by mime type into one of
 * nine typed lists created on first use, and getDataList flattens them back into one list in a
 * fixed order. getContactsDetailModel replays that flattened list into a new ContactDetailModel
 * with the same contact. The two "has" checks inspect the flattened list to spot payloads holding
 * only a single photo add or a single name row. A typed list stays null until a row of its type
 * arrives, so its getter can return null.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.business.CaughtExceptionReporter;
import com.skt.prod.phonebook.base.BaseModel;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import java.util.ArrayList;
import java.util.List;

public final class ServerSyncContactModel extends BaseModel implements SyncPayload {


    /**
     * Returned as the payload's edit type; set only through setEditType and 0 until then.
     */
    private int editType;

    private static String defaultText= "";


    /**
     * Starts as an empty ContactData, so getContact returns an object even if setContact is never
     * called.
     */
    private ContactData     contact = new ContactData();

    /**
     * Each list below stays null until addDetailData meets a row of its mime type or a setter
     * assigns one.
     */
    private PrimaryDataList<StructuredName> nameDataList;
    private PrimaryDataList<Photo> photoDataList;
    private PrimaryDataList<PhoneNumber> phoneDataList;
    private PrimaryDataList<Email> emailDataList;
    private PrimaryDataList<Nickname> nickNameDataList;
    private PrimaryDataList<Organization> organizationDataList;
    private PrimaryDataList<Note> noteDataList;
    private PrimaryDataList<Event> eventDataList;
    private PrimaryDataList<PostalAddress> addressDataList;


    /**
     * Get the contact data item
     * @return contact
     */
    public ContactData getContact() {
        return contact;
    }

    /**
     * Set the contact data item
     * @param contact
     */
    public void setContact(ContactData contact) {
        // A null contact is reported through handleAssert but still stored, so getContact can then
        // return null.
        if (null == contact) {
            CaughtExceptionReporter.handleAssert("ServerSyncContactDetailModel] contact should not be null");
        }
        this.contact = contact;
    }

    public PrimaryDataList<StructuredName> getNameDataList() {
        return nameDataList;
    }

    /**
     * These setters replace a whole list, so rows added earlier through addDetailData for that
     * type are dropped.
     */
    public void setNameDataList(PrimaryDataList<StructuredName> nameDataList) {
        this.nameDataList = nameDataList;
    }

    public PrimaryDataList<Nickname> getNickNameDataList() {
        return nickNameDataList;
    }

    public void setNickNameData(PrimaryDataList<Nickname> nickNameDataList) {
        this.nickNameDataList = nickNameDataList;
    }

    public PrimaryDataList<Organization> getOrganizationDataList() {
        return organizationDataList;
    }

    public void setOrganizationData(PrimaryDataList<Organization> organizationDataList) {
        this.organizationDataList = organizationDataList;
    }

    public PrimaryDataList<Note> getNoteDataList() {
        return noteDataList;
    }

    public void setNoteData(PrimaryDataList<Note> noteDataList) {
        this.noteDataList = noteDataList;
    }

    public PrimaryDataList<Event> getEventDataList() {
        return eventDataList;
    }

    public void setEventDataList(PrimaryDataList<Event> eventDataList) {
        this.eventDataList = eventDataList;
    }

    public PrimaryDataList<Photo> getPhotoDataList() {
        return photoDataList;
    }

    public void setPhotoDataList(PrimaryDataList<Photo> photoDataList) {
        this.photoDataList = photoDataList;
    }

    public PrimaryDataList<PostalAddress> getAddressDataList() {
        return addressDataList;
    }

    public void setAddressDataList(PrimaryDataList<PostalAddress> addressDataList) {
        this.addressDataList = addressDataList;
    }


    /**
     *  Add detail data relating to this contact
     *  (mime type codes: 1 email, 3 address, 4 photo, 5 phone, 6 name,
     *  7 organization, 8 nickname, 9 note, 10 event)
     * @param contactData
     */
    public void addDetailData(ContactDataRow contactData) {
        // Null rows are ignored, and so are rows whose mime type is not 1 or 3 through 10, since
        // mime type 2 has no list.
        if (null != contactData){
            // Each branch casts the row to the class that matches its code, so a row whose class
            // does not match its mime type throws ClassCastException. Example: a PhoneNumber row
            // reporting mime type 5 goes into phoneDataList, which is created on first use.
            if (contactData.getMimeType() == 1) {
                if (null == emailDataList) {
                    emailDataList = new PrimaryDataList<Email>();
                }
                emailDataList.add((Email)contactData);
            } else if (contactData.getMimeType() == 4) {
                if (null == photoDataList) {
                    photoDataList = new PrimaryDataList<Photo>();
                }
                photoDataList.add((Photo)contactData);
            } else if (contactData.getMimeType() == 5) {
                if (null == phoneDataList) {
                    phoneDataList = new PrimaryDataList<PhoneNumber>();
                }
                phoneDataList.add((PhoneNumber)contactData);
            } else if (contactData.getMimeType() == 7) {
                if (null == organizationDataList) {
                    organizationDataList = new PrimaryDataList<Organization>();
                }
                organizationDataList.add((Organization)contactData);

            } else if (contactData.getMimeType() == 8) {
                if (null == nickNameDataList) {
                    nickNameDataList = new PrimaryDataList<Nickname>();
                }
                nickNameDataList.add((Nickname)contactData);

            } else if (contactData.getMimeType() == 9) {
                if (null == noteDataList) {
                    noteDataList = new PrimaryDataList<Note>();
                }
                noteDataList.add((Note)contactData);

            } else if (contactData.getMimeType() == 10) {
                if (null == eventDataList) {
                    eventDataList = new PrimaryDataList<Event>();
                }
                eventDataList.add((Event)contactData);

            } else if (contactData.getMimeType() == 6) {
                if (null == nameDataList) {
                    nameDataList = new PrimaryDataList<StructuredName>();
                }
                nameDataList.add((StructuredName) contactData);
            } else if (contactData.getMimeType() == 3) {
                if (null == addressDataList) {
                    addressDataList = new PrimaryDataList<PostalAddress>();
                }
                addressDataList.add((PostalAddress)contactData);
            }
        }
    }

    public PrimaryDataList<PhoneNumber> getPhoneDataList() {
        return phoneDataList;
    }

    public PrimaryDataList<Email> getEmailDataList() {
        return emailDataList;
    }

    /**
     * Builds a new list on each call in the order name, photo, phone, email, event, nickname,
     * organization, note, address, skipping null lists. The result is never null and is empty when
     * no rows were added.
     */
    public List<ContactDataRow> getDataList(){

        List<ContactDataRow> dataList = new ArrayList<>();

        if(nameDataList != null)
            dataList.addAll(nameDataList);

        if(photoDataList != null)
            dataList.addAll(photoDataList);

        if(phoneDataList != null)
            dataList.addAll(phoneDataList);

        if(emailDataList != null)
            dataList.addAll(emailDataList);

        if(eventDataList != null)
            dataList.addAll(eventDataList);

        if(nickNameDataList != null)
            dataList.addAll(nickNameDataList);

        if(organizationDataList != null)
            dataList.addAll(organizationDataList);

        if(noteDataList != null)
            dataList.addAll(noteDataList);

        if(addressDataList != null)
            dataList.addAll(addressDataList);

        return dataList;
    }

    @Override
    public int getEditType() {
        return editType;
    }

    public void setEditType(int type) {
        this.editType = type;
    }

    @Override
    public PayloadType getPayloadType() {
        return PayloadType.CONTACT;
    }


    /**
     * Rows go in through ContactDetailModel.addDetailData in getDataList order, and the contact
     * reference is then handed to setContact.
     */
    public ContactDetailModel getContactsDetailModel() {

        ContactDetailModel contactDetailModel = new ContactDetailModel();
        for(ContactDataRow row : getDataList()) {
            contactDetailModel.addDetailData(row);
        }
        contactDetailModel.setContact(contact);

        return contactDetailModel;
    }


    /**
     * The list is built from all nine typed lists, so a second row of any type, such as a name,
     * makes this false.
     */
    public boolean hasOnlyPhotoAddData(){
        List<ContactDataRow> dataList = getDataList();
        if(null != dataList){
            // a single photo row (mime type 4) with edit type 1
            if(dataList.size() == 1 && dataList.get(0).getMimeType() == 4){
                if(dataList.get(0).getEditType() == 1 )
                    return  true;
            }
        }

        return false;
    }

    /**
     * Unlike the photo check, this does not look at the row's edit type, so a single name row
     * counts whatever its edit type is.
     */
    public boolean hasNameDataOnly(){
        List<ContactDataRow> dataList = getDataList();
        if(null != dataList){
            // a single name row (mime type 6)
            if(dataList.size() == 1 && dataList.get(0).getMimeType() == 6)
                return  true;
        }

        return false;
    }
}
