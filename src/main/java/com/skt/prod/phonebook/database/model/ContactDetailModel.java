/*
 * Holds one contact as a ContactData plus one list per kind of detail row (name, nicknames,
 * phones, emails, organizations, photos, notes, events, addresses, groups and unrecognized rows),
 * and acts as a sync payload of type CONTACT. Rows come in three ways: the VcardContact
 * constructor wraps each library row in the matching phonebook row class, addDetailData sorts an
 * already wrapped row by getMimeType, and the typed add and set methods take rows directly.
 * getDataList flattens every list back into one list in a fixed order, and
 * getOemRawContactDetailModel feeds that list into a new VcardContact, which is the reverse of the
 * constructor. Each list field stays null until its first row arrives, so callers of the getters
 * must handle null.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.comm.lib.database.model.VcardContact;
import com.skt.prod.comm.lib.database.row.AddressData;
import com.skt.prod.comm.lib.database.row.EmailData;
import com.skt.prod.comm.lib.database.row.EventData;
import com.skt.prod.comm.lib.database.row.GroupData;
import com.skt.prod.comm.lib.database.row.NicknameData;
import com.skt.prod.comm.lib.database.row.NoteData;
import com.skt.prod.comm.lib.database.row.OrganizationData;
import com.skt.prod.comm.lib.database.row.PhoneData;
import com.skt.prod.comm.lib.database.row.PhotoData;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.CaughtExceptionReporter;
import com.skt.prod.phonebook.business.VCardUtils;
import com.skt.prod.phonebook.base.BaseModel;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.GenericData;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public final class ContactDetailModel extends BaseModel implements SyncPayload
{
	/**
	 * Set by both constructors, so it is non-null after construction; only setContact can later
	 * store null here.
	 */
	protected ContactData contact;
	/**
	 * Only one name row is kept; a later name row given to addDetailData or setNameData replaces
	 * this one instead of being added.
	 */
	private StructuredName nameData;
	private PrimaryDataList<Nickname> nicknameDataList; // 별명
	private PrimaryDataList<com.skt.prod.phonebook.database.data.PhoneNumber> phoneDataList;
	private PrimaryDataList<Email> emailDataList;
	private PrimaryDataList<Organization> organizationDataList;
	private PrimaryDataList<Photo> photoDataList;
	private PrimaryDataList<Note> noteDataList;
	private PrimaryDataList<Event> eventDataList;
	private PrimaryDataList<PostalAddress> addressDataList; // 주소 리스트
	/**
	 * Collects rows whose mime type is -1, so unrecognized data survives the round trip through
	 * getDataList instead of being dropped.
	 */
	private PrimaryDataList<GenericData> unknownDataList;
	/**
	 * Groups use a plain ArrayList, unlike the other kinds, and getGroupMappingList returns it.
	 */
	private ArrayList<GroupMembership> groupList; // Group List
	/**
	 * Only stored and returned here; it reaches the sync side through the SyncPayload getEditType
	 * method.
	 */
	private int editType;

	// Construct
	public ContactDetailModel()
	{
		// Only the contact is created, so every detail list and the name stay null until rows are
		// added.
		this.contact = new ContactData();
	}

	/**
	 * A null argument gives the same empty model as the no-argument constructor. Each source list
	 * is copied only when it is non-null and non-empty, so an empty source list leaves the field
	 * null rather than empty. Each element is cast to the library row class of its kind, and an
	 * element of any other class fails with ClassCastException.
	 */
	public ContactDetailModel(VcardContact oemRawContactModel)
	{
		if (oemRawContactModel != null)
		{
			// The model's ContactData is built from the raw contact row, while each detail row
			// below is wrapped in its own phonebook row object.
			this.contact = new ContactData(oemRawContactModel.getRawContact());
			if (oemRawContactModel.getPhotoDataList() != null && oemRawContactModel.getPhotoDataList().size() > 0)
			{
				this.photoDataList = new PrimaryDataList<Photo>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getPhotoDataList())
				{
					Photo photoData = new Photo(((PhotoData)list));
					this.photoDataList.add(photoData);
				}
			}

			if (oemRawContactModel.getNameData() != null)
			{
				this.nameData = new StructuredName(oemRawContactModel.getNameData());
			}

			if (oemRawContactModel.getNicknameDataList() != null && oemRawContactModel.getNicknameDataList().size() > 0)
			{
				this.nicknameDataList = new PrimaryDataList<Nickname>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getNicknameDataList())
				{
					Nickname nicknameData = new Nickname(((NicknameData)list));
					this.nicknameDataList.add(nicknameData);
				}
			}

			if (oemRawContactModel.getOrganizationDataList() != null
					&& oemRawContactModel.getOrganizationDataList().size() > 0)
			{
				this.organizationDataList = new PrimaryDataList<Organization>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getOrganizationDataList())
				{
					Organization organizationData = new Organization(((OrganizationData)list));
					this.organizationDataList.add(organizationData);
				}
			}

			if (oemRawContactModel.getNoteDataList() != null
					&& oemRawContactModel.getNoteDataList().size() > 0)
			{
				this.noteDataList = new PrimaryDataList<Note>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getNoteDataList())
				{
					Note notaData = new Note(((NoteData)list));
					this.noteDataList.add(notaData);
				}
			}

			if (oemRawContactModel.getPhoneDataList() != null && oemRawContactModel.getPhoneDataList().size() > 0)
			{
				this.phoneDataList = new PrimaryDataList<PhoneNumber>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getPhoneDataList())
				{
					PhoneNumber phoneData = new PhoneNumber(((PhoneData)list));
					this.phoneDataList.add(phoneData);
				}
			}

			if (oemRawContactModel.getEmailDataList() != null && oemRawContactModel.getEmailDataList().size() > 0)
			{
				emailDataList = new PrimaryDataList<Email>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getEmailDataList())
				{
					Email emailData = new Email(((EmailData)list));
					this.emailDataList.add(emailData);
				}
			}

			if (oemRawContactModel.getEventDataList() != null && oemRawContactModel.getEventDataList().size() > 0)
			{
				eventDataList = new PrimaryDataList<Event>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getEventDataList())
				{
					Event eventData = new Event(((EventData)list));
					this.eventDataList.add(eventData);
				}
			}

			if (oemRawContactModel.getAddressDataList() != null
					&& oemRawContactModel.getAddressDataList().size() > 0)
			{
				addressDataList = new PrimaryDataList<PostalAddress>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getAddressDataList())
				{
					PostalAddress addressData = new PostalAddress(((AddressData)list));
					this.addressDataList.add(addressData);
				}
			}

			if (oemRawContactModel.getGroupDataList() != null
					&& oemRawContactModel.getGroupDataList().size() > 0)
			{
				this.groupList = new ArrayList<GroupMembership>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getGroupDataList())
				{
					GroupMembership groupData = new GroupMembership(((GroupData)list));
					groupList.add(groupData);
				}
			}

			if (oemRawContactModel.getUnknownDataList() != null
					&& oemRawContactModel.getUnknownDataList().size() > 0)
			{
				unknownDataList = new PrimaryDataList<GenericData>();
				for (com.skt.prod.comm.lib.database.row.ContactData list : oemRawContactModel.getUnknownDataList())
				{
					// Unrecognized rows are cast only to the common library ContactDataRow type,
					// so a row of any subclass is accepted here.
					GenericData unknownData = new GenericData(((com.skt.prod.comm.lib.database.row.ContactDataRow)list));
					this.unknownDataList.add(unknownData);
				}
			}
		}
		else
			this.contact = new ContactData();
	}

    /**
     * Passes the current contact to a new VcardContact, then adds every row from getDataList in
     * that method's order. With no detail rows the result holds only the contact.
     */
    public final VcardContact getOemRawContactDetailModel()
    {
        ArrayList<ContactDataRow> dataList = this.getDataList();
        VcardContact oemRawContactModel = new VcardContact(this.getContact());

        if (dataList != null && dataList.size() > 0)
        {
            for (ContactDataRow list : dataList)
            {
                oemRawContactModel.addDetailData(list);
            }
        }

        return oemRawContactModel;
    }

    /**
     * Sorts one row into its list by the mime code named in each inline comment, creating the list
     * on first use. The codes are all different, so a row matches at most one branch. A null row,
     * or a code that matches no branch, is ignored without notice. The row's class must match its
     * code, or the cast fails with ClassCastException.
     */
    public final void addDetailData(ContactDataRow data)
    {
        if (data != null)
        {
            if (data.getMimeType() == 6) // name
            {
                nameData = (StructuredName)data;
            }
            else if (data.getMimeType() == 4) // photo
            {
                if (photoDataList == null)
                    photoDataList = new PrimaryDataList<Photo>();
                photoDataList.add((Photo) data);
            }
            else if (data.getMimeType() == 1) // email
            {
                if (emailDataList == null)
                    emailDataList = new PrimaryDataList<Email>();
                emailDataList.add((Email) data);
            }
            else if (data.getMimeType() == 5) // phone
            {
                if (phoneDataList == null)
                    phoneDataList = new PrimaryDataList<com.skt.prod.phonebook.database.data.PhoneNumber>();
                phoneDataList.add((com.skt.prod.phonebook.database.data.PhoneNumber) data);
            }
            else if (data.getMimeType() == 7) // organization
            {
                if (organizationDataList == null)
                    organizationDataList = new PrimaryDataList<Organization>();
                organizationDataList.add((Organization) data);
            }
            else if (data.getMimeType() == 8) // nickname
            {
                if (nicknameDataList == null)
                    nicknameDataList = new PrimaryDataList<Nickname>();
                nicknameDataList.add((Nickname) data);
            }
            else if (data.getMimeType() == 9) // note
            {
                if (noteDataList == null)
                    noteDataList = new PrimaryDataList<Note>();
                noteDataList.add((Note) data);
            }
            // This starts a new if instead of an else-if, but code 10 cannot equal any earlier
            // code, and the checks below cannot match it either, so an event row still lands only
            // in the event list.
            if (data.getMimeType() == 10) // event
            {
                if (eventDataList == null)
                    eventDataList = new PrimaryDataList<Event>();
                eventDataList.add((Event) data);
            }

            // This check runs after the code 10 check for every row. Since code 14 differs from
            // every earlier code, each row still reaches at most one list.
            if (data.getMimeType() == 14) // group
            {
                if (groupList == null)
                    groupList = new ArrayList<GroupMembership>();
                groupList.add((GroupMembership)data);
            }
            else if (data.getMimeType() == 3) // address
            {
                if (addressDataList == null)
                    addressDataList = new PrimaryDataList<PostalAddress>();
                addressDataList.add((PostalAddress) data);
            }
            else if (data.getMimeType() == -1) // unknown
            {
                if (unknownDataList == null)
                    unknownDataList = new PrimaryDataList<GenericData>();
                unknownDataList.add((GenericData) data);
            }
        }
    }

    /**
     * Builds a new list on every call and never returns null. The order is name, photos, phones,
     * emails, events, nicknames, organizations, notes, groups, addresses and then unrecognized
     * rows. For example, a name, two phones and one group give [name, phone1, phone2, group]. The
     * row objects are shared, not copied, so editing a row changes the model, while adding to or
     * removing from the returned list does not.
     */
    public final ArrayList<ContactDataRow> getDataList()
    {
        ArrayList<ContactDataRow> dataList = new ArrayList<ContactDataRow>();

        if (nameData != null)
        {
            dataList.add(nameData);
        }

        if (photoDataList != null)
        {
            dataList.addAll(photoDataList);
        }

        if (phoneDataList != null)
        {
            dataList.addAll(phoneDataList);
        }

        if (emailDataList != null)
        {
            dataList.addAll(emailDataList);
        }

        if (eventDataList != null)
        {
            dataList.addAll(eventDataList);
        }

        if (nicknameDataList != null)
        {
            dataList.addAll(nicknameDataList);
        }

        if (organizationDataList != null)
        {
            dataList.addAll(organizationDataList);
        }

        if (noteDataList != null)
        {
            dataList.addAll(noteDataList);
        }

        if (groupList != null)
        {
            dataList.addAll(groupList);
        }

        if (addressDataList != null)
        {
            dataList.addAll(addressDataList);
        }

        if (unknownDataList != null)
        {
            dataList.addAll(unknownDataList);
        }

        return dataList;
    }

	public final PrimaryDataList<PostalAddress> getAddressDataList()
    {
        return addressDataList;
    }

    /**
     * Setters replace the whole list and accept null. Getters return the live list, so adding to a
     * returned list changes the model directly.
     */
    public final void setAddressDataList(PrimaryDataList<PostalAddress> addressDataList)
    {
        this.addressDataList = addressDataList;
    }

    public final ContactData getContact()
    {
        return contact;
    }

    /**
     * A null contact is passed to CaughtExceptionReporter.handleAssert before the assignment. This
     * method does not return early on null.
     */
    public final void setContact(ContactData contact)
    {
        if (contact == null)
            CaughtExceptionReporter.handleAssert("ContactDetailModel] Contact should not be null!!!");

        this.contact = contact;
    }

    public final StructuredName getNameData()
    {
        return nameData;
    }

    /**
     * A null argument clears the name, and getName then returns an empty string.
     */
    public final void setNameData(StructuredName nameData)
    {
        this.nameData = nameData;
    }

    public final PrimaryDataList<Nickname> getNickNameDataList()
    {
        return nicknameDataList;
    }

    public final void setNickNameData(PrimaryDataList<Nickname> nicknameDataList)
    {
        this.nicknameDataList = nicknameDataList;
    }

    public final PrimaryDataList<Organization> getOrganizationDataList()
    {
        return organizationDataList;
    }

    public final void setOrganizationData(PrimaryDataList<Organization> organizationDataList)
    {
        this.organizationDataList = organizationDataList;
    }

    public final PrimaryDataList<Note> getNoteDataList()
    {
        return noteDataList;
    }

    public final void setNoteData(PrimaryDataList<Note> noteDataList)
    {
        this.noteDataList = noteDataList;
    }

    public final PrimaryDataList<Event> getEventDataList()
    {
        return eventDataList;
    }

    public final void setEventDataList(PrimaryDataList<Event> eventDataList)
    {
        this.eventDataList = eventDataList;
    }

    public final PrimaryDataList<PhoneNumber> getPhoneDataList()
    {
        return this.phoneDataList;
    }

    public final PrimaryDataList<Email> getEmailDataList()
    {
        return this.emailDataList;
    }

    /**
     * Returns the last photo row, or null when the list is null or empty. For example, with three
     * photos it returns index 2. Any exception from the lookup or the cast also gives null instead
     * of being thrown to the caller.
     */
    public final Photo getPhotoData()
    {
        Photo photo = null;
        if (photoDataList == null || photoDataList.size() == 0)
            return null;

        try
        {
            photo = (Photo)photoDataList.get(photoDataList.size() - 1);
        }
        catch (Exception e)
        {
            photo = null;
        }

        return photo;
    }

    public final PrimaryDataList<Photo> getPhotoDataList()
    {
        return this.photoDataList;
    }

    /**
     * Returns the groupList field itself. It stays null until a group row is added or setGroupList
     * is called.
     */
    public final ArrayList<GroupMembership> getGroupMappingList()
    {
        return this.groupList;
    }

	public final void setGroupList(ArrayList<GroupMembership> groupList)
	{
		this.groupList = groupList;
	}
	
    public final PrimaryDataList<GenericData> getUnknownDataList()
    {
        return this.unknownDataList;
    }

    public final void setUnknownDataList(PrimaryDataList<GenericData> unknownDataList)
    {
        this.unknownDataList = unknownDataList;
    }

	@Override
	public final int getEditType()
	{
		return editType;
	}

	/**
	 * Fixed to CONTACT for every instance, whatever rows the model holds.
	 */
	@Override
	public final PayloadType getPayloadType()
	{
		return PayloadType.CONTACT;
	}

	public final void setEditType(int editType)
	{
		this.editType = editType;
	}
	
	// Export vcard
	public final void writeModelToVcf(OutputStream outstream) throws IOException {
		// The writer uses the platform default charset. The vCard text is built from this model by
		// VCardUtils, and a CRLF is written after it.
		OutputStreamWriter os = new OutputStreamWriter(outstream);
		os.write(VCardUtils.getVCardString(this));
		os.write("\r\n");
		// Only flushed, not closed, so the caller's stream stays open and several contacts can be
		// written to it one after another.
		os.flush();
	}
	
	/**
	 * The add methods create their list on first use and share it with addDetailData and the
	 * setters, so rows from all three paths end up in the same list.
	 */
	public final void addPhoneData(PhoneNumber phoneData)
	{
		if (phoneDataList == null)
			phoneDataList = new PrimaryDataList<PhoneNumber>();
		phoneDataList.add(phoneData);
	}

	public final void addEmailData(Email emailData)
	{
		if (emailDataList == null)
			emailDataList = new PrimaryDataList<Email>();
		emailDataList.add(emailData);
	}

	public final void addOrganizationData(Organization orgData)
	{
		if (organizationDataList == null)
			organizationDataList = new PrimaryDataList<Organization>();
		organizationDataList.add(orgData);
	}

	public final void addNickNameData(Nickname nicknameData)
	{
		if (nicknameDataList == null)
			nicknameDataList = new PrimaryDataList<Nickname>();
		nicknameDataList.add(nicknameData);
	}

	public final void addNoteData(Note noteData)
	{
		if (noteDataList == null)
			noteDataList = new PrimaryDataList<Note>();
		noteDataList.add(noteData);
	}

	public final void addEventData(Event eventData)
	{
		if (eventDataList == null)
			eventDataList = new PrimaryDataList<Event>();
		eventDataList.add(eventData);
	}

	public final void addAddressData(PostalAddress addressData)
	{
        if (addressDataList == null)
            addressDataList = new PrimaryDataList<PostalAddress>();
        addressDataList.add(addressData);
	}

	/**
	 * Never returns null. A missing name row, or a name that trim-checks empty in TextUtils2,
	 * gives an empty string. Otherwise the name is returned trimmed, so "  abc  " becomes "abc".
	 */
	public final String getName()
    {
	    String name;
        if (getNameData() == null)
        {
            name = "";
        }
        else
        {
            String dispName = getNameData().getName();
            if (TextUtils2.isTrimEmpty(dispName))
            {
                name = "";
            }
            else
            {
                name = dispName.trim();
            }
        }
        return name;
    }
}
