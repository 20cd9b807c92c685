/*
 * Fills the profile detail screen. It takes phone, email, address, event, organization, nickname
 * and group data from ProfileDataMapper, or reads fields straight from an ExchangeContactModel,
 * and passes each value to the matching add method on ProfileDetailBaseActivity. Rows are added in
 * the order the mapper returns them. Blank group, organization and nickname strings never reach
 * the activity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.provider.ContactsContract;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

/**
 * 프로필 상세화면에서 사용자 정보를 화면에 추가해주는 Class
 **/
public final class ProfileInfoFiller {

    /**
     * Exchange variant: mobile, work and home numbers are listed with the primary one first.
     */
    public static void addPhoneNumbers(ProfileDetailBaseActivity activity, ExchangeContactModel person) {
        final List<PhoneNumber> list = ProfileDataMapper.getPhoneDataList(person);
        addPhoneEntries(activity, list);
    }

    /**
     * Merged variant: dataset phones lead and the raw contact's phones follow.
     */
    public static void addPhoneNumbers(ProfileDetailBaseActivity activity, ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        final List<PhoneNumber> list = ProfileDataMapper.getPhoneDataList(rawContact, contactDataSet);
        addPhoneEntries(activity, list);
    }

    // 전화번호를 추가한다.
    private static void addPhoneEntries(ProfileDetailBaseActivity activity, List<PhoneNumber> phoneNumbers) {
        // An empty list calls resetInfoArea instead of adding rows. Otherwise only index 0 is
        // flagged as first, so three numbers pass true, false, false.
        if (PhoneBookUtils.isEmptyList(phoneNumbers)) {
            activity.resetInfoArea();
        } else {
            for (int i = 0; i < phoneNumbers.size(); i++) {
                final PhoneNumber phoneNumber = phoneNumbers.get(i);
                final boolean isFirst = i == 0;
                activity.addPhoneInfo(phoneNumber, isFirst);
            }
        }
    }

    public static void addMemoInfo(ProfileDetailBaseActivity activity, ContactData contact, ContactDataSet2 contactDataSet) {
        // A non-null contact always wins, even when its note is empty. Only when contact is null
        // is the dataset's note used, and contactDataSet must then be non-null because it is
        // dereferenced unchecked.
        if (contact != null) {
            activity.addMemoInfo(contact.getNote());
        } else {
            if (contactDataSet.getNoteData() != null) {
                activity.addMemoInfo(contactDataSet.getNoteData().getNote());
            }
        }
    }

    public static void addGroupInfo(ProfileDetailBaseActivity activity, ContactDetailModel rawContact) {
        // getGroupName returns an empty string for a null contact or no titles, so nothing is
        // added in that case.
        String groupName = ProfileDataMapper.getGroupName(rawContact);
        if (!TextUtils2.isTrimEmpty(groupName)) {
            activity.addGroupInfo(groupName);
        }
    }

    public static void addOrganizationInfo(ProfileDetailBaseActivity activity, ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        String orgName = ProfileDataMapper.getOrganizationName(rawContact, contactDataSet);
        if (!TextUtils2.isTrimEmpty(orgName)) {
            activity.addCompanyInfo(orgName);
        }
    }

    /**
     * Adds one row per merged email in mapper order, and an empty list adds nothing.
     */
    public static void addEmailInfos(ProfileDetailBaseActivity activity, ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        List<Email> emails = ProfileDataMapper.getEmailDataList(rawContact, contactDataSet);

        for (Email email : emails) {
            activity.addEmailInfo(email);
        }
    }

    public static void addAddressInfos(ProfileDetailBaseActivity activity, ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        List<PostalAddress> addresses = ProfileDataMapper.getAddressDataList(rawContact, contactDataSet);

        for (PostalAddress address : addresses) {
            activity.addAddressInfo(address);
        }
    }

    /**
     * Events arrive with the dataset's first, followed by raw events that differ in type or custom
     * label.
     */
    public static void addEventInfos(ProfileDetailBaseActivity activity, ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        List<Event> events = ProfileDataMapper.getEventDataList(rawContact, contactDataSet);

        for (Event event : events) {
            activity.addEventInfo(event);
        }
    }

    public static void addNickNameInfos(ProfileDetailBaseActivity activity, ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        String nickName = ProfileDataMapper.getNickName(rawContact, contactDataSet);

        if (!TextUtils2.isTrimEmpty(nickName)) {
            activity.addNicknameInfo(nickName);
        }
    }

    /**
     * contact must be non-null, and its company text is shown unchanged.
     */
    public static void addOrganizationInfo(ProfileDetailBaseActivity activity, ExchangeContactModel contact) {
        if (!TextUtils2.isTrimEmpty(contact.getCompany())) {
            activity.addCompanyInfo(contact.getCompany());
        }
    }

    /**
     * The single email field is wrapped in an Email of work type before it is added.
     */
    public static void addEmailInfo(ProfileDetailBaseActivity activity, ExchangeContactModel contact) {
        if (!TextUtils2.isTrimEmpty(contact.getEmail())) {
            final Email email = new Email();
            email.setEmail(contact.getEmail());
            email.setType(ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            activity.addEmailInfo(email);
        }
    }

    /**
     * The office location is passed as a work-type postal address through the same addAddressInfo
     * that merged addresses use.
     */
    public static void addAddressInfo(ProfileDetailBaseActivity activity, ExchangeContactModel contact) {
        final String officeLocation = contact.getOfficeLocation();
        if (!TextUtils2.isTrimEmpty(officeLocation)) {
            final PostalAddress address = new PostalAddress();
            address.setType(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
            address.setData(officeLocation);
            activity.addAddressInfo(address);
        }
    }

}
