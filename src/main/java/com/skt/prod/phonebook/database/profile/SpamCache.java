/*
 * Keeps an in-memory index of the "spam_center" table, keyed by phone number, and writes changes
 * back to that table. Reads go through findSpam, which rebuilds the index from the database
 * whenever cacheStale is set. Every write (create, update, delete of expired rows) commits its own
 * transaction, sets cacheStale and then calls reloadCacheData. That call holds lock while it loads
 * all rows into new maps and then swaps them in. The single instance is built lazily and starts a
 * background purge of old rows as soon as it exists.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.comm.lib.utils.TimeTracker;
import com.skt.prod.phonebook.business.CacheClearable;
import com.skt.prod.phonebook.database.schema.BizcommStatsColumns;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.model.SpamModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class SpamCache implements CacheClearable {
	private static String emptyString = "";
	
	private Object lock;
	/**
	 * True only while reloadCacheData is building the maps; reloadCacheDataAsynchronously checks
	 * it to avoid starting a second thread.
	 */
	private boolean reloading;
	/**
	 * When true, the next findSpam or reloadCacheData call rebuilds both maps from the database;
	 * reloadCacheData does nothing while it is false.
	 */
	private boolean cacheStale;
	private long lastLoadedTime;
	/**
	 * Keyed by the stored phone number exactly as read from the row; a later row with the same
	 * number replaces an earlier one.
	 */
	private HashMap<String, SpamModel> spamByNumber;
	/**
	 * Keyed by the number after getValidPhoneNumber and dash removal, with rows in load order;
	 * lookups use this map and take the first entry.
	 */
	private HashMap<String, ArrayList<SpamModel>> spamListByNumber;
	private long expiryMillis;
	
	// functions
	public static SpamCache getInstance() {
		return SpamCacheHolder.instance;
	}
	
	private SpamCache() {
		lock = new Object();
		// 7776000000 ms is 90 days (90 × 86400000); deleteExpiredSpams removes rows whose last
		// update is older than this.
		expiryMillis = 7776000000L;
		// Starts in the stale state, so the first lookup loads from the database.
		clearCache();
		// Delete expired spam entries in the background
		new Thread(new ExpiredSpamDeleteTask(this)).start();
	}
	
	@Override
	public final void clearCache() {
		synchronized (lock) {
			reloading = false;
			cacheStale = true;
			lastLoadedTime = 0;
			spamByNumber = null;
			spamListByNumber = null;
		}
	}
	
	public final long getCachedLastTimestamp() {
		// Stays 0 until the first completed reload, and goes back to 0 after clearCache.
		return lastLoadedTime;
	}
	
	public final boolean isCacheReloading() {
		return reloading;
	}
	
	public final boolean hasSpamInfoRequestedToServer(String phoneNumber) {
		// Passes mustValid false, so an entry counts here even when SpamModel.isValid() rejects
		// it.
		return (findSpam(phoneNumber, false) != null);
	}
	
	public final SpamModel getSpam(String phoneNumber) {
		return findSpam(phoneNumber, true);
	}
	
	/**
	 * A blank number returns null without touching the database. Otherwise the number is
	 * normalized the same way reloadCacheData builds its keys, so both spellings reach the same
	 * list. With mustValid set, an entry that fails isValid() is reported as null.
	 */
	private SpamModel findSpam(String phoneNumber, boolean mustValid) {
		SpamModel spamModel = null;
		if (TextUtils2.isTrimEmpty(phoneNumber) == false) {
			if (cacheStale) {
				reloadCacheData();
			}
			String compatibleNumber = TextUtils2.getValidPhoneNumber(phoneNumber);
			String numberWithoutDash = PhoneNumberHelper.getNormalNumberWithoutDash(compatibleNumber);
			HashMap<String, ArrayList<SpamModel>> listByNumber = spamListByNumber;
			// Reloads until the map exists, for example when clearCache nulls it between the stale
			// check and this read.
			while (listByNumber == null) {
				reloadCacheData();
				listByNumber = spamListByNumber;
			}
			ArrayList<SpamModel> spamList = listByNumber.get(numberWithoutDash);
			if (spamList != null && spamList.size() > 0) {
				// 등록된 번호에 대해 스팸 정보를 조회 요청한적이 있는가?
				spamModel = spamList.get(0);
			}
		}
		if (mustValid && spamModel != null && spamModel.isValid() == false) {
			return null;
		}
		return spamModel;
	}
	
	public final void updateOrCreateSpam(SpamModel spamModel) {
		if (spamModel != null) {
			updateOrCreateSpam(spamModel.getPhoneNumber(), 
					spamModel.getDescription(), 
					spamModel.getLikeCount(), 
					spamModel.getDislikeCount());
		}
	}
	
	/**
	 * A lookup that ignores validity decides between insert and update. The update clamps counts
	 * below zero to 0 (−3 becomes 0) and stores a null description as an empty string. Database
	 * errors are swallowed, but the cache is still marked stale and rebuilt.
	 */
	public final void updateOrCreateSpam(String phoneNumber, String description, int likeCount, int dislikeCount) {
		if (TextUtils2.isTrimEmpty(phoneNumber) == false) {
			SpamModel prevSpamModel = findSpam(phoneNumber, false);
			if (prevSpamModel == null) {
				createSpam(phoneNumber, description, likeCount, dislikeCount);
			} else {
				// validate
				long id = prevSpamModel.getId();
				// make values
				ContentValues values = new ContentValues();
		        values.put("upt_ts", System.currentTimeMillis());
		        values.put("phone_number", phoneNumber != null ? PhoneNumberHelper.extractNetworkPortion(phoneNumber) : emptyString);
		        values.put("description", description != null ? description : emptyString);
		        values.put("like_count", (likeCount > 0 ? likeCount : 0));
		        values.put("dislike_count", (dislikeCount > 0 ? dislikeCount : 0));
		        // do update
		        SQLiteDatabase db = null;
		        try {
		        	db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
		        	db.beginTransaction();
		        	// Targets the row by the _ID of the cached model, not by phone number.
		        	db.update("spam_center", values, BaseColumns._ID + "=" + id, null);
					db.setTransactionSuccessful();
		        } catch (Exception e) {
				} finally {
					PhonebookDatabaseHelper.endTransaction(db);
				}
		        // reload cache data
		        cacheStale = true;
		        reloadCacheData();
			}
		}
	}
	
	public final void clearSpamInfo(String phoneNumber) {
		if (TextUtils2.isTrimEmpty(phoneNumber) == false) {
			// Resets the description and both counts. If no entry exists yet, this inserts one
			// with those empty values.
			updateOrCreateSpam(phoneNumber, null, 0, 0);
		}
	}
	
	public final void deleteExpiredSpams() {
		// Cutoff is now minus 90 days; with now at 100 days in ms, every row last updated before
		// day 10 is deleted.
		String WHERE = "upt_ts" + "<" + (System.currentTimeMillis() - expiryMillis);
		SQLiteDatabase db = null;
        try {
        	db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
        	db.beginTransaction();
        	db.delete("spam_center", WHERE, null);
        	db.setTransactionSuccessful();
        } catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.endTransaction(db);
		}
        // reload cache data
        cacheStale = true;
        reloadCacheData();
	}
	
	public final void createSpam(String phoneNumber, String description, int likeCount, int dislikeCount) {
		SpamModel spamModel = new SpamModel();
		spamModel.setPhoneNumber(phoneNumber);
		spamModel.setDescription(description);
		spamModel.setLikeCount(likeCount);
		spamModel.setDislikeCount(dislikeCount);
		createSpam(spamModel);
	}
	
	/**
	 * The model must be non-null. The number is stored after getValidPhoneNumber, and an
	 * insertOrThrow failure is swallowed before the reload.
	 */
	public final void createSpam(SpamModel spamModel) {
		if (TextUtils2.isTrimEmpty(spamModel.getPhoneNumber()) == false) {
			// make values
			ContentValues values = new ContentValues();
			String mPhoneNumber = (spamModel.getPhoneNumber() != null ? spamModel.getPhoneNumber() : emptyString);
			String mDescription = (spamModel.getDescription() != null ? spamModel.getDescription() : emptyString);
	        values.put("upt_ts", System.currentTimeMillis());
	        values.put("phone_number", TextUtils2.getValidPhoneNumber(mPhoneNumber));
	        values.put("description", mDescription);
	        values.put("like_count", (spamModel.getLikeCount() > 0 ? spamModel.getLikeCount() : 0));
	        values.put("dislike_count", (spamModel.getDislikeCount() > 0 ? spamModel.getDislikeCount() : 0));
			// do insert
	        SQLiteDatabase db = null;
	        try {
	        	db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
	        	db.beginTransaction();
	        	db.insertOrThrow("spam_center", null, values);
				db.setTransactionSuccessful();
	        } catch (Exception e) {
			} finally {
				PhonebookDatabaseHelper.endTransaction(db);
			}
			// reload cache data
			cacheStale = true;
	        reloadCacheData();
		}
	}
	
	/**
	 * Opens the database read-only and turns every row into a SpamModel; any failure returns the
	 * rows read so far, possibly none.
	 */
	private static ArrayList<SpamModel> loadAllSpams() {
		ArrayList<SpamModel> spamList = new ArrayList<SpamModel>();
		Cursor cursor = null;
	    try {
	    	PhonebookDatabaseHelper dbHelper = PhonebookDatabaseHelper.getInstance();
		    SQLiteDatabase db = dbHelper.getDatabase(false);
		    cursor = db.query("spam_center", BizcommStatsColumns.COLUMNS, null, null, null, null, null);
		    while (cursor != null && cursor.moveToNext()) {
		        SpamModel spamModel = new SpamModel();
		        spamModel.fillFromCursor(cursor);
		        spamList.add(spamModel);
		    }
	    } catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	    return spamList;
	}
	
	public final boolean reloadCacheDataAsynchronously() {
		// Returns false without starting a thread when a reload is already flagged; a started
		// reload still does nothing unless the cache is stale.
		if (reloading) {
			return false;
		}
		new Thread(new CacheReloadTask(this)).start();
		return true;
	}
	
	/**
	 * Returns true only when this call rebuilt the maps. A caller waiting on lock while another
	 * reload finishes sees cacheStale false and returns false. The maps are filled as locals and
	 * only then assigned, so readers never see a half-built index.
	 */
	public final boolean reloadCacheData() {
		boolean isDone = false;
		synchronized (lock) {
			if (cacheStale) {
				TimeTracker measureTool = new TimeTracker();
				reloading = true;
				ArrayList<SpamModel> spamList = loadAllSpams();
				HashMap<String, SpamModel> tempListByEntireNumber = new HashMap<String, SpamModel>();
				HashMap<String, ArrayList<SpamModel>> tempListByNumber = new HashMap<String, ArrayList<SpamModel>>();
				// 1차
				for (SpamModel spamModel : spamList) {
					tempListByEntireNumber.put(spamModel.getPhoneNumber(), spamModel);
				}
				// 2차
				for (SpamModel spamModel : spamList) {
					String mPhoneNumber = spamModel.getPhoneNumber();
					if (mPhoneNumber != null) {
						String validPhoneNumber = TextUtils2.getValidPhoneNumber(mPhoneNumber);
						String numberWithoutDash = PhoneNumberHelper.getNormalNumberWithoutDash(validPhoneNumber);
						ArrayList<SpamModel> numberList = null;
						// Rows whose numbers normalize to the same key share one list; findSpam
						// returns that list's first row.
						if (tempListByNumber.containsKey(numberWithoutDash)) {
							numberList = tempListByNumber.get(numberWithoutDash);
						} else {
							numberList = new ArrayList<SpamModel>();
							tempListByNumber.put(numberWithoutDash, numberList);
						}
						numberList.add(spamModel);
					}
				}
				// 3차
				synchronized(this) {
					spamByNumber = tempListByEntireNumber;
					spamListByNumber = tempListByNumber;
					lastLoadedTime = System.currentTimeMillis();
					reloading = false;
					// Cleared only after the new maps are in place, so a concurrent findSpam that
					// sees false also sees the new maps.
					cacheStale = false;
				}
				isDone = true;
			}
		}
		return isDone;
	}
	
	// Static Class
	
	private static class SpamCacheHolder {
		/**
		 * The holder class is initialized on the first getInstance call, so the constructor and
		 * its purge thread run only then, once, under JVM class-init locking.
		 */
		public final static SpamCache instance = new SpamCache();
	}
	
}
