/*
 * Static helpers behind the phonebook content provider, exposing cached contacts, groups,
 * profiles, account settings and photos to other apps through fixed URIs. Each public entry point
 * (query, openFile, update) first waits for the application object and checks mandatory
 * permissions, then maps the URI to an integer code through the shared matcher and switches on it.
 * Query branches build MatrixCursors from ContactCache, ImageProfileCache, the DAOs and
 * AccountContactStore. File branches return read-only descriptors for cached photo files, system
 * raw-contact photos or bundled icon resources, and can start asynchronous PhotoLoader2 downloads
 * whose callbacks finish the work later. The static sSetupModel carries the in-progress flag for
 * API setup between queries.
 */
package com.skt.prod.phonebook.provider;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.ContactsContract;

import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.FileUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.membership.SetupInfo;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.common.FolderPaths;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.data.Email;
import com.skt.prod.phonebook.database.data.Event;
import com.skt.prod.phonebook.database.data.GroupMembership;
import com.skt.prod.phonebook.database.data.Nickname;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Organization;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.data.PostalAddress;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.model.GroupSortOrderComparator;
import com.skt.prod.phonebook.database.model.ImageProfileModel;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.model.RawContactRow;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.profile.ContactsDao;
import com.skt.prod.phonebook.database.profile.ImageProfileDao;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.image.Cancelable;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoSource;
import com.skt.prod.phonebook.sync.server.ServerSync;
import com.skt.prod.phonebook.util.BroadcastUtil;
import com.skt.prod.phonebook.util.DownQualityImages;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class PhonebookContentProvider {

	private static String defaultPrefix = "";

	/**
	 * Shared by query, openFile and update to turn a URI into a code; a URI matching no pattern
	 * yields UriMatcher.NO_MATCH, which falls to each switch's default branch and throws.
	 */
	private static final UriMatcher uriMatcher;


	static {
		// In the patterns below, '#' matches a run of digits and '*' matches any single path
		// segment, so numeric parsing of '#' segments only fails on values too large for a long.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		// The PhonebookProvider authority registers a subset of the paths with the same codes as
		// the lowercase authority below, so either authority reaches the same branches for those
		// paths.
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "status", 1000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "groups", 2000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "groups.ver1", 2100);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "contacts", 3000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "contacts.where.contact_id/*", 4000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "contacts.where.phone_number/*", 5000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "contact.detail.where.contact_id/#", 6000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "profile.detail.where.profile_id/#", 7000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "contact.photo.where.photo_key/#/contact_id/#", 9000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "contact.photo.where.photo_key/#/contact_id/#/download/*", 9100);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "profile.photo.where.photo_key/#/profile_id/#", 10000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "profile.photo.where.photo_key/#/profile_id/#/download/*", 10100);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "icon.where.icon_type/#", 8000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "myprofile.detail", 11000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "update.contact.memo/#", 20000);
		uriMatcher.addURI("com.skt.provider.PhonebookProvider", "do.setup.type", 30000);
		
		// The lowercase authority adds the ver150 variants (3100, 4100) and the account, favorite
		// and query-parameter photo paths (31000 to 35000), which the first authority does not
		// match.
		uriMatcher.addURI("com.skt.provider.phonebook", "status", 1000);
		uriMatcher.addURI("com.skt.provider.phonebook", "groups", 2000);
		uriMatcher.addURI("com.skt.provider.phonebook", "groups.ver1", 2100);
		uriMatcher.addURI("com.skt.provider.phonebook", "contacts", 3000);
		uriMatcher.addURI("com.skt.provider.phonebook", "contacts.ver150", 3100);
		uriMatcher.addURI("com.skt.provider.phonebook", "contacts.where.contact_id/*", 4000);
		uriMatcher.addURI("com.skt.provider.phonebook", "contacts.where.contact_id.ver150/*", 4100);
		uriMatcher.addURI("com.skt.provider.phonebook", "contacts.where.phone_number/*", 5000);
		uriMatcher.addURI("com.skt.provider.phonebook", "contact.detail.where.contact_id/#", 6000);
		uriMatcher.addURI("com.skt.provider.phonebook", "profile.detail.where.profile_id/#", 7000);
		uriMatcher.addURI("com.skt.provider.phonebook", "contact.photo.where.photo_key/#/contact_id/#", 9000);
		uriMatcher.addURI("com.skt.provider.phonebook", "contact.photo.where.photo_key/#/contact_id/#/download/*", 9100);
		uriMatcher.addURI("com.skt.provider.phonebook", "profile.photo.where.photo_key/#/profile_id/#", 10000);
		uriMatcher.addURI("com.skt.provider.phonebook", "profile.photo.where.photo_key/#/profile_id/#/download/*", 10100);
		uriMatcher.addURI("com.skt.provider.phonebook", "icon.where.icon_type/#", 8000);
		uriMatcher.addURI("com.skt.provider.phonebook", "myprofile.detail", 11000);
		uriMatcher.addURI("com.skt.provider.phonebook", "update.contact.memo/#", 20000);
		uriMatcher.addURI("com.skt.provider.phonebook", "do.setup.type", 30000);
		uriMatcher.addURI("com.skt.provider.phonebook", "exchange.account.info", 31000);
		uriMatcher.addURI("com.skt.provider.phonebook", "current.account", 32000);
		uriMatcher.addURI("com.skt.provider.phonebook", "set.favorite", 33000);
		uriMatcher.addURI("com.skt.provider.phonebook", "contact.photo", 34000);
		uriMatcher.addURI("com.skt.provider.phonebook", "profile.photo", 35000);
		// Registered only under the .global authority, so the same path under either other
		// authority does not match code 36000.
		uriMatcher.addURI("com.skt.provider.phonebook.global", "pick.contact.detail.where.contact_id/#", 36000);

		// These codes serve cached profile, image profile and icon info queries, and 35001 opens
		// image-profile photos using query parameters rather than path segments.
		uriMatcher.addURI("com.skt.provider.phonebook", "profile", 21000);
		uriMatcher.addURI("com.skt.provider.phonebook", "image.profile", 22000);
		uriMatcher.addURI("com.skt.provider.phonebook", "icon.info", 23000);
		uriMatcher.addURI("com.skt.provider.phonebook", "image.profile.photo", 35001);
	}

	/**
	 * Broadcasts the profile id after an image-profile photo arrives; unlike the two senders below
	 * it goes through the permission-requiring global broadcast.
	 */
	static void sendImageProfilePhotoDownloaded(long profileId) {
		Intent intent = new Intent("com.skt.prod.phonebook.TCONTACT_DOWNLOADED_IMAGE_PROFILE_PHOTO");
		intent.putExtra("PROFILE_ID", profileId);
		BroadcastUtil.sendGlobalBroadcastWithPermission(intent);
	}

	static void sendContactPhotoDownloaded(long contactId) {
		Intent intent = new Intent("com.skt.prod.phonebook.DOWNLOADED_CONTACT_PHOTO");
		intent.putExtra("CONTACT_ID", contactId);
		BroadcastUtil.sendGlobalBroadcast(intent);
	}

	static void sendProfilePhotoDownloaded(long profileId) {
		Intent intent = new Intent("com.skt.prod.phonebook.DOWNLOADED_PROFILE_PHOTO");
		intent.putExtra("PROFILE_ID", profileId);
		BroadcastUtil.sendGlobalBroadcast(intent);
	}

	/**
	 * Returns null rather than throwing when the application object never appears or mandatory
	 * permissions are missing; FileNotFoundException is thrown only for an unmatched URI. Every
	 * descriptor produced by the branches is opened read-only.
	 */
	public static ParcelFileDescriptor openFile(Context context, Uri uri, String mode) throws java.io.FileNotFoundException
	{
		ParcelFileDescriptor file_decriptor = null;
		if(waitForApplication() == false)
		{
			return file_decriptor;
		}

		if(PermissionUtils.isMandatoryPermissionsGranted() == false)
		{
			return file_decriptor;
		}
		
		try
		{
			// The provider folder is created up front because openIconTypeFile and
			// openRawContactPhoto write files into it; a failure here is swallowed and those later
			// writes then fail inside their own catch blocks, yielding null.
			File provider_folder = new File(FolderPaths.INVISIBLE_PROVIDER_FOLDER_PATH);
			if(provider_folder.exists() == false)
			{
				provider_folder.mkdirs();
			}
		}catch(Exception e)
		{

		}

		switch (uriMatcher.match(uri)) {
		case 9000: { 
			// For a path such as contact.photo.where.photo_key/5/contact_id/9 the segments are
			// [contact.photo.where.photo_key, 5, contact_id, 9], so index 1 holds the photo key
			// and index 3 the contact id.
			long photo_key = Long.valueOf(uri.getPathSegments().get(1));
			long contact_id = Long.valueOf(uri.getPathSegments().get(3));

			// Code 9000 always asks for the full-size photo and allows a download when nothing is
			// cached.
			file_decriptor = openPhotoDescriptor(PhotoSource.CONTACT, contact_id, photo_key, false, true);
			
			break;
		}
		case 9100: { 
			long photo_key = Long.valueOf(uri.getPathSegments().get(1));
			long contact_id = Long.valueOf(uri.getPathSegments().get(3));
			// Segment 5 follows "download"; Boolean.valueOf yields true only for the text "true"
			// in any letter case, so any other value disables the download.
			boolean download = Boolean.valueOf(uri.getPathSegments().get(5));

			file_decriptor = openPhotoDescriptor(PhotoSource.CONTACT, contact_id, photo_key, false, download);

			break;
		}
		// Codes 34000 and 35000 carry the photo key, owner id, isThumb and download flags as query
		// parameters; openPhotoFile reads them.
		case 34000:
			file_decriptor = openPhotoFile(PhotoSource.CONTACT, uri);
			break;
		case 35000: { 
			file_decriptor = openPhotoFile(PhotoSource.PROFILE, uri);
			break;
		}
		case 10000: { 
			long photo_key = Long.valueOf(uri.getPathSegments().get(1));
			long profile_id = Long.valueOf(uri.getPathSegments().get(3));
			
			file_decriptor = openPhotoDescriptor(PhotoSource.PROFILE, profile_id, photo_key, false, true);
			
			break;
		}
		case 10100: { 
			long photo_key = Long.valueOf(uri.getPathSegments().get(1));
			long profile_id = Long.valueOf(uri.getPathSegments().get(3));
			boolean download = Boolean.valueOf(uri.getPathSegments().get(5));

			file_decriptor = openPhotoDescriptor(PhotoSource.PROFILE, profile_id, photo_key, false, download);

			break;
		}
		case 35001: {
			// A missing profile_id gives the default 0 and the branch returns null; a non-numeric
			// value makes Long.parseLong throw out of openFile.
			long profile_id = getLongQueryParam(uri, "profile_id", 0);
			if(profile_id == 0) {
				return null;
			}
			
			ImageProfileModel model = ImageProfileCache.getInstance().getImageProfileModel(profile_id);
			if(model == null) {
				return null;
			}
			
			if(model.photoKey == 0L) {
				return null;
			}
			
			// getBooleanQueryParam treats an absent isThumb as true, so this branch serves
			// thumbnails unless the caller passes isThumb=false.
			boolean isThumb = getBooleanQueryParam(uri, "isThumb"); 
			
			file_decriptor = openCachedPhoto(PhotoSource.PROFILE, model.photoKey, isThumb);
			
			if(file_decriptor == null) {
				if (!isThumb) {
					file_decriptor = openThumbnailPhotoFile(PhotoSource.PROFILE, model.photoKey);
				}
				
				boolean download = getBooleanQueryParam(uri, "download");
				
				if (download) {
					try {
						PhotoType photoType = isThumb ? PhotoType.THUMBNAIL : PhotoType.FULL;
						// The load runs asynchronously and ProfileImageCallback receives the
						// result; this call returns immediately with whatever descriptor was
						// already opened, possibly null.
						Cancelable cancel = PhotoLoader2.getInstance().create(PhotoSource.PROFILE, model.photoKey, model.profileId, model.profileId, model.userId, photoType, 0, new ProfileImageCallback(model));
						PhotoLoader2.getInstance().load(cancel);
					} catch (Exception e) {
					}
				}
			}
			break;
		}
		case 8000: {
			int icon_type = Integer.valueOf(uri.getPathSegments().get(1));

			// The icon type is the single '#' segment after icon.where.icon_type.
			file_decriptor = openIconTypeFile(context, icon_type);

			break;
		}
		default:
			throw new FileNotFoundException("Unsupported uri: " + uri.toString());
		}

		return file_decriptor;
	}

	/**
	 * The projection, selection, selectionArgs and sortOrder arguments are not passed to any
	 * branch; each branch fixes its own columns and rows. A null result means the application
	 * never became available or permissions are missing.
	 */
	public static Cursor query(Context context, Uri uri, String projection[],
			String selection, String selectionArgs[], String sortOrder) {
		Cursor result = null;
		
		if(waitForApplication() == false)
		{
			return result;
		}

		int queried = uriMatcher.match(uri);
		// The status code (1000) is exempt from the permission gate so that callers can still read
		// the -5 status that reports missing permissions.
		if(PermissionUtils.isMandatoryPermissionsGranted() == false && queried != 1000)
		{
			return result;
		}
		
		switch (queried) {
		case 1000: {
			result = getStatusCursor();
			break;
		}
		case 2000: { 
			result = getGroupsCursor();
			break;
		}
		case 2100: { 
			result = getGroupsVer21Cursor();
			break;
		}
		case 3000: { 
			result = getContactsCursor();
			break;
		}
		case 3100: { 
			result = getContactsVer150();
			break;
		}
		case 4000: { 
			result = getRawContactCursor(uri);
			break;
		}
		case 4100: { 
			result = getContactListCursorByRawId(uri);
			break;
		}
		case 5000: { 
			result = getContactsCursorByPhoneNumber(String.valueOf(uri.getLastPathSegment()));
			break;
		}
		case 36000:
		{
			long contactId = Long.valueOf(uri.getLastPathSegment());
			// Delegates to the system contacts provider through the application's resolver,
			// returning every column of the one contact whose _ID equals the last path segment.
			result = TpdApplication.getInstance().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, 
					null, 
					ContactsContract.Contacts._ID + " = ? ", 
					new String[]{String.valueOf(contactId)}, 
					null);
			break;
		}
		case 6000:
		{
			long contactId = Long.valueOf(uri.getLastPathSegment());
			result = getContactDetailCursor(contactId);
			break;
		}
		case 7000: { 
			long profileId = Long.valueOf(uri.getLastPathSegment());
			result = getProfileDetailCursor(context, profileId);
			break;
		}
		case 11000: { 
			result = getMyProfileDetailCursor(context);
			break;
		}
		case 21000: {
			// With no normalPhoneNumber parameter (or an empty one) all cached profiles are
			// returned; otherwise only those for that number.
			String normalPhoneNumber = uri.getQueryParameter("normalPhoneNumber");
			if(TextUtils2.isEmpty(normalPhoneNumber)) {
				result = CachedContactDao.getProfileCursor();
			} else {
				result = CachedContactDao.getProfileCursor(normalPhoneNumber);
			}
			break;
		}
		case 22000: {
			String normalPhoneNumber = uri.getQueryParameter("normalPhoneNumber");
			if(TextUtils2.isEmpty(normalPhoneNumber)) {
				result = ImageProfileDao.getImageProfileCursor();
			} else {
				result = ImageProfileDao.getImageProfileCursor(normalPhoneNumber);
			}
			break;
		}
		case 23000: {
			result = CachedContactDao.getInstance().getIconInfoCursor();
			break;
		}
		case 30000: { 
			result = getApiSetupCursor();
			break;
		}
		case 31000 : {
			
			// The stored password is compared with the literal "DecryptionFailed" marker, and on a
			// match the branch returns a null cursor instead of a row.
			String exchange_account_password = AccountPreferences.getInstance().getExchangeServerAccountPassword();
			
			if(exchange_account_password.equals("DecryptionFailed"))
			{
				result = null;
				break;
			}
			
			String exchange_account_server = AccountPreferences.getInstance().getExchangeServerAccountServer();
			String exchange_account_domain = AccountPreferences.getInstance().getExchangeServerAccountDomain();
			String exchange_account_username = AccountPreferences.getInstance().getExchangeServerAccountUsername();
			boolean is_ssl_enabled = AccountPreferences.getInstance().getExchangeServerAccountUseSsl();
			boolean is_cert_all_enabled = AccountPreferences.getInstance().getExchangeServerAccountUseCertAll();
			String exchange_account_policy_key = AccountPreferences.getInstance().getExchangeServerAccountPolicyKey();
			String exchange_account_activesync_version = AccountPreferences.getInstance().getExchangeServerAccountActiveSyncVersion();
			String exchange_account_device_id = AccountPreferences.getInstance().getExchangeServerAccountDeviceId();
			String[] column = { "PASSWORD", "SERVER", "DOMAIN", "USERNAME", "USE_SSL", "USE_CERT_ALL", "POLICY_KEY", "ACTIVESYNC_VERSION", "DEVICE_ID" };
			
			// One row of nine string columns: null strings become "" and the two flags become "1"
			// or "0", so a caller reading USE_SSL sees "1" when SSL is enabled.
			MatrixCursor matrixCursor = new MatrixCursor(column);
			result = matrixCursor;
			
			String[] tempCursor = { 	
					exchange_account_password != null ? exchange_account_password : "",
							exchange_account_server != null ? exchange_account_server : "",
									exchange_account_domain != null ? exchange_account_domain : "",
											exchange_account_username != null ? exchange_account_username : "",
													is_ssl_enabled ? "1" : "0",
															is_cert_all_enabled ? "1" : "0",
																	exchange_account_policy_key != null ? exchange_account_policy_key : "",
																			exchange_account_activesync_version != null ? exchange_account_activesync_version : "",
																					exchange_account_device_id != null ? exchange_account_device_id : ""
			};
			
			matrixCursor.addRow(tempCursor);
		
			
			break;
		}
		case 32000 : {
			
			Account current_account = TAccountHelper.getCurrentAccount();
			
			// The single NAME/TYPE row comes from TAccountHelper.getCurrentAccount(), with null
			// name or type written as "".
			String account_name = current_account.name;
			String account_type = current_account.type;
			
			String[] column = { "NAME", "TYPE" };
			
			MatrixCursor matrixCursor = new MatrixCursor(column);
			result = matrixCursor;
			
			String[] tempCursor = { 	
					account_name != null ? account_name : "",
							account_type != null ? account_type : ""
			};
			
			matrixCursor.addRow(tempCursor);
			
			break;
		}
		default:
			// Unlike openFile, which throws FileNotFoundException for an unmatched URI, query
			// throws IllegalArgumentException.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		return result;
	}

	/**
	 * Returns the number of changed records, 0 or 1, and 0 whenever the application or permissions
	 * gate fails; any code other than 20000 or 33000 throws.
	 */
	public static int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		
		if(waitForApplication() == false)
		{
			return count;
		}

		if(PermissionUtils.isMandatoryPermissionsGranted() == false)
		{
			return count;
		}
		
		switch (uriMatcher.match(uri)) {
		case 20000:{ // 메모 수정
			// The last segment is passed on as the id whose note is replaced; updateContactNote
			// reads the new text from the "note" key of values.
			long raw_contact_id = Long.valueOf(uri.getLastPathSegment());
			
			count = updateContactNote(raw_contact_id, values);

			break;
		}
		case 33000:{ // 즐겨찾기 설정
			
			// The favorite target and state come from the ContentValues keys contactId and
			// isFavorite, not from the URI path.
			Long contact_id = values.getAsLong("contactId");
			Boolean is_favorite = Boolean.valueOf(values.getAsBoolean("isFavorite"));
			
			count = setContactFavorite(contact_id, is_favorite);

			break;
		}
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		
	
		
		return count;
	}

	/**
	 * Fills CODE with the first failing check in a fixed priority order: -5 missing permissions,
	 * -3 no current account, -2 no database, -1 first run or server API disabled, 1 when neither
	 * OEM sync, full sync nor server sync is running, otherwise 2. For example, with every check
	 * passing and only ServerSync.isSync() true, CODE is "2".
	 */
	private static Cursor getStatusCursor() {

		Cursor result = null;
		MatrixCursor cursor = null;
		String[] column = { "CODE", "DESC" };
		String[] _tempStatus = new String[2];

		try {
			cursor = new MatrixCursor(column);
			result = cursor;

			// 전체 기능이 비활성화 것으로 판단

			//1. pim permission
			//2. 계정 정상 생성 유무
			//3. 내부 db 유무

			//4. api sync 성공 유무

			// 비활성화 판단 조건 에러 상태 리턴하기 위함

			if(PermissionUtils.isMandatoryPermissionsGranted() == false)
			{
				_tempStatus[0] = "-5";
			}else if(TAccountHelper.isExistCurrentAccount() == false)
			{
				_tempStatus[0] = "-3";
			}else if(PhonebookDatabaseHelper.isDatabaseExist() == false)
			{
				_tempStatus[0] = "-2";
			}else if(AuthResetManager.getInstance().isFirstExecutedOrServerApiDisable() == true)
			{
				_tempStatus[0] = "-1";
			}else if( OemSyncManager.getInstance().isRunningSync() == false
					&& ServerSync.isFullSync() == false
					&& ServerSync.isSync() == false
					)
			{
				_tempStatus[0] = "1";
			}else
			{
				_tempStatus[0] = "2";
			}

			// MatrixCursor.addRow copies the array's values at this moment, so any later writes to
			// the array do not reach the returned row.
			cursor.addRow(_tempStatus);
		} catch (Exception e) {
			_tempStatus[0] = "-99";
		}

		_tempStatus[1] = "";

		return result;
	}

	/**
	 * Builds one row per custom group from ContactCache with all values converted to strings; an
	 * exception partway through leaves the cursor holding the rows added so far.
	 */
	private static Cursor getGroupsCursor() {
		Cursor result = null;
		MatrixCursor cursor = null;
		String[] column = { "_id", "title", "icon_type", "sort_order",
		"visible" };
		// One array is reused for every row; this works because addRow copies the values and every
		// index is rewritten before each add.
		String[] _tempGroup = new String[5];

		try {
			cursor = new MatrixCursor(column);
			result = cursor;

			List<GroupModel> group_list = ContactCache.getInstance()
			.getCustomGroupList(false);
			for (GroupModel group_model : group_list) {
				_tempGroup[0] = String.valueOf(group_model.getId());
				_tempGroup[1] = group_model.getTitle();
				_tempGroup[2] = String.valueOf(group_model.getIconType());
				_tempGroup[3] = String.valueOf(group_model.getSortOrder());
				_tempGroup[4] = String.valueOf(group_model.getVisible());

				cursor.addRow(_tempGroup);
			}
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * Reads groups for the T account through AccountContactStore, sorts them by
	 * GroupSortOrderComparator and skips groups whose visible flag is off, adding a sixth column
	 * of related group ids.
	 */
	private static Cursor getGroupsVer21Cursor() {
		Cursor result = null;
		MatrixCursor cursor = null;
		String[] column = { "_id", "title", "icon_type", "sort_order",
		"visible" , "related_group_id_list"};
		String[] _tempGroup = new String[6];
		
		try {
			cursor = new MatrixCursor(column);
			result = cursor;

			AccountContactStore accountContactStore = new AccountContactStore(TAccountHelper.getTAccount());
			
			ArrayList<GroupModel> group_list = accountContactStore.getGroupList();
			
			GroupSortOrderComparator groupSortOrderComparator = new GroupSortOrderComparator();
			Collections.sort(group_list, groupSortOrderComparator);
			
			for (GroupModel group_model : group_list) {
				
				if(group_model.isVisible() == false) {	// 그룹 On/Off 설정 반영
					continue;
				}
				
				_tempGroup[0] = String.valueOf(group_model.getId());
				_tempGroup[1] = group_model.getTitle();
				_tempGroup[2] = String.valueOf(group_model.getIconType());
				_tempGroup[3] = String.valueOf(group_model.getSortOrder());
				_tempGroup[4] = String.valueOf(group_model.getVisible());
				
				if(group_model.getRelatedGroupIdSet() != null) {

		            final String SEPARATOR = ",";
		            
					final StringBuilder oString = new StringBuilder();

		            // Ids are appended in the set's iteration order, each followed by a comma; for
		            // ids 3 and 7 the builder holds "3,7," before removeLastSeparator is given it
		            // to strip the trailing separator.
		            for(Long ele : group_model.getRelatedGroupIdSet())
		            {
		            	oString.append(ele);
		            	oString.append(SEPARATOR);
		            }

		            PhoneBookUtils.removeLastSeparator(oString, SEPARATOR);

		            _tempGroup[5] = oString.toString();
				}else {
					// A group without a related-id set gets an empty column rather than null, and
					// the reset also keeps the previous group's list from carrying into this row.
					_tempGroup[5] = "";
				}

				cursor.addRow(_tempGroup);
			}
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * The last segment matches '*', so a non-numeric value makes Long.valueOf throw out of query
	 * before any lookup runs.
	 */
	private static Cursor getRawContactCursor(Uri uri) 
	{
		long raw_contact_id = Long.valueOf(uri.getLastPathSegment());

		ArrayList<ContactData> contact_list = new ArrayList<ContactData>();
		{
			try
			{
				List<ContactData> contact_data_list = ContactCache.getInstance().getContactListImmediately();

				if(PhoneBookUtils.isEmptyList(contact_data_list) == true)
					return buildContactsCursor(contact_list);

				// Linear scan of the cached list that keeps only the first contact whose raw
				// contact id matches, so the cursor holds at most one row; no match, an empty
				// cache or an exception gives a cursor with columns and no rows.
				for(ContactData contact_data : contact_data_list)
				{
					if(contact_data.getRawContactId() != raw_contact_id)
					{
						continue;
					}

					contact_list.add(contact_data);

					break;
				}

			}catch(Exception e) {

			}

		}
		
		final int SIZE = contact_list.size();

		return buildContactsCursor(contact_list);
	}

	/**
	 * Unlike getRawContactCursor, this delegates the lookup to CachedContactDao and returns null
	 * rather than an empty cursor when the DAO throws.
	 */
	private static Cursor getContactListCursorByRawId(Uri uri) {
		long raw_contact_id = Long.valueOf(uri.getLastPathSegment());

		Cursor result_cursor = null;

		try
		{
			result_cursor = CachedContactDao.getInstance().getContactListCursorByRawContactId(raw_contact_id);
		}catch(Exception e)
		{

		}

		return result_cursor;
	}

	/**
	 * Dashes are stripped before matching, so "010-1234-5678" is searched as "01012345678"; a null
	 * or empty argument, or one made only of dashes, leaves the list null and buildContactsCursor
	 * returns a cursor with columns but no rows.
	 */
	private static Cursor getContactsCursorByPhoneNumber(String phone_number) {
		List<ContactData> contact_data_list = null;

		if(phone_number != null && phone_number.length() > 0)
		{
			String search_phone_number = phone_number.replace("-", "");

			if(search_phone_number.length() > 0)
			{
				try
				{
					List<ContactData> __contact_data_list = ContactCache.getInstance().getContactListImmediately();
					
					ArrayList<ContactData> result_contact_list = new ArrayList<ContactData>();
					
					contact_data_list = result_contact_list;
					
					if(__contact_data_list != null)
					{
						for(ContactData contact_data : __contact_data_list)
						{
							if(contact_data.getPhoneNumberList() == null)
							{
								continue;
							}
							
							// List.contains compares whole entries with equals, so a contact
							// matches only when one stored number equals the dash-free search text
							// exactly, not when it merely contains it.
							if(true == contact_data.getPhoneNumberList().contains(search_phone_number))
							{
								result_contact_list.add(contact_data);
							}
						}
					}

				}catch(Exception e)
				{

				}

			}
		}

		return buildContactsCursor(contact_data_list);
	}

	/**
	 * Returns every cached contact; if the cache throws, the null list produces an empty cursor
	 * with the full column set.
	 */
	private static Cursor getContactsCursor() {
		List<ContactData> contact_data_list = null;

		try
		{
			contact_data_list = ContactCache.getInstance().getContactListImmediately();
		}catch(Exception e) {

		}

		return buildContactsCursor(contact_data_list);
	}

	/**
	 * Returns the DAO's cursor directly, or null when the DAO throws.
	 */
	public static Cursor getContactsVer150() {
		Cursor result = null;

		try
		{
			result = CachedContactDao.getInstance().getContactListCursor();
		}catch(Exception e) {

		}

		return result;
	}

	/**
	 * Produces one 23-column row per contact. The profile phone and email maps are loaded once per
	 * call, each by a full query of profile_data keyed by profile id, and are then looked up per
	 * contact by its profile id. A null list yields the columns with no rows.
	 */
	private static Cursor buildContactsCursor(List<ContactData> contact_data_list) {
		MatrixCursor _cursor = null;
		String[] column = { "raw_contact_id", "raw_contact_photo_key", "raw_contact_icon_type", "raw_contact_phonenumber_list", "raw_contact_primary_phonenumber", "raw_contact_email_list", "raw_contact_primary_email",
				"raw_contact_memo",
				"raw_contact_nickname", "raw_contact_company",  "raw_contact_version", "profile_id", "profile_photo_key",
				"profile_icon_type", "profile_phonenumber_list", "profile_primary_phonenumber", "profile_email_list", "profile_primary_email", "display_name", "farovite", "group_list",
				"oem_contact_id", "check_sum" };

		// The same array serves every contact; each of the 23 indexes is assigned on every
		// iteration, so no value leaks from one contact's row into the next.
		String[] _tempCursor = new String[23];
		_cursor = new MatrixCursor(column);

		HashMap<Long, ArrayList<PhoneNumber>> phone_data_map = getPhoneNumberDataMap();
		HashMap<Long, ArrayList<Email>> email_data_map = getEmailDataMap();

		if(contact_data_list != null) {
			for (ContactData model : contact_data_list) {

				_tempCursor[0] = String.valueOf(model.getRawContactId());
				
				// An image profile found for the contact's primary number takes precedence over
				// the raw contact's own photo key and icon type for columns 1 and 2.
				ImageProfileModel image_profile_model = ImageProfileCache.getInstance().getImageProfileModel(model.getPrimaryPhoneNumber(true));
				if(image_profile_model != null) {
					_tempCursor[1] = String.valueOf(image_profile_model.photoKey);
				}
				else {
					if(model.getRawContactPhotoKey() == 0) {
						_tempCursor[1] = String.valueOf("0"); 
					}
					else {
						_tempCursor[1] = String.valueOf(model.getRawContactPhotoKey());
					}
				}
				
				if(image_profile_model != null) {
					_tempCursor[2] = String.valueOf(image_profile_model.iconType);
				}
				else {
					_tempCursor[2] = String.valueOf(model.getRawContactIconType());
				}
				
				// A preformatted string from the model is used when present; otherwise the numbers
				// are joined with a single backslash, so ["0101", "0202"] becomes 0101\0202 (the
				// Java literal "\\" is one character).
				String phonenumber_list = model.getFormattedPhoneNumbers();
				if(phonenumber_list == null) {
					phonenumber_list = "";
					if(model.getPhoneNumberList() != null && model.getPhoneNumberList().size() > 0) {
						for (int i = 0; i < model.getPhoneNumberList().size(); i++) {
							String phonenumber = model.getPhoneNumberList().get(i);
							if (i != 0) {
								phonenumber_list += "\\";
							}
							phonenumber_list += phonenumber;
						}
					}
				}
				_tempCursor[3] = phonenumber_list; 
				_tempCursor[4] = model.getPrimaryPhoneNumber(); 

				
				String email_list = model.getFormattedEmails();
				if(email_list == null) {
					email_list = "";
					if(model.getEmailList() != null && model.getEmailList().size() > 0) {
						for (int i = 0; i < model.getEmailList().size(); i++) {
							String email = model.getEmailList().get(i);
							if (i != 0) {
								email_list += "\\";
							}
							email_list += email;
						}
					}
				}
				_tempCursor[5] = email_list;
				
				_tempCursor[6] = model.getPrimaryEmail();

				_tempCursor[7] = model.getNote();

				_tempCursor[8] = model.getNickname();
				_tempCursor[9] = model.getOrganization();
				_tempCursor[10] = String.valueOf(model.getVersion());

				_tempCursor[11] = String.valueOf(model.getProfileId());
				_tempCursor[12] = String.valueOf(model.getProfilePhotoKey());
				_tempCursor[13] = String.valueOf(model.getProfileIconType());

				
				// Profile numbers come from the map built at the top, not from the contact model;
				// the primary column takes the last entry whose is_primary is nonzero, and stays
				// "" when none is.
				ArrayList<PhoneNumber> phone_data_list = phone_data_map.get(model.getProfileId());
				
				String __phonenumber_list = "";
				String __primary_phonenumber = ""; 
				
				if(phone_data_list != null && phone_data_list.size() > 0)
				{
					final int SIZE = phone_data_list.size();
					for(int i = 0; i < SIZE; ++i)
					{
						PhoneNumber data_model = phone_data_list.get(i);
						
						String phonenumber = data_model.getPhoneNumber(); 
						
						if(data_model.getIsPrimary() != 0) {
							__primary_phonenumber = phonenumber;
						}
						
						if(i != 0) {
							__phonenumber_list += "\\"; 
						}
						
						__phonenumber_list += phonenumber;
					}
				}
				
				_tempCursor[14] = __phonenumber_list;

				_tempCursor[15] = __primary_phonenumber;

				// Same joining rule as the profile phone numbers: backslash-separated list,
				// primary taken from the last entry with a nonzero is_primary flag.
				ArrayList<Email> email_data_list = email_data_map.get(model.getProfileId());
				
				String __email_list = "";
				String __primary_email = ""; 
				
				if(email_data_list != null && email_data_list.size() > 0)
				{
					final int SIZE = email_data_list.size();
					for(int i = 0; i < SIZE; ++i)
					{
						Email data_model = email_data_list.get(i);
						
						String email = data_model.getEmail(); 
						
						if(data_model.getIsPrimary() != 0) {
							__primary_email = email;
						}
						
						if(i != 0) {
							__email_list += "\\"; 
						}
						
						__email_list += email;
					}
				}
				
				_tempCursor[16] = __email_list; 
				
				_tempCursor[17] = __primary_email;

				_tempCursor[18] = model.getDisplayName();

				_tempCursor[19] = String.valueOf(model.getFavorite());
				
				// A preformatted group string wins; otherwise the group id set is copied to a list
				// and joined with backslashes in the set's iteration order.
				String group_list = model.getFormattedGroupIds();
				if(group_list == null) {
					group_list = "";
					HashSet<Long> group_id_set = model.getGroupIdSet();
					if(group_id_set != null) {
						ArrayList<Long> temp_group_list = new ArrayList<Long>(group_id_set);
						for (int i = 0; i < temp_group_list.size(); i++) {
							Long group_id = temp_group_list.get(i);
							if (i != 0) {
								group_list += "\\";
							}

							group_list += group_id;
						}
					}
				}
				_tempCursor[20] = group_list;

				// The oem_contact_id column is always written as "0" by this builder.
				_tempCursor[21] = "0";

				
				String groupListForCheckSumString = "";
				
				HashSet<Long> groupIdSet = model.getGroupIdSet();
				if(groupIdSet != null)
				{
					groupListForCheckSumString = groupIdSet.toString();
				}

				// The check_sum column joins profile id, favorite, version, raw icon type, raw
				// photo key, profile modify timestamp and the group set's toString with slashes;
				// for example 12/1/3/0/0/1000/[4, 9]. Because it uses the raw contact photo key
				// and icon type, it does not reflect the image-profile override applied to columns
				// 1 and 2.
				_tempCursor[22] = model.getProfileId() + "/" + model.getFavorite() + "/" + model.getVersion() + "/" + model.getRawContactIconType() + "/" + model.getRawContactPhotoKey() + "/" + model.getProfileModifyTs() + "/" + groupListForCheckSumString;

				_cursor.addRow(_tempCursor);
			}
		}

		return _cursor;
	}

	/**
	 * Emits a data-style cursor: a name row, then a photo row, then one row per phone, email,
	 * group, organization, nickname, event, note and address item. A mapping flagged as deleted, a
	 * missing detail model or an exception yields the columns with no rows.
	 */
	private static Cursor getContactDetailCursor(long contact_id) {
		String[] column = { "_id", "contact_id", "mime_type", "is_primary", "data1", "data2", "data3", "data4" };

		MatrixCursor cursor = new MatrixCursor(column);
		String[] _tempCursor = new String[8];

		// Declared outside the try so the rows after it can use the model; every failure path
		// inside the try returns early, so it is always assigned past that point.
		ContactDetailModel detail_model;

		try {
			RawContactRow mapping_model = ContactsDao.getContactsMapping(contact_id);
			if(mapping_model != null && mapping_model.getDeleted() == 1) {
				return cursor;	// OEM주소록에서 삭제되었다면 상세조회해도 데이터를 내려주지 않는다
			}
			
			detail_model = AccountContactStore.getContactDetail(contact_id);
			if(detail_model == null) {
				return cursor;
			}
		} catch (Exception e) {
			return cursor;
		}
			
		PrimaryDataList<PhoneNumber> phone_number_data_list = detail_model.getPhoneDataList();
		PrimaryDataList<Email> email_data_list = detail_model.getEmailDataList();
		ArrayList<GroupMembership> group_mapping_list = detail_model.getGroupMappingList();
		PrimaryDataList<Organization> organization_data_list = detail_model.getOrganizationDataList();
		PrimaryDataList<Nickname> nick_name_data_list = detail_model.getNickNameDataList();
		PrimaryDataList<Note> note_data_list = detail_model.getNoteDataList();
		PrimaryDataList<Event> event_data_list = detail_model.getEventDataList();
		PrimaryDataList<PostalAddress> address_data_list = detail_model.getAddressDataList();
		
		_tempCursor[1] = String.valueOf(contact_id); // contact_id
		_tempCursor[2] = "name"; // mimeType
		
		// The synthetic name and photo rows use "0" for both _id and is_primary since they do not
		// come from a stored data item.
		_tempCursor[0] = "0";
		_tempCursor[3] = "0";
		_tempCursor[4] = detail_model.getContact().getDisplayName(); // data1
		_tempCursor[5] = ""; // data2
		_tempCursor[6] = ""; // data3
		_tempCursor[7] = ""; // data4

		cursor.addRow(_tempCursor);
		
		_tempCursor[1] = String.valueOf(contact_id); // contact_id
		_tempCursor[2] = "photo"; // mimeType
		
		_tempCursor[0] = "0";
		_tempCursor[3] = "0";
		
		ContactData contact_model = ContactCache.getInstance().getContactById(contact_id);
		
		// As in buildContactsCursor, an image profile for the primary number overrides the
		// contact's own photo key and icon type.
		ImageProfileModel image_profile_model = ImageProfileCache.getInstance().getImageProfileModel(contact_model.getPrimaryPhoneNumber(true));
		if(image_profile_model != null) {
			_tempCursor[4] = String.valueOf(image_profile_model.photoKey);
		}
		else { 
			if(detail_model.getPhotoData() != null && detail_model.getContact().isExistPhoto()) {
				// A contact flagged as having a photo but whose photo key is 0 reports "1", so
				// data1 is nonzero whenever a photo exists; "0" means no photo at all.
				if(detail_model.getPhotoData().getPhotoKey() == 0) {
					_tempCursor[4] = String.valueOf("1");
				}
				else {
					_tempCursor[4] = String.valueOf(detail_model.getPhotoData().getPhotoKey());
				}
			}
			else {
				_tempCursor[4] = String.valueOf("0");
			}
		}
		
		if(image_profile_model != null) {
			_tempCursor[5] = String.valueOf(image_profile_model.iconType);
		}
		else {
			_tempCursor[5] = String.valueOf(detail_model.getContact().getRawContactIconType());
		}
		
		_tempCursor[6] = ""; // data3
		_tempCursor[7] = ""; // data4

		cursor.addRow(_tempCursor);

		if (phone_number_data_list != null && phone_number_data_list.size() > 0) {
			// contact_id and mime_type are set once per section and only _id, is_primary and data
			// columns change per item, relying on addRow copying the array.
			_tempCursor[1] = String.valueOf(contact_id); // contact_id
			_tempCursor[2] = "phone"; // mimeType

			for (int i = 0; i < phone_number_data_list.size(); i++) {
				PhoneNumber model = phone_number_data_list.get(i);

				_tempCursor[0] = String.valueOf(model.getId());
				_tempCursor[3] = String.valueOf(model.getIsPrimary());
				_tempCursor[4] = model.getPhoneNumber(); // data1
				_tempCursor[5] = String.valueOf(model.getType()); // data2
				_tempCursor[6] = String.valueOf(model.getLabel()); // data3
				_tempCursor[7] = ""; // data4

				cursor.addRow(_tempCursor);
			}
		}

		if (email_data_list != null && email_data_list.size() > 0) {
			_tempCursor[1] = String.valueOf(contact_id); // contact_id
			_tempCursor[2] = "email"; // mimeType

			for (int i = 0; i < email_data_list.size(); i++) {
				Email model = email_data_list.get(i);

				_tempCursor[0] = String.valueOf(model.getId());
				_tempCursor[3] = String.valueOf(model.getIsPrimary());
				_tempCursor[4] = model.getEmail(); // data1
				_tempCursor[5] = String.valueOf(model.getType()); // data2
				_tempCursor[6] = String.valueOf(model.getLabel()); // data3
				_tempCursor[7] = ""; // data4

				cursor.addRow(_tempCursor);
			}
		}

		if (group_mapping_list != null && group_mapping_list.size() > 0) {
			_tempCursor[1] = String.valueOf(contact_id); // contact_id
			_tempCursor[2] = "group"; // mimeType

			for (int i = 0; i < group_mapping_list.size(); i++) {
				GroupMembership model = group_mapping_list.get(i);

				_tempCursor[0] = String.valueOf(model.getId());
				_tempCursor[3] = String.valueOf(model.getIsPrimary());
				_tempCursor[4] = String.valueOf(model.getGroupId()); // data1
				_tempCursor[5] = ""; // data2
				_tempCursor[6] = model.getTitle(); // data3
				_tempCursor[7] = ""; // data4

				cursor.addRow(_tempCursor);
			}
		}

		if (organization_data_list != null && organization_data_list.size() > 0) {
			_tempCursor[1] = String.valueOf(contact_id); // contact_id
			_tempCursor[2] = "organization"; // mimeType

			for (int i = 0; i < organization_data_list.size(); i++) {
				Organization company_data = organization_data_list.get(i);
				
				// Organization, nickname and note items with null or empty text are skipped,
				// unlike phones, emails, events and addresses, which are emitted as they are.
				if (company_data != null) {
					if (company_data.getCompany() != null && company_data.getCompany().length() > 0) {
						_tempCursor[0] = String.valueOf(company_data.getId());
						_tempCursor[3] = String.valueOf(company_data.getIsPrimary());
						_tempCursor[4] = company_data.getCompany(); // data1
						_tempCursor[5] = ""; // data2
						_tempCursor[6] = ""; // data3
						_tempCursor[7] = ""; // data4

						cursor.addRow(_tempCursor);
					}
				}
			}
		}

		if (nick_name_data_list != null && nick_name_data_list.size() > 0) {
			_tempCursor[1] = String.valueOf(contact_id); // contact_id
			_tempCursor[2] = "nickname"; // mimeType

			for (int i = 0; i < nick_name_data_list.size(); i++) {
				Nickname nickname_data = nick_name_data_list.get(i);

				if (nickname_data != null) {
					if (nickname_data.getNickName() != null && nickname_data.getNickName().length() > 0) {
						_tempCursor[0] = String.valueOf(nickname_data.getId());
						_tempCursor[3] = String.valueOf(nickname_data.getIsPrimary());
						_tempCursor[4] = nickname_data.getNickName(); // data1
						_tempCursor[5] = ""; // data2
						_tempCursor[6] = ""; // data3
						_tempCursor[7] = ""; // data4

						cursor.addRow(_tempCursor);
					}
				}
			}
		}

		if (event_data_list != null && event_data_list.size() > 0) {
			_tempCursor[1] = String.valueOf(contact_id); // contact_id
			_tempCursor[2] = "event"; // mimeType

			for (int i = 0; i < event_data_list.size(); i++) {
				Event model = event_data_list.get(i);

				_tempCursor[0] = String.valueOf(model.getId());
				_tempCursor[3] = String.valueOf(model.getIsPrimary());
				_tempCursor[4] = model.getEventDate(); // data1
				_tempCursor[5] = String.valueOf(model.getType()); // data2
				_tempCursor[6] = String.valueOf(model.getLabel()); // data3
				// Events are the only kind that fill data4, with the event date type.
				_tempCursor[7] = String.valueOf(model.getEventDateType()); // data4

				cursor.addRow(_tempCursor);
			}
		}

		if (note_data_list != null && note_data_list.size() > 0) {
			_tempCursor[1] = String.valueOf(contact_id); // contact_id
			_tempCursor[2] = "note"; // mimeType

			for (int i = 0; i < note_data_list.size(); i++) {
				Note note_data = note_data_list.get(i);

				if (note_data != null) {
					if (note_data.getNote() != null && note_data.getNote().length() > 0) {
						_tempCursor[0] = String.valueOf(note_data.getId());
						_tempCursor[3] = String.valueOf(note_data.getIsPrimary());
						_tempCursor[4] = note_data.getNote(); // data1
						_tempCursor[5] = ""; // data2
						_tempCursor[6] = ""; // data3
						_tempCursor[7] = ""; // data4

						cursor.addRow(_tempCursor);
					}
				}
			}
		}
		
		if (address_data_list != null && address_data_list.size() > 0) {
			_tempCursor[1] = String.valueOf(contact_id); // contact_id
			_tempCursor[2] = "address"; // mimeType

			for (int i = 0; i < address_data_list.size(); i++) {
				PostalAddress model = address_data_list.get(i);

				_tempCursor[0] = String.valueOf(model.getId());
				_tempCursor[3] = String.valueOf(model.getIsPrimary());
				_tempCursor[4] = model.getAddress(); // data1
				_tempCursor[5] = String.valueOf(model.getType()); // data2
				_tempCursor[6] = String.valueOf(model.getLabel()); // data3
				_tempCursor[7] = ""; // data4

				cursor.addRow(_tempCursor);
			}
		}

		return cursor;
	}

	private static Cursor getProfileDetailCursor(Context context, long profile_id) {
		ContactDataSet2 profile_data_set = null;

		try {
			// Any failure leaves the data set null, which buildProfileDetailCursor turns into an
			// empty cursor with columns.
			profile_data_set = AccountContactStore.getProfileDetail(profile_id);
		} catch (Exception e) {
		}

		return buildProfileDetailCursor(context, profile_data_set, profile_id);
	}

	private static Cursor getMyProfileDetailCursor(Context context) {
		ContactDataSet2 my_profile_data_set = null;

		try {
			my_profile_data_set = ProfileDao.getMyProfileDetail();
		} catch (Exception e) {
		}

		// The user's own profile is reported with profile_id 0 in every row.
		return buildProfileDetailCursor(context, my_profile_data_set, 0);
	}

	/**
	 * Mirrors getContactDetailCursor for profiles: name and photo rows only when a profile object
	 * is present, followed by phones, emails, organization, nickname, events, note and addresses.
	 * A null data set yields the columns with no rows.
	 */
	private static Cursor buildProfileDetailCursor(Context context, ContactDataSet2 profile_data_set, long profile_id) {
		String[] column = { "_id", "profile_id", "mime_type",
		"is_primary", "data1", "data2", "data3", "data4" };

		MatrixCursor cursor = new MatrixCursor(column);
		String[] _tempCursor = new String[8];

		if(profile_data_set != null)
		{
			PrimaryDataList<PhoneNumber> phone_number_data_list = profile_data_set.getPhoneDataList();
			PrimaryDataList<Email> email_data_list = profile_data_set.getEmailDataList();
			Organization company_data_list = profile_data_set.getOrganizationData();
			Nickname nick_name_data_list = profile_data_set.getNickNameData();
			Note note = profile_data_set.getNoteData();
			PrimaryDataList<Event> event_data_list = profile_data_set.getEventDataList();
			PrimaryDataList<PostalAddress> address_data_list = profile_data_set.getAddressDataList();


			if (profile_data_set.getProfile() != null) {
				_tempCursor[1] = String.valueOf(profile_id); // profile_id
				_tempCursor[2] = "name"; // mimeType

				_tempCursor[0] = "0";
				_tempCursor[3] = "0";
				_tempCursor[4] = profile_data_set.getProfile().getName(); // data1
				_tempCursor[5] = ""; // data2
				_tempCursor[6] = ""; // data3
				_tempCursor[7] = ""; // data4

				cursor.addRow(_tempCursor);
			}

			if (profile_data_set.getProfile() != null) {
				_tempCursor[1] = String.valueOf(profile_id); // profile_id
				_tempCursor[2] = "photo"; // mimeType

				_tempCursor[0] = "0";
				_tempCursor[3] = "0";
				// A zero photo key and a nonzero one both end up as the key's decimal text, so
				// data1 is "0" exactly when the profile has no photo; data2 carries the icon type.
				if (profile_data_set.getProfile().getPhotoKey() != 0) {
					_tempCursor[4] = String.valueOf(profile_data_set.getProfile().getPhotoKey());
				}
				else {
					_tempCursor[4] = String.valueOf("0");
				}

				_tempCursor[5] = String.valueOf(profile_data_set.getProfile().getIconType());

				_tempCursor[6] = ""; // data3
				_tempCursor[7] = ""; // data4

				cursor.addRow(_tempCursor);
			}
			
			PrimaryDataList<PhoneNumber> temp_data_list = new PrimaryDataList<PhoneNumber>();

			// The profile's own phone is placed first as a synthetic entry with type 2 and the
			// localized cellphone label, ahead of the phone data items.
			if (profile_data_set.getProfile() != null && profile_data_set.getProfile().getPhone() != null) {
				PhoneNumber model = new PhoneNumber();
				model.setPhoneNumber(profile_data_set.getProfile().getPhone());
				model.setIsPrimary(1);
				model.setType(2);
				model.setLabel(context.getString(R.string.profile_info_phone_cellphone));

				temp_data_list.add(model);
			}

			if (phone_number_data_list != null && phone_number_data_list.size() > 0) {
				temp_data_list.addAll(phone_number_data_list);
			}

			if (temp_data_list.size() > 0) {
				_tempCursor[1] = String.valueOf(profile_id); // profile_id
				_tempCursor[2] = "phone"; // mimeType

				for (int i = 0; i < temp_data_list.size(); i++) {
					PhoneNumber model = temp_data_list.get(i);

					_tempCursor[0] = String.valueOf(model.getId());
					// is_primary is always "0" in profile phone rows, including the synthetic
					// entry that was marked primary.
					_tempCursor[3] = "0";
					_tempCursor[4] = model.getPhoneNumber(); // data1

					_tempCursor[5] = String.valueOf(model.getType()); // data2
					_tempCursor[6] = String.valueOf(model.getLabel()); // data3
					_tempCursor[7] = ""; // data4

					cursor.addRow(_tempCursor);
				}
			}

			if (email_data_list != null && email_data_list.size() > 0) {
				_tempCursor[1] = String.valueOf(profile_id);
				_tempCursor[2] = "email";

				for (int i = 0; i < email_data_list.size(); i++) {
					Email model = email_data_list.get(i);

					_tempCursor[0] = String.valueOf(model.getId());
					_tempCursor[3] = String.valueOf(model.getIsPrimary());
					_tempCursor[4] = model.getEmail(); // data1
					_tempCursor[5] = String.valueOf(model.getType()); // data2
					_tempCursor[6] = String.valueOf(model.getLabel()); // data3
					_tempCursor[7] = ""; // data4

					cursor.addRow(_tempCursor);
				}
			}

			// Organization, nickname and note are single objects here rather than lists, each
			// emitted only when its text is non-empty.
			if (company_data_list != null && company_data_list.getCompany() != null
					&& company_data_list.getCompany().length() > 0) {
				_tempCursor[1] = String.valueOf(profile_id);
				_tempCursor[2] = "organization";

				_tempCursor[0] = String.valueOf(company_data_list.getId());
				_tempCursor[3] = String.valueOf(company_data_list.getIsPrimary());
				_tempCursor[4] = company_data_list.getCompany(); // data1
				_tempCursor[5] = ""; // data2
				_tempCursor[6] = ""; // data3
				_tempCursor[7] = ""; // data4

				cursor.addRow(_tempCursor);
			}

			if (nick_name_data_list != null && nick_name_data_list.getNickName() != null
					&& nick_name_data_list.getNickName().length() > 0) {
				_tempCursor[1] = String.valueOf(profile_id);
				_tempCursor[2] = "nickname";

				_tempCursor[0] = String.valueOf(nick_name_data_list.getId());
				_tempCursor[3] = String.valueOf(nick_name_data_list.getIsPrimary());
				_tempCursor[4] = nick_name_data_list.getNickName(); // data1
				_tempCursor[5] = ""; // data2
				_tempCursor[6] = ""; // data3
				_tempCursor[7] = ""; // data4

				cursor.addRow(_tempCursor);
			}


			if (event_data_list != null && event_data_list.size() > 0) {
				_tempCursor[1] = String.valueOf(profile_id);
				_tempCursor[2] = "event";

				for (int i = 0; i < event_data_list.size(); i++) {
					Event model = event_data_list.get(i);

					_tempCursor[0] = String.valueOf(model.getId());
					_tempCursor[3] = String.valueOf(model.getIsPrimary());
					_tempCursor[4] = model.getEventDate(); // data1

					_tempCursor[5] = String.valueOf(model.getType()); // data2
					_tempCursor[6] = String.valueOf(model.getLabel()); // data3
					_tempCursor[7] = String.valueOf(model.getEventDateType()); // data4

					cursor.addRow(_tempCursor);
				}
			}

			if (note != null && note.getNote() != null
					&& note.getNote().length() > 0) {
				_tempCursor[1] = String.valueOf(profile_id);
				_tempCursor[2] = "note";

				_tempCursor[0] = String.valueOf(note.getId());
				_tempCursor[3] = String.valueOf(note.getIsPrimary());
				_tempCursor[4] = note.getNote(); // data1
				_tempCursor[5] = ""; // data2
				_tempCursor[6] = ""; // data3
				_tempCursor[7] = ""; // data4

				cursor.addRow(_tempCursor);
			}
			
			if (address_data_list != null && address_data_list.size() > 0) {
				_tempCursor[1] = String.valueOf(profile_id);
				_tempCursor[2] = "address";

				for (int i = 0; i < address_data_list.size(); i++) {
					PostalAddress model = address_data_list.get(i);

					_tempCursor[0] = String.valueOf(model.getId());
					_tempCursor[3] = String.valueOf(model.getIsPrimary());
					_tempCursor[4] = model.getAddress(); // data1

					_tempCursor[5] = String.valueOf(model.getType()); // data2
					_tempCursor[6] = String.valueOf(model.getLabel()); // data3
					_tempCursor[7] = ""; // data4

					cursor.addRow(_tempCursor);
				}
			}
		}
		
		return cursor;
	}

	/**
	 * Builds a map from profile id to its phone entries from profile_data rows selected by the
	 * mime_type filter, keeping only number and is_primary; an empty result, a failed query or an
	 * exception gives an empty or partial map, and the cursor is always closed.
	 */
	private static HashMap<Long, ArrayList<PhoneNumber>> getPhoneNumberDataMap() {
		HashMap<Long, ArrayList<PhoneNumber>> result = new HashMap<Long, ArrayList<PhoneNumber>>();

		String selection = "mime_type=5";

		android.database.Cursor temp_cursor = null;

		try {
			temp_cursor = PhonebookDatabaseHelper.getInstance().getDatabase(false)
			.query("profile_data", new String[] { "profile_id",
					"data1",
					"is_primary" }, selection,
					null, null, null, null, null);

			if(temp_cursor != null && temp_cursor.moveToFirst() == true)
			{
				
				do
				{
					long profile_id = temp_cursor.getLong(0);
					String phone_number = temp_cursor.getString(1);
					int is_primary = temp_cursor.getInt(2);

					ArrayList<PhoneNumber> data_list = result.get(profile_id);
					
					// continue inside a do-while jumps to the moveToNext() condition, so a blank
					// or whitespace-only number moves on to the next row instead of repeating this
					// one.
					if(true == TextUtils2.isTrimEmpty(phone_number)) continue;
					
					if(data_list == null) {
						data_list = new ArrayList<PhoneNumber>();
						result.put(profile_id, data_list);
					}

					PhoneNumber data = new PhoneNumber();
					data.setIsPrimary(is_primary);
					data.setPhoneNumber(phone_number);

					data_list.add(data);
					
				}while(temp_cursor.moveToNext() == true);
			}
		}catch(Exception e)
		{

		}finally
		{
			if(temp_cursor != null)
			{
				temp_cursor.close();
			}
		}

		return result;
	}

	/**
	 * Same construction as getPhoneNumberDataMap, for the email rows selected by its own mime_type
	 * filter; blank emails are skipped before any map entry is created.
	 */
	private static HashMap<Long, ArrayList<Email>> getEmailDataMap() {
		HashMap<Long, ArrayList<Email>> result = new HashMap<Long, ArrayList<Email>>();

		String selection = "mime_type=1";

		android.database.Cursor temp_cursor = null;

		try {
			temp_cursor = PhonebookDatabaseHelper.getInstance().getDatabase(false)
			.query("profile_data", new String[] { "profile_id",
					"data1",
					"is_primary" }, selection,
					null, null, null, null, null);

			if(temp_cursor != null && temp_cursor.moveToFirst() == true)
			{
				do
				{
					long profile_id = temp_cursor.getLong(0);
					String email = temp_cursor.getString(1);
					int is_primary = temp_cursor.getInt(2);

					if(true == TextUtils2.isTrimEmpty(email)) continue;
					
					ArrayList<Email> data_list = result.get(profile_id);
					if(data_list == null) {
						data_list = new ArrayList<Email>();
						result.put(profile_id, data_list);
					}

					Email data = new Email();
					data.setIsPrimary(is_primary);
					data.setEmail(email);

					data_list.add(data);
					
				}while(temp_cursor.moveToNext() == true);
			}
		}catch(Exception e)
		{

		}finally
		{
			if(temp_cursor != null)
			{
				temp_cursor.close();
			}
		}

		return result;
	}

	/**
	 * An absent or empty parameter counts as true; otherwise Boolean.parseBoolean applies, so
	 * "TRUE" gives true and "no" gives false. For example, a URI without download gives true, and
	 * download=0 gives false.
	 */
	private static boolean getBooleanQueryParam(Uri uri, String key) {
		String downloadStr = uri.getQueryParameter(key);
		return TextUtils2.isEmpty(downloadStr) ? true : Boolean.parseBoolean(downloadStr);
	}

	/**
	 * An absent or empty parameter returns defValue; a non-numeric value makes Long.parseLong
	 * throw NumberFormatException to the caller.
	 */
	private static long getLongQueryParam(Uri uri, String key, long defValue) {
		String photoKeyStr = uri.getQueryParameter(key);
		return TextUtils2.isEmpty(photoKeyStr) ? defValue : Long.parseLong(photoKeyStr);
	}

	/**
	 * The owner id defaults to -1 and the photo key to 0; a missing photo_key therefore reaches
	 * openPhotoDescriptor as 0, which returns null without trying any file.
	 */
	private static ParcelFileDescriptor openPhotoFile(PhotoSource photoSource, Uri uri) {
		boolean isDownload = getBooleanQueryParam(uri, "download");
		long photoKey = getLongQueryParam(uri, "photo_key", 0);
		long primaryId = -1;
		if(photoSource == PhotoSource.CONTACT) {
			primaryId = getLongQueryParam(uri, "contact_id", -1);
		} else if (photoSource == PhotoSource.PROFILE) {
			primaryId = getLongQueryParam(uri, "profile_id", -1);
		}
		boolean isThumb = getBooleanQueryParam(uri, "isThumb"); 
		
		return openPhotoDescriptor(photoSource, primaryId, photoKey, isThumb, isDownload);
	}

	/**
	 * Builds a thumbnail cache file from the full-size cache file of the same key: the full image
	 * is resized by resizePhotoWithSameRatio with 120, compressed as JPEG at quality 100 and
	 * written to the thumbnail path. Returns false when no full file exists or any step fails,
	 * including a null bitmap, which throws inside the try.
	 */
	private static boolean createThumbnailFromFull(PhotoSource type, Long id) {

		String fullPath = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(type, id, PhotoType.FULL));

		File csFile = new File(fullPath);

		if (!csFile.exists()) {
			return false;
		}

		Bitmap resize_bitmap = DownQualityImages.resizePhotoWithSameRatio(TpdApplication.getInstance().getApplicationContext(), fullPath, 120);

		FileOutputStream fos = null;
		try {
			ByteArrayOutputStream thumbBaos = new ByteArrayOutputStream();
			resize_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbBaos);
			final byte[] thumbByte = thumbBaos.toByteArray();
			String thumbPath = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(type, id, PhotoType.THUMBNAIL));
			fos = new FileOutputStream(thumbPath);
			fos.write(thumbByte, 0 , thumbByte.length);
		}catch(Exception e) {
			return false;
		} finally {
			PhoneBookUtils.closeCloseable(fos);
		}

		return true;
	}

	/**
	 * For thumbnails, a missing thumbnail file is generated once from the cached full image and
	 * reopened; a full-size request only opens the full file and never derives one.
	 */
	private static ParcelFileDescriptor openCachedPhoto(PhotoSource type, long photoKey, boolean isThumb) {
		ParcelFileDescriptor descriptor = null;
		
		if (isThumb) {
			descriptor = openThumbnailPhotoFile(type, photoKey);
			if (descriptor == null) {
				if (createThumbnailFromFull(type, photoKey)) {
					descriptor = openThumbnailPhotoFile(type, photoKey); 
				}
			}
		} else {
			descriptor = openFullPhotoFile(type, photoKey);
		}
		
		return descriptor;
	}

	/**
	 * Resolves a photo descriptor in steps: pick the source, return null for key 0, try the cache,
	 * fall back to the thumbnail for full-size requests, then to the system raw-contact photo for
	 * contact sources, and finally optionally start a background download. The descriptor returned
	 * is whatever opened now; a download only fills the cache and notifies through its callback.
	 */
	private static ParcelFileDescriptor openPhotoDescriptor(PhotoSource photoSource, long primaryId,long photoKey, boolean isThumb, boolean isDownload) {
		ParcelFileDescriptor file_descriptor = null;
		long contactId = 0;
		long profileId = 0;
		
		if(photoSource == PhotoSource.CONTACT) {
			contactId = primaryId;
		} else if (photoSource == PhotoSource.PROFILE) {
			profileId = primaryId;
		}
		
		boolean isProfile = false;
		
		if (photoSource == PhotoSource.CONTACT) {
			
			ContactData model = ContactCache.getInstance().getContactById(primaryId);
			
			ImageProfileModel imageModel = null;
			
			// When the requested key equals the contact's own raw photo key the contact photo is
			// kept; otherwise an image profile for the primary number replaces it, switching to
			// the PROFILE source with that profile's key and id. For example, contact 9 asked for
			// key 5 with raw key 5 stays a contact photo, while key 6 with an image profile
			// present becomes a profile photo.
			if (photoKey == model.getRawContactPhotoKey()) {
				imageModel = null;
			} else {
				imageModel = ImageProfileCache.getInstance().getImageProfileModel(model.getPrimaryPhoneNumber(true));
			}
			
			if (imageModel != null) {
				photoKey = imageModel.photoKey;
				profileId = imageModel.profileId;
				photoSource = PhotoSource.PROFILE;
				isProfile = true;
			}
		}
			
		if (photoKey == 0L) {
			file_descriptor = null;
		} else {		
			file_descriptor = openCachedPhoto(photoSource, photoKey, isThumb);
			
			if (file_descriptor == null) {
				if (!isThumb) {
					file_descriptor = openThumbnailPhotoFile(photoSource, photoKey);
				}
		
				if (file_descriptor == null) {
					if (photoSource == PhotoSource.CONTACT) {
						// The contact id from the URI is handed to openRawContactPhoto as the raw
						// contact id; this fallback runs only when no cached file opened.
						file_descriptor = openRawContactPhoto(contactId, isThumb);		
					}
				}
		
				if (isDownload) {
					if (photoSource == PhotoSource.CONTACT) {	
						try {
							// Contact downloads start only when the detail model has photo data
							// and the contact is flagged as having a photo; the server source id
							// and stored photo sync value go to the loader along with the photo
							// key.
							ContactDetailModel detail_model = AccountContactStore.getContactDetail(contactId);
							if(detail_model != null && detail_model.getPhotoData() != null && detail_model.getContact().isExistPhoto()) {
								long server_contact_id = detail_model.getContact().getSourceId();
								long db_photo_key = detail_model.getPhotoData().getPhotoKey();
								int photo_sync = detail_model.getPhotoData().getPhotoSync();
								
								PhotoType photoType = isThumb ? PhotoType.THUMBNAIL : PhotoType.FULL;
								
								Cancelable cancel = PhotoLoader2.getInstance().create(PhotoSource.CONTACT, db_photo_key, contactId, server_contact_id, contactId, photoType, photo_sync, new LongIdImageCallback(contactId));
								PhotoLoader2.getInstance().load(cancel);
							}
						}
						catch(Exception e) {
						}
					}
					else {
						try {
							long db_user_id = 0L;
							long db_profile_id = 0L;
							long db_photo_key = 0L;
							int photo_sync = 0;
							
							// An image-profile switch takes user id, profile id and key from
							// ImageProfileCache; otherwise the values come from the stored profile
							// detail, including its photo sync value, which stays 0 on the
							// image-profile path.
							if (isProfile) {
								ImageProfileModel imageModel = ImageProfileCache.getInstance().getImageProfileModel(profileId);
								db_user_id = imageModel.userId;
								db_profile_id = imageModel.profileId;
								db_photo_key = imageModel.photoKey;
							}
							else {
								ContactProfile profile_model = AccountContactStore.getProfileDetail(profileId).getProfile();
								if(profile_model != null) {
									db_user_id = profile_model.getUserId();
									db_profile_id = profile_model.getId();
									db_photo_key = profile_model.getPhotoKey();
									photo_sync = profile_model.getPhotoSync();
								}
							}
							
							if(db_photo_key != 0L) {
								PhotoType photoType = isThumb ? PhotoType.THUMBNAIL : PhotoType.FULL;
								Cancelable cancel = PhotoLoader2.getInstance().create(PhotoSource.PROFILE, db_photo_key, profileId, db_profile_id, db_user_id, photoType, photo_sync, new ImageLoadCallback(isProfile, contactId, profileId));
								PhotoLoader2.getInstance().load(cancel);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}

		return file_descriptor;
	}

	/**
	 * Returns null for id 0. Full-size requests first try the system display photo through the
	 * RawContacts DisplayPhoto directory; thumbnail requests, or a failed system read, fall back
	 * to the bytes from AccountContactStore.loadOEMPhoto written to a file in the provider folder.
	 */
	private static ParcelFileDescriptor openRawContactPhoto(long rawContactId, boolean isThumb) {
		if (rawContactId == 0)
			return null;

		ParcelFileDescriptor descriptor = null;

		if (!isThumb) {
			try {
				final Uri rawContactPhotoUri = Uri.withAppendedPath(
						ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
						ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);

				Context context = TpdApplication.getInstance().getApplicationContext();

				AssetFileDescriptor fd = null;
				try {
					ContentResolver resolver = context.getContentResolver();

					fd = resolver.openAssetFileDescriptor(rawContactPhotoUri, "r");
					descriptor = fd.getParcelFileDescriptor();
				} catch (Exception e) {
					descriptor = null;
				} finally {
					// 반환할 descriptor는 fd와 함께 닫히므로 열어 둔다
					if (descriptor == null) {
						PhoneBookUtils.closeAssetFileDescriptor(fd);
					}
				}
			} catch (Exception e) {
				return null;
			}
		}

		if (descriptor != null) {
			return descriptor;
		}

		try{

			// The file name is built from the id, so raw contact 42 writes Contact_42.jpg under
			// the provider folder; any earlier file of that name is deleted and replaced on every
			// call.
			String invisible_photo_file_path = FolderPaths.INVISIBLE_PROVIDER_FOLDER_PATH + "Contact_" + rawContactId + ".jpg";

			byte[] profileByte = AccountContactStore.loadOEMPhoto(rawContactId, true);

			if (profileByte != null) {
				if(true == FileUtils.isExistFile(invisible_photo_file_path))
				{
					FileUtils.deleteFile(invisible_photo_file_path);
				}

				File invisibleFile = new File(invisible_photo_file_path);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(invisibleFile);
					fos.write(profileByte);
				}finally {
					PhoneBookUtils.closeCloseable(fos);
				}
				// Opened only after the stream is closed in the finally block, so the descriptor
				// sees the complete written bytes.
				descriptor = ParcelFileDescriptor.open(invisibleFile, ParcelFileDescriptor.MODE_READ_ONLY);
			}
		}
		catch(Exception e)
		{
		}

		return descriptor;
	}

	/**
	 * Opens the PhotoLoader2 cache file for the full-size variant of the key; key 0, a missing
	 * file or an open failure give null.
	 */
	private static ParcelFileDescriptor openFullPhotoFile(PhotoSource type, long photoKey) {
		ParcelFileDescriptor fd = null;

		if (photoKey != 0L) {

			try {

				String fullPath = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(type, photoKey, PhotoType.FULL));

				File file = new File(fullPath);

				if (file.exists()) {
					fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				}			
			} catch (Exception e) {
			}
		}

		return fd;
	}

	/**
	 * Same as openFullPhotoFile but for the thumbnail cache path; no file is generated here.
	 */
	private static ParcelFileDescriptor openThumbnailPhotoFile(PhotoSource type, long photoKey) {

		ParcelFileDescriptor fd = null;

		if (photoKey != 0L) {
			try {

				String thumbPath = PhotoLoader2.getProfilePhotoFilePath(PhotoLoader2.getCacheKey(type, photoKey, PhotoType.THUMBNAIL));

				File file = new File(thumbPath);

				if (file.exists()) {
					fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				}
			} catch (Exception e) {

			}
		}

		return fd;
	}

	/**
	 * Copies the character icon resource for the type into the provider folder once and returns a
	 * read-only descriptor to that copy; later calls reopen the existing file without copying.
	 */
	private static ParcelFileDescriptor openIconTypeFile(Context context, int iconType) {
		ParcelFileDescriptor descriptor = null;
		
		String app_version = AppVersion.current().getVersionInfo().toString();
		
		// The app version is part of the name, so with version text v and icon type 3 the file is
		// IconType_v_3.jpg, and a build with a different version writes a separate copy instead of
		// reusing the old one.
		final String ICON_FILE_NAME =  "IconType_" + app_version + "_" + iconType;
		final String ICON_EXTENSION =  ".jpg";
		
		String iconfile_path = FolderPaths.INVISIBLE_PROVIDER_FOLDER_PATH + ICON_FILE_NAME + ICON_EXTENSION;
		
		InputStream in = null;
		FileOutputStream out = null;
		try {
			int resId = PhotoImageHelper.getCharacterIconResId(iconType, PhotoType.FULL);
			
			Resources resources = context.getResources();
			// The android.resource URI is built from the resource's package, type and entry names
			// so the ContentResolver can stream the drawable's bytes.
			Uri uri =Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(resId) 
			        + '/' + resources.getResourceTypeName(resId) 
			        + '/' + resources.getResourceEntryName(resId) 
			        ); 
			
			final int CACHE_FILE_SIZE = 4096;
			
			File file = new File(iconfile_path);
			if (!file.exists()) {

				in = context.getContentResolver().openInputStream(uri);
				out = new FileOutputStream(file);
				byte[] buffer = new byte[CACHE_FILE_SIZE];
				int read;
				// Copies in 4096-byte chunks until read returns -1; both streams are closed in the
				// finally block, before the descriptor is used by the caller.
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}

			descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (Exception e) {
		} finally {
			PhoneBookUtils.closeCloseable(in);
			PhoneBookUtils.closeCloseable(out);
		}
		
		return descriptor != null ? descriptor : null;

	}

	/**
	 * Blocks the calling thread until TpdApplication.getInstance() is non-null, sleeping 100 ms
	 * between checks; with retry_count starting at 10 it sleeps at most ten times, about one
	 * second, before giving up and returning false.
	 */
	private static boolean waitForApplication()
	{
		int retry_count = 10;
		while(TpdApplication.getInstance() == null) {
			if(retry_count-- <= 0) {
				break;
			}
			SystemClock.sleep(100);
		}

		return TpdApplication.getInstance() != null;
	}

	/**
	 * Returns 1 when the note change was handed to ContactCache.modifyContact, and 0 for null or
	 * empty values, an unknown contact or any exception.
	 */
	private static int updateContactNote(long contact_id, ContentValues values) {
		int result = 0;

		try
		{
			if(values == null || values.size() == 0) {
				result = 0;
				return result;
			}

			ContactDetailModel detail_model = AccountContactStore.getContactDetail(contact_id);
			if(detail_model == null) {
				result = 0;
				return result;
			}
			
			// A values set without a "note" key yields null here, and that null is what gets
			// stored as the note text.
			String note_data = values.getAsString("note");

			if(detail_model.getNoteDataList() != null && detail_model.getNoteDataList().size() != 0)
			{
				// Only the last note item is overwritten and marked with edit type 2; earlier note
				// items keep their text.
				int last_index = detail_model.getNoteDataList().size() - 1;
				Note last_note_data = detail_model.getNoteDataList().get(last_index);
				last_note_data.setData(note_data);
				
				last_note_data.setEditType(2);
			}
			else
			{
				// With no existing note a new one marked with edit type 1 is placed in a fresh
				// list that replaces the model's note data.
				Note last_note_data = new Note();
				last_note_data.setData(note_data);
				
				last_note_data.setEditType(1);
				
				PrimaryDataList<Note> temp_note_list = new PrimaryDataList<Note>();
				temp_note_list.add(last_note_data);
				
				detail_model.setNoteData(temp_note_list);
			}
			
			ContactCache.getInstance().modifyContact(detail_model);

			result = 1;

		}catch(Exception e) 
		{

		}

		return result;
	}

	/**
	 * Shared between getApiSetupCursor and SetupCallback; its in-progress flag decides whether a
	 * setup query starts a new run. It is created on first use.
	 */
	public static volatile SetupInfo sSetupModel;

	/**
	 * Answers CODE "1" as soon as a setup run is started or already in progress; it does not wait
	 * for the setup to finish.
	 */
	private static Cursor getApiSetupCursor() {
		Cursor result = null;
		MatrixCursor cursor = null;
		String[] column = { "CODE", "DESC" };
		String[] _tempStatus = new String[2];

		try {
			cursor = new MatrixCursor(column);
			result = cursor;

			if(sSetupModel == null) {
				sSetupModel = new SetupInfo();
			}

			// 진행 중인 API 설정이 없을 때만 새로 시작한다
			if(sSetupModel.isDoingApiSetup() == false) {

				// The flag is raised before SetupCallback runs so that a second query arriving
				// during the run finds it set and does not start another.
				sSetupModel.setDoingApiSetup(true);

				new SetupCallback().execute();
			}

			_tempStatus[0] = "1";

			cursor.addRow(_tempStatus);
		} catch (Exception e) {
			_tempStatus[0] = "0";
		}

		_tempStatus[1] = "";

		return result;
	}

	/**
	 * Returns 1 only when ContactCache.setFavorite reports success; a false result or an exception
	 * gives 0.
	 */
	private static int setContactFavorite(long contactId, boolean isFavorite)
	{
		int result = 0;
		
		try
		{
			boolean ret = ContactCache.getInstance().setFavorite(contactId, isFavorite);
			
			if(true == ret)
			{
				 result = 1;
			}
		}catch(Exception e)
		{
			
		}
		
		return result;
	}
}
