/*
 * Applies profile payloads received from the server to the local profile tables, all inside one
 * database transaction. sync walks the payloads in order: the user's own profile goes to
 * syncMyProfile, which merges the incoming values with the stored copy (local dirty flag, name
 * fallback, photo reconciliation) before saving data rows through syncProfileData. Other profiles
 * are skipped when the stored row is newer, deleted together with their photo when flagged, or
 * passed to syncNewProfile, which may create a contact for an unseen number and then always calls
 * syncProfile. The contactsChanged field is reset at the start of sync and set by the helpers.
 * After commit it triggers a contact cache reload. The shared numberKeyMap lets a contact created
 * for one payload be found by later payloads in the same call.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.Logger;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.schema.ProfileColumns;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.model.Syncable;
import com.skt.prod.phonebook.exception.ServerSyncStopException;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.data.MyProfilePayload;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.sync.server.data.YesNoFlag;
import com.skt.prod.phonebook.util.BroadcastUtil;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ProfileSync implements Syncable {

    private static String tag;
    private Context context;
    private PhonebookDatabaseHelper databaseHelper;
    /**
     * Reset to false at the start of each sync call. Set to true when syncNewProfile inserts a
     * contact or syncProfile rewrites a contact's number. Read after the transaction to decide
     * whether the contact cache is reloaded.
     */
    private boolean contactsChanged;

    static {
        tag = "";
    }

    /**
     * Takes the application context, used for string resources and toasts, and the shared database
     * helper whose writable database sync opens.
     */
    public ProfileSync() {
        this.context = TpdApplication.getInstance().getApplicationContext();
        this.databaseHelper = PhonebookDatabaseHelper.getInstance();
    }

    /**
     * Returns the key of the first incoming photo, or 0 when the list is empty or that photo is
     * marked removed. In the removed case with a non-zero key it also deletes the stored photo and
     * its data row by source id. Example: first photo has edit type 3 and key 42, so photo 42 and
     * its row are deleted and 0 is returned. Only element 0 is examined.
     */
    private static long handlePhotoData(SQLiteDatabase database,
                                        PrimaryDataList<Photo> photoDataList) {
        long photoKey = 0L;
        if (!PhoneBookUtils.isEmptyList(photoDataList)) {
            Photo photoData = photoDataList.get(0);
            photoKey = photoData.getPhotoKey();

            // Edit type 3 marks a removed photo
            if (photoData.getEditType()
                    == 3) {
                if (photoKey != 0L) {
                    deleteProfilePhoto(photoKey);
                    ProfileDao2.deleteProfileDataBySourceId(database,
                            photoData.getSourceId());
                }
                photoKey = 0L;
            }
        }
        return photoKey;
    }

    /**
     * Writes a profile other than the user's own. It drops local photos that differ from the
     * incoming one, then updates or inserts the profile row and upserts or deletes its data rows
     * by source id. If the phone number changed since the stored copy, it moves contacts from the
     * old number to the new one. Finally it recomputes the photo key from the rows that remain.
     */
    private void syncProfile(
            final SQLiteDatabase database,
            final ContactDataSet2 profileDetail,
            final Map<String, ArrayList<ContactData>> numberKeyMap) {
        try {
            final ContactProfile profile;
            List<ContactDataRow> profileDataList;
            ContentValues profileValues;
            ContactDataSet2 localProfileDetail;
            long rawContactId;
            profile = profileDetail.getProfile();
            profileDataList = profileDetail.getDataList();
            localProfileDetail = AccountContactStore.getProfileDetail(profile.getId());

            // Computed before the local photos are scanned so the incoming photo is the one kept.
            // When the incoming photo is removed this is 0, so every local photo with a non-zero
            // key is deleted.
            long photoKey = handlePhotoData(database,
                    profileDetail.getPhotoDataList());
            if (localProfileDetail != null) {
                if (!PhoneBookUtils.isEmptyList(localProfileDetail
                        .getPhotoDataList())) {
                    PrimaryDataList<Photo> localPhotoDataList2;
                    localPhotoDataList2 = localProfileDetail
                            .getPhotoDataList();
                    for (int ix = 0; ix < localPhotoDataList2.size(); ix++) {
                        Photo photoData;
                        photoData = localPhotoDataList2.get(ix);
                        // Local photos with key 0 are ignored, and a local photo sharing the
                        // incoming key survives. Example: incoming key 42 and local keys [42, 17]
                        // means only photo 17 and its row are deleted.
                        if ((photoData.getPhotoKey()
                                != 0L)) {
                            if (photoKey
                                    != photoData.getPhotoKey()) {
                                deleteProfilePhoto(photoData.getPhotoKey());
                                ProfileDao2.deleteProfileDataBySourceId(database,
                                        photoData.getSourceId());
                            }
                        }
                    }
                }
            }
            profileValues = profileDetail
                    .getProfileContentValues();
            long myInfoOpenLevel;
            myInfoOpenLevel = profileValues
                    .getAsLong("myinfo_open_level");
            // The open level is taken out so an update never overwrites the stored value. It is
            // written back only on insert, and only when non-zero.
            profileValues.remove("myinfo_open_level");
            // Zero updated rows means no profile row has this id yet, so the row is inserted
            // instead. It is flagged is_new only when the profile carries a non-zero modify
            // timestamp.
            if (ProfileDao2.updateProfile(database,
                    profileValues,
                profileDetail.getProfile().getId()) == 0) {
                    if (profileDetail.getProfile().getModifyTs() != 0L) {
                        profileValues.put("is_new", 1);
                    }

                    if (myInfoOpenLevel != 0L) {
                        profileValues.put(
                              "myinfo_open_level",
                    myInfoOpenLevel);
                    }
               ProfileDao2.insertProfile(database, profileValues);
            }
            // The profile id serves as profile_id for any data row that saveProfileData has to
            // insert.
            rawContactId = profile.getId();
            for (ContactDataRow profileData  : profileDataList) {
                if (profileData.getEditType()
                    == 3) {
                    ProfileDao2.deleteProfileDataBySourceId(database,
                            profileData.getSourceId());
                } else {
                    saveProfileData(database, rawContactId, profileData);
                }
            }

            // Number propagation needs a stored copy to compare against, so a profile seen for the
            // first time never rewrites contacts.
            if (localProfileDetail != null) {
                String normalPhoneNumber = profile.getNormalPhoneNumber();
                String localPhoneNumber =
                        localProfileDetail.getProfile().getNormalPhoneNumber();
                if (!normalPhoneNumber.equals(localPhoneNumber)) {
                    // Contacts whose primary number was the old profile number get the new one
                    List<ContactData> contacts = ContactCache.getInstance()
                            .getContactListByPhoneNumber(localPhoneNumber, numberKeyMap);
                    if (!PhoneBookUtils.isEmptyList(contacts)) {
                        // Only contacts whose primary number is the old profile number are
                        // changed; contacts holding it as a secondary number keep it.
                        contacts = filterByPrimaryPhone(localPhoneNumber, contacts);
                        if (!PhoneBookUtils.isEmptyList(contacts)) {
                            // Any exception in this loop is caught here. It stops the remaining
                            // contacts but does not abort the profile sync or the transaction.
                            try {
                                for (ContactData contact : contacts) {
                                    ContactDetailModel contactDetail = ContactDetailLoader
                                            .getContactsDetailInfo(contact.getRawContactId(),
                                                    TAccountHelper.getCurrentAccount(), true, false);
                                    if (contactDetail != null) {
                                        PrimaryDataList<PhoneNumber> phoneDataList =
                                                contactDetail.getPhoneDataList();
                                        if (!PhoneBookUtils.isEmptyList(phoneDataList)) {
                                            boolean isContactChanged = false;
                                            // Every entry equal to the old number gets the new
                                            // number and edit type 2. The contact is written once
                                            // through modifyContact, and only if at least one
                                            // entry changed.
                                            for (int i = 0; i < phoneDataList.size(); i++) {
                                                PhoneNumber phoneNumber = phoneDataList.get(i);
                                                if (localPhoneNumber.equals(
                                                        phoneNumber.getNormalPhoneNumber())) {
                                                    phoneNumber.setPhoneNumber(normalPhoneNumber);
                                                    phoneNumber.setEditType(2);
                                                    isContactChanged = true;
                                                }
                                            }
                                            if (isContactChanged) {
                                                ContactCache.getInstance()
                                                        .modifyContact(contactDetail, false,
                                                                false);
                                                contactsChanged = true;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) { /* skip */ }
                        }
                    }
                }
            }
            // Run last so photo_key reflects the photo rows left after the deletions and saves
            // above.
            updateProfilePhotoKey(database, profile.getId());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns a new list, in input order, of the contacts whose primary number
     * (getPrimaryPhoneNumber(true)) exactly equals phoneNumber. An empty input yields an empty
     * list.
     */
    private static List<ContactData> filterByPrimaryPhone(String phoneNumber,
                                                    List<ContactData> contacts) {
        List<ContactData> filteredContacts = new ArrayList<>();
        for (ContactData contact : contacts) {
            String primaryPhone =  contact.getPrimaryPhoneNumber(true);
            if (phoneNumber.equals(primaryPhone)) {
                filteredContacts.add(contact);
            }
        }
        return filteredContacts;
    }

    /**
     * Handles a non-deleted profile other than the user's own. When no cached contact has the
     * number as primary and no profile row with this id exists, it creates a contact with the
     * profile's name and a primary mobile number. It then shows a toast, registers the contact in
     * numberKeyMap and requests a server sync. In every case it ends in syncProfile.
     */
    private void syncNewProfile(
            final SQLiteDatabase database,
            final ContactDataSet2 profileDetail,
            final Map<String, ArrayList<ContactData>> numberKeyMap
    ) {
        try {
            ContactProfile profile;
            String normalPhoneNumber;
            long rawContactId;
            profile = profileDetail.getProfile();
            // Lookup and the new contact use getPhone, whereas syncProfile compares
            // getNormalPhoneNumber values.
            normalPhoneNumber =
                    profile.getPhone();
            rawContactId = profile.getId();
            List<ContactData> contacts = filterByPrimaryPhone(normalPhoneNumber,
                    ContactCache.getInstance()
                            .getContactListByPhoneNumber(normalPhoneNumber, numberKeyMap));
            boolean hasOverlappingContact = !PhoneBookUtils.isEmptyList(contacts);

            // An existing profile row suppresses contact creation even when no overlapping contact
            // is found.
            boolean isExistProfile = ProfileQueries.isExistProfile(rawContactId);
            if (!hasOverlappingContact && !isExistProfile) {
                String name = profile.getName();
                ContactDetailModel contactDetail = new ContactDetailModel();
                StructuredName nameData = new StructuredName();
                nameData.setName(name);
                contactDetail.setNameData(nameData);
                PhoneNumber phoneNumberData = new PhoneNumber();
                phoneNumberData.setPhoneNumber(normalPhoneNumber);
                phoneNumberData.setType(CommonDataKinds.Phone.TYPE_MOBILE);
                phoneNumberData.setLabel(
                        context.getString(R.string.profile_info_phone_cellphone));
                phoneNumberData.setIsPrimary(1);
                contactDetail.addDetailData(phoneNumberData);

                // A returned id of 0 skips the numberKeyMap update. The flag, the toast and the
                // server sync request still happen.
                long contactId = ContactCache.getInstance().insertContact(contactDetail, false);
                contactsChanged = true;
                MessageToast.showToastMessage(context,
                        R.string.profile_toast_new_contact_saved, Toast.LENGTH_SHORT);

                if (contactId != 0L) {
                    AccountContactStore accountContactStore =
                            new AccountContactStore(TAccountHelper.getCurrentAccount());
                    ContactData contact = accountContactStore.getContactById(contactId);
                    if (contact != null) {
                        String tNumber = PhoneNumberHelper.getNormalNumberWithoutDash(normalPhoneNumber);
                        // Adding the new contact to the shared map lets later payloads with the
                        // same number in this sync call find it as an overlapping contact instead
                        // of creating another.
                        ArrayList<ContactData> list = numberKeyMap.get(tNumber);
                        if (list == null) {
                            list = new ArrayList<ContactData>();
                            list.add(contact);
                            numberKeyMap.put(tNumber, list);
                        } else {
                            list.add(contact);
                        }
                    }
                }

                // Requested once for each contact created, while the transaction is still open.
                ServerSyncManager2.getInstance().sync();
            }

            syncProfile(database, profileDetail, numberKeyMap);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Deletes at most one local row: the first non-null, unsynced entry that equals the incoming
     * data. Synced rows are left for the source-id upsert in saveProfileData. A null or empty list
     * does nothing.
     */
    private static void deleteMatchingUnsynced(SQLiteDatabase database,
          ContactDataRow data,
          PrimaryDataList<? extends ContactDataRow> dataList) {
        if (!PhoneBookUtils.isEmptyList(dataList)) {
            boolean deleted = false;
            for (ContactDataRow d : dataList) {
                if (d != null && !d.isSynced() && data.equals(d)) {
                    ProfileDao2.deleteProfileData(database, d.getId());
                    deleted = true;
                }
                if (deleted) {
                    break;
                }
            }
        }
    }

    /**
     * Used for single-valued kinds: the local row is deleted whenever it is unsynced, whatever its
     * content. Returns whether a row was deleted; the callers here ignore the result.
     */
    private static boolean deleteIfUnsynced(SQLiteDatabase database, ContactDataRow data) {
        boolean deleted = false;
        if (data != null) {
            if (!data.isSynced()) {
                ProfileDao2.deleteProfileData(database, data.getId());
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * Failures are logged and swallowed, so a photo that cannot be removed does not abort the
     * surrounding transaction.
     */
    private static void deleteProfilePhoto(long photoKey) {
        try {
            PhotoLoader2.getInstance()
                    .getWritable()
                    .deleteProfilePhotos(photoKey);
        } catch (Exception e) {
            Logger.e(tag, "deleteProfilePhoto", e);
        }
    }

    /**
     * Merges the incoming own profile into the stored one. The row id comes from
     * AccountPreferences, not from the payload. The stored dirty flag is kept, and the stored name
     * is reused when the incoming one is empty. Photo keys and photo rows are reconciled before
     * the row is upserted, the data rows saved, the photo key recomputed and a refresh broadcast
     * sent.
     */
    private static void syncMyProfile(
          SQLiteDatabase database,
          ContactDataSet2 profileDetail
    ) {
        long accountId = AccountPreferences.getInstance().getMyProfileId();
        try {
            ContactDataSet2 localProfileDetail;
            ContactProfile localMyProfile;
            ContentValues newMyProfileValues;
            long localMyProfilePhotoKey;
            long newMyProfilePhotoKey;
            long rawContactId;
            localProfileDetail = AccountContactStore.getProfileDetail(accountId);
            // Same value as accountId, read a second time.
            rawContactId = AccountPreferences.getInstance().getMyProfileId();
            newMyProfileValues = profileDetail
                    .getProfileContentValues();
            if (localProfileDetail != null) {
                localMyProfile = localProfileDetail.getProfile();
                // Starting from the stored dirty flag keeps a pending local change from being
                // cleared by server values.
                newMyProfileValues.put("dirty",
                    localMyProfile.getDirty());
                if (TextUtils2.isEmpty(
                        profileDetail.getProfile().getName())
                          && TextUtils2.isNotEmpty(
                        localMyProfile.getName())) {
                    newMyProfileValues.put(
                            "name",
                    localMyProfile.getName());
                    newMyProfileValues.put("dirty", 1);
                }

                // Starts as the incoming profile's photo key. It is replaced below by the first
                // incoming photo's key when that key is non-zero and differs.
                localMyProfilePhotoKey
                   = profileDetail.getProfile()
                        .getPhotoKey();
                PrimaryDataList<Photo> photoDataList = profileDetail
                        .getPhotoDataList();
                // Stays 0 when the incoming photo list is empty or its first photo has edit type
                // 3.
                newMyProfilePhotoKey = 0L;
                if (!PhoneBookUtils.isEmptyList(photoDataList)) {
                    Photo photo;
                    photo = photoDataList.get(0);
                    if (photo.getEditType()
                            != 3) {
                        newMyProfilePhotoKey =
                                photo.getPhotoKey();
                    }
                }
                // Example: incoming profile key 10 and first photo key 20, so photo_key 20 and
                // dirty 1 are written and the comparison key becomes 20.
                if (newMyProfilePhotoKey
                        != 0L) {
                    if (newMyProfilePhotoKey
                            != localMyProfilePhotoKey) {
                        newMyProfileValues.put("dirty", 1);
                        newMyProfileValues.put("photo_key",
                                newMyProfilePhotoKey);
                        localMyProfilePhotoKey = newMyProfilePhotoKey;
                    }
                }
                // The stored key. When it equals the resolved key, no photo rows are touched.
                long photoKey =
                        localMyProfile.getPhotoKey();
                if (photoKey != localMyProfilePhotoKey) {
                    // Taken when the resolved key is 0 and the stored photo_sync is 5. The local
                    // photo is kept by setting photo_sync to 2, marking other photo rows deleted
                    // and marking the current one dirty. Example: stored key 30 means rows with
                    // data1 other than 30 get deleted = 1 and row 30 gets dirty = 1.
                    if ((localMyProfilePhotoKey == 0L)
                            && (localMyProfile.getPhotoSync()
                                    == 5)) {
                        newMyProfileValues.put("photo_sync",
                                2);
                        // Photo rows of mime type 4: drop all but the current one, mark it dirty
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("deleted", 1);
                        database.update(
                                "profile_data",
                                contentValues,
                                "mime_type = ? AND profile_id = ? AND data1 != ?",
                                new String[]{ "4", String.valueOf(rawContactId),
                                        String.valueOf(photoKey) });
                        contentValues.clear();
                        contentValues.put("dirty", 1);
                        database.update(
                                "profile_data",
                                contentValues,
                                "mime_type = ? AND profile_id = ? AND data1 = ?",
                                new String[]{ "4", String.valueOf(rawContactId),
                                        String.valueOf(photoKey) });
                        newMyProfileValues.put("dirty", 1);
                    } else {
                        // Every local photo whose key differs from newMyProfilePhotoKey is marked
                        // dirty and deleted, and its file is removed even when no row was updated.
                        // Example: new key 0 with local keys [30] removes photo 30. The profile is
                        // marked dirty only when some row update matched.
                        PrimaryDataList<Photo> localPhotoDataList =
                                localProfileDetail.getPhotoDataList();;
                        if (!PhoneBookUtils.isEmptyList(localPhotoDataList)) {
                            ContentValues localPhotoContentValues = new ContentValues();
                            localPhotoContentValues.put("dirty",
                                1);
                            localPhotoContentValues.put("deleted",
                                1);
                            for (Photo localPhoto : localPhotoDataList) {
                                if (localPhoto
                                        .getPhotoKey()
                                        != newMyProfilePhotoKey) {
                                    int count =
                                            ProfileDao2.updateProfileData(
                                                            database,
                                                            localPhotoContentValues,
                                                            localPhoto.getId());
                                    deleteProfilePhoto(localPhoto.getPhotoKey());
                                    if (count > 0) {
                                        newMyProfileValues.put(
                                                "dirty",
                               1);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Written after the merge so dirty, name and photo_key changes land in the row.
            // Without a stored copy the incoming values are written unchanged.
            ProfileDao2. updateOrInsertProfile(
                    database,
                    newMyProfileValues,
            rawContactId);
            // Based on the incoming profile's name, not on the merged name kept from the stored
            // copy.
            ProfileDao.setMyProfileNameFilled(
                    profileDetail.getProfile()
                    .hasValidName());
            // Data rows are saved after the profile row, and the photo key is then recomputed from
            // the non-deleted photo rows.
            syncProfileData(database,
                    profileDetail,
                    localProfileDetail);
            updateProfilePhotoKey(database,
                    accountId);
            Intent broadcastIntent = new Intent(
                    "com.skt.prod.phonebook.REFRESH_CONTACTS_MY_PROFILE");
            // Sent for each own-profile payload while the transaction is open, separate from the
            // REFRESH_PROFILE broadcast sync sends after it ends.
            BroadcastManager.getInstance(TpdApplication.getInstance()
                    .getApplicationContext())
                    .sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Copies data1 of the first non-deleted photo row (mime type 4) into the profile's photo key.
     * With no such row the stored key is left as it is. No ordering is given, so with several rows
     * the first one returned wins. Errors are logged and rethrown, and the cursor is always
     * closed.
     */
    private static void updateProfilePhotoKey(SQLiteDatabase database, long id) {
        Cursor cursor = null;
        try {
            cursor = database.query("profile_data",
                    new String[]{ "data1" },
                    "profile_id = ? AND mime_type = ? AND deleted != ?",
                    new String[]{ String.valueOf(id), "4", "1" }, null, null, null);
            if (cursor != null) {
                long photoId;
                if (cursor.moveToNext()) {
                    int photoIdColumnIndex =
                            cursor.getColumnIndex("data1");
                    photoId = cursor.getLong(photoIdColumnIndex);
                    ProfileDao2. updateProfilePhotoKey(
                            database,
                            id,
                    photoId);
                }
            }
        } catch (Exception e) {
            Logger.e(tag, "updateProiflePhotoKeyIfExist", e);
            throw e;
        } finally {
            PhonebookDatabaseHelper.closeCursor(cursor);
        }
    }

    /**
     * Saves own-profile data rows under the own-profile id from AccountPreferences. Edit type 3
     * deletes by source id. Other rows first clear unsynced local duplicates when a stored copy
     * exists, then are upserted.
     */
    private static void syncProfileData(
          SQLiteDatabase database,
          ContactDataSet2 newProfileDetail,
          ContactDataSet2 localProfileDetail
    ) {
        long myProfileRowId =
                AccountPreferences.getInstance().getMyProfileId();
        List<ContactDataRow> newProfileDataList =
                newProfileDetail.getDataList();
        for (ContactDataRow data  : newProfileDataList) {
            if (data.getEditType()
                    == 3) {
                ProfileDao2. deleteProfileDataBySourceId(
                        database,
                        data.getSourceId());
            } else {
                if (localProfileDetail != null) {
                    // Drop unsynced local rows of the same kind before saving the server's data
                    switch (data.getMimeType()) {
                        case 1:
                            deleteMatchingUnsynced(database, data, localProfileDetail.getEmailDataList());
                            break;
                        case 3:
                            deleteMatchingUnsynced(database, data, localProfileDetail.getAddressDataList());
                            break;
                        case 5:
                            deleteMatchingUnsynced(database, data, localProfileDetail.getPhoneDataList());
                            break;
                        case 7:
                            deleteIfUnsynced(database, localProfileDetail.getOrganizationData());
                            break;
                        case 8:
                            deleteIfUnsynced(database, localProfileDetail.getNickNameData());
                            break;
                        case 9:
                            deleteIfUnsynced(database, localProfileDetail.getNoteData());
                            break;
                        case 10:
                            deleteMatchingUnsynced(database, data, localProfileDetail.getEventDataList());
                            break;
                        default:
                            break;
                    }
                }
                saveProfileData(database, myProfileRowId, data);
            }
        }
    }


    /**
     * Upserts one data row by source id. profile_id is set only on insert, so existing rows keep
     * their owner, and the new row id is written back into the row object.
     */
    private static void saveProfileData(SQLiteDatabase database, long rawContactId,
          ContactDataRow profileData) {
        ContentValues profileValues = new ContentValues();
        profileData.fillContentValues(profileValues);
        if (ProfileDao2.updateProfileDataBasedOnSourceId(database, profileValues,
                profileData.getSourceId()) == 0L) {
            profileValues.put("profile_id", rawContactId);
            long newProfileDataId =
                    ProfileDao2.insertProfileData(database, profileValues);
            profileData.setId(newProfileDataId);
        }
    }

    @Override
    public final void sync(final List<SyncPayload> syncPayloads) throws ServerSyncStopException {
        ServerSyncManager2.throwExceptionIfServerSyncStopped();
        long updatedProfileId;
        Cursor cursor;
        boolean needToSendBroadcastForMyself = false;
        MyProfilePayload myProfilePayload;
        ContactProfile contactProfile;
        contactsChanged = false;
        final List<String> dirtyNumbers = new ArrayList<>();
        // Without a cached number map, another server sync is requested and the call stops before
        // the database is opened.
        Map<String, ArrayList<ContactData>> numberKeyMap =
                ContactCache.getInstance().getCachedContactMapByNormalPhoneNumber();
        if (numberKeyMap == null) {
            ServerSyncManager2.getInstance().sync();
            throw new ServerSyncStopException();
        } else {
            SQLiteDatabase database = null;
            try {
                database = databaseHelper.getDatabase(true);
                database.beginTransaction();
                for (SyncPayload payload : syncPayloads) {
                    ServerSyncManager2.throwExceptionIfServerSyncStopped();
                    // Every payload is cast to MyProfilePayload; any other payload type aborts the
                    // whole batch with a ClassCastException.
                    myProfilePayload = (MyProfilePayload) payload;
                    ContactDataSet2 profileDetail = myProfilePayload.getProfileDetail();
                    contactProfile = profileDetail.getProfile();

                    if (myProfilePayload.isMyProfile()) {
                        syncMyProfile(database, profileDetail);
                        // The own profile's number is normalized without dashes from getPhone,
                        // while other profiles add getNormalPhoneNumber as is.
                        dirtyNumbers.add(
                                PhoneNumberHelper.getNormalNumberWithoutDash(contactProfile.getPhone()));
                        needToSendBroadcastForMyself = true;

                    } else {
                        ContactProfile localProfile = ProfileQueries.getProfileModel(database,
                                contactProfile.getId());
                        if (localProfile != null) {
                            // Only a strictly newer stored timestamp skips the payload; equal
                            // timestamps are applied. Skipped payloads add no dirty number.
                            if (localProfile.getModifyTs() > contactProfile.getModifyTs()) {
                                // The stored profile is newer than the received one
                                continue;
                            }
                        }

                        // The photo key is read before the row is deleted so the photo can be
                        // removed afterwards. A missing row gives key 0, and deleteProfile is
                        // still called.
                        if (myProfilePayload.getDel() == YesNoFlag.YES) {
                            updatedProfileId = contactProfile.getId();
                            cursor = null;
                            try {
                                String photoKeyColumnName = "photo_key";
                                long photoKey = 0L;
                                cursor = database.query("profile",
                                        ProfileColumns.COLUMNS, "_id = ?",
                                        new String[]{String.valueOf(updatedProfileId)}, null,
                                        null, null);
                                if (cursor != null && cursor.moveToNext()) {
                                    int photoKeyColumnIndex =
                                            cursor.getColumnIndex(photoKeyColumnName);
                                    photoKey = cursor.getLong(photoKeyColumnIndex);
                                }
                                ProfileDao2.deleteProfile(database, updatedProfileId);
                                if (photoKey != 0L) {
                                    deleteProfilePhoto(photoKey);
                                }
                            } finally {
                                PhonebookDatabaseHelper.closeCursor(cursor);
                            }
                        } else {
                            syncNewProfile(database, profileDetail, numberKeyMap);
                            // Runs only after syncNewProfile returns normally, clearing any
                            // pending connection request for the profile's number.
                            ProfileConnectionPendingRequests.removeProfileConnectionPendingRequest(
                                    contactProfile.getNormalPhoneNumber());
                        }

                        // Both the delete and the update paths mark the number dirty and request
                        // the profile refresh broadcast.
                        dirtyNumbers.add(contactProfile.getNormalPhoneNumber());
                        needToSendBroadcastForMyself = true;
                    }
                }
                ServerSyncManager2.throwExceptionIfServerSyncStopped();
                database.setTransactionSuccessful();
            } catch (Exception e) {
                throw e;
            } finally {
                PhonebookDatabaseHelper.endTransaction(database);
            }
            // Reached only after the transaction ends without an exception. Dirty numbers are
            // flagged, the cache is reloaded only when contacts were inserted or rewritten, and
            // then the global refresh is sent.
            CachedContactDao.getInstance().setDirtyFor(dirtyNumbers);
            if (contactsChanged) {
                ContactCache.getInstance().reloadContactList();
            }
            if (needToSendBroadcastForMyself) {
                BroadcastUtil.sendGlobalBroadcastWithPermission(
                        "com.skt.prod.phonebook.REFRESH_PROFILE");
            }
        }
    }
}
