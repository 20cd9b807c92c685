/*
 * Reads, changes and deletes rows in the "profile" and "profile_data" SQLite tables through the
 * shared PhonebookDatabaseHelper, and merges a stored profile into an address-book contact.
 * Readers open the database read-only, fill ContactProfile or data-row objects from a cursor, and
 * close the cursor in a finally block. Writers open it writable and mostly wrap their statements
 * in one transaction, which PhonebookDatabaseHelper.endTransaction ends. copyProfileToContacts
 * builds on getProfileDetailInfo and AccountContactStore.getContactDetail, sets an edit type on
 * each row (1 on rows it adds, 2 on existing rows it changes, 3 on non-matching nickname and
 * organization rows), and passes the result to ContactCache.modifyContact.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.DataRowFactory;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.data.StructuredName;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.model.ProfileContactIds;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.database.schema.ProfileColumns;
import com.skt.prod.phonebook.database.schema.ProfileDataColumns;
import com.skt.prod.phonebook.image.PhotoLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ProfileQueries {
	private static String emptyText = "";
	/**
	 * Set from the helper singleton by the constructor; only the instance methods use it, while
	 * the static methods fetch the singleton themselves.
	 */
	private PhonebookDatabaseHelper databaseManager = null;
	
	public ProfileQueries() {
		databaseManager = PhonebookDatabaseHelper.getInstance();
	}
	
	/**
	 * Only the first profile row that matches where/whereArgs is used. Its non-deleted
	 * profile_data rows are then loaded by its _id. Returns null when no profile matches.
	 */
	public final ContactDataSet2 getProfileDetailInfo(String where, String[] whereArgs) {
		SQLiteDatabase db = null;
		Cursor profileCursor = null;
		Cursor profileDataCursor = null;
		ContactDataSet2 profileInfo = null;
		
		try {
			db = databaseManager.getDatabase(false);
			
			profileInfo = new ContactDataSet2();
			ContactProfile profile = new ContactProfile();
			profileCursor = db.query("profile", ProfileColumns.COLUMNS, where, whereArgs, 
					null, null, null, null);
			// Returning here still runs the finally block, so the cursor is closed;
			// copyProfileToContacts skips a pair when it gets null.
			if (profileCursor == null || !profileCursor.moveToNext()) return null;
			profile.fillFromCursor(profileCursor);
			profileInfo.setProfile(profile);
			
			profileDataCursor = db.query("profile_data", ProfileDataColumns.COLUMNS, 
					"profile_id = ? AND deleted = 0", 
					new String[] { String.valueOf(profile.getId()) }, 
					null, null, null);
			while (profileDataCursor != null && profileDataCursor.moveToNext()) {
				// The integer mime_type decides which row subclass DataRowFactory builds; that row
				// then reads its own columns from the same cursor position.
				ContactDataRow d = DataRowFactory.create(profileDataCursor.getInt(profileDataCursor.getColumnIndex("mime_type")));
				d.fillFromCursor(profileDataCursor);

				profileInfo.addDetailData(d);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (profileCursor != null) profileCursor.close();
			if (profileDataCursor != null) profileDataCursor.close();
		}
		
		return profileInfo;
	} 

	/**
	 * True when at least one profile row has this _id. Any exception during the query is swallowed
	 * and gives false.
	 */
	public static boolean isExistProfile(long profileId)
	{
        Cursor c = null;
        try {
        	SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);
        	c = db.query("profile", new String[] {BaseColumns._ID}, BaseColumns._ID + " = ?", new String[] {String.valueOf(profileId)} , null, null, null, null);
            if(c != null) {
                if(c.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        } finally {
        	PhonebookDatabaseHelper.closeCursor(c);
        }
        return false;
	}
	
	/**
	 * Maps each phone value to a single profile. The sort order means the first row seen for a
	 * phone wins: higher inactive first, then newest modify_ts, then highest _id. Example: two
	 * rows with phone P, equal inactive, modify_ts 200 and 100, give the map the row with 200.
	 */
	public final HashMap<String, ContactProfile> getProfileMap() {
		ContactProfile myProfile;
    	HashMap<String, ContactProfile> profileMap = new HashMap<String, ContactProfile>();
		SQLiteDatabase db = null;
		Cursor profileCursor = null;
		
		try
		{
			db = databaseManager.getDatabase(false);
			profileCursor = db.query("profile", ProfileColumns.COLUMNS, null, null, null, null, "inactive DESC, modify_ts DESC, _id DESC");
			while (profileCursor != null && profileCursor.moveToNext()) {
				myProfile = new ContactProfile();
				myProfile.fillFromCursor(profileCursor);
				// Later rows for the same phone sort lower, so they are ignored rather than
				// overwriting the kept one.
				if(!profileMap.containsKey(myProfile.getPhone())) {
					profileMap.put(myProfile.getPhone(), myProfile);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (profileCursor != null) {
				profileCursor.close();
			}
		}

		return profileMap;
	}
	
	
	/**
     * 対象プロファイルのphone number、emailのフルリスト取得
     * @param contactData
     */
	public static void fillProfilePhoneNumbersAndEmails(ContactData contactData) {
		// A null contact or a profile id of 0 means there is no profile to read, so the contact is
		// left as it is.
		if (contactData == null) return;
		final long profileid = contactData.getProfileId();
		
		if (profileid == 0) {
			return;
		}
		
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = PhonebookDatabaseHelper.getInstance().getDatabase(false);
			
			// mime type 5: phone, 1: email
			c = db.query("profile_data", 
					new String[] {"mime_type", "data1"}, 
					"profile_id = ? AND (mime_type = ? OR mime_type = ?) AND deleted != ?",
					new String[] {String.valueOf(profileid), "5", "1", "1"}, 
					null, null, null);
			int type;
			String value;
			while(c != null && c.moveToNext()) {
				type = c.getInt(c.getColumnIndex("mime_type"));
				value = c.getString(c.getColumnIndex("data1"));
				if (type == 1) {
					contactData.addProfileEmail(value);
				} else if (type == 5) {
					contactData.addProfilePhoneNumber(value);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (c != null)
			{
				c.close();
			}
		}
		
	}
	
	/**
	 * Both deletes run in one transaction. If either one throws, setTransactionSuccessful is
	 * skipped before the helper ends the transaction, so the profile row and its data rows are not
	 * committed apart from each other.
	 */
	public static void deleteProfile(long profileid) {
		SQLiteDatabase mdb = null;
		try {
			mdb = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			mdb.beginTransaction();			
			
			mdb.delete("profile", BaseColumns._ID + " = ?", new String[] {String.valueOf(profileid)});
			mdb.delete("profile_data", "profile_id = ?", new String[] {String.valueOf(profileid)});

			mdb.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(mdb);
		}
	}
	
	/**
	 * Every id in the list is deleted inside a single transaction, so a failure on any id leaves
	 * the whole batch uncommitted. An empty list commits nothing. A null list throws inside the
	 * try and is rethrown.
	 */
	public final void deleteProfileList(ArrayList<Long> profileIdList) {
		SQLiteDatabase mdb = null;
		try {
			mdb = databaseManager.getDatabase(true);
			mdb.beginTransaction();
			
			for (Long profileid : profileIdList) {
				mdb.delete("profile", BaseColumns._ID + " = ?", new String[] {String.valueOf(profileid)});
				mdb.delete("profile_data", "profile_id = ?", new String[] {String.valueOf(profileid)});
			}
			
			mdb.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(mdb);
		}
	}
	
	/**
	 * Only open levels 1 and 2 are accepted. Any other value throws a plain Exception before the
	 * database is opened, for example "input value validation error. openLevel : 3".
	 */
	public static void modifyMyInfoOpenLevel(long profileid, int myInfoOpenLevel) {
		if (!(myInfoOpenLevel == 1 || myInfoOpenLevel == 2)) {
			// throwUnchecked throws by itself; the outer throw only tells the compiler that this
			// path ends.
			throw throwUnchecked(new Exception("input value validation error. openLevel : " + myInfoOpenLevel));
		}
		
		SQLiteDatabase mdb = null;
		try {
			mdb = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			mdb.beginTransaction();
			
			ContentValues cv = new ContentValues();
			cv.put("myinfo_open_level", myInfoOpenLevel);
			mdb.update("profile", 
					cv, BaseColumns._ID + " = ? ", new String[] {Long.toString(profileid)});
			
			mdb.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			PhonebookDatabaseHelper.endTransaction(mdb);
		}
	}
	
	/**
	 * Runs on the database the caller passes in, so it can be used inside the caller's open
	 * transaction. Returns null when no row has this _id. Closes only its own cursor.
	 */
	public static ContactProfile getProfileModel(SQLiteDatabase mdb, long profileid)
	{
        Cursor profileCursor = null;
        ContactProfile myProfile = null;
        try
        {
        	profileCursor = mdb.query("profile", ProfileColumns.COLUMNS, BaseColumns._ID + " = ?", new String[] {String.valueOf(profileid)}, null, null, null);
            if (profileCursor != null && profileCursor.moveToNext()) {
            	myProfile = new ContactProfile();
    			myProfile.fillFromCursor(profileCursor);
			}
        } catch (Exception e) {
        	throw e;
        } finally {
    	    PhonebookDatabaseHelper.closeCursor(profileCursor);
        }
        return myProfile;
	}

    /**
     * The number has its dashes removed before it is matched against the phone column, so stored
     * phones must be in that form to match. Uses the same sort as getProfileMap, so it returns the
     * row that getProfileMap keeps for that phone. Returns null for an empty number or no match.
     */
    public static ContactProfile getProfileInfo(String number) {
		if (TextUtils2.isEmpty(number)) return null;
		
		number = PhoneNumberHelper.getNormalNumberWithoutDash(number);
		
		Cursor c = null;
		ContactProfile myProfile = null;

		try
		{	
			c = PhonebookDatabaseHelper.getInstance().getDatabase(false).query(
					"profile",
					ProfileColumns.COLUMNS, "phone = ?", 
					new String[]{String.valueOf(number)}, null, null, "inactive DESC, modify_ts DESC, _id DESC");

			if (c != null && c.moveToNext()) {
    			myProfile = new ContactProfile();
    			myProfile.fillFromCursor(c);
			}
		} catch (Exception e)
		{
			throw e;
		} finally {
			if (c != null)
			{
				c.close();
			}
		}
		
		return myProfile;
    }
	
	/**
	 * A single update without a transaction, followed by a contact-list reload. Any exception,
	 * including one from the reload, is swallowed.
	 */
	public static void clearProfileNew(long profileid) {
		try {
			SQLiteDatabase mdb = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			ContentValues values = new ContentValues();
			values.put("is_new", 0);
			mdb.update("profile", values, BaseColumns._ID + " = ? ", new String[] { Long.toString(profileid) });
			// 最新情報の更新のためのRefresh
			RefreshScheduler.getInstance().reloadContactList();
		} catch (Exception e) {
		} 
	}
	
	/**
	 * Clears is_new for all ids in one transaction but does not reload the contact list.
	 * Exceptions are swallowed, and the finally block still ends the transaction.
	 */
	public static void clearProfileNew(ArrayList<Long> profileIds) {
		SQLiteDatabase mdb = null;
		try {
			mdb = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			mdb.beginTransaction();
			
			ContentValues values = new ContentValues();
			values.put("is_new", 0);
			
			for (Long profileid : profileIds) {
				// The same ContentValues is reused for every id, because only the where argument
				// changes.
				mdb.update("profile", values, BaseColumns._ID + " = ? ", new String[] { profileid.toString() });
			}
			mdb.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			PhonebookDatabaseHelper.endTransaction(mdb);
		}
	}
	
	/**
	 * Each profile/contact pair is merged on its own. A pair is skipped when either id is 0, the
	 * profile or its data list is missing, or the contact is not found. An exception on one pair
	 * is swallowed and the loop goes on with the next pair.
	 */
	public final void copyProfileToContacts(ArrayList<ProfileContactIds> list) {
		if (list == null) {
			return;
		}

		long contactsId, profileId;
		for (ProfileContactIds ids : list) {
			try {
				profileId = ids.getProfileId();
				contactsId = ids.getContactsId();
				
				if (profileId == 0L || contactsId == 0L) {
					continue;
				}
				
				ContactDataSet2 pset = getProfileDetailInfo(BaseColumns._ID + " = ?", new String[] { String.valueOf(ids.getProfileId()) });
				if (pset == null) {
					continue;
				}
				
				List<ContactDataRow> pdataList = pset.getDataList();
				if (pdataList == null) {
					continue;
				}
				
				final ContactDetailModel cset = AccountContactStore.getContactDetail(contactsId);
				if (cset == null) {
					continue;
				}
				
				// The contact takes the profile's icon type whatever else is merged.
				cset.getContact().setRawContactIconType(pset.getProfile().getIconType());
				
				// name
				final StructuredName EMPTY_NAME = new StructuredName();
				// Stays EMPTY_NAME unless the contact has an empty name row; when it has several,
				// the last empty one is used.
				StructuredName name = EMPTY_NAME;
				// namecheck: the last name row is empty; hasName: the contact has any name row
				boolean namecheck = false;
				boolean hasName = false;
				// Example: name rows ["Kim", ""] give hasName true and namecheck true, so the
				// empty row gets filled; rows ["", "Kim"] give namecheck false, so no name is
				// written.
				for (ContactDataRow d : cset.getDataList()) {
					switch (d.getMimeType()) {
					case 6: // structured name
						hasName = true;
						if (TextUtils2.isTrimEmpty(d.getData())) {
							namecheck = true;
							name = (StructuredName) d;
						} else {
							namecheck = false;
						}
						break;
					}
				}

				// If a contact phone row has exactly the profile phone, that row is made primary
				// and marked 2; otherwise a new primary row with that phone is added with edit
				// type 1.
				final String phone = pset.getProfile().getPhone();	
				if (!TextUtils2.isTrimEmpty(phone)) {
					PrimaryDataList<PhoneNumber> plist = cset.getPhoneDataList();
					PhoneNumber newPrimary = null;
					boolean isPrimaryExist = false;
					if (plist != null) {
						for (ContactDataRow r : plist) {
							if (phone.equals(r.getData())) {
								newPrimary = (PhoneNumber) r;
								newPrimary.setIsPrimary(1);
								newPrimary.setEditType(2);
								isPrimaryExist = true;
								break;
							}
						}
					}
					
					// the profile phone number becomes the contact's primary number
					if (!isPrimaryExist) {
						PhoneNumber n = new PhoneNumber();
						n.setPhoneNumber(pset.getProfile().getPhone());
						n.setIsPrimary(1);
						n.setEditType(1);
						cset.addDetailData(n);
					}
				}
				 
				// The profile name fills the contact's empty name row (edit 2). If the contact has
				// no name row at all, the name is added as a new row (edit 1). Nothing is written
				// when the profile name is blank.
				if (namecheck) {
					if (!TextUtils2.isTrimEmpty(pset.getProfile().getName())) {
						name.setData(pset.getProfile().getName());
						name.setEditType(2);
					}
				} else if (!hasName) {
					if (!TextUtils2.isTrimEmpty(pset.getProfile().getName())) {
						name.setData(pset.getProfile().getName());
						name.setEditType(1);
						cset.addDetailData(name);
					}
				}

				// image
				Photo photo;
				// A photo key of 0 skips the photo. Null or empty bytes from the loader leave the
				// contact photo as it is. Otherwise an existing photo is overwritten (edit 2), or
				// a new one is added (edit 1).
				if (pset.getProfile().getPhotoKey() != 0) {
					byte[] photoBytes = PhotoLoader2.getInstance().getProfileFullPhotoBytes(profileId, pset.getProfile().getUserId(), pset.getProfile().getPhotoKey());
					if (photoBytes != null && photoBytes.length > 0) {
						if (cset.getPhotoData() == null) {
							photo = new Photo();
							photo.setFullPhoto(photoBytes);
							photo.setEditType(1);
							cset.addDetailData(photo);
						} else {
							cset.getPhotoData().setEditType(2);
							cset.getPhotoData().setFullPhoto(photoBytes);
						}
					}
				}
				
				// phone, email, address, nickname, event, organization
				for (ContactDataRow d : pdataList) {
					boolean isExist = false;
					
					switch (d.getMimeType()) {
					case 5: // phone
						PrimaryDataList<PhoneNumber> plist = cset.getPhoneDataList();
						if (plist != null) {
							for (ContactDataRow r : plist) {
								if (r.equals(d)) {
									isExist = true;
									break;
								}
							}
						}
						if (!isExist) {
							// When the profile has a main phone, the phone rows added here are
							// made non-primary so that the number set as primary above keeps that
							// role.
							if (!TextUtils2.isTrimEmpty(phone)) {
									d.setIsPrimary(0);
							}
							d.setEditType(1);
							cset.addDetailData(d);
						}
						break;

					case 1: // email
						PrimaryDataList<Email> elist = cset.getEmailDataList();
						if (elist != null) {
							for (ContactDataRow r : elist) {
								if (r.equals(d)) {
									isExist = true;
									break;
								}
							}
						}
						if (!isExist) {
								d.setEditType(1);
								// An added email keeps its own primary flag only when the contact
								// has no emails yet.
								if (elist != null && elist.size() > 0) {
									d.setIsPrimary(0);
								}
								cset.addDetailData(d);
						}
						break;
					case 3: // postal address
						PrimaryDataList<PostalAddress> alist = cset.getAddressDataList();
						if (alist != null) {
							for (ContactDataRow r : alist) {
								if (r.equals(d)) {
									isExist = true;
									break;
								}
							}
						}
						
						if (!isExist) {
							d.setEditType(1);
							cset.addDetailData(d);
						}
						break;
					case 8: // nickname
						PrimaryDataList<Nickname> nlist = cset.getNickNameDataList();
						// There is no break here, so the loop visits every existing nickname.
						// Example: contact nicknames A and B with profile nickname B mark A with
						// 3, keep B, and add nothing.
						if (nlist != null) {
							for (ContactDataRow r : nlist) {
								if (r.equals(d)) {
									isExist = true;
								} else {
									r.setEditType(3);
								}
							}
						}
						if (!isExist) {
							d.setEditType(1);
							cset.addDetailData(d);
						}
						break;
					case 10: // event
						PrimaryDataList<Event> evlist = cset.getEventDataList();
						if (evlist != null) {
							for (ContactDataRow r : evlist) {
								if (r.equals(d)) {
									isExist = true;
									break;
								}
							}
						}
						
						if (!isExist) {
							d.setEditType(1);
							cset.addDetailData(d);
						}
						break;
					case 7: // organization
						{
							PrimaryDataList<Organization> olist = cset.getOrganizationDataList();
							// Works like the nickname case: an equal organization is kept, and if
							// none is found the profile organization is added.
							if (olist != null) {
								for (ContactDataRow r : olist) {
									if (r.equals(d)) {
										isExist = true;
									} else {
										// other organizations are marked for deletion
										r.setEditType(3);
									}
								}
							}
							if (!isExist) {
								d.setEditType(1);
								cset.addDetailData(d);
							}
						}
						break;
					}
				}

				// The merged contact, with the edit types set above, is written back through the
				// contact cache.
				ContactCache.getInstance().modifyContact(cset);
			} catch (Exception e) {
			}
		}
	}
	
	public static boolean debugModifyProfilePhotoKey(ContactData contact, long photoKey)
	{
		return false;
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, and the cast is erased, so the
		// original checked exception is thrown unchanged and no value is ever returned.
		throw (T) thrown;
	}
}
