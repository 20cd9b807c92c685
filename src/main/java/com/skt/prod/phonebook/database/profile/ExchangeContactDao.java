/*
 * Reads and writes rows of the exchange_contact table, plus the photo files kept beside those
 * rows. Every read goes through queryContacts, which turns each matching row into an
 * ExchangeContactModel. updateOrCreateContact looks for a stored row with the same display name,
 * primary phone and email, then either inserts or updates it. When the model carries photo bytes,
 * they are written to a file whose path comes from the resulting row id. Insert, update and delete
 * each run in their own transaction on the writable database, and a failed insert or update comes
 * back as an id of 0 rather than an exception.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.ExchangeContactColumns;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.common.FolderPaths;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class ExchangeContactDao {
	/**
	 * getContact puts this in place of blank search values, so each of its three placeholders is
	 * bound to a non-null argument.
	 */
	private static String emptyValue = "";



	/**
	 * Queries the readable database for ExchangeContactColumns.COLUMNS with the given selection
	 * and returns one model per row, in cursor order; a null where and null args select every row.
	 * Any exception is swallowed, so the caller gets whatever rows were read before the failure,
	 * possibly none, but never a null list.
	 */
	private static ArrayList<ExchangeContactModel> queryContacts(String where, String[] whereArgs) {
		ArrayList<ExchangeContactModel> contacts = new ArrayList<ExchangeContactModel>();

		Cursor c = null;
		try {
			c = PhonebookDatabaseHelper.getInstance().getDatabase(false).query("exchange_contact", ExchangeContactColumns.COLUMNS, where, whereArgs, null, null, null);
			// A null cursor ends the loop at once and leaves the list empty.
			while (c != null && c.moveToNext()) {
				final ExchangeContactModel contact = new ExchangeContactModel();
				contact.fillFromCursor(c);				
				contacts.add(contact);
			}
		} catch (Exception e) {
		} finally {
			// Runs on both the normal and the exception path, so the cursor is closed even when
			// fillFromCursor throws partway through.
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return contacts;
	}



	/**
	 * Returns an empty list, not null, when the table is empty or the query fails.
	 */
	public ArrayList<ExchangeContactModel> getContactList() {
		return queryContacts(null, null);
	}

	
	/**
	 * 디스플레이 네임 + 폰번호 + 이메일로 데이터 가져옴 
	 */
	public ExchangeContactModel getContact(String displayName, String pri_phoneNumber, String email) {
		// The phone number passes through getValidPhoneNumber, as createContact and updateContact
		// do before storing it, so a differently formatted number still matches its stored row.
		// Email is only replaced when empty, so a whitespace-only email is matched exactly as
		// given.
		displayName = TextUtils2.isTrimEmpty(displayName) ? emptyValue : displayName;
		pri_phoneNumber = TextUtils2.isTrimEmpty(pri_phoneNumber) ? emptyValue : TextUtils2.getValidPhoneNumber(pri_phoneNumber);
		email = TextUtils2.isEmpty(email) ? emptyValue : email;

		final String where = "display_name = ? AND "
				+ "primary_phone_number = ? AND "
				+ "email = ?";

		final ArrayList<ExchangeContactModel> contacts = queryContacts(where, new String[]{displayName, pri_phoneNumber, email});
		// When several rows share the same name, phone and email, only the first one the cursor
		// returns is used; null means no match.
		return contacts.size() > 0 ? contacts.get(0) : null;
	}
	/**
	 * 프라이머리 폰번호로 조회
	 */
	public ExchangeContactModel getContactByPrimaryPhoneNumber(String number) {
		ExchangeContactModel result = null;
		// A blank number returns null without querying. Otherwise the number is bound as given,
		// without getValidPhoneNumber, so it matches only if it is already in the stored,
		// normalised form.
		if(TextUtils2.isTrimEmpty(number) == false){
			String where = "primary_phone_number = ?";
			ArrayList<ExchangeContactModel> contacts = queryContacts(where, new String[]{number});
			if(PhoneBookUtils.isEmptyList(contacts) ==false){
				result = contacts.get(0);
			}
		}
		return result;
	}
	
	/**
	 * 전체 contact리스트를 맵으로 반환하는 함수 
	 * 
	 * 키 : Exchange contact id 
	 * 
	 * value : ExchangeContactModel
	 */
	public HashMap<Long, ExchangeContactModel> getContactMapById(){
		ArrayList<ExchangeContactModel> contactList = getContactList();
		HashMap<Long, ExchangeContactModel> contactMap = new HashMap<Long, ExchangeContactModel>();
		// Ids come from getId on each model; if two models ever share an id, the one read later
		// replaces the earlier one.
		if(contactList !=null && contactList.size() >0){
			for(ExchangeContactModel contact : contactList){
				contactMap.put(contact.getId(), contact);
			}
		}
		return contactMap;
	}
	
	/**
	 * Exchange contact 업데이트 또는 생성 
	 * 업데이트 또는 생성한 contact id 값을 리턴 (실패 시 0)
	 */
	public long updateOrCreateContact(ExchangeContactModel exchangeContactModel) {
		// Stays 0 when the model is null or the insert or update fails, and a 0 here also skips
		// the photo write below.
		long contactId = 0;
		if (exchangeContactModel != null) {
			// The stored row is found by the name, primary phone and email triple, so changing any
			// of those three fields creates a new row instead of updating the old one.
			ExchangeContactModel savedContact = getContact(exchangeContactModel.getDisplayName(), exchangeContactModel.getPrimaryPhone(), exchangeContactModel.getEmail());
			
			if (savedContact == null) {
				contactId = createContact(exchangeContactModel);

			} else {
				// Copies the stored id into the caller's model so updateContact targets the
				// existing row; the caller's object is changed by this.
				exchangeContactModel.setId(savedContact.getId());
				contactId = exchangeContactModel !=null && exchangeContactModel.getId() !=0 ? updateContact(exchangeContactModel) : 0;
			}
			
			if (contactId != 0 && exchangeContactModel.getPhoto() != null) {
				// The photo file is named from the row id, so updating a contact overwrites its
				// earlier photo file. A failed write is swallowed, and the id is still returned.
				final String exchangePhotoFilePath = PhotoLoader2.getExchangePhotoFilePath(contactId);

				final File photoFile = new File(exchangePhotoFilePath);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(photoFile);
					fos.write(exchangeContactModel.getPhoto(), 0, exchangeContactModel.getPhoto().length);
				} catch (Exception e) {
				} finally {
					// Closes the stream whether or not the write succeeded; fos may still be null
					// if opening the file threw.
					PhoneBookUtils.closeCloseable(fos);
				}
			}

		}
		return contactId;
	}
	
	/**
	 * 이미 생성된 ExchangeContactModel 업데이트 하는 함수
	 */
	private static long updateContact(ExchangeContactModel exchangeContact){
		// Overwrites every column of the row with the model's values: null strings become empty,
		// the four phone numbers are normalised with getValidPhoneNumber, and upt_ts is set to the
		// current time. It returns the row id, or 0 if the model is null, has id 0, or the update
		// throws.
		long id = 0;
		if(exchangeContact!=null && exchangeContact .getId() !=0){
			ContentValues values = new ContentValues();
			String displayName = exchangeContact.getDisplayName() ==null ? "" : exchangeContact.getDisplayName();
			String primaryPhoneNumber = exchangeContact.getPrimaryPhone() ==null ? "" : exchangeContact.getPrimaryPhone();
			String mobilePhoneNumber = exchangeContact.getMobilePhone() ==null ? "" : exchangeContact.getMobilePhone();
			String workPhoneNumber = exchangeContact.getWorkPhone() ==null ? "" : exchangeContact.getWorkPhone();
			String homePhoneNumber = exchangeContact.getHomePhone() ==null ? "" : exchangeContact.getHomePhone();
			String firstName = exchangeContact.getFirstName() ==null ? "" : exchangeContact.getFirstName();
			String lastName = exchangeContact.getLastName() ==null ? "" : exchangeContact.getLastName();
			String officeLocation = exchangeContact.getOfficeLocation() ==null ? "" : exchangeContact.getOfficeLocation();
			String title = exchangeContact.getTitle() ==null ? "" : exchangeContact.getTitle();
			String company = exchangeContact.getCompany() ==null ? "" : exchangeContact.getCompany();
			String alias = exchangeContact.getAlias() ==null ? "" : exchangeContact.getAlias();
			String email = exchangeContact.getEmail() ==null ? "" : exchangeContact.getEmail();
			long updateTs = System.currentTimeMillis();
			values.put("upt_ts", updateTs);
			values.put("display_name", displayName);
			values.put("primary_phone_number", TextUtils2.getValidPhoneNumber(primaryPhoneNumber));
			values.put("mobile_phone_number", TextUtils2.getValidPhoneNumber(mobilePhoneNumber));
			values.put("work_phone_number", TextUtils2.getValidPhoneNumber(workPhoneNumber));
			values.put("home_phone_number", TextUtils2.getValidPhoneNumber(homePhoneNumber));
			values.put("first_name", firstName);
			values.put("last_name", lastName);
			values.put("office_location", officeLocation);
			values.put("title", title);
			values.put("company", company);
			values.put("alias", alias);
			values.put("email", email);			
			id = updateContact(values, exchangeContact.getId());
		}
		return id;
	}
	
	/**
	 * Returns the given id whenever update does not throw, even if no row has that _id, since the
	 * affected-row count is not checked. Only an exception turns the result into 0.
	 */
	private static long updateContact(ContentValues values, long id){
		SQLiteDatabase databaseWrapper = null;
		long contactPrimaryKey = id;
		try {
			databaseWrapper = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			databaseWrapper.beginTransaction();
			databaseWrapper.update("exchange_contact", values, "_id=" + id, null);
			databaseWrapper.setTransactionSuccessful();
		} catch (Exception e) {
			contactPrimaryKey = 0;
		} finally {
			PhonebookDatabaseHelper.endTransaction(databaseWrapper);
		}
		return contactPrimaryKey;
	}


	/**
	 * 모든 exchange contact 제거 하는 함수 
	 */
	public void deleteAll() {
		SQLiteDatabase databaseWrapper = null;
		try {
			// A database exception here is swallowed, and the photo-file cleanup below still runs.
			databaseWrapper = PhonebookDatabaseHelper.getInstance().getDatabase(true);

			databaseWrapper.beginTransaction();
			databaseWrapper.delete("exchange_contact", null, null);
			databaseWrapper.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			PhonebookDatabaseHelper.endTransaction(databaseWrapper);
		}
		
		// 보이지 않는 프로필 폴더에서 "X_" 로 시작하는 파일 삭제
		File dir = new File(FolderPaths.INVISIBLE_PROFILE_FOLDER_PATH);
		if(dir.isDirectory()){
			File photoFile;
			String[] children = dir.list();
			// File.list returns null when the directory cannot be read, and in that case nothing
			// is deleted.
			if(children !=null){
				for (int i = 0; i < children.length; i++) {
					photoFile = new File(dir, children[i]);
					// Only plain files whose names start with "X_" are removed; subdirectories and
					// other files are left alone.
					if (!photoFile.isDirectory()){
						if(children[i].startsWith("X_")){
							photoFile.delete();
						}
					}
				}	
			}			
		}
	}
	
	/**
	 * 새로운 엑스체인지 컨택 생성 하는 함수 
	 */
	public long createContact(ExchangeContactModel exchangeContact){
		// Applies the same null-to-empty and phone normalisation as updateContact, but checks for
		// no existing row. Calling it directly can therefore add a second row with the same name,
		// phone and email, and getContact then returns whichever of them comes first.
		long id = 0;
		if(exchangeContact==null){
			return id;
		}
		ContentValues values = new ContentValues();
		String displayName = exchangeContact.getDisplayName() ==null ? "" : exchangeContact.getDisplayName();
		String primaryPhoneNumber = exchangeContact.getPrimaryPhone() ==null ? "" : exchangeContact.getPrimaryPhone();
		String mobilePhoneNumber = exchangeContact.getMobilePhone() ==null ? "" : exchangeContact.getMobilePhone();
		String workPhoneNumber = exchangeContact.getWorkPhone() ==null ? "" : exchangeContact.getWorkPhone();
		String homePhoneNumber = exchangeContact.getHomePhone() ==null ? "" : exchangeContact.getHomePhone();
		String firstName = exchangeContact.getFirstName() ==null ? "" : exchangeContact.getFirstName();
		String lastName = exchangeContact.getLastName() ==null ? "" : exchangeContact.getLastName();
		String officeLocation = exchangeContact.getOfficeLocation() ==null ? "" : exchangeContact.getOfficeLocation();
		String title = exchangeContact.getTitle() ==null ? "" : exchangeContact.getTitle();
		String company = exchangeContact.getCompany() ==null ? "" : exchangeContact.getCompany();
		String alias = exchangeContact.getAlias() ==null ? "" : exchangeContact.getAlias();
		String email = exchangeContact.getEmail() ==null ? "" : exchangeContact.getEmail();
		long updateTs = System.currentTimeMillis();
		values.put("upt_ts", updateTs);

		values.put("display_name", displayName);
		values.put("primary_phone_number", TextUtils2.getValidPhoneNumber(primaryPhoneNumber));
		values.put("mobile_phone_number", TextUtils2.getValidPhoneNumber(mobilePhoneNumber));
		values.put("work_phone_number", TextUtils2.getValidPhoneNumber(workPhoneNumber));
		values.put("home_phone_number", TextUtils2.getValidPhoneNumber(homePhoneNumber));
		values.put("first_name", firstName);
		values.put("last_name", lastName);
		values.put("office_location", officeLocation);
		values.put("title", title);
		values.put("company", company);
		values.put("alias", alias);
		values.put("email", email);		
		id = insertContact(values);

		return id;
	}
	
	/**
	 * insertOrThrow raises on a constraint failure instead of returning -1, so every failure
	 * reaches the catch and becomes 0. On success it returns the new row id.
	 */
	private static long insertContact(ContentValues values){

		SQLiteDatabase databaseWrapper = null;
		long contactPrimaryKey = 0;
		try {
			databaseWrapper = PhonebookDatabaseHelper.getInstance().getDatabase(true);
			databaseWrapper.beginTransaction();
			contactPrimaryKey = databaseWrapper.insertOrThrow("exchange_contact", null, values);
			databaseWrapper.setTransactionSuccessful();
		} catch (Exception e) {
			contactPrimaryKey = 0;
		} finally {
			PhonebookDatabaseHelper.endTransaction(databaseWrapper);
		}
		return contactPrimaryKey;
	}
	
}
