/*
 * Keeps an in-memory snapshot of the bizcomm_search table, grouped by bizcomm id, and reloads it
 * from the database while the dirty flag is set. Reads call ensureLoaded, which rebuilds under the
 * lock when needed. Inserts, updates and deletes each run in a database transaction, then set
 * dirty and rebuild at once. Rows are matched by bizcomm id, and writes are skipped when the name
 * is blank. The single instance comes from SearchCacheHolder, and clearCache forces a reload on
 * the next read.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.comm.lib.utils.TimeTracker;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.schema.BizcommSearchColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cache of the bizcomm_search table, looked up by bizcomm id.
 */
public final class BizcommSearchCache implements CacheClearable {
    /**
     * Substituted for null string fields before they are written, so those columns get "" instead
     * of null.
     */
    private static String emptyValue = "";

    /**
     * Starts true so the first read loads the table. Writes and clearCache set it, and a completed
     * rebuild clears it.
     */
    private boolean dirty = true;
    private boolean reloading = false;
    private long cachedLastTimestamp = 0;

    private ArrayList<BizcommModel> bizcomms;
    /**
     * Several rows may share a bizcomm id; each list keeps cursor order, and getBizcommByBizcommId
     * takes the first.
     */
    private HashMap<Long, ArrayList<BizcommModel>> bizcommsById;
    private Object lock = new Object();

    /**
     * Package-private entry for SearchCacheHolder; the byte argument is ignored.
     */
    BizcommSearchCache(byte unused) {
        this();
    }

    /**
     * Only resets state; no background work is started here.
     */
    private BizcommSearchCache() {
        clearCache();
    }

    /**
     * The instance is created once, when SearchCacheHolder is first initialized.
     */
    public static BizcommSearchCache getInstance() {
        return SearchCacheHolder.instance;
    }

    @Override
    public void clearCache() {
        synchronized (lock) {
            reloading = false;
            dirty = true;
            cachedLastTimestamp = 0;
            bizcomms = null;
            bizcommsById = null;
        }
    }

    public long getCachedLastTimestamp() {
        return cachedLastTimestamp;
    }

    public boolean isCacheReloading() {
        return reloading;
    }

    /**
     * Returns a new list, so callers can change it without affecting the cache; the models inside
     * are shared.
     */
    public ArrayList<BizcommModel> getBizcomms() {
        ensureLoaded();
        return bizcomms == null ? new ArrayList<BizcommModel>() : new ArrayList<BizcommModel>(bizcomms);
    }

