/*
 * Builds the lists and joined strings shown on the profile detail screen by merging a
 * ContactDataSet2 with a ContactDetailModel, or, for phones, from a single ExchangeContactModel.
 * For phones, emails, addresses and events the dataset rows come first and the raw contact's rows
 * are merged behind them: by data text in mergeDataItems, or by Event equality for events.
 * Organizations and nicknames are joined into one string, and duplicates are compared with spaces
 * ignored. addDataItems is the shared filter that drops null or blank rows and moves primary rows
 * forward. Each public method returns an empty list or empty string when all its sources are null.
 */
package com.skt.prod.phonebook.activity.profile;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ProfileDataMapper {

    /**
     * The order is mobile, work, home, but a number equal to primaryPhone is moved to the front.
     * For example, mobile A, work B and home C with primary B give [B, A, C], and a null bean
     * gives an empty list.
     */
    public static List<PhoneNumber> getPhoneDataList(ExchangeContactModel contactBean) {
        ArrayList<PhoneNumber> phoneList = new ArrayList<>();

        if (contactBean != null) {
            final String primaryPhone = contactBean.getPrimaryPhone();

            final String mobilePhone = contactBean.getMobilePhone();
            final String workPhone = contactBean.getWorkPhone();
            final String homePhone = contactBean.getHomePhone();

            addPhoneNumber(phoneList, mobilePhone, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, primaryPhone);
            addPhoneNumber(phoneList, workPhone, ContactsContract.CommonDataKinds.Phone.TYPE_WORK, primaryPhone);
            addPhoneNumber(phoneList, homePhone, ContactsContract.CommonDataKinds.Phone.TYPE_HOME, primaryPhone);
        }

        return phoneList;
    }

    /**
     * Blank numbers are skipped. The primary test compares the raw, unformatted number, so
     * primaryPhone must match the stored text exactly. If several numbers match, the last one
     * added ends up first.
     */
    private static void addPhoneNumber(List<PhoneNumber> list, String number, int type, String primaryPhone) {
        if (!TextUtils2.isTrimEmpty(number)) {
            final PhoneNumber phone = new PhoneNumber();
            phone.setType(type);
            phone.setData(PhoneNumberHelper.formatNumber(number));

            if (number.equals(primaryPhone)) {
                list.add(0, phone);
            } else {
                list.add(phone);
            }
        }
    }

    /**
     * Dataset phones lead, starting with the profile's own phone marked primary and typed mobile.
     * Raw contact phones are merged after them by exact data text.
     */
    public static List<PhoneNumber> getPhoneDataList(ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        List<PhoneNumber> phoneList = new ArrayList<>();

        if (rawContact != null || contactDataSet != null) {
            List<PhoneNumber> phoneList2 = new ArrayList<>();
            if (contactDataSet != null) {
                // getProfile() is dereferenced unchecked, so any dataset passed here must carry a
                // profile.
                String profilePrimaryPhone = contactDataSet.getProfile().getPhone();
                if (!TextUtils2.isTrimEmpty(profilePrimaryPhone)) {
                    final PhoneNumber phone = new PhoneNumber();
                    phone.setPhoneNumber(profilePrimaryPhone);
                    phone.setType(Phone.TYPE_MOBILE);
                    phone.setIsPrimary(1);
                    phoneList2.add(phone);
                }
                if (contactDataSet.getPhoneDataList() != null) {
                    // Dataset rows flagged primary are inserted at index 0, ahead of the profile
                    // phone added above.
                    addDataItems(phoneList2, contactDataSet.getPhoneDataList());
                }
            }

            List<PhoneNumber> phoneList3 = new ArrayList<>();
            if (rawContact != null && rawContact.getPhoneDataList() != null) {
                addDataItems(phoneList3, rawContact.getPhoneDataList());
                // The primary is marked on the raw list before merging, so a raw primary keeps its
                // flag when it is appended.
                markPrimaryPhone(rawContact, phoneList3);
            }

            if (!PhoneBookUtils.isEmptyList(phoneList2)) {
                phoneList.addAll(phoneList2);
            }
            // If the dataset gave no phones, every raw phone is copied as is; otherwise equal data
            // text is resolved by mergeDataItems without removing spaces.
            mergeDataItems(phoneList, phoneList3, false);
        }
        return phoneList;
    }

    /**
     * Appends rows from mergingList whose data is not already in newList. When the data matches,
     * the merging row can overwrite the existing one in place. If newList starts empty, it takes
     * the whole mergingList.
     */
    private static <T extends ContactDataRow> void mergeDataItems(List<T> newList, List<T> mergingList, boolean removeSpace) {
        if (PhoneBookUtils.isEmptyList(newList)) {
            newList.addAll(mergingList);
        } else {
            // dataList is a snapshot taken before merging, so its indices match newList's original
            // rows. Rows appended below are never compared, so two equal rows inside mergingList
            // are both added.
            List<String> dataList = new ArrayList<>();
            if (removeSpace) {
                for (T item : newList) {
                    dataList.add(item.getData().replace(" ", ""));
                }
            } else {
                for (T item : newList) {
                    dataList.add(item.getData());
                }
            }

            for (T item : mergingList) {
                String data = item.getData();
                if (removeSpace) {
                    data = data.replace(" ", "");
                }

                int idx = dataList.indexOf(data);

                if (idx == -1) {
                    newList.add(item);
                } else {
                    // The merging row replaces the existing one when the types differ, or when
                    // both are type 0 with different labels. For example, an existing HOME email
                    // and an incoming WORK email with the same address leave the WORK row in that
                    // slot.
                    T newItem = newList.get(idx);
                    /**
                     * {@link android.provider.ContactsContract.CommonDataKinds.CommonColumns#TYPE_CUSTOM}
                     */
                    boolean isReplacingRequired = newItem.getType() != item.getType();
                    if (!isReplacingRequired && newItem.getType() == 0 && item.getType() == 0) {
                        isReplacingRequired = !newItem.getLabel().equals(item.getLabel());
                    }

                    if (isReplacingRequired) {
                        newList.set(idx, item);
                    }
                }
            }
        }
    }

    /**
     * Copies non-null rows with non-blank data. Rows whose isPrimary is exactly 1 go to index 0,
     * and the rest keep their source order. Nothing happens when isEmptyList reports the list
     * empty.
     */
    private static <T extends ContactDataRow> void addDataItems(List<T> list, PrimaryDataList<T> dataList) {
        if (!PhoneBookUtils.isEmptyList(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                ContactDataRow item = dataList.get(i);

                if (item != null && !TextUtils2.isTrimEmpty(item.getData())) {
                    if (item.getIsPrimary() == 1) {
                        // Each primary row is pushed to the front, so rows P1, N, P2 become [P2,
                        // P1, N].
                        list.add(0, (T) item);
                    } else {
                        list.add((T) item);
                    }
                }
            }
        }
    }

    /**
     * Runs only when no row is flagged primary. It then finds the first row whose normalized
     * number equals the contact's primary phone, flags it and moves it to the front, so [A, B, C]
     * with primary B becomes [B, A, C].
     */
    private static void markPrimaryPhone(ContactDetailModel rawContact, List<PhoneNumber> list) {
        boolean hasPrimary = false;
        for (PhoneNumber item : list) {
            // Any positive flag counts here, while addDataItems treats only exactly 1 as primary.
            if (item.getIsPrimary() > 0) {
                hasPrimary = true;
                break;
            }
        }

        if (!hasPrimary) {
            String primaryPhone = rawContact.getContact().getPrimaryPhoneNumber(true);

            Iterator<PhoneNumber> iterator = list.iterator();
            while (iterator.hasNext()) {
                PhoneNumber item = iterator.next();
                if (item.getNormalPhoneNumber().equals(primaryPhone)) {
                    iterator.remove();
                    // 대표 번호를 0번 인덱스로 옮긴다.
                    item.setIsPrimary(1);
                    list.add(0, item);
                    // The break is required because the list was changed outside the iterator, and
                    // a further next() would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * Dataset emails come first, then raw contact emails are merged by exact text.
     */
    public static List<Email> getEmailDataList(ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        List<Email> list = new ArrayList<>();
        if (rawContact != null || contactDataSet != null) {
            if (contactDataSet != null) {
                addDataItems(list, contactDataSet.getEmailDataList());
            }

            if (rawContact != null) {
                List<Email> tempList = new ArrayList<>();
                addDataItems(tempList, rawContact.getEmailDataList());
                mergeDataItems(list, tempList, false);
            }
        }

        return list;
    }

    public static List<PostalAddress> getAddressDataList(ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        List<PostalAddress> list = new ArrayList<>();
        if (rawContact != null || contactDataSet != null) {
            if (contactDataSet != null) {
                addDataItems(list, contactDataSet.getAddressDataList());
            }

            if (rawContact != null) {
                List<PostalAddress> tempList = new ArrayList<>();
                addDataItems(tempList, rawContact.getAddressDataList());
                // Addresses are compared with spaces stripped, so "a b" and "ab" count as the same
                // address, while emails and phones do not.
                mergeDataItems(list, tempList, true);
            }
        }

        return list;
    }

    /**
     * Takes the dataset's single organization if its company is non-blank, then the raw contact's
     * organization rows, and joins their data with ", ". Raw rows flagged primary are inserted
     * ahead of the dataset entry.
     */
    public static String getOrganizationName(ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        if (rawContact == null && contactDataSet == null) {
            return "";
        }

        List<Organization> orgDataList = new ArrayList<>();

        if (contactDataSet != null) {
            Organization org = contactDataSet.getOrganizationData();
            if (org != null && !TextUtils2.isTrimEmpty(org.getCompany())) {
                orgDataList.add(org);
            }
        }

        if (rawContact != null) {
            addDataItems(orgDataList, rawContact.getOrganizationDataList());
        }

        return joinDataValues(orgDataList, ", ");
    }

    /**
     * Uses the same order and joining as getOrganizationName, with the dataset nickname checked
     * through getNickName.
     */
    public static String getNickName(ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        if (rawContact == null && contactDataSet == null) {
            return "";
        }

        List<Nickname> nickNameDataList = new ArrayList<>();

        if (contactDataSet != null) {
            Nickname nickname = contactDataSet.getNickNameData();
            if (nickname != null && !TextUtils2.isTrimEmpty(nickname.getNickName())) {
                nickNameDataList.add(nickname);
            }
        }

        if (rawContact != null) {
            addDataItems(nickNameDataList, rawContact.getNickNameDataList());
        }

        return joinDataValues(nickNameDataList, ", ");
    }

    /**
     * Dataset events come first, then each raw event that is not already present is appended.
     * Nothing is replaced here, unlike mergeDataItems.
     */
    public static List<Event> getEventDataList(ContactDetailModel rawContact, ContactDataSet2 contactDataSet) {
        List<Event> list = new ArrayList<>();
        if (rawContact != null || contactDataSet != null) {
            if (contactDataSet != null) {
                addDataItems(list, contactDataSet.getEventDataList());
            }

            if (rawContact != null) {
                List<Event> tempList = new ArrayList<>();
                addDataItems(tempList, rawContact.getEventDataList());

                for (Event item : tempList) {
                    // indexOf relies on Event.equals and finds the first equal entry. An equal raw
                    // event is still added beside it when both are custom with different labels,
                    // or when their types differ, and is dropped otherwise.
                    int idx = list.indexOf(item);
                    if (idx == -1) {
                        list.add(item);
                    } else {
                        final Event item2 = list.get(idx);
                        if (item2.isCustomType() && item.isCustomType()) {
                            if (!item2.getLabel().equals(item.getLabel())) {
                                list.add(item);
                            }
                        } else {
                            if (item2.getType() != item.getType()) {
                                list.add(item);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Joins distinct non-blank group titles with ", " and returns an empty string for a null
     * contact or no usable titles.
     */
    public static String getGroupName(ContactDetailModel rawContact) {
        if (rawContact == null) {
            return "";
        }

        List<GroupMembership> groupMappingList = rawContact.getGroupMappingList();
        if (PhoneBookUtils.isEmptyList(groupMappingList)) {
            return "";
        } else {
            StringBuilder buffer = new StringBuilder();
            Set<String> set = new HashSet<>();
            for (GroupMembership groupMembership : groupMappingList) {
                final String groupName = groupMembership.getTitle();
                // Duplicates are matched on exact text and the first occurrence is kept. For
                // example, titles Family, blank, Work, Family leave "Family, Work, " in the buffer
                // before the trailing separator is removed.
                if (!TextUtils2.isTrimEmpty(groupName) && !set.contains(groupName)) {
                    set.add(groupName);
                    buffer.append(groupName);
                    buffer.append(", ");
                }
            }

            if (buffer.length() == 0) {
                return "";
            } else {
                // 마지막 concat 를 자른다.
                PhoneBookUtils.removeLastSeparator(buffer, ", ");

                return buffer.toString();
            }
        }
    }

    /**
     * Joins the data of non-blank rows, skipping any value already taken when spaces are ignored.
     * For example, "Dev Team" followed by "DevTeam" keeps only "Dev Team".
     */
    private static <T extends ContactDataRow> String joinDataValues(List<T> list, String separator) {
        if (PhoneBookUtils.isEmptyList(list)) {
            return "";
        }

        Set<String> set = new HashSet<>();

        StringBuilder buffer = new StringBuilder();
        for (T item : list) {
            final String data = item.getData();
            if (!TextUtils2.isTrimEmpty(data) && !containsSameValue(set, data)) {
                set.add(data);
                buffer.append(data);
                buffer.append(separator);
            }
        }

        if (buffer.length() == 0) {
            return "";
        } else {
            PhoneBookUtils.removeLastSeparator(buffer, separator);
            return buffer.toString();
        }
    }

    /**
     * The set is scanned linearly because both sides are compared with spaces stripped, which a
     * hash lookup on the stored text cannot do.
     */
    private static boolean containsSameValue(Set<String> set, String data) {
        for (String item : set) {
            if (item.replace(" ", "").equals(data.replace(" ", ""))) {
                return true;
            }
        }
        return false;
    }

}
