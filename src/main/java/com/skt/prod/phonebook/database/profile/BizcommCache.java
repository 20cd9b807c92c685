/*
 * Keeps an in-memory snapshot of the bizcomm_info table, with indexes by bizcomm id and by
 * normalized phone number plus a list of rows whose upt_ts falls before the retention cutoff.
 * Reads go through ensureLoaded, which rebuilds from the database under the lock only while the
 * dirty flag is set. Inserts, updates and deletes each run in a database transaction, then set
 * dirty and rebuild at once, so the next read sees the table as it now stands. The single instance
 * comes from BizcommCacheHolder. Its constructor resets all state and starts a background thread
 * that deletes rows older than the retention window through deleteWhere. clearCache drops the
 * snapshot without touching the database, so the next read reloads.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.comm.lib.utils.TimeTracker;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.schema.BizcommInfoColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cache of the bizcomm_info table, looked up by bizcomm id and by phone number.
 */
public final class BizcommCache implements CacheClearable {
    /**
     * Substituted for null string fields before they go into ContentValues, so those columns get
     * "" instead of null.
     */
    private static String emptyValue = "";

    /**
     * The 1000L literal makes the whole product long: 1000*60*60*24*90 = 7,776,000,000, which is
     * above the int maximum of 2,147,483,647. The field is package-private so that
     * CacheCleanupTask can read it.
     */
    long retentionMillis = 1000L * 60L * 60L * 24L * 90L;  // 90 days
    public static String SOURCE_TYPE_T114 = "T114";
    public static String SOURCE_TYPE_BIZ = "BIZ";

    /**
     * Starts true so the first read loads from the database. Each write path and clearCache set
     * it, and only the end of a successful rebuildCache clears it.
     */
    private boolean dirty = true;
    /**
     * True while rebuildCache is loading and indexing rows, and reported by isCacheReloading.
     */
    private boolean reloading = false;
    /**
     * Wall-clock time at which the last rebuild finished; 0 after construction or clearCache until
     * the next rebuild.
     */
    private long cachedLastTimestamp = 0;

    private ArrayList<BizcommModel> bizcomms;
    /**
     * Filled at rebuild time with the rows whose upt_ts is before the cutoff.
     */
    private ArrayList<BizcommModel> expiredBizcomms;
    /**
     * A list per id, because several rows can share one bizcomm id; each list keeps the database
     * cursor order.
     */
    private HashMap<Long, ArrayList<BizcommModel>> bizcommsById;
    /**
     * The key is getValidPhoneNumber of the stored number, and rows with blank numbers are left
     * out.
     */
    private HashMap<String, ArrayList<BizcommModel>> bizcommsByPhoneNumber; // key: valid phone number
    /**
     * The key is getValidPhoneNumber followed by getNormalNumberWithoutDash; findByPhoneNumber
     * looks numbers up in this map.
     */
    private HashMap<String, ArrayList<BizcommModel>> bizcommsByNormalNumber; // key: normal number without dash
    /**
     * Held by clearCache and rebuildCache, so a reload and a reset can't interleave on the fields.
     */
    private Object lock = new Object();

    /**
     * Package-private entry for the holder class; the byte argument is ignored and only reaches
     * the private constructor.
     */
    BizcommCache(byte unused) {
        this();
    }

    /**
     * The cleanup thread calls deleteWhere, which rebuilds this cache when the delete finishes.
     */
    private BizcommCache() {
        clearCache();
        new Thread(new CacheCleanupTask(this)).start();
    }

    /**
     * The holder's static field is created when the JVM first initializes BizcommCacheHolder, so
     * construction happens once and on first use.
     */
    public static BizcommCache getInstance() {
        return BizcommCacheHolder.instance;
    }

    @Override
    public void clearCache() {
        synchronized (lock) {
            reloading = false;
            dirty = true;
            cachedLastTimestamp = 0;
            bizcomms = null;
            expiredBizcomms = null;
            bizcommsById = null;
            bizcommsByPhoneNumber = null;
            bizcommsByNormalNumber = null;
        }
    }

