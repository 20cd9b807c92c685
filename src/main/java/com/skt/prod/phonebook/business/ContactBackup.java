/*
 * Writes the account's OEM raw contacts that have no synced mapping, or whose version changed, as
 * vCards to a backup data file plus a JSON info file, and restores them into the contacts
 * provider. On the single instance, backup() asks collectBatch for up to 100 contacts per pass and
 * writes each with writeModelToVcf; the info file holding USER_ID and BACKUP_COUNT is written
 * last. interruptBackup() sets a flag under LOCK that backup() polls through checkInterrupted().
 * The static restore side works as follows: isBackupRestoreCondition() decides whether the files
 * may be used; restoreBackupedContacts() parses the cards in groups of 100 for restoreBatch(),
 * which merges them into matching or new raw contacts through batched provider operations; and
 * clearBackup() removes both files after a full restore.
 */
package com.skt.prod.phonebook.business;

import android.content.ContentProviderOperation;

import com.skt.prod.comm.lib.common.StoragePaths;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.database.profile.ContactDetailLoader;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.cache.RawContactIndex;
import com.skt.prod.phonebook.database.model.ContactDataMerger;
import com.skt.prod.phonebook.database.model.OemRawContact;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.common.FolderPaths;
import com.skt.prod.comm.lib.utils.FileUtils;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public final class ContactBackup {
    /**
     * Class-wide lock guarding interrupted and backupRunning, so that backup(), checkInterrupted()
     * and interruptBackup() see consistent values when called from different threads.
     */
    private static final Object LOCK = new Object();

    /**
     * Set by interruptBackup() and reset when backup() finishes; while it is set, the next
     * checkInterrupted() throws.
     */
    private boolean interrupted = false;
    /**
     * True from the start check in backup() until its finally block; a second backup() call in
     * that window returns at once.
     */
    private boolean backupRunning = false;

    /**
     * Package-visible so ContactBackupHolder, in the same package, can build the single instance;
     * the byte argument is ignored.
     */
    ContactBackup(byte unused) {
        this();
    }

    public static ContactBackup getInstance() {
        return ContactBackupHolder.INSTANCE;
    }

    private ContactBackup() {
    }

    /**
     * Restore needs both files, and backup() deletes the info file before writing and recreates it
     * only at the end, so a backup stopped partway makes this return false.
     */
    private static boolean hasBackupFiles() {
        boolean hasDataFile = FileUtils.isExistFile(getBackupDataPath());
        boolean hasInfoFile = FileUtils.isExistFile(getBackupInfoPath());
        return hasDataFile && hasInfoFile;
    }

    private static String getBackupInfoPath() {
        return FolderPaths.INVISIBLE_BACKUP_FOLDER_PATH + "account_backup_info.dat";
    }

    private static String getBackupDataPath() {
        return FolderPaths.INVISIBLE_BACKUP_FOLDER_PATH + "account_backup.dat";
    }

    /**
     * Joins the file's lines without separators and parses them as one JSON object; returns null
     * when the file is missing or when reading or parsing throws.
     */
    private static JSONObject readBackupInfo() {
        JSONObject info = null;

        File infoFile = new File(getBackupInfoPath());
        if (infoFile.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(infoFile));
                String line;
                StringBuilder jsonBuilder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    jsonBuilder.append(line);
                }
                info = new JSONObject(jsonBuilder.toString());
            } catch (Exception e) {
            } finally {
                PhoneBookUtils.closeCloseable(reader);
            }
        }

        return info;
    }

    /**
     * Throws InterruptedException when interruptBackup() was called during the run; if that
     * happens after the first batch was opened, the data file is left partly written and no info
     * file exists. Other failures are swallowed.
     */
    public final void backup() throws InterruptedException {
        synchronized (LOCK) {
            // A call made while another backup is running returns without waiting for it.
            if (backupRunning) {
                return;
            }
            backupRunning = true;
        }

        File backupDirectory = new File(StoragePaths.INVISIBLE_BACKUP_FOLDER_PATH);
        if (!backupDirectory.exists()) {
            backupDirectory.mkdirs();
        }

        List<ContactDetailModel> detailList = new ArrayList<ContactDetailModel>();
        int offset = 0;
        int backupedCount = 0;

        FileOutputStream backupDataOutputStream = null;
        try {
            do {
                detailList.clear();

                // collectBatch returns -1 with an empty list once the offset passes the end, so
                // the break below ends the loop before -1 is ever passed back in.
                offset = collectBatch(detailList, offset);
                if (PhoneBookUtils.isEmptyList(detailList)) {
                    break;
                }

                // The data file is opened only for the first non-empty batch, which removes the
                // earlier info file and truncates any earlier data. Nothing is written or removed
                // when no contact needs backing up.
                if (backupedCount == 0) {
                    // Removing the old info file first means hasBackupFiles() reports no usable
                    // backup until this run writes a new one.
                    FileUtils.deleteFile(getBackupInfoPath());
                    File dataFile = new File(getBackupDataPath());
                    dataFile.createNewFile();
                    backupDataOutputStream = new FileOutputStream(dataFile);
                }

                for (ContactDetailModel contactsDetailInfo : detailList) {
                    // Checked per contact, so an interrupt stops writing mid-batch instead of
                    // after up to 100 more cards.
                    checkInterrupted();

                    // Cards from all batches are appended one after another to the same stream.
                    contactsDetailInfo.writeModelToVcf(backupDataOutputStream);
                }

                // For example, batches of 100, 100 and 37 give backupedCount 237, which is stored
                // as BACKUP_COUNT.
                backupedCount += detailList.size();

            } while (detailList.size() != 0);

            // The info file is written only when something was backed up; a failure while writing
            // it is swallowed and leaves no info file, so the backup is not usable for restore.
            if (backupedCount != 0) {
                FileOutputStream infoOutput = null;
                // A last interrupt check before the info file is created, so an interrupted run
                // never produces one.
                checkInterrupted();
                try {
                    File infoFile = new File(getBackupInfoPath());
                    infoFile.createNewFile();

                    JSONObject infoJson = new JSONObject();
                    // USER_ID lets isBackupRestoreCondition() refuse this backup when a different
                    // user is signed in.
                    infoJson.put("USER_ID", AccountPreferences.getInstance().getUserId());
                    infoJson.put("BACKUP_COUNT", backupedCount);

                    infoOutput = new FileOutputStream(infoFile);
                    OutputStreamWriter writer = new OutputStreamWriter(infoOutput);
                    writer.write(infoJson.toString());
                    writer.flush();
                } catch (Exception e) {
                } finally {
                    PhoneBookUtils.closeCloseable(infoOutput);
                }
            }

        } catch (InterruptedException e) {
            // Rethrown so the caller learns the backup was cut short; the finally block still
            // closes the stream and resets both flags.
            throw e;
        } catch (Exception e) {
        } finally {
            PhoneBookUtils.closeCloseable(backupDataOutputStream);
            synchronized (LOCK) {
                // Both flags are reset together, so an interrupt requested during this run does
                // not abort the next one.
                interrupted = false;
                backupRunning = false;
            }
        }
    }

    /**
     * This InterruptedException is this class's own stop signal, raised only by the flag; it is
     * unrelated to Thread.interrupt().
     */
    private void checkInterrupted() throws InterruptedException {
        synchronized (LOCK) {
            if (interrupted) {
                throw new InterruptedException();
            }
        }
    }

    /**
     * Returns false and sets nothing when no backup is running, so a later backup is unaffected;
     * otherwise the running backup stops at its next check.
     */
    public final boolean interruptBackup() {
        synchronized (LOCK) {
            if (!backupRunning) {
                return false;
            }

            interrupted = true;
        }
        return true;
    }

    /**
     * True only when both files exist and either the restore-by-API flag is set or the info file's
     * USER_ID equals the current user id; a missing or unreadable info file, or one without
     * USER_ID, gives false.
     */
    public static boolean isBackupRestoreCondition() {
        boolean isBackupRestore = false;

        if (hasBackupFiles()) {
            if (AccountPreferences.getInstance().isStartedByContinueLineAPIForRestoreBackupedData()) {
                // 연락라인 API에 의해 복원이 시작된 경우
                isBackupRestore = true;
            } else {
                // 백업 파일과 회원정보가 같은 경우에만 복원을 허용한다.
                JSONObject infoJson = readBackupInfo();
                if (infoJson != null) {
                    try {
                        long backupedUserId = infoJson.getLong("USER_ID");
                        if (AccountPreferences.getInstance().getUserId() == backupedUserId) {
                            isBackupRestore = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        return isBackupRestore;
    }

    /**
     * Reads BACKUP_COUNT from the info file; returns 0 when the file is missing or unreadable or
     * lacks the key.
     */
    public static int getBackupedContactsCount() {
        int backupedContactsCount = 0;

        JSONObject infoJson = readBackupInfo();
        if (infoJson != null) {
            try {
                backupedContactsCount = infoJson.getInt("BACKUP_COUNT");
            } catch (Exception e) {
            }
        }

        return backupedContactsCount;
    }

    // Returns the offset to continue from, or -1 when the offset is past the end of the OEM contacts.
    private int collectBatch(List<ContactDetailModel> detailList, int offset) throws InterruptedException {
        // Scans the OEM raw contacts from index offset and collects the ids of those needing
        // backup, stopping after 100. For example, with offset 0 and the 100th match at index 149,
        // it loads those 100 details and returns 150.
        int newOffset = -1;

        // Mapping rows keyed by OEM raw contact id, used to tell which contacts were already
        // synced and at what version.
        HashMap<Long, RawContactRow> contactsMappingMap = ContactsDao.getContactsMappingMap();
        HashMap<Long, OemRawContact> oemContactsMappingMap = AccountContactStore.findOemContactsMappingMap(TAccountHelper.getTAccount());

        if (oemContactsMappingMap.size() > offset) {
            List<Long> rawContactsIds = new ArrayList<Long>();
            List<OemRawContact> oemRawContactsList = new ArrayList<OemRawContact>(oemContactsMappingMap.values());
            int index = offset;
            for (int iSize = oemRawContactsList.size(); index < iSize; ++index) {
                checkInterrupted();

                OemRawContact oemRawContacts = oemRawContactsList.get(index);
                RawContactRow contactsMapping = contactsMappingMap.get(oemRawContacts.getOemRawContactsId());

                boolean isTargetContacts = false;
                // Entries whose raw contact id is 0 are never backed up; others are targets when
                // they have no mapping row, when the row is not synced, or when the OEM version
                // differs from the stored one.
                if (oemRawContacts.getOemRawContactsId() != 0) {
                    if (contactsMapping == null || !contactsMapping.isSynced()) {
                        isTargetContacts = true;
                    } else {
                        if (contactsMapping != null && oemRawContacts != null) {
                            isTargetContacts = oemRawContacts.getOemRawContactsVersion() != contactsMapping.getVersion();
                        }
                    }
                }

                if (isTargetContacts) {
                    rawContactsIds.add(oemRawContacts.getOemRawContactsId());

                    if (rawContactsIds.size() == 100) {
                        // break skips the loop's own increment, so index is advanced here;
                        // otherwise the next pass would start on this contact and back it up
                        // twice.
                        ++index;
                        break;
                    }
                }
            }

            ContactDetailLoader provider = new ContactDetailLoader();
            detailList.addAll(provider.getTContactsDetailList(rawContactsIds));
            // After a scan that reaches the end of the list, index equals the list size, so the
            // next call fails the size check and returns -1.
            newOffset = index;
        }

        return newOffset;
    }

    /**
     * Does nothing unless both backup files exist. Cards are restored 100 at a time and the
     * listener gets the running total after each group; for example, 250 cards report 100, 200 and
     * 250. A failed group returns early with the files kept.
     */
    public static void restoreBackupedContacts(RestoreProgressListener listener) {
        if (hasBackupFiles()) {

            int restoreCount = 0;
            boolean restored = false;
            ArrayList<ContactDetailModel> detailList = new ArrayList<ContactDetailModel>();
            BufferedReader backupDataReader = null;

            try {
                File dataFile = new File(getBackupDataPath());
                backupDataReader = new BufferedReader(new FileReader(dataFile));

                String line;
                StringBuilder vcfBuilder = new StringBuilder();
                boolean vcfEnabled = false;
                while ((line = backupDataReader.readLine()) != null) {
                    // Lines outside a BEGIN:VCARD ... END:VCARD pair are skipped.
                    if (!vcfEnabled) {
                        if (line.equals("BEGIN:VCARD")) {
                            vcfEnabled = true;
                        } else {
                            continue;
                        }
                    }

                    vcfBuilder.append(line);

                    if (line.equals("END:VCARD")) {
                        vcfEnabled = false;

                        // Card lines are rejoined with newlines, and none follows END:VCARD. A
                        // null parse result would still count toward the group of 100, and
                        // restoreBatch skips it.
                        ContactDetailModel contactsDetailInfo = VCardUtils.getContactDetailModel(vcfBuilder.toString());
                        detailList.add(contactsDetailInfo);
                        vcfBuilder.delete(0, vcfBuilder.length());
                        if (detailList.size() == 100) {
                            if (!restoreBatch(detailList)) {
                                // Groups restored before this one stay in the contacts provider.
                                return;
                            }
                            restoreCount += detailList.size();
                            detailList.clear();
                            if (listener != null) {
                                listener.doRestoreProgress(restoreCount);
                            }
                        }
                    } else {
                        vcfBuilder.append("\n");
                    }
                }

                // Restores the final group of fewer than 100 cards, for example the last 50 of
                // 250.
                if (!PhoneBookUtils.isEmptyList(detailList)) {
                    if (!restoreBatch(detailList)) {
                        return;
                    }
                    restoreCount += detailList.size();
                    if (listener != null) {
                        listener.doRestoreProgress(restoreCount);
                    }
                }
                restored = true;

            } catch (Exception e) {
            } finally {
                PhoneBookUtils.closeCloseable(backupDataReader);
                // The backup files are deleted and the API flag is cleared only when every card was
                // restored, so a restore that fails partway keeps them for the next one.
                if (restored) {
                    clearBackup();
                }
            }
        }
    }

    /**
     * Also clears the restore-by-API flag, so isBackupRestoreCondition() no longer accepts a
     * backup on that flag alone.
     */
    public static void clearBackup() {
        FileUtils.deleteFile(getBackupInfoPath());
        FileUtils.deleteFile(getBackupDataPath());
        AccountPreferences.getInstance().setStartedByContinueLineAPIForRestoreBackupedData(false);
    }

    /**
     * Returns false when an exception escapes here, a failed applyBatch included.
     */
    private static boolean restoreBatch(ArrayList<ContactDetailModel> detailList) {
        // Each card is matched against the account's raw contacts through RawContactIndex. A
        // matched contact is loaded and extended with the card's new rows; otherwise a new contact
        // is built. The resulting operations are queued and flushed to the provider in chunks.
        boolean restoreEnabled = false;

        try {
            HashSet<Long> updatedRawContactsIdSet = new HashSet<Long>();
            ContactDetailLoader provider = new ContactDetailLoader();
            RawContactIndex rawContactsIdFinder = new RawContactIndex(TAccountHelper.getTAccount());

            long rawContactsId = AccountPreferences.getInstance().getLastSyncedRawContactId();
            int contactsIndex = 0;
            boolean isAddedNewContacts = false;

            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            List<String> insertedContactsNameList = new ArrayList<String>();

            for (ContactDetailModel contactsDetailInfo : detailList) {
                if (contactsDetailInfo != null) {
                    // Counts only non-null cards; it drives the flush on every 30th contact below.
                    ++contactsIndex;
                    String contactName = contactsDetailInfo.getName();

                    // A name already queued for insert since the last flush could duplicate that
                    // pending contact, so the queue is applied first and that contact exists in
                    // the provider before this card is matched.
                    if (insertedContactsNameList.contains(contactName)) {
                        applyOperations(operationList);
                        insertedContactsNameList.clear();
                        isAddedNewContacts = true;
                    }

                    // After any flush, the last synced raw contact id read before it is passed to
                    // the index, and the preference is read again for the next flush.
                    if (isAddedNewContacts) {
                        rawContactsIdFinder.add(rawContactsId);
                        isAddedNewContacts = false;
                        rawContactsId = AccountPreferences.getInstance().getLastSyncedRawContactId();
                    }

                    // The code treats 0 as no match, and the card is then inserted as a new
                    // contact.
                    long updateOemRawContactId = rawContactsIdFinder.getDuplicateRawContactId(contactsDetailInfo, false);

                    // A contact already modified in this batch is flushed before it is loaded
                    // again, so the copy below is read after its queued changes are applied.
                    if (updateOemRawContactId != 0 && updatedRawContactsIdSet.contains(updateOemRawContactId) && operationList.size() > 0) {
                        applyOperations(operationList);
                        insertedContactsNameList.clear();
                        isAddedNewContacts = true;
                    }

                    ContactDetailModel originalContactsDetailInfo;
                    if (updateOemRawContactId != 0) {
                        originalContactsDetailInfo = provider.getContactsDetailInfoForCopy(updateOemRawContactId, TAccountHelper.getTAccount());

                    } else {
                        originalContactsDetailInfo = new ContactDetailModel();
                        insertedContactsNameList.add(contactName);
                    }

                    // A null copy skips the card without queuing anything for it.
                    if (originalContactsDetailInfo != null) {

                        ContactDataMerger sameDataProcessor = new ContactDataMerger();
                        sameDataProcessor.setSourceContactDetail(originalContactsDetailInfo);

                        if (updateOemRawContactId != 0) {
                            updatedRawContactsIdSet.add(updateOemRawContactId);
                        }

                        for (ContactDataRow data : contactsDetailInfo.getDataList()) {
                            data.setEditType(1);

                            sameDataProcessor.addDataIfNotDuplicate(data);

                            // A primary number that is not a mobile number loses its primary flag
                            if (data.getMimeType() == 5 && data.getIsPrimary() == 1) {
                                String phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(data.getData());
                                if (!PhoneNumberHelper.isMobilePhoneNumber(phoneNumber)) {
                                    data.setIsPrimary(0);
                                }
                            }
                        }

                        ArrayList<ContactDataRow> addingDetailList = sameDataProcessor.getAddingDataList();
                        // A contact adding 50 or more rows first flushes the pending operations,
                        // so its own large set of operations starts a fresh batch.
                        if (addingDetailList.size() >= 50) {
                            if (operationList.size() > 0) {
                                applyOperations(operationList);
                                insertedContactsNameList.clear();
                                isAddedNewContacts = true;
                            }
                        }

                        for (ContactDataRow addingDetail : addingDetailList) {
                            originalContactsDetailInfo.addDetailData(addingDetail);
                        }

                        // Matched contacts get modify operations on the loaded copy. New ones get
                        // insert operations with the card's name data copied over, since their
                        // base model was created empty here.
                        if (updateOemRawContactId != 0) {
                            AccountContactStore.operationCreateModifyContacts(originalContactsDetailInfo, operationList);

                        } else {
                            originalContactsDetailInfo.setNameData(contactsDetailInfo.getNameData());

                            AccountContactStore.operationCreateInsertContacts(originalContactsDetailInfo, TAccountHelper.getTAccount(), operationList, -1, true);
                        }

                        // Flushes when more than 400 operations are queued, or otherwise after
                        // every 30th non-null card; in a group of 100 that is the 30th, 60th and
                        // 90th.
                        if (operationList.size() > 400) {
                            applyOperations(operationList);
                            insertedContactsNameList.clear();
                            isAddedNewContacts = true;

                        } else if (contactsIndex % 30 == 0) {
                            if (operationList.size() > 0) {
                                applyOperations(operationList);
                                insertedContactsNameList.clear();
                                isAddedNewContacts = true;
                            }
                        }
                    }
                }
            }

            // Leftover operations are applied at the end; restoreEnabled becomes true only when no
            // step threw.
            if (operationList.size() > 0) {
                applyOperations(operationList);
                insertedContactsNameList.clear();
            }

            restoreEnabled = true;

        } catch (Exception e) {
        }

        return restoreEnabled;
    }

    /**
     * The list is cleared even when applyBatch throws, and the failure is passed on to
     * restoreBatch.
     */
    private static void applyOperations(ArrayList<ContentProviderOperation> operationList) throws Exception {
        try {
            // All queued operations go to the Contacts provider authority in a single applyBatch
            // call.
            TpdApplication.getInstance().getContentResolver().applyBatch("com.android.contacts", operationList);

        } catch (Exception e) {
            throw e;
        } finally {
            operationList.clear();
        }
    }

    private static String emptyText = "";
}
