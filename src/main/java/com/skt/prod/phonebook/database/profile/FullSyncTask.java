/*
 * Runs one-off migrations over the Android contacts provider and the app's own phonebook database,
 * reporting progress through ListActionListener. The constructor captures the current account's
 * name and type, and the instance methods use them to tell the current account's rows from those
 * of other accounts. The lunar fix is a pipeline: queryLunarEventPairs collects event dates that
 * other accounts flag as lunar, findContactsByDates finds current-account contacts with the same
 * dates, and matching contacts are rewritten through ContactCache and then synced. The other
 * migrations each stand alone: name fields, event dates, addresses merged in batches of 30,
 * starred flags, and a deletedRoute marker.
 */
package com.skt.prod.phonebook.database.profile;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.util.Pair;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.cache.RawContactIndex;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.utils.LunarCalendarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FullSyncTask {
    /**
     * Written into FAMILY_NAME to blank it during the name migration.
     */
    private static String emptyValue = "";
    private Context context = TpdApplication.getInstance().getApplicationContext();
    private String accountName;
    private String accountType;
    
    /**
     * Reads the current account twice and keeps its name and type for the life of the instance, so
     * a later account switch is not seen; a null current account throws here.
     */
    public FullSyncTask() {
    	accountName = TAccountHelper.getCurrentAccount().name;
    	accountType = TAccountHelper.getCurrentAccount().type;
    }
    
    /**
     * Returns true at once when hasNoContactEvents finds nothing to do, but false when the main
     * query gives a null cursor or no rows. Each row is applied as its own one-operation batch, so
     * a failing row only sets the result to false and the loop goes on.
     */
    public final boolean migrateEventDataForLunarField(ListActionListener listener) {
    	boolean result = true;
    	
    	if (hasNoContactEvents()) {
    		return true;
    	}
    	
    	// The account values are escaped because they are concatenated into the selection rather
    	// than bound as arguments.
    	String mAccountName	= "account_name = " + DatabaseUtils.sqlEscapeString(accountName);
        String mAccountType	= "account_type = " + DatabaseUtils.sqlEscapeString(accountType);
        String mimeType		= "mimetype='vnd.android.cursor.item/contact_event'";
        
    	// Uses the same selection as hasNoContactEvents; rows already migrated have DATA13 set and
    	// drop out, so a rerun only touches the rest.
    	String whereClause = mAccountType + " AND " + mAccountName + " AND " + mimeType + " AND data13 IS NULL";
    	String[] PROJECTION = new String[] {
        	Data._ID,			// 0
        	Data.DATA1		// 1
    	};
    	Cursor cursor = null;
    	try {
    		cursor = context.getContentResolver().query(Data.CONTENT_URI, PROJECTION, whereClause, null, null);
			if(cursor == null) {
				return false;
			}
			if( !cursor.moveToFirst() ) {
				return false;
			}
        	
        	ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
    		if(listener != null) listener.onContactsDataUpdateProgress(0, cursor.getCount());
        	int progress = 0;
        	do {
        		long dataId = cursor.getLong( 0 );
        		String eventDate = cursor.getString( 1 );
        		try {
        			// Rows with id 0 or an empty date are skipped but still counted in progress.
        			if(dataId != 0 && eventDate != null && eventDate.length() > 0) {
                    	operationList.add(
            		    		ContentProviderOperation.newUpdate(Data.CONTENT_URI)
            		    			.withSelection(Data._ID + " = ?", new String[] { String.valueOf(dataId) })
            		    			.withValue(Data.DATA13, eventDate)
            		    			.withValue(Data.DATA15, 0)
            		    			.build()
                    	);
                    	// Applied per row, so operationList never holds more than one operation.
                    	context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
                    	operationList.clear();
                    }
        		    // The post-increment reports 0 after the first row; with 3 rows the reports
        		    // are 0, 1, 2, then (100, 100) from finally.
        		    if(listener != null) listener.onContactsDataUpdateProgress(progress++, cursor.getCount());
        		} catch(Exception e) {
        			result = false;
        			operationList.clear();
        		}
        	} while ( cursor.moveToNext() );
            
    	} catch (Exception e) {
    		result = false;
    	} finally {
    		// Sent on every exit, including the early false returns.
    		if(listener != null) listener.onContactsDataUpdateProgress(100, 100);
    		
			if (cursor != null) {
				cursor.close();
			}
		}
    	
		return result;
    }
    
    // 전체 이름을 given name으로 옮기고 family name을 비움
    public final boolean migrateFamilyNameGivenNameField(Account account, ListActionListener listener) {
        // Search for name field
    	Uri rawContactUri = RawContactsEntity.CONTENT_URI.buildUpon()
	        .appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
	        .appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
	        .build();
    	
        // Queries name rows of the given account, selected through URI query parameters, whose
        // DATA3 (family name) is non-empty. It writes DATA1 (display name) into both display and
        // given name and blanks the family name. Unlike the event migration, a null or empty
        // cursor counts as success here.
        Cursor cursor = null;
        String[] PROJECTION = new String[] { RawContactsEntity.DATA_ID, Data.DATA1, RawContacts._ID};
        boolean result = true;
    	
        try {
        	cursor = context.getContentResolver().query(rawContactUri, PROJECTION, Data.MIMETYPE + " = 'vnd.android.cursor.item/name' AND " + Data.DATA3 + " IS NOT NULL AND " + Data.DATA3+ " != ''", null, null);
			if(cursor == null) {
				return true;
			}
            if( !cursor.moveToFirst() ) {
                return true;
            }
            
            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

            if(listener != null) listener.onContactsDataUpdateProgress(0, cursor.getCount());
            
            int progress = 0;
            
            do {
            	long dataId = cursor.getLong( 0 );
                String fullName = cursor.getString( 1 );
                
                // Suspend aggregation while the name is updated
                long rawContactId = cursor.getLong(2);
                // Each qualifying row adds three operations in order: suspend aggregation, update
                // the name, restore default aggregation. This keeps aggregation off while the name
                // changes.
                try {
                    if(dataId != 0 && fullName != null && fullName.length() > 0) {
                    	operationList.add(
                    			ContentProviderOperation.newUpdate(RawContacts.CONTENT_URI)
                    					.withValue(RawContacts.AGGREGATION_MODE,
                                        RawContacts.AGGREGATION_MODE_SUSPENDED)
                                        .withSelection(RawContacts._ID + " = ? ", new String[]{ String.valueOf(rawContactId)})
                                        .build()
                        );
                    	
                    	operationList.add(
                		    		ContentProviderOperation.newUpdate(Data.CONTENT_URI)
                		    			.withSelection(Data._ID + " = ?", new String[] { String.valueOf(dataId) })
                		    			.withValue(StructuredName.DISPLAY_NAME, fullName)
                		    			.withValue(StructuredName.GIVEN_NAME, fullName)
                		    			.withValue(StructuredName.FAMILY_NAME, emptyValue)
                		    			.build()
                        );
                    	
                    	// Set aggregation back
                        operationList.add(
            	        		ContentProviderOperation
    	                        .newUpdate(RawContacts.CONTENT_URI)
            	                .withSelection(RawContacts._ID + " = ? ", new String[]{ String.valueOf(rawContactId)})
            	                .withValue(RawContacts.AGGREGATION_MODE,
            	                        RawContacts.AGGREGATION_MODE_DEFAULT)
            	                .build() );
                    }
                    
                    // Operations come only in threes, so 90 means 30 rows, and progress moves by
                    // 30. For example, 75 rows flush at rows 30 and 60 (progress 30, then 60), and
                    // the last 45 operations are applied after the loop without a progress call.
                    if(operationList.size() >= 90) {
                    	context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
                        operationList.clear();
                        
                		if(listener != null) {
                			progress += 30;
                    		listener.onContactsDataUpdateProgress(progress, cursor.getCount());
                		}
                    }
        		} catch(Exception e) {
        			// A failed flush discards the whole pending batch of up to 30 rows and marks
        			// the result false, but the loop continues.
        			result = false;
        			operationList.clear();
        		}
            } while ( cursor.moveToNext() );
            
            if(operationList.size() > 0) {
	        	context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
	            operationList.clear();
            }
        } catch (Exception e) {
        	// A failure outside the per-row handler, including in the final flush, returns false
        	// outright.
        	return false;
        } finally {
        	if(listener != null) listener.onContactsDataUpdateProgress(100, 100);
        	
			if (cursor != null) {
				cursor.close();
			}
		}
        return result;
    }
    
    /**
     * True only when the query succeeds and matches zero rows; a null cursor or an exception gives
     * false, so the caller goes on to the full query.
     */
    private boolean hasNoContactEvents() {
		String mAccountName	= "account_name = " + DatabaseUtils.sqlEscapeString(accountName);
        String mAccountType	= "account_type = " + DatabaseUtils.sqlEscapeString(accountType);
        String mimeType		= "mimetype='vnd.android.cursor.item/contact_event'";
        
        Cursor cursor = null;
    	try {
    		String whereClause = mAccountType + " AND " + mAccountName + " AND " + mimeType + " AND data13 IS NULL";
	    	final String[] PROJECTION = new String[] {
	        	Data._ID
	    	};

			cursor = context.getContentResolver().query(Data.CONTENT_URI, PROJECTION, whereClause, null, null);
			if(cursor == null) return false;
			
			boolean result = (cursor.getCount() == 0);
			return result;
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
    }
    
	/**
	 * Always returns true. The early returns for no lunar events or no matching contacts skip the
	 * final (100, 100) report. Progress otherwise goes 0, 30, 40, then per pair up to below 90,
	 * then 100.
	 */
	public final boolean migrateEventDataForFixingLunar(ListActionListener listener) {
		if (listener != null) {
			listener.onContactsDataUpdateProgress(0, 100);
		}
		
		ArrayList<Pair<String, ContactDetailModel>> lunarEventPairs = queryLunarEventPairs();
		// Holds one date per pair, duplicates included, for the OR selection in
		// findContactsByDates.
		ArrayList<String> edList = new ArrayList<String>();
		
		for (int i = 0; i < lunarEventPairs.size(); i++) {
			edList.add(lunarEventPairs.get(i).first);
		}
		
		if(edList.size() == 0) {
			return true;
		}
		if (listener != null) {
			listener.onContactsDataUpdateProgress(30, 100);
		}
		
		// Keyed by the DATA13 date string of current-account events.
		HashMap<String, ArrayList<ContactDetailModel>> contactMap = findContactsByDates(edList);
		if (contactMap.size() == 0) {
			return true;
		}
		if (listener != null) {
			listener.onContactsDataUpdateProgress(40, 100);
		}
		
		ArrayList<ContactDetailModel> modifiedList = new ArrayList<ContactDetailModel>();
		for (int i = 0; i < lunarEventPairs.size(); i++) {
			Pair<String, ContactDetailModel> p = lunarEventPairs.get(i);
			String edStr = p.first;
			ContactDetailModel cdm = p.second;
			ArrayList<ContactDetailModel> list = contactMap.get(edStr);
			// Dates with no current-account match are skipped.
			if (list == null)
				continue;

			
			for (int j = 0; j < list.size(); j++) {
				ContactDetailModel tmp = list.get(j);
				// A candidate matches when both phone lists are non-empty and the candidate's
				// contains all of the source's. For example, source {A} matches candidate {A, B},
				// but not candidate {B}.
				if (
					cdm != null && tmp != null && cdm.getPhoneDataList() != null && cdm.getPhoneDataList().size() != 0
					&& tmp.getPhoneDataList() != null && tmp.getPhoneDataList().size() != 0
					&& tmp.getPhoneDataList().containsAll(cdm.getPhoneDataList())
					&& tmp.getEventDataList() != null
					) {
					for (int k = 0; k < tmp.getEventDataList().size(); k++) {
						Event ed = (Event) tmp.getEventDataList().get(k);
						
						if (ed != null && ed.getEventDate() != null && ed.getEventDate().equalsIgnoreCase(edStr)) {
							// On the branch below, the leap flag instead picks type 1 when not
							// leap and 2 when leap. A failed conversion keeps the original date
							// string and the type 1 set here.
							ed.setEventDateType(1);
							ed.setEditType(2);
							
							if (DeviceInfo.getInstance().getManufacturerID() == 12288) {
								try {
									Pair<String, Boolean> pair = LunarCalendarUtils.getLunarFromSolar(edStr);
									String lunar = pair.first;
									boolean isLeap = pair.second;
									ed.setEventDate(lunar);
									if (!isLeap) {
										ed.setEventDateType(1);
									} else {
										ed.setEventDateType(2);
									}
								} catch (Exception e) {
									ed.setEventDate(edStr);
								}
							}
							
							// Added once per matching event, so a contact may appear more than
							// once; the list is only used to decide whether to sync.
							modifiedList.add(tmp);
							
							try {
								// Cache failures are ignored, so the event still counts as
								// modified.
								ContactCache.getInstance().modifyContact(tmp);
							} catch (Exception e) {
							}
						}
					}
				}
			}
			
			if (listener != null) {
				// Integer math. For example, with 4 pairs and i = 2 the report is 40 + 100 / 4 =
				// 65; the last pair reports below 90.
				listener.onContactsDataUpdateProgress(40 + ((i * 50) / lunarEventPairs.size()), 100);
			}
		}

		// The server sync and list reload run only when at least one event changed.
		if (modifiedList.size() > 0) {
			ServerSyncManager2.getInstance().sync();
			RefreshScheduler.getInstance().reloadContactAndGroupList();
		}

		if(listener!=null){
			listener.onContactsDataUpdateProgress(100, 100);
		}
		
		return true;
	}
	
	/**
	 * Builds one OR term per escaped date; an empty list would add no date filter at all. Returns
	 * a map from date to the detail models loaded for each matching raw contact. A raw contact
	 * with several matching events is loaded once per row, so it is added once per row. Failed
	 * loads are skipped, and a query failure yields an empty map. Entries are stored as returned
	 * by the loader, and the caller null-checks them.
	 */
	private HashMap<String, ArrayList<ContactDetailModel>> findContactsByDates(ArrayList<String> edList) {
		Cursor cursor = null;
		try {
			String mAccountName = "account_name = " + DatabaseUtils.sqlEscapeString(this.accountName);
			String mAccountType = "account_type = " + DatabaseUtils.sqlEscapeString(this.accountType);
			String mimeType = "mimetype = 'vnd.android.cursor.item/contact_event'";

			String whereClause = mAccountType + " AND " + mAccountName + " AND " + mimeType;
			if (edList.size() > 0) {
				whereClause += " AND (" + Data.DATA13 + " = " + DatabaseUtils.sqlEscapeString(edList.get(0));
				for (int i = 1; i < edList.size(); i++) {
					whereClause += " OR " + Data.DATA13 + " = " + DatabaseUtils.sqlEscapeString(edList.get(i));
				}
				whereClause += ")";
			}
			
			final String[] PROJECTION = new String[] {
				Data.RAW_CONTACT_ID,	// 0
				Data.DATA13			// 1
			};
			cursor = context.getContentResolver().query(Data.CONTENT_URI, PROJECTION, whereClause, null, null);
			
			HashMap<String, ArrayList<ContactDetailModel>> result = new HashMap<String, ArrayList<ContactDetailModel>>();
			if (cursor != null && cursor.moveToFirst()) {
				ContactDetailLoader diLoader = new ContactDetailLoader();
				do {
					long rawContactId = cursor.getLong(0);
					String edStr = cursor.getString(1);
					if(edStr != null) {
						try {
							ContactDetailModel cdm = diLoader.getContactsDetailInfo(rawContactId);
							
							ArrayList<ContactDetailModel> list = result.get(edStr);
							if (list == null) {
								list = new ArrayList<ContactDetailModel>();
								result.put(edStr, list);
							}
							list.add(cdm);
						} catch (Exception e) {
						}
					}
				} while (cursor.moveToNext());
			}

			return result;
		} catch (Exception e) {
			return new HashMap<String, ArrayList<ContactDetailModel>>();
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	// (lunarString, contact)
	private ArrayList<Pair<String, ContactDetailModel>> queryLunarEventPairs() {
		// Selects data rows from accounts whose type and name both differ from the current ones.
		// The extra filter depends on the manufacturer ID: an event flag in DATA15 or DATA8, or a
		// separate MIME type. Each result pairs DATA1, later compared with current-account DATA13,
		// with that raw contact's loaded details.
		Cursor cursor = null;
		
		try {
			String accountSelecton = "account_type != " + DatabaseUtils.sqlEscapeString(accountType) + " AND account_name != " + DatabaseUtils.sqlEscapeString(accountName);
			String whereClause = accountSelecton;
			
			// each manufacturer marks lunar events differently
			if (DeviceInfo.getInstance().getManufacturerID() == 8192) {
				whereClause += " AND " + Data.MIMETYPE + " = 'vnd.android.cursor.item/contact_event'";
				whereClause += " AND " + Data.DATA15 + " = 1";
			} else if (DeviceInfo.getInstance().getManufacturerID() == 12288) {
				whereClause += " AND " + Data.MIMETYPE + " = 'vnd.android.cursor.item/contact_event'";
				whereClause += " AND " + Data.DATA8 + " = 1";
			} else if (DeviceInfo.getInstance().getManufacturerID() == 16384) {
				whereClause += " AND " + Data.MIMETYPE + " = '" + "vnd.pantech.cursor.item/lunar_event'";
			}
			
			String[] PROJECTION = new String[] {
				Data.DATA1,				// 0
				Data.RAW_CONTACT_ID	// 1
			};
			
			
			// A query failure is swallowed and leaves the cursor null, giving an empty result.
			try {
				cursor = context.getContentResolver().query(Data.CONTENT_URI, PROJECTION, whereClause, null, null);
			} catch (Exception e) {
			}

			ArrayList<Pair<String, ContactDetailModel>> result = new ArrayList<Pair<String, ContactDetailModel>>();
			if (cursor != null && cursor.moveToFirst()) {
				ContactDetailLoader diLoader = new ContactDetailLoader();
				do {
					String edStr = cursor.getString(0);
					long rawContactId = cursor.getLong(1);
					if (edStr != null) {
						try {
							ContactDetailModel cdm = diLoader.getContactsDetailInfo(rawContactId, null);
							// Pairs are kept only when the loader returns a model.
							if (cdm != null)
								result.add(new Pair<String, ContactDetailModel>(edStr, cdm));
						} catch (Exception e) {
						}
					}
				} while (cursor.moveToNext());
			}
			return result;

		} catch (Exception e) {
			return new ArrayList<Pair<String,ContactDetailModel>>();
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
    
    /**
     * migrate address data
     */
    public static boolean migrateAddressField(Account account, ListActionListener listener) {
        // Static, so it uses the application's content resolver rather than the instance context.
        // It gathers raw contacts with postal rows from accounts whose name and type both differ
        // from the given account. These are passed to AccountContactsCopier.mergeOemContacts in
        // batches of 30, with TYPE_OTHER as the address type list. It returns false only when a
        // stop is requested between batches; exceptions still return true.
        Cursor cursor = null;
        List<Long> rawContactIds = new ArrayList<Long>();
        
        try {
            String selection = ContactsContract.Data.MIMETYPE + "=?" + " AND " + RawContacts.ACCOUNT_NAME + "!=?" + " AND " + RawContacts.ACCOUNT_TYPE + "!=?";
            String[] selectionArgs = {ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, account.name, account.type};
            String[] PROJECTION = new String[] {RawContacts._ID};

            cursor = TpdApplication.getInstance().getContentResolver().query(RawContactsEntity.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
	        if ( cursor != null && cursor.getCount() != 0 ) {
	            if(listener!=null){
	                listener.onContactsDataUpdateProgress(0, cursor.getCount());
	            }
		        
		        //build rawContactIds array list
				while (cursor.moveToNext()) {
					rawContactIds.add(cursor.getLong(0));
				}
				
				List<Long> rawContactIdBuffer = new ArrayList<Long>();
				
				int count = 30;
				int processed = 0;
				RawContactIndex mRawContactIndex = new RawContactIndex(account);
				
				//prepare index before entering loop
				for(int i=0; i<rawContactIds.size(); i++) {
					rawContactIdBuffer.add(rawContactIds.get(i));
	                // Flushes when the buffer reaches 30 or at the last id. For example, 65 ids
	                // flush at i = 29, 59 and 64, in batches of 30, 30 and 5.
	                if(rawContactIdBuffer.size() == count || rawContactIds.size()-1 == i) {
	                	
	                	//process in batches of 30 raw contacts
	                    try {
	                        if(listener!=null){
	                            // Adds 30 per batch and caps at the row count, so 65 rows report
	                            // 30, 60, 65.
	                            processed += count;
	                            if( processed>cursor.getCount() ) processed = cursor.getCount();
	                            listener.onContactsDataUpdateProgress(processed, cursor.getCount());
	                        }
	                        
	                        List<Integer> addrFieldArray = new ArrayList<Integer>();
	        				addrFieldArray.add(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);

	        				AccountContactsCopier.mergeOemContacts(rawContactIdBuffer, mRawContactIndex, addrFieldArray);
	                        
	                    } catch (Exception e) {
	                    } finally {
	                        // Cleared even when the merge fails, so the next batch starts empty.
	                        rawContactIdBuffer.clear();
	                    }
	                    
	                    // The stop check is skipped after the last batch, so a completed run still
	                    // reloads the contact list.
	                    if(rawContactIds.size()-1 != i &&
	                    		(ServerSyncManager2.getInstance().isServerSyncStopRequested() ||
	                    		ServerSyncManager2.getInstance().isServerSyncStopAfterProcessingResultRequested()) ) {
	                		return false;
	                    }
	                    // Pauses 30 ms between batches.
	                    SystemClock.sleep(30);
	                }
	            }
				
				//reload newly added records to contact cache
				RefreshScheduler.getInstance().reloadContactList();
	        }
		} catch (Exception e) {
			
		} finally {
		    if(listener!=null){
		        listener.onContactsDataUpdateProgress(100, 100);
		    }
		    PhonebookDatabaseHelper.closeCursor(cursor);
		}
        return true;
    }
    
	/**
	 * Copies the provider's starred flag into the app database for raw contacts of the given
	 * account that are starred and not deleted. All updates share one transaction, which is marked
	 * successful only after every row. Any exception returns false, and endTransaction in finally
	 * then runs without that mark.
	 */
	public final boolean migrateFavoriteField(Account account, ListActionListener listener) {
		Cursor cursor = null;
		
		SQLiteDatabase db = null;
		
		//create raw contacts by account uri
		Uri uri = RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
                .appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
                .build();

		
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();
			//get starred, not deleted rawcontact records
			cursor = context.getContentResolver().query(uri, new String[]{RawContacts._ID},
					RawContacts.STARRED+" != ? AND "+RawContacts.DELETED+" != ?", new String[]{"0", "1"}, null);
			
			if ( cursor != null ) {
				ContentValues values = new ContentValues();
				values.put(RawContacts.STARRED, 1);
				int totalCount = cursor.getCount();
				// Starts at 1 so the first report follows the first update and the last equals
				// totalCount.
				int currentProgress = 1;
				while ( cursor.moveToNext() ) {
					ContactsDao.updateContact(db, values, cursor.getLong(0));
					if(listener!=null){
					    listener.onContactsDataUpdateProgress(currentProgress++, totalCount);
					}
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			return false;
		} finally {
		    PhonebookDatabaseHelper.endTransaction(db);
			if (cursor != null)
				cursor.close();
		}
		
		return true;
	}
	
	/**
	 * Within one transaction, sets deletedRoute to 100 on rows with deleted = 1 and deletedRoute =
	 * 0. Rows already set no longer match, so a rerun changes nothing; errors are swallowed.
	 */
	public final void migrateBefore150DeleteRoute() {
		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			db.beginTransaction();
			
			ContentValues cv = new ContentValues();
			cv.put("deletedRoute", 100);
			ContactsDao.updateContact(db, cv, RawContacts.DELETED + " = ? AND " + "deletedRoute" + " = ?", new String[] {"1", "0"});
			db.setTransactionSuccessful();
		} catch(Exception e) {
		}  finally {
	        PhonebookDatabaseHelper.endTransaction(db);
		}
	}
}