    public long getCachedLastTimestamp() {
        return cachedLastTimestamp;
    }

    public boolean isCacheReloading() {
        return reloading;
    }

    /**
     * Returns a new list, so callers can add or remove entries without changing the cache; the
     * model objects inside are shared.
     */
    public ArrayList<BizcommModel> getBizcomms() {
        ensureLoaded();
        return copyOrEmpty(bizcomms);
    }

    /**
     * An empty list when no row is past the cutoff or the snapshot is null.
     */
    public ArrayList<BizcommModel> getExpiredBizcomms() {
        ensureLoaded();
        return copyOrEmpty(expiredBizcomms);
    }

    /**
     * True when any row matches the normalized number, including rows that fail isValid.
     */
    public boolean hasBizcommInfoRequestedToServer(String phoneNumber) {
        ArrayList<BizcommModel> result = findByPhoneNumber(phoneNumber);
        return result != null && result.size() > 0;
    }

    /**
     * Returns null for a null or whitespace-only number. Otherwise the input goes through the same
     * getValidPhoneNumber then getNormalNumberWithoutDash chain used to build the keys, so it
     * matches any row whose stored number normalizes to the same key. Returns null when there is
     * no match.
     */
    private ArrayList<BizcommModel> findByPhoneNumber(String phoneNumber) {
        if (TextUtils2.isTrimEmpty(phoneNumber)) {
            return null;
        }
        ensureLoaded();
        String validPhoneNumber = TextUtils2.getValidPhoneNumber(phoneNumber);
        String normalNumber = PhoneNumberHelper.getNormalNumberWithoutDash(validPhoneNumber);
        return bizcommsByNormalNumber.get(normalNumber);
    }

    public BizcommModel getBizcommByPhoneNumber(String phoneNumber) {
        return getBizcommByPhoneNumber(phoneNumber, true);
    }

    /**
     * Only the first row for the number is considered, in cursor order. With
     * onlyCallingRequestable true, null is returned when that first row fails isValid, even if a
     * later row for the same number would pass.
     */
    public BizcommModel getBizcommByPhoneNumber(String phoneNumber, boolean onlyCallingRequestable) {
        ArrayList<BizcommModel> result = findByPhoneNumber(phoneNumber);
        BizcommModel bizcomm = (result != null && result.size() > 0) ? result.get(0) : null;
        if (onlyCallingRequestable && (bizcomm == null || !bizcomm.isValid())) {
            return null;
        }
        return bizcomm;
    }

    /**
     * Returns the cache's own list rather than a copy, or null when no row has this id.
     */
    public ArrayList<BizcommModel> getBizcommsByBizcommId(long bizcommId) {
        ensureLoaded();
        return bizcommsById.get(bizcommId);
    }

