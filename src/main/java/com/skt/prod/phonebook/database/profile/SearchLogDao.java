/*
 * Stores recent search selections in the search_log table. Each row holds a keyword, a type of
 * contact, bizcomm or exchange, the result_id of the chosen item, and an upt_ts timestamp. Each
 * create call removes any existing row with the same type and result_id, inserts a new one, then
 * trims the table to the newest keepCount rows by descending _id. Reads go through queryLogs, and
 * every write runs in its own short transaction. Database errors in reads and writes are swallowed
 * rather than reported.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.SearchResult;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.schema.SearchHistoryColumns;

import java.util.ArrayList;

public final class SearchLogDao {

	private static String emptyString = "";
    /**
     * Limit passed to the trim call after every create; with 20, the 21st newest row and all older
     * rows are removed.
     */
    private static int keepCount = 20;

    public static ArrayList<SearchResult> getSearchLogs() {
    	String selection = null;
        // A null selection reads every row of every type.
        return queryLogs(selection);
    }
    
    public static SearchResult getContactSearchLogByResultId(long resultId) {
        // The clause is built by concatenating the numeric type and id into the string, so no
        // selection args are passed.
        String selection = "type = " + SearchResult.TYPE_CONTACT +
        	" and result_id = " + resultId;
        ArrayList<SearchResult> ret = queryLogs(selection);
        if (ret.size() > 0) {
        	// Rows come back newest first, so if duplicates exist the most recent one is returned.
        	return ret.get(0);
        }
        else {
        	return null;
        }
    }
    
    public static SearchResult getBizcommSearchLogByResultId(long resultId) {
        String selection = "type = " + SearchResult.TYPE_BIZCOMM +
    		" and result_id = " + resultId;
        ArrayList<SearchResult> ret = queryLogs(selection);
        if (ret.size() > 0) {
        	return ret.get(0);
        }
        else {
        	return null;
        }
    }
    
    public static SearchResult getExchangeSearchLogByResultId(long resultId) {
        String selection = "type = " + SearchResult.TYPE_EXCHANGE +
    		" and result_id = " + resultId;
        ArrayList<SearchResult> ret = queryLogs(selection);
        if (ret.size() > 0) {
        	return ret.get(0);
        }
        else {
        	return null;
        }
    }
    
    /**
     * Returns a list that is never null; if the query throws, the rows read before the failure are
     * kept and the rest are dropped.
     */
    private static ArrayList<SearchResult> queryLogs(String selection) {
    	Cursor cursor = null;
        ArrayList<SearchResult> searchLogs = new ArrayList<SearchResult>();
        
        try {
        	SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);
        	// Sorting by _id DESC puts the newest rows first, which trimLogs relies on to keep the
        	// head of the list.
        	cursor = db.query("search_log", SearchHistoryColumns.COLUMNS, selection, null, null, null, "_id DESC");
	        while (cursor != null && cursor.moveToNext()) {
	            SearchResult searchLog = new SearchResult();
	            searchLog.fillFromCursor(cursor);
	            searchLogs.add(searchLog);
	        }
        }
        catch (Exception e) {
        	// do nothing
		} finally { 
			if(cursor != null) {
				cursor.close();
			}
		}

        return searchLogs;
    }
    
    public static void createContactSearchLog(ContactData rawContact, String keyword) {
    	final ContentValues values = new ContentValues();
    	values.put("upt_ts", System.currentTimeMillis());
    	values.put("keyword", keyword);
    	values.put("type", SearchResult.TYPE_CONTACT);
    	values.put("result_id", rawContact.getRawContactId());
    	// Any older row for this contact is dropped first, so the contact appears only once, with
    	// the new keyword and time.
    	if (getContactSearchLogByResultId(rawContact.getRawContactId()) != null) {
    		deleteContactSearchLogByResultId(rawContact.getRawContactId());
    	}
    	insertLog(values);
    	
    	// Trimming runs after the insert, so the new row counts toward keepCount.
    	deleteContactSearchLogExceptRecently(keepCount);
    }
    
    public static void createBizcommSearchLog(BizcommModel bizcomm, String keyword) {
    	final ContentValues values = new ContentValues();
    	values.put("upt_ts", System.currentTimeMillis());
    	values.put("keyword", keyword);
    	values.put("type", SearchResult.TYPE_BIZCOMM);
    	values.put("result_id", bizcomm.getBizcommId());
    	if (getBizcommSearchLogByResultId(bizcomm.getBizcommId()) != null) {
    		deleteBizcommSearchLogByResultId(bizcomm.getBizcommId());
    	}
    	insertLog(values);
    	
    	deleteBizcommSearchLogExceptRecently(keepCount);
    }
    
    public static void createExchangeSearchLog(ExchangeContactModel exchange, String keyword) {
    	final ContentValues values = new ContentValues();
    	values.put("upt_ts", System.currentTimeMillis());
    	values.put("keyword", keyword);
    	values.put("type", SearchResult.TYPE_EXCHANGE);
    	values.put("result_id", exchange.getId());
    	if (getExchangeSearchLogByResultId(exchange.getId()) != null) {
    		deleteExchangeSearchLogByResultId(exchange.getId());
    	}
    	insertLog(values);
    	
    	deleteExchangeSearchLogExceptRecently(keepCount);
    }
    
    /**
     * Turns exchange rows with the given result_id into contact entries while keeping their keyword and
     * upt_ts. Any existing entry for this contact is removed first so the contact is not listed
     * twice.
     */
    public static void updateExchangeSearchLogToContact(ContactData rawContact, long exchangeId) {
    	final ContentValues values = new ContentValues();
    	values.put("type", SearchResult.TYPE_CONTACT);
    	values.put("result_id", rawContact.getRawContactId());
    	if (getContactSearchLogByResultId(rawContact.getRawContactId()) != null) {
    		deleteContactSearchLogByResultId(rawContact.getRawContactId());
    	}

    	SQLiteDatabase db = null;
        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            db.beginTransaction();
            // Every exchange row with this id is updated in place and keeps its _id, so its
            // position in the newest-first order does not change.
            db.update("search_log", values, "type = ? and result_id = ?",
            	new String[] { String.valueOf(SearchResult.TYPE_EXCHANGE), String.valueOf(exchangeId) });
            db.setTransactionSuccessful();
        } catch(Exception e) {
            //do nothing
        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }

    private static void insertLog(ContentValues values) {
    	SQLiteDatabase db = null;
        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            db.beginTransaction();
            // The insert result is ignored; a failure only leaves the log without the new row.
            db.insert("search_log", null, values);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            //do nothing
        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }
    
    public static void deleteContactSearchLogByResultId(Long resultId) {
    	String where = "type = " + SearchResult.TYPE_CONTACT +
    		" and result_id = " + resultId;
        deleteLogs(where);
    }
    
    public static void deleteBizcommSearchLogByResultId(Long resultId) {
    	String where = "type = " + SearchResult.TYPE_BIZCOMM +
    		" and result_id = " + resultId;
        deleteLogs(where);
    }
    
    public static void deleteExchangeSearchLogByResultId(Long resultId) {
    	String where = "type = " + SearchResult.TYPE_EXCHANGE +
    		" and result_id = " + resultId;
        deleteLogs(where);
    }
    
    public static void deleteSearchLogsByIds(ArrayList<Long> ids) {
    	// The guard keeps an empty id list from reaching deleteLogs with an empty where clause.
    	if (null != ids && ids.size() > 0) {
    		String ret = "";
    		for (int i = 0; i < ids.size(); i++) {
    			Long id = ids.get(i);
	    		if (i > 0) {
	    			ret += " OR ";
	    		}
	    		// For ids [3, 7], the clause becomes "_id = 3 OR _id = 7".
	    		ret += "_id = " + id;
    		}
    		
    		deleteLogs(ret);
    	}
    }
    
    public static void deleteAllExchangeSearchLog() {
    	String where = "type = " + SearchResult.TYPE_EXCHANGE;
        deleteLogs(where);
    }
    
    public static void deleteContactSearchLogExceptRecently(int keepCount) {
    	// trimLogs takes no type, so this method counts and trims rows of all types together, the
    	// same as the bizcomm and exchange variants.
    	trimLogs(keepCount);
    }
    
    public static void deleteBizcommSearchLogExceptRecently(int keepCount) {
    	trimLogs(keepCount);
    }
    
    public static void deleteExchangeSearchLogExceptRecently(int keepCount) {
    	trimLogs(keepCount);
    }

    private static void trimLogs(int keepCount) {
        ArrayList<SearchResult> searchLogs = getSearchLogs();
        // Example: with 23 rows and keepCount 20, indexes 20 to 22 are deleted, which are the
        // three oldest rows by _id; with 20 or fewer rows nothing happens.
        if (null != searchLogs && searchLogs.size() > keepCount) {
            ArrayList<Long> deleteIds = new ArrayList<Long>();
            for (int i = keepCount; i < searchLogs.size(); i++) {
                deleteIds.add(searchLogs.get(i).getUid());
            }

            deleteSearchLogsByIds(deleteIds);
        }
    }
    
    private static void deleteLogs(String where) {
    	SQLiteDatabase db = null;
        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            db.beginTransaction();
            // whereArgs is null because every caller builds its values into the where string; the
            // delete count is not used.
            db.delete("search_log", where, null);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            //do nothing
        } finally {
            PhonebookDatabaseHelper.endTransaction(db);
        }
    }
}