    /**
     * Returns the first row for the id in cursor order, or null when there is none. No validity
     * check is applied.
     */
    public BizcommModel getBizcommByBizcommId(long bizcommId) {
        ensureLoaded();
        ArrayList<BizcommModel> result = bizcommsById.get(bizcommId);
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Looks for an existing row by bizcomm id. With none, it inserts; otherwise it updates that
     * row whenever the name is non-blank, even when the contents are unchanged.
     */
    public void updateOrCreateBizcomm(BizcommModel bizcomm) {
        if (bizcomm == null) {
            return;
        }

        BizcommModel mBizcomm = getBizcommByBizcommId(bizcomm.getBizcommId());
        if (mBizcomm == null) {
            // A null or whitespace-only name means no row is inserted.
            if (!TextUtils2.isTrimEmpty(bizcomm.getName())) {
                ContentValues cv = new ContentValues();
                String sourceType = bizcomm.getSourceType() == null ? emptyValue : bizcomm.getSourceType();
                String phoneNumber = bizcomm.getPhoneNumber() == null ? emptyValue : bizcomm.getPhoneNumber();
                String name = bizcomm.getName() == null ? emptyValue : bizcomm.getName();
                String address = bizcomm.getAddress() == null ? emptyValue : bizcomm.getAddress();
                String addressNumber = bizcomm.getAddressNumber() == null ? emptyValue : bizcomm.getAddressNumber();
                String addressDetail = bizcomm.getAddressDetail() == null ? emptyValue : bizcomm.getAddressDetail();
                String categoryName = bizcomm.getCategoryName() == null ? emptyValue : bizcomm.getCategoryName();
                String profilePhotoKey = bizcomm.getProfilePhotoKey() == null ? emptyValue : bizcomm.getProfilePhotoKey();

                // The write time stored with the row, set again on each update.
                cv.put("upt_ts", System.currentTimeMillis());
                cv.put("phone_number", TextUtils2.getValidPhoneNumber(phoneNumber));
                cv.put("source_type", sourceType);
                cv.put("bizcomm_id", bizcomm.getBizcommId());
                cv.put("name", name);
                cv.put("address", address);
                cv.put("address_number", addressNumber);
                cv.put("address_detail", addressDetail);
                cv.put("category_name", categoryName);
                cv.put("profile_photo_key", profilePhotoKey);

                SQLiteDatabase db = null;
                try {
                    db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
                    db.beginTransaction();
                    // insertOrThrow throws on failure. The empty catch skips
                    // setTransactionSuccessful, and the rebuild below still runs.
                    db.insertOrThrow("bizcomm_search", null, cv);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    PhonebookDatabaseHelper.endTransaction(db);
                }
                dirty = true;
                rebuildCache();
            }
        } else {
            // Copies the stored row's uid into the caller's object, which changes the argument, so
            // the update targets that row.
            bizcomm.setUid(mBizcomm.getUid());
            // A uid of 0 or a blank name skips the update and the rebuild.
            if (bizcomm != null && bizcomm.getUid() != 0L && !TextUtils2.isTrimEmpty(bizcomm.getName())) {
                ContentValues cv = new ContentValues();
                String sourceType = bizcomm.getSourceType() == null ? emptyValue : bizcomm.getSourceType();
                String phoneNumber = bizcomm.getPhoneNumber() == null ? emptyValue : bizcomm.getPhoneNumber();
                String name = bizcomm.getName() == null ? emptyValue : bizcomm.getName();
                String address = bizcomm.getAddress() == null ? emptyValue : bizcomm.getAddress();
                String addressNumber = bizcomm.getAddressNumber() == null ? emptyValue : bizcomm.getAddressNumber();
                String addressDetail = bizcomm.getAddressDetail() == null ? emptyValue : bizcomm.getAddressDetail();
                String categoryName = bizcomm.getCategoryName() == null ? emptyValue : bizcomm.getCategoryName();
                String profilePhotoKey = bizcomm.getProfilePhotoKey() == null ? emptyValue : bizcomm.getProfilePhotoKey();

                cv.put("upt_ts", System.currentTimeMillis());
                cv.put("phone_number", TextUtils2.getValidPhoneNumber(phoneNumber));
                cv.put("source_type", sourceType);
                cv.put("bizcomm_id", bizcomm.getBizcommId());
                cv.put("name", name);
                cv.put("address", address);
                cv.put("address_number", addressNumber);
                cv.put("address_detail", addressDetail);
                cv.put("category_name", categoryName);
                cv.put("profile_photo_key", profilePhotoKey);

                long bizcommSearchTableId = bizcomm.getUid();

                SQLiteDatabase db = null;
                try {
                    db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
                    db.beginTransaction();
                    // Targets the stored row by its numeric _id.
                    db.update("bizcomm_search", cv,
                            "_id=" + bizcommSearchTableId, null);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    PhonebookDatabaseHelper.endTransaction(db);
                }
                dirty = true;
                rebuildCache();
            }
        }
    }

    /**
     * Deletes every row that shares the bizcomm id with one statement; an unknown id does nothing.
     */
    public void deleteBizcommsByBizcommId(long bizcommId) {
        ensureLoaded();
        ArrayList<BizcommModel> result = bizcommsById.get(bizcommId);
        if (result != null && result != null && result.size() > 0) {
            ArrayList<Long> ids = new ArrayList<Long>();
            for (int i = 0; i < result.size(); i++) {
                ids.add(result.get(i).getUid());
            }
            deleteByIds(ids);
        }
    }

    /**
     * For uids [4, 9] the clause is "_id=4 OR _id=9". It deletes from bizcomm_search, then marks
     * the cache dirty and rebuilds, even if the delete failed.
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
                SQLiteDatabase db = null;
                try {
                    db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
                    db.beginTransaction();
                    db.delete("bizcomm_search", builder.toString(), null);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    PhonebookDatabaseHelper.endTransaction(db);
                }
                dirty = true;
                rebuildCache();
            }
        }
    }

    /**
     * Reads the BizcommSearchColumns columns of all rows in cursor order. Errors are swallowed, so
     * a failed query returns the rows read so far or an empty list, and the cursor is closed in
     * every case.
     */
    private static ArrayList<BizcommModel> loadFromDatabase() {
        Cursor cursor = null;
        ArrayList<BizcommModel> models = new ArrayList<BizcommModel>();
        try {
            cursor = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("bizcomm_search",
                    BizcommSearchColumns.COLUMNS, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                BizcommModel model = new BizcommModel();
                model.fillFromSearchCursor(cursor);
                models.add(model);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return models;
    }

    /**
     * Returns true only when this call did the reload.
     */
    private boolean ensureLoaded() {
        if (dirty) {
            return rebuildCache();
        }
        return false;
    }

    /**
     * Rechecks dirty under the lock, so concurrent callers trigger a single reload. The later ones
     * return false.
     */
    private boolean rebuildCache() {
        boolean rebuilt = false;

        synchronized (lock) {
            if (dirty) {
                new TimeTracker();
                reloading = true;
                ArrayList<BizcommModel> models = loadFromDatabase();
                HashMap<Long, ArrayList<BizcommModel>> mBizcommsById = new HashMap<Long, ArrayList<BizcommModel>>();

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

                // Assigns the list and the map together with the timestamp and flags, after the
                // map is fully built.
                synchronized (this) {
                    bizcomms = models;
                    bizcommsById = mBizcommsById;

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