    /**
     * Looks for an existing row by phone number. It inserts when there is none, updates when the
     * stored row differs by equals, and does nothing when they are equal.
     */
    public void updateOrCreateBizcomm(BizcommModel bizcomm) {
        if (bizcomm == null) {
            return;
        }

        // Passing false makes rows that fail isValid still count as existing; with true such a
        // number would reach the insert branch and get a second row.
        BizcommModel mBizcomm = getBizcommByPhoneNumber(bizcomm.getPhoneNumber(), false);
        if (mBizcomm == null) {
            // new
            ContentValues cv = new ContentValues();
            String sourceType = bizcomm.getSourceType() == null ? emptyValue : bizcomm.getSourceType();
            String phoneNumber = bizcomm.getPhoneNumber() == null ? emptyValue : bizcomm.getPhoneNumber();
            String name = bizcomm.getName() == null ? emptyValue : bizcomm.getName();
            String address = bizcomm.getAddress() == null ? emptyValue : bizcomm.getAddress();
            String categoryName = bizcomm.getCategoryName() == null ? emptyValue : bizcomm.getCategoryName();
            String profilePhotoKey = bizcomm.getProfilePhotoKey() == null ? emptyValue : bizcomm.getProfilePhotoKey();
            String profilePhotoUrl = bizcomm.getProfilePhotoUrl() == null ? emptyValue : bizcomm.getProfilePhotoUrl();
            String ingoingWaitingPhotoKey = bizcomm.getIngoingWaitingPhotoKey() == null ? emptyValue : bizcomm.getIngoingWaitingPhotoKey();
            String ingoingCallingPhotoKey = bizcomm.getIngoingCallingPhotoKey() == null ? emptyValue : bizcomm.getIngoingCallingPhotoKey();
            String outgoingWaitingPhotoKey = bizcomm.getOutgoingWaitingPhotoKey() == null ? emptyValue : bizcomm.getOutgoingWaitingPhotoKey();
            String outgoingCallingPhotoKey = bizcomm.getOutgoingCallingPhotoKey() == null ? emptyValue : bizcomm.getOutgoingCallingPhotoKey();
            // The write time stored here drives both the expired list and the cleanup thread's
            // delete.
            cv.put("upt_ts", System.currentTimeMillis());
            // The number is stored in getValidPhoneNumber form; rebuildCache normalizes it again
            // to build the lookup keys.
            cv.put("phone_number", TextUtils2.getValidPhoneNumber(phoneNumber));
            cv.put("source_type", sourceType);
            cv.put("bizcomm_id", bizcomm.getBizcommId());
            cv.put("name", name);
            cv.put("address", address);
            cv.put("category_name", categoryName);
            cv.put("profile_photo_key", profilePhotoKey);
            cv.put("profile_photo_url", profilePhotoUrl);
            cv.put("ingoing_waiting_photo_key", ingoingWaitingPhotoKey);
            cv.put("ingoing_calling_photo_key", ingoingCallingPhotoKey);
            cv.put("outgoing_waiting_photo_key", outgoingWaitingPhotoKey);
            cv.put("outgoing_calling_photo_key", outgoingCallingPhotoKey);

            SQLiteDatabase db = null;
            try {
                db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
                db.beginTransaction();
                // insertOrThrow throws on failure. The catch below swallows the exception, so
                // setTransactionSuccessful is skipped for a failed insert.
                db.insertOrThrow("bizcomm_info", null, cv);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // ignore
            } finally {
                PhonebookDatabaseHelper.endTransaction(db);
            }
            // Rebuilds even after a failed insert, so the snapshot matches what the table actually
            // holds.
            dirty = true;
            rebuildCache();
        } else if (!bizcomm.equals(mBizcomm)) {
            // update
            bizcomm.setUid(mBizcomm.getUid());
            // A uid of 0 means no row id was loaded for the stored row, and then nothing is
            // written.
            if (bizcomm != null && bizcomm.getUid() != 0L) {
                ContentValues cv = new ContentValues();
                String sourceType = bizcomm.getSourceType() == null ? emptyValue : bizcomm.getSourceType();
                String phoneNumber = bizcomm.getPhoneNumber() == null ? emptyValue : bizcomm.getPhoneNumber();
                String name = bizcomm.getName() == null ? emptyValue : bizcomm.getName();
                String address = bizcomm.getAddress() == null ? emptyValue : bizcomm.getAddress();
                String categoryName = bizcomm.getCategoryName() == null ? emptyValue : bizcomm.getCategoryName();
                String profilePhotoKey = bizcomm.getProfilePhotoKey() == null ? emptyValue : bizcomm.getProfilePhotoKey();
                String profilePhotoUrl = bizcomm.getProfilePhotoUrl() == null ? emptyValue : bizcomm.getProfilePhotoUrl();
                String ingoingWaitingPhotoKey = bizcomm.getIngoingWaitingPhotoKey() == null ? emptyValue : bizcomm.getIngoingWaitingPhotoKey();
                String ingoingCallingPhotoKey = bizcomm.getIngoingCallingPhotoKey() == null ? emptyValue : bizcomm.getIngoingCallingPhotoKey();
                String outgoingWaitingPhotoKey = bizcomm.getOutgoingWaitingPhotoKey() == null ? emptyValue : bizcomm.getOutgoingWaitingPhotoKey();
                String outgoingCallingPhotoKey = bizcomm.getOutgoingCallingPhotoKey() == null ? emptyValue : bizcomm.getOutgoingCallingPhotoKey();
                cv.put("upt_ts", System.currentTimeMillis());
                cv.put("phone_number", TextUtils2.getValidPhoneNumber(phoneNumber));
                cv.put("source_type", sourceType);
                cv.put("bizcomm_id", bizcomm.getBizcommId());
                cv.put("name", name);
                cv.put("address", address);
                cv.put("category_name", categoryName);
                cv.put("profile_photo_key", profilePhotoKey);
                cv.put("profile_photo_url", profilePhotoUrl);
                cv.put("ingoing_waiting_photo_key", ingoingWaitingPhotoKey);
                cv.put("ingoing_calling_photo_key", ingoingCallingPhotoKey);
                cv.put("outgoing_waiting_photo_key", outgoingWaitingPhotoKey);
                cv.put("outgoing_calling_photo_key", outgoingCallingPhotoKey);

                long bizcommInfoTableId = bizcomm.getUid();
                SQLiteDatabase db = null;
                try {
                    db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
                    db.beginTransaction();
                    // The where clause is built from the numeric uid, so it matches exactly one
                    // _id.
                    db.update("bizcomm_info", cv,
                            "_id=" + bizcommInfoTableId, null);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // ignore
                } finally {
                    PhonebookDatabaseHelper.endTransaction(db);
                }
                dirty = true;
                rebuildCache();
            }
        }
    }

