/*
 * Finds an existing raw contact that duplicates a ContactDetailModel: it must share the model's
 * trimmed name and, depending on where it is found, a phone number or an email.
 * prepareDuplicateCheckData reads the name, phone and email rows of every non-deleted raw contact
 * from the contacts provider. It builds a name-to-raw-ids map and, for raw contacts outside the T
 * account, a DuplicateCandidate per id, and publishes both together under the static lock;
 * clearCache drops them. getDuplicateRawContactsIdOnMerge3Policy builds them lazily, then
 * findDuplicate checks same-named raw ids against ContactCache, the candidates or
 * AccountContactStore. Raw ids returned in the first slot are remembered and skipped on later
 * calls until clearDuplicateKey.
 */
package com.skt.prod.phonebook.business.duplicate;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.util.LongSparseArray;
import android.util.Pair;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.business.cleancontacts.model.AccountWithDataSet;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.comm.lib.database.row.NameData;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DuplicateChecker implements CacheClearable {

    /**
     * Static, so every instance shares it; it guards only the paired swap of nameToRawIds and
     * candidatesById.
     */
    private static final Object lock = new Object();
    /**
     * Maps the data1 text of name rows to the raw contact ids carrying it; ids with no name row
     * are listed under emptyKey. It is null until prepared and again after clearCache.
     */
    private Map <String, List <Long>> nameToRawIds = null;

    /**
     * Holds, per raw id, the normalized phones and the emails of raw contacts whose account is not
     * the T account. A raw contact with only a name row still gets an empty entry.
     */
    private LongSparseArray <DuplicateCandidate> candidatesById = null;

    /**
     * Raw ids already returned in a result's first slot; findDuplicate skips them so repeated
     * calls move on to other contacts.
     */
    private Set <Long> duplicateRawIds = new HashSet <Long>();

    /**
     * Used both to file raw contacts that have no name row and to look up models with no non-blank
     * name, so nameless contacts are compared with each other.
     */
    private static String emptyKey = "";

    private Context context = null;

    // Lets the holder class create the singleton.
    DuplicateChecker(byte unused) {
        this();
    }

    private DuplicateChecker() {
        // The application context lets the singleton run ContentResolver queries without depending
        // on any activity.
        context = TpdApplication.getInstance().getApplicationContext();
    }

    /**
     * Returns the instance that CheckerHolder builds when that class is first loaded; the JVM does
     * this lazily and once.
     */
    public static DuplicateChecker getInstance() {
        return CheckerHolder.instance;
    }

    /**
     * Drops the prepared maps so the next lookup rebuilds them from the provider. duplicateRawIds
     * is kept; only clearDuplicateKey resets it.
     */
    @Override
    public final void clearCache() {

        try {
            synchronized (lock) {
                nameToRawIds = null;
                candidatesById = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Replaces the set rather than clearing it, so every id remembered so far can be returned
     * again.
     */
    public final void clearDuplicateKey() {
        duplicateRawIds = new HashSet <Long>();

    }

    /**
     * Returns (rawId, 0) for a matching same-named raw contact that is not synced and (0, rawId)
     * when only a candidate from another account matches. It returns (0, 0) when nothing matches,
     * when the cache lookup was interrupted, or when there is no T account and so no data.
     */
    public final Pair <Long, Long> getDuplicateRawContactsIdOnMerge3Policy(ContactDetailModel contactDetail) {

        // Builds the data lazily. Without a T account prepareDuplicateCheckData leaves both maps
        // null, so this runs again on every call.
        if ((nameToRawIds == null) || (candidatesById == null)) {
            prepareDuplicateCheckData();
        }

        Pair <Long, Long> result = findDuplicate(contactDetail);
        // Only the first slot is remembered, so a candidate-only match in the second slot can be
        // returned again on later calls.
        if ((result != null) && (((Long) result.first).longValue() != 0L)) {
            duplicateRawIds.add((Long) result.first);
        }

        if (result != null) {
            return (result);
        }

        return (new Pair <Long, Long>(Long.valueOf(0L), Long.valueOf(0L)));

    }

    /**
     * Scans the raw ids filed under the model's name. An unsynced match from ContactCache or
     * AccountContactStore returns at once. A candidate match is only kept in result while the scan
     * goes on, so a later unsynced match still wins. Once result is set, later candidates are no
     * longer compared.
     */
    private Pair <Long, Long> findDuplicate(ContactDetailModel contactDetail) {
        Pair <Long, Long> result = null;
        // The local copies keep one consistent pair of maps for this scan even if clearCache nulls
        // the fields meanwhile.
        Map <String, List <Long>> nameMap = nameToRawIds;
        LongSparseArray <DuplicateCandidate> candidates = candidatesById;
        if (nameMap == null) {
            return null;
        }

        NameData nameData = contactDetail.getNameData();
        // The model's name is trimmed; a null or blank name looks up emptyKey instead. Example: "
        // A B " is looked up as "A B".
        String nameKey = ((nameData != null) && (!TextUtils2.isTrimEmpty(nameData.getName())) ?
                nameData.getName().trim() :
                emptyKey);
        List <Long> rawIds = nameMap.get(nameKey);
        if (PhoneBookUtils.isEmptyList(rawIds)) {
            return null;
        }

        // Each number passes through getNormalPhoneNumber and getValidPhoneNumber, and blank
        // results are dropped. The list can therefore be empty even when the model has phone rows.
        ArrayList <String> phoneNumbers = new ArrayList <String>();
        PrimaryDataList <PhoneNumber> phoneDataList = contactDetail.getPhoneDataList();
        if (!PhoneBookUtils.isEmptyList(phoneDataList)) {
            int size = phoneDataList.size();

            for (int i = 0; i < size; i++) {
                String validPhoneNumber = TextUtils2.getValidPhoneNumber(phoneDataList.get(i).getNormalPhoneNumber());
                if (!TextUtils2.isTrimEmpty(validPhoneNumber)) {
                    phoneNumbers.add(validPhoneNumber);
                }

            }

        }

        List <String> emails = collectEmails(contactDetail);

        Iterator <Long> rawIdIterator = rawIds.iterator();

        do {
            if (!rawIdIterator.hasNext()) {break;}

            ContactData cachedContact = null;
            long rawId = ((Long) rawIdIterator.next()).longValue();
            // Skips raw ids that an earlier call already returned in the first slot.
            if (duplicateRawIds.contains(rawId)) {continue;}
            try {
                cachedContact = ContactCache.getInstance().
                        getContactByIdImmediately(rawId);

            } catch (InterruptedException e) {
                // An interrupted cache lookup abandons the whole scan; the caller then answers (0,
                // 0) and records nothing.
                return null;
            }

            if (cachedContact != null) {
                // Synced cached contacts are never reported; only unsynced ones can match in this
                // branch.
                if (!cachedContact.isSynced()) {
                    // When isEmptyCollections reports true for the model's lists and the cached
                    // contact's lists, the else branch accepts the name match alone. Otherwise a
                    // shared phone number or email is required.
                    if (!PhoneBookUtils.isEmptyCollections(phoneNumbers, emails,
                            cachedContact.getPhoneNumberList(), cachedContact
                                    .getEmailList())) {
                        List <String> values = cachedContact.getPhoneNumberList();
                        Iterator <String> valueIterator = values.iterator();
                        String sphone = null;
                        while (valueIterator.hasNext()) {
                            sphone = (String) valueIterator.next();
                            // Cached numbers are normalized without dashes so they can be compared
                            // with the model's validated numbers.
                            if (phoneNumbers.contains(PhoneNumberHelper
                                    .getNormalNumberWithoutDash(sphone))) {
                                return (new Pair <Long, Long>(Long.valueOf(rawId),
                                        Long.valueOf(0L)));
                            }

                        }

                        values = cachedContact.getEmailList();
                        valueIterator = values.iterator();
                        String email = null;
                        while (valueIterator.hasNext()) {
                            email = (String) valueIterator.next();
                            if (emails.contains(email)) {
                                return (new Pair <Long, Long>(Long.valueOf(rawId),
                                        Long.valueOf(0L)));
                            }

                        }

                    } else {
                        return (new Pair <Long, Long>(Long.valueOf(rawId), Long.valueOf(0L)));
                    }
                }

            } else {
                // Not found in ContactCache, so the prepared candidate is used if there is one. If
                // not, the raw contact is loaded from the current account's store.
                ContactData accountContact = null;
                DuplicateCandidate candidate = (DuplicateCandidate) candidates.get(rawId);
                if (candidate != null) {
                    // Only the first matching candidate is kept; once result is set, later
                    // candidates are passed over.
                    if (result == null) {
                        if (PhoneBookUtils.isEmptyCollections(phoneNumbers, emails,
                                candidate.getPhoneNumberSet(),
                                candidate.getEmailSet())) {
                            // A name-only candidate match goes in the second slot, and the scan
                            // continues looking for an unsynced match.
                            result = new Pair <Long, Long>(Long
                                    .valueOf(0L), Long.valueOf(rawId));
                            continue;
                        } else {
                            Iterator <String> valueIterator = phoneNumbers.iterator();

                            do {
                                if (!valueIterator.hasNext()) {break;}
                                String phoneNumber = (String) valueIterator
                                        .next();

                                // Candidate numbers were already normalized without dashes when
                                // they were stored, so the model's numbers are looked up in the
                                // set directly.
                                if (!candidate.getPhoneNumberSet()
                                        .contains(phoneNumber)) {
                                    continue;
                                }

                                result = new Pair <Long, Long>(Long
                                        .valueOf(0L), Long.valueOf(rawId));
                                break;
                            } while (true);

                            // A phone match makes the email pass unnecessary.
                            if (result != null) {continue;}
                            valueIterator = emails.iterator();
                            do {

                                if (!valueIterator.hasNext()) {break;}
                                String email = (String) valueIterator
                                        .next();
                                if (!candidate.getEmailSet()
                                        .contains(email)) {
                                    continue;
                                }

                                result = new Pair <Long, Long>(Long
                                        .valueOf(0L), Long.valueOf(rawId));
                                break;
                            } while (true);

                        }

                    }

                } else {
                    // Any failure while loading from AccountContactStore is treated as no contact.
                    try {
                        accountContact = new AccountContactStore(TAccountHelper
                                .getCurrentAccount())
                                .getContactById(Long.valueOf(rawId));
                    } catch (Exception e) {
                        accountContact = null;
                    }

                    // Same rules as the cache branch: the contact must be unsynced. The name alone
                    // matches when isEmptyCollections is true; otherwise it needs a normalized
                    // phone in common or an identical email string.
                    if ((accountContact != null) && (!accountContact.isSynced())) {
                        if (PhoneBookUtils.isEmptyCollections(phoneNumbers,
                                emails, accountContact.getPhoneNumberList(),
                                accountContact.getEmailList())) {
                            return (new Pair <Long, Long>(Long.valueOf(rawId), Long.valueOf(0L)));
                        }

                        List <String> sPhoneList = accountContact.getPhoneNumberList();
                        Iterator <String> iterator = sPhoneList.iterator();
                        String sPhone = null;
                        while (iterator.hasNext()) {
                            sPhone = (String) iterator.next();
                            if (phoneNumbers.contains(PhoneNumberHelper
                                    .getNormalNumberWithoutDash(sPhone))) {
                                return (new Pair <Long, Long>(Long.valueOf(rawId), Long.valueOf(0L)));
                            }

                        }

                        List <String> emailList = accountContact.getEmailList();
                        iterator = emailList.iterator();
                        String sEmail = null;
                        while (iterator.hasNext()) {
                            sEmail = (String) iterator.next();
                            if (emails.contains(sEmail)) {
                                return (new Pair <Long, Long>(Long.valueOf(rawId), Long.valueOf(0L)));
                            }

                        }

                    }

                }

            }

        } while (true);

        // Null when no candidate matched either.
        return (result);
    }

    /**
     * Keeps each non-blank email string exactly as given and drops blank ones.
     */
    private static List <String> collectEmails(ContactDetailModel contactDetail) {

        ArrayList <String> emails = new ArrayList <String>();
        if (!PhoneBookUtils.isEmptyList(contactDetail.getEmailDataList())) {
            PrimaryDataList <Email> emailDataList = contactDetail.getEmailDataList();
            int size = emailDataList.size();
            for (int i = 0; i < size; i++) {
                String email = emailDataList.get(i).getEmail();
                if (!TextUtils2.isTrimEmpty(email)) {
                    emails.add(email);
                }
            }

        }

        return (emails);

    }

    /**
     * Does nothing without a T account. Otherwise it reads all non-deleted name, phone and email
     * rows in a single RawContactsEntity query into fresh maps. The published maps are replaced
     * only once the new ones are fully built.
     */
    public final void prepareDuplicateCheckData() {

        if (TAccountHelper.isExistTAccount()) {
            // The account of each raw id, used to tell T-account rows from the rest.
            LongSparseArray <AccountWithDataSet> accountById = loadAccountsById();
            Set <Long> allRawIds = new HashSet <Long>();
            Map <String, List <Long>> nameMap = new HashMap <String, List <Long>>();
            // Raw ids that have at least one name row.
            Set <Long> rawIdMap = new HashSet <Long>();
            LongSparseArray <DuplicateCandidate> candidatMap = new LongSparseArray <DuplicateCandidate>();

            Cursor cursor = null;
            try {
                Uri uri = ContactsContract.RawContactsEntity.CONTENT_URI.buildUpon().build();
                String[] projection = {"_id", "data_id", "mimetype", "data1"};

                // The order follows the four placeholders: the deleted flag, then the phone, email
                // and name mimetypes.
                String[] selectionArgs = {"0", "vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2", "vnd.android.cursor.item/name"};


                cursor = context.getContentResolver().query(uri, projection, "deleted = ? AND (mimetype=? OR mimetype=? OR mimetype=? )", selectionArgs, null);

                if (cursor != null) {

                    int _id_Idx = cursor.getColumnIndex("_id");
                    int mimetype_Idx = cursor.getColumnIndex("mimetype");
                    int data1_Idx = cursor.getColumnIndex("data1");

                    while (cursor.moveToNext()) {

                        long rawId = cursor.getLong(_id_Idx);
                        String mimetype = cursor.getString(mimetype_Idx);
                        String data1 = cursor.getString(data1_Idx);

                        // Every returned row's raw id; this is later reduced to the ids without a
                        // name row.
                        allRawIds.add(Long.valueOf(rawId));

                        if ("vnd.android.cursor.item/name".equals(mimetype)) {

                            // A raw contact with several name rows is listed under each of its
                            // names, and can appear twice under the same one.
                            List <Long> nameList = nameMap.get(data1);
                            if (nameList != null) {
                                nameList.add(Long.valueOf(rawId));
                            } else {
                                nameList = new ArrayList <Long>();
                                nameList.add(Long.valueOf(rawId));
                                nameMap.put(data1, nameList);
                            }
                            rawIdMap.add(Long.valueOf(rawId));
                        }

                        // Ids that loadAccountsById left out give null here. Under the equals
                        // contract null does not equal the T account, so those ids become
                        // candidates.
                        AccountWithDataSet rawIdAccount = accountById.get(rawId);

                        if (!TAccountHelper.getTAccount().equals(rawIdAccount)) {

                            DuplicateCandidate candidate = candidatMap.get(rawId);
                            if (candidate == null) {
                                // Created for every non-T row, name rows included, so an entry
                                // exists even when the raw contact has no phone or email.
                                candidate = new DuplicateCandidate(this);
                                candidatMap.put(rawId, candidate);
                            }

                            if ("vnd.android.cursor.item/phone_v2".equals(mimetype)) {

                                // Stored normalized without dashes, so findDuplicate can match
                                // with plain set lookups.
                                candidate.putNormalPhoneNumber(PhoneNumberHelper.getNormalNumberWithoutDash(data1));

                            } else {
                                if ("vnd.android.cursor.item/email_v2".equals(mimetype)) {
                                    candidate.putEmail(data1);
                                }
                            }
                        }
                    }

                    // Raw contacts without a name row are grouped under the empty name.
                    allRawIds.removeAll(rawIdMap);
                    Iterator iterator = allRawIds.iterator();
                    while (iterator.hasNext()) {
                        long id = ((Long) iterator.next()).longValue();
                        List <Long> nameList = nameMap.get(emptyKey);
                        if (nameList != null) {
                            nameList.add(Long.valueOf(id));
                        } else {
                            nameList = new ArrayList <Long>();
                            nameList.add(Long.valueOf(id));
                            nameMap.put(emptyKey, nameList);
                        }

                    }

                }

            } finally {
                PhonebookDatabaseHelper.closeCursor(cursor);
            }

            // Both maps are swapped together under the lock, so clearCache never runs between the
            // two assignments.
            synchronized (lock) {
                nameToRawIds = nameMap;
                candidatesById = candidatMap;

            }
        }
    }

    /**
     * Maps each non-deleted raw contact id to a shared AccountWithDataSet. Rows with a blank
     * account name or type are left out.
     */
    private LongSparseArray <AccountWithDataSet> loadAccountsById() {

        Cursor cursor = null;
        LongSparseArray <AccountWithDataSet> accountsById = new LongSparseArray <AccountWithDataSet>();
        try {
            Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().build();
            // data_set is queried only on SDK 14 and above; below that the data set is empty and
            // column 3 is never read.
            if (DeviceInfo.SDK_VERSION >= 14) {

                cursor = context.getContentResolver().query(uri, new String[]{"_id", "account_name", "account_type", "data_set"},
                                "deleted = 0", null, null
                        );

            } else {
                cursor = context.getContentResolver().query(uri, new String[]{"_id", "account_name", "account_type"},
                        "deleted = 0", null, null
                        );
            }

            if (cursor == null) {
                return (accountsById);
            }

            List <Account> accountList = TAccountHelper.getAccountList();
            Map <String, AccountWithDataSet> accountByKey = new HashMap <String, AccountWithDataSet>();

            while (cursor.moveToNext()) {

                // Columns are read by position, following the projection order.
                String accountName = cursor.getString(1);
                String accountType = cursor.getString(2);

                String dataSet;
                if (DeviceInfo.SDK_VERSION >= 14) {
                    dataSet = cursor.getString(3);
                } else {
                    dataSet = "";
                }

                if ((TextUtils2.isTrimEmpty(accountName)) || (TextUtils2.isTrimEmpty(accountType))) {
                    continue;
                }

                // Rows with the same name, type and data set share one AccountWithDataSet.
                // Example: two rows with "a", "b" and "" both give the key "a/b/".
                String key = accountName + "/" + accountType + "/" + dataSet;

                AccountWithDataSet account = (AccountWithDataSet) accountByKey.get(key);
                if (account == null) {
                    account = new AccountWithDataSet(accountName, accountType, dataSet);
                    accountByKey.put(key, account);
                }

                // SIM accounts are skipped unless they are among the known accounts.
                if ((accountList.contains(account)) || (accountType.toUpperCase(Locale.getDefault()).indexOf("SIM") == -1)) {
                    // Example: a type of "x.sim" uppercases to contain "SIM", so its ids are
                    // stored only if the account appears in getAccountList.
                    accountsById.put(cursor.getLong(0), account);
                }

            }
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }

        return (accountsById);
    }
}