    /**
     * Collects the uid of every row sharing the bizcomm id and removes them all with one delete.
     */
    public void deleteBizcommsByBizcommId(long bizcommId) {
        ArrayList<BizcommModel> models = getBizcommsByBizcommId(bizcommId);
        if (models != null && models != null && models.size() > 0) {
            ArrayList<Long> ids = new ArrayList<Long>();
            for (int i = 0; i < models.size(); i++) {
                ids.add(models.get(i).getUid());
            }
            deleteByIds(ids);
        }
    }

    /**
     * For ids [3, 7] the clause is "_id=3 OR _id=7". An empty list skips the delete and the
     * rebuild.
     */
    private void deleteByIds(ArrayList<Long> ids) {
        if (ids.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                long _id = ids.get(i);
                if (i > 0) {
                    builder.append(" OR ");
                }
                builder.append("_id=" + _id);
            }
            if (!TextUtils2.isTrimEmpty(builder.toString())) {
                deleteWhere(builder.toString());
            }
        }
    }

    /**
     * Package-private so CacheCleanupTask can pass its own where clause. It rebuilds afterwards
     * whether or not the delete succeeded.
     */
    void deleteWhere(String where) {
        SQLiteDatabase db = null;
        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            db.beginTransaction();
            db.delete("bizcomm_info", where, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // ignore
        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
        dirty = true;
        rebuildCache();
    }

    /**
     * Reads the BizcommInfoColumns columns of all rows in cursor order. On a query error, whatever
     * rows were read so far are returned, possibly none, and the cursor is closed either way.
     */
    private static ArrayList<BizcommModel> loadFromDatabase() {
        Cursor cursor = null;
        ArrayList<BizcommModel> bizcomms = new ArrayList<BizcommModel>();
        try {
            cursor = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("bizcomm_info",
                    BizcommInfoColumns.COLUMNS, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                BizcommModel model = new BizcommModel();
                model.fillFromInfoCursor(cursor);
                bizcomms.add(model);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bizcomms;
    }

    /**
     * A null source, as after clearCache, yields a fresh empty list instead of null.
     */
    private static ArrayList<BizcommModel> copyOrEmpty(ArrayList<BizcommModel> source) {
        if (source == null) {
            return new ArrayList<BizcommModel>();
        } else {
            return new ArrayList<BizcommModel>(source);
        }
    }

    /**
     * Returns true only when this call performed the reload. rebuildCache checks dirty again under
     * the lock, so when two threads both see dirty, the second one waits, finds dirty false and
     * returns without reloading.
     */
    private boolean ensureLoaded() {
        if (dirty) {
            return rebuildCache();
        }
        return false;
    }

    /**
     * Builds every collection in locals and assigns the fields only once all indexes are complete.
     * It returns false when another thread already rebuilt before the lock was acquired.
     */
    private boolean rebuildCache() {
        boolean rebuilt = false;

        synchronized (lock) {
            if (dirty) {
                new TimeTracker();

                reloading = true;
                final ArrayList<BizcommModel> models = loadFromDatabase();
                final ArrayList<BizcommModel> mExpiredBizcomms = new ArrayList<BizcommModel>();
                final HashMap<Long, ArrayList<BizcommModel>> mBizcommsById = new HashMap<Long, ArrayList<BizcommModel>>();
                final HashMap<String, ArrayList<BizcommModel>> mBizcommsByPhoneNumber = new HashMap<String, ArrayList<BizcommModel>>();
                final HashMap<String, ArrayList<BizcommModel>> mBizcommsByNormalNumber = new HashMap<String, ArrayList<BizcommModel>>();

                // Example: with the 90-day window the cutoff is now minus 7,776,000,000 ms. A row
                // last written 91 days ago is before it and counts as expired; one written 89 days
                // ago does not.
                long cutoffTs = System.currentTimeMillis() - retentionMillis;

                // Rows not updated within the retention period are listed as expired;
                // they are still kept in the other sets below.
                for (BizcommModel model : models) {
                    // The comparison is strict, so a row stamped exactly at the cutoff is not
                    // expired.
                    if (model.getUptTimestamp() < cutoffTs) {
                        mExpiredBizcomms.add(model);
                    }
                }

                for (BizcommModel model : models) {
                    long bizcommId = model.getBizcommId();
                    ArrayList<BizcommModel> acc = null;
                    if (mBizcommsById.containsKey(bizcommId)) {
                        acc = mBizcommsById.get(bizcommId);
                    } else {
                        acc = new ArrayList<BizcommModel>();
                        mBizcommsById.put(bizcommId, acc);
                    }
                    acc.add(model);
                }

                for (BizcommModel model : models) {
                    // Null or whitespace-only numbers are skipped for this map.
                    if (!TextUtils2.isTrimEmpty(model.getPhoneNumber())) {
                        String validPhoneNumber = TextUtils2.getValidPhoneNumber(model.getPhoneNumber());
                        ArrayList<BizcommModel> acc = null;
                        if (mBizcommsByPhoneNumber.containsKey(validPhoneNumber)) {
                            acc = mBizcommsByPhoneNumber.get(validPhoneNumber);
                        } else {
                            acc = new ArrayList<BizcommModel>();
                            mBizcommsByPhoneNumber.put(validPhoneNumber, acc);
                        }
                        acc.add(model);
                    }
                }

                for (BizcommModel model : models) {
                    // Only null numbers are skipped here, so a blank number is still indexed under
                    // whatever key its normalization yields.
                    if (model.getPhoneNumber() != null) {
                        String validPhoneNumber = TextUtils2.getValidPhoneNumber(model.getPhoneNumber());
                        String phoneNumberNormal = PhoneNumberHelper.getNormalNumberWithoutDash(validPhoneNumber);
                        ArrayList<BizcommModel> acc = null;
                        if (mBizcommsByNormalNumber.containsKey(phoneNumberNormal)) {
                            acc = mBizcommsByNormalNumber.get(phoneNumberNormal);
                        } else {
                            acc = new ArrayList<BizcommModel>();
                            mBizcommsByNormalNumber.put(phoneNumberNormal, acc);
                        }
                        acc.add(model);
                    }
                }

                synchronized (this) {
                    bizcomms = models;
                    expiredBizcomms = mExpiredBizcomms;
                    bizcommsById = mBizcommsById;
                    bizcommsByPhoneNumber = mBizcommsByPhoneNumber;
                    bizcommsByNormalNumber = mBizcommsByNormalNumber;
                    // Records when this rebuild finished, not when the data was read.
                    cachedLastTimestamp = System.currentTimeMillis();
                    reloading = false;
                    dirty = false;
                    rebuilt = true;
                }
            }
        }

        return rebuilt;
    }

}
