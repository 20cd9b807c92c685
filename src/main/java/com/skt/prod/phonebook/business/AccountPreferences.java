/*
 * Keeps account, authentication, sync-progress and screen state as typed key/value entries in the
 * PreferenceCache base class, reached through the one instance that getInstance returns. Each
 * getter reads one key with a fixed default, and each setter writes through setValueImmediately or
 * setValueAsynchronously, batching related keys into one list of pairs when they belong together.
 * Passwords are encrypted with the application's TpdEncryption on write and decrypted on read,
 * with a prefixed plain-text form used when encryption is unavailable or fails. Some reads also
 * write: the daily retry counters reset their stored date and count when the day changes, and
 * getCreateAuthTimestamp stores the current time when none exists.
 */
package com.skt.prod.phonebook.business;

import android.text.TextUtils;
import android.util.Pair;

import com.skt.prod.comm.lib.calllog.PreferenceCache;
import com.skt.prod.comm.lib.exception.ProdCommonException;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.common.SmsRetryType;
import com.skt.prod.phonebook.common.TpdEncryption;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AccountPreferences extends PreferenceCache {
	
	/**
	 * Markers at the start of a stored password: PREFIX_NON_ENCRYPTED and PREFIX_NON_ENCRYPTED_OLD
	 * mean the remainder is plain text, and PREFIX_ENCRYPTED_OLD means the remainder is cipher
	 * text. The prefixed values this class builds itself only use PREFIX_NON_ENCRYPTED.
	 * getAuthPassword also recognizes the two older prefixes on read.
	 */
	public static final String PREFIX_NON_ENCRYPTED_OLD = "nonencrypted:";
	public static final String PREFIX_ENCRYPTED_OLD = "encrypted:";
	public static final String PREFIX_NON_ENCRYPTED = "x3bfz:";
	/**
	 * Default for getSimSerialNumberExtended when the key was never stored. setAccountInfo can
	 * store a real value, but setSimSerialNumberExtended writes nothing, so it cannot.
	 */
	public static final String SIM_SERIAL_UN_INITIALIZED = "UnInitialized";
	
	/**
	 * Returned by getExchangeServerAccountPassword when the stored value has no plain-text prefix
	 * and cannot be decrypted, including when no encryptor is loaded. Callers must compare against
	 * it before using the result as a password.
	 */
	public static final String DECRYPTION_FAILED = "DecryptionFailed";

	/**
	 * Holder class. The JVM initializes it on the first call to getInstance, so the instance is
	 * created lazily and exactly once, even with concurrent first callers.
	 */
	private static final class NotificationPrefsHolder {
		private static final AccountPreferences instance = new AccountPreferences();
	}

	public static AccountPreferences getInstance() {
		return NotificationPrefsHolder.instance;
	}

	/**
	 * Private, so getInstance is the only way to reach the store.
	 */
	private AccountPreferences() {
		super();
	}

	@Override
	public final void removeImmediately(String keyName) {
		super.removeImmediately(keyName);
	}

	@Override
	public final void fullResetPreferences() {
		super.fullResetPreferences();
	}
	
	/**
	 * Wipes all preferences with fullResetPreferences but carries three values across:
	 * is_skt_user, tphone_install and tphone_install_checked. The three getters are called while
	 * the list is built, before the reset. This ordering makes the values written back by
	 * setValueImmediately the ones held before the wipe. Reading them after the reset could not
	 * return the old values.
	 */
	public final void fullResetPreferencesOnUserCreate() {
		// 자동전환 정책 여부 데이터를 초기화에서 제외한다.
		List<Pair<String, Object>> preferenceList = new ArrayList<Pair<String,Object>>();
		preferenceList.add(new Pair("is_skt_user", isSktUser()));
		preferenceList.add(new Pair("tphone_install", isTPhoneInstalled()));
		preferenceList.add(new Pair("tphone_install_checked", getTPhoneInstallCheckVersion()));
		
		fullResetPreferences();
		setValueImmediately(preferenceList);
	}

	/**
	 * Override used by the PreferenceCache base class. It returns the reset_from_account_type,
	 * reset_from_account_name and account_reset_cause_type values as they stand at the moment of
	 * the call. Adding a pair here is how another key joins this kept set.
	 */
	@Override
	protected final ArrayList<Pair<String, Object>> getKeepingValues() {
    	// 시작부터 인증재설정시 정보를 유지해야하는 경우 아래와 같이
    	// 명시적으로 미리 해둔다. (회원초기화시에 보거됨.)
    	ArrayList<Pair<String, Object>> list = new ArrayList<Pair<String, Object>>();
    	list.add(new Pair("reset_from_account_type", getResetFromAccountType()));
    	list.add(new Pair("reset_from_account_name", getResetFromAccountName()));
    	list.add(new Pair("account_reset_cause_type", getAuthResetCauseType()));
		return list;
	}

	/** 서버 인증관련 메소드 */
	public final void setAccessToken(String accessToken, String expireTime) {
		// The token and its computed expiry go into one list, so they are written together in a
		// single setValueImmediately call.
		ArrayList<Pair<String, Object>> list = new ArrayList<Pair<String,Object>>();
		list.add(new Pair("access_token", accessToken));
		long expireMilis = 0;
		// expire time을 보고 유효한지 체크 한다.
		if (!TextUtils2.isEmpty(expireTime)) {
			Date date = DateUtils.getDateFromISO8601TimeStamp(expireTime);
			if(date != null) {
				expireMilis = date.getTime();
			}
			// This check also catches an unparseable stamp, because expireMilis is still 0 then
			// and 0 is below the current time. Both that case and an expiry already in the past
			// end at 0.
			if (expireMilis < DateUtils.getCurrentTimeMilliSecond()) {
				// 만료시간이 없거나 잘못된 값이 들어오면.. 일단 30분 후로 만료시킨다.
				expireMilis = 0;
			}
		}
		// 30분뒤로 세팅. 대략적임... (만료 시간 세팅이 정확하지 않기에...)
		if (expireMilis == 0) {
			// 1800000 ms is 30 minutes. For example, with the clock at T and no usable expireTime,
			// access_token_expire_time is stored as T + 1800000.
			expireMilis = DateUtils.getCurrentTimeMilliSecond() + 1800000L;
		}
		list.add(new Pair<String, Object>("access_token_expire_time", expireMilis));
		setValueImmediately(list);
	}
	public final String getAccessToken() {
		return getStringValue("access_token", "");
	}
	/**
	 * Epoch milliseconds as written by setAccessToken. A value of 0 means no token expiry was ever
	 * stored.
	 */
	public final long getAccessTokenExpireTime() {
		return getLongValue("access_token_expire_time", 0);
	}
	public final void setAccessTokenInvalidateCount(int count) {
		setValueImmediately("access_token_invalidate_count", count);
	}
	public final int getAccessTokenInValidateCount() {
		return getIntValue("access_token_invalidate_count", 0);
	}
	public final long getAuthId() {
		return getLongValue("auth_id", -1);
	}
	/**
	 * The default is true, so a store that never had this key reports the initial profile creation
	 * as done.
	 */
	public final boolean isInitialCreateMyProfileDone() {
		return getBooleanValue("is_initial_create_my_profile_done", true);
	}
	public final void setInitialCreateMyProfileDone(boolean b) {
		setValueImmediately("is_initial_create_my_profile_done", b);
	}
	/**
	 * Returns the stored form unchanged, which may be cipher text or carry one of the PREFIX_*
	 * markers. Use getAuthPassword for the usable password.
	 */
	public final String getAuthPasswordWithRawData() {
		return getStringValue("auth_password", null);
	}
	/**
	 * Resolves the stored password in a fixed order: null when nothing is stored, then the two
	 * plain-text prefixes are stripped, and anything else is decrypted. Decryption strips
	 * PREFIX_ENCRYPTED_OLD first if it is present. Failures throw ProdCommonException instead of
	 * returning a fallback. For example, a stored value of "x3bfz:abc" returns "abc" without
	 * touching the encryptor.
	 */
	public final String getAuthPassword() throws ProdCommonException {
		final String encryptedPassword = getStringValue("auth_password", null);
		if (encryptedPassword == null) {
			return null;
		}

		if (TextUtils2.isStartWith(encryptedPassword, PREFIX_NON_ENCRYPTED_OLD)) {
			return encryptedPassword.substring(PREFIX_NON_ENCRYPTED_OLD.length());
		}
		if (TextUtils2.isStartWith(encryptedPassword, PREFIX_NON_ENCRYPTED)) {
			return encryptedPassword.substring(PREFIX_NON_ENCRYPTED.length());
		}

		// A value with no known prefix is treated as current-format cipher text and decrypted
		// whole.
		String dataToDecrypt = encryptedPassword;
		if (TextUtils2.isStartWith(encryptedPassword, PREFIX_ENCRYPTED_OLD)) {
			dataToDecrypt = encryptedPassword.substring(PREFIX_ENCRYPTED_OLD.length());
		}
		final TpdEncryption encryption = TpdApplication.getInstance().getEncryption();
		// A missing encryptor raises error code 01_ENCRYPT_LIB_LOAD_FAIL, and a null decrypt
		// result raises 02_DECRYPT_FAIL, so callers can tell the two failures apart.
		if (encryption == null) {
			throw new ProdCommonException(1, "Auth Password - encryptor load fail", "01_ENCRYPT_LIB_LOAD_FAIL");
		}

		final String decryptedData = encryption.decrypt(dataToDecrypt);
		if (decryptedData == null) {
			throw new ProdCommonException(1, "Auth Password - decrypt Fail", "02_DECRYPT_FAIL");
		}

		return decryptedData;
	}
	public final long getUserId() {
		return getLongValue("user_id", -1);
	}
	public final void setSimSerialNumberExtended(String simSerialNumberExtended) {
		// 값을 저장하지 않고 아무일도 하지않는다.
	}
	public final String getSimSerialNumberExtended() {
		return getStringValue("sim_serial_number_extended", SIM_SERIAL_UN_INITIALIZED);
	}
	
	public final long getLineId() {
		return getLongValue("line_id", -1);
	}
	public final long getMyProfileId() {
		return getLongValue("profile_id", -1);
	}
	/**
	 * An empty, non-null password skips encryption, so auth_password is stored as null and
	 * getAuthPassword then returns null. As with every setAccountInfo call, create_auth_timestamp
	 * is also refreshed.
	 */
	public final void clearAuthPassword() {
		setAccountInfo(null, null, "", null, null, null, null, null, null);
	}
	/**
	 * Stores an empty login_id through setAccountInfo, so getLoginId returns "" afterwards and
	 * create_auth_timestamp is refreshed.
	 */
	public final void clearLoginId() {
		setAccountInfo(null, null, null, null, null, null, "", null, null);
	}
	/**
	 * Each null argument means "leave this key unchanged"; only non-null arguments are added to
	 * the batch. The batch, plus a fresh create_auth_timestamp, is then written in one
	 * setValueImmediately call. authType is stored as its integer getValue. The password is stored
	 * encrypted, or as PREFIX_NON_ENCRYPTED plus plain text when encryption is unavailable.
	 */
	public final void setAccountInfo(Long userId, Long authId, String authPassword, Long lineId, Long myProfileId, Long deviceId, String loginId, AuthType2 authType, String simSerialNumberExtended) {

		ArrayList<Pair<String, Object>> list = new ArrayList<Pair<String,Object>>();
		if (userId!= null) {
			list.add(new Pair<String, Object>("user_id", userId));
		}
		if (authId!= null) {
			list.add(new Pair<String, Object>("auth_id", authId));
			// Any non-null authId also ends the account-reset processing state through
			// AccountReset.setProcessing(false). This happens before anything is written.
			AccountReset.setProcessing(false);
		}
		
		if (authPassword!= null) {
			String encryptedData = null;
			// An empty string leaves encryptedData null, which writes null for auth_password and
			// acts as a clear.
			if (TextUtils2.isEmpty(authPassword) == false) {
				final TpdEncryption encryption = TpdApplication.getInstance().getEncryption();
				if (encryption == null) {
					// With no encryptor, or when encrypt returns null, the password is kept as
					// PREFIX_NON_ENCRYPTED plus the plain text. getAuthPassword recognizes that
					// prefix and strips it on read.
					encryptedData = PREFIX_NON_ENCRYPTED + authPassword;
				}
				else {
					encryptedData = encryption.encrypt(authPassword);
					if (encryptedData == null) encryptedData = PREFIX_NON_ENCRYPTED + authPassword; //문제가 있어서 암호화를 못하므로.
				}
			}
			list.add(new Pair<String, Object>("auth_password", encryptedData));
		}
		if (lineId!= null) {
			list.add(new Pair<String, Object>("line_id", lineId));
		}
		if (myProfileId != null) {
			list.add(new Pair<String, Object>("profile_id", myProfileId));
		}
		if (deviceId!= null) {
			list.add(new Pair<String, Object>("device_id", deviceId));
		}
		if (loginId!= null) {
			list.add(new Pair<String, Object>("login_id", loginId));
		}
		if (authType!= null) {
			list.add(new Pair<String, Object>("auth_type", authType.getValue()));
		}
		if (simSerialNumberExtended != null) {
			list.add(new Pair<String, Object>("sim_serial_number_extended", simSerialNumberExtended));
		}
		// Added unconditionally, so even the clear helpers above move this timestamp to the
		// current time.
		list.add(new Pair<String, Object>("create_auth_timestamp", System.currentTimeMillis()));
		setValueImmediately(list);
	}
	public final AuthType2 getAuthType() {
		// Stored as an integer via AuthType2.getValue in setAccountInfo. A missing key hands 0 to
		// AuthType2.getAuthType.
		return AuthType2.getAuthType(getIntValue("auth_type", 0));
	}
	public final long getDeviceId() {
		return getLongValue("device_id", -1);
	}
	public final void setLoginId(String loginId) {
		setValueImmediately("login_id", loginId);
	}
	public final void setOAuthEmailAddr(String oauthEmailAddr) {
		// A null or empty address is ignored, so the previously stored address stays in place.
		if (TextUtils2.isEmpty(oauthEmailAddr) == false) {
			setValueImmediately("oauth_email_addr", oauthEmailAddr);
		}
	}
	public final String getOAuthEmailAddr() {
		return getStringValue("oauth_email_addr", null);
	}
	public final String getLoginId() {
		return getStringValue("login_id", "");
	}
	public final void setOldClientVersion(String oldVersionName) {
		setValueImmediately("old_client_version", oldVersionName);
	}
	public final String getOldClientVersion() {
		// Returns "1.0.0" when no older version was ever recorded.
		return getStringValue("old_client_version", "1.0.0");
	}
	
	public final void setLatestVersion(String latestVersion) {
		// Written through setValueAsynchronously rather than setValueImmediately. The caller of
		// getLatestVersion supplies its own default.
		setValueAsynchronously("latest_version", latestVersion);
	}
	public final String getLatestVersion(String defaultVersionName) {
		return getStringValue("latest_version", defaultVersionName);
	}

	/** 서버 암호화 관련 메소드 */
	public final void setEncryptionKey(String key) {
		setValueImmediately("encryption_key", key);
	}
	public final String getEncryptionKey() {
		return getStringValue("encryption_key", null);
	}
	
	/** 동기화 관련 메소드 */
	public final void setLastChangeLogId(long changeLogId) {
		setValueImmediately("last_change_log_id", changeLogId);
	}
	public final long getLastChangeLogId() {
		return getLongValue("last_change_log_id", 0);
	}
	public final void setLastImageProfileId(long id) {
		setValueImmediately("last_image_profile_id", id);
	}
	public final long getLastImageProfileId() {
		return getLongValue("last_image_profile_id", 0);
	}
	public final boolean isImageProfileGetAllDataCompleted() {
		return getBooleanValue("image_profile_get_all_data_completed", false);
	}
	public final void setImageProfileGetAllDataCompleted(boolean b) {
		setValueImmediately("image_profile_get_all_data_completed", b);
	}
	/** 알림 동기화 관련 메소드 */
	public final void setLastNotificationChangeLogId(long changeLogId) {
		setValueImmediately("last_notification_change_log_id", changeLogId);
	}
	public final long getLastNotificationChangeLogId() {
		return getLongValue("last_notification_change_log_id", 0);
	}
	public final void setLastNotificationNotiLogId(long notiLogId) {
		setValueImmediately("last_notification_noti_log_id", notiLogId);
	}
	public final long getLastNotificationNotiLogId() {
		// The default here is -1, while the change-log id above defaults to 0.
		return getLongValue("last_notification_noti_log_id", -1);
	}
	public final void setGCMRegistrationRetryInterval(long retryInterval) {
		setValueImmediately("gcm_registration_retry_interval", retryInterval);
	}
	public final long getGCMRegistrationRetryInterval() {
		// Returns 30000 ms when no interval was stored.
		return getLongValue("gcm_registration_retry_interval", 30000);
	}
	
	/** GCM RegisterationId 관련 메소드 */
	public final String getGCMRegistrationID() {
		// The string "-1" is the default when no id was stored. setDeviceInfo is the only method
		// here that writes this key.
		return getStringValue("gcm_registration_id", "-1");
	}
	public final void setGCMRegistraionIdUpdateTime() {
		setValueImmediately("gcm_registration_id_update_time", System.currentTimeMillis());
	}
	public final long getGCMRegistraionIdUpdateTime() {
		return getLongValue("gcm_registration_id_update_time", 0);
	}
	/** AOM Token 관련 메소드 */
	public final String getAOMToken() {
		// Same "-1" string default as the registration id. The token and its update time are
		// written together by setDeviceInfo.
		return getStringValue("aom_token", "-1");
	}
	public final void setAOMTokenUpdateTime() {
		setValueImmediately("aom_token_update_time", System.currentTimeMillis());
	}
	public final long getAOMTokenUpdateTime() {
		return getLongValue("aom_token_update_time", 0);
	}
	public final void setLastReadNotificationId(String notificationID) {
		setValueImmediately("last_read_notification_id", notificationID);
	}
	public final String getLastReadNotificationId() {
		return getStringValue("last_read_notification_id", "-1");
	}
	/** 아나운스먼트 관련 메소드 */
	public final void setLatestNoticeId(long latestNoticeId) {
		setValueAsynchronously("latest_notice_id", latestNoticeId);
	}
	public final long getLatestNoticeId() {
		return getLongValue("latest_notice_id", -1);
	}
	public final void setLatestReadNoticeId(long latestReadNoticeId) {
		setValueAsynchronously("latest_read_notice_id", latestReadNoticeId);
	}
	public final long getLatestReadNoticeId() {
		return getLongValue("latest_read_notice_id", -1);
	}
	public final void setLastCrashCnt(int version) {
		setValueAsynchronously("exception_log_last_count", version);
	}
	public final int getLastCrashCnt() {
		return getIntValue("exception_log_last_count", 0);
	}
	public final void setLastCrashTime(long time) {
		setValueAsynchronously("exception_log_last_time", time);
	}
	public final long getLastCrashTime() {
		return getLongValue("exception_log_last_time", 0);
	}
	public final void setProfilePhotoOptimizationCompleteTime(long time) {
		setValueAsynchronously("profile_photo_optimization_complete_time", time);
	}
	public final long getProfilePhotoOptimizationCompleteTime() {
		return getLongValue("profile_photo_optimization_complete_time", 0);
	}
	public final void setGetAllDataCompleted(boolean b) {
		setValueImmediately("get_all_data_completed", b);
	}
	public final boolean isGetAllDataCompleted() {
		return getBooleanValue("get_all_data_completed", false);
	}
	public final void setGetAllNotificationDataCompleted() {
		// The no-argument form always writes true. The overload below can also write false.
		setValueImmediately("get_all_notification_data_completed", true);		
	}
	public final void setGetAllNotificationDataCompleted(boolean completed) {
		setValueImmediately("get_all_notification_data_completed", completed);		
	}
	public final boolean getGetAllNotificationDataCompleted() {
		return getBooleanValue("get_all_notification_data_completed", false);
	}
	
	/** CleanContact 관련 정보 */
	public final void setCleanContactDuplicateListCount(int count) {
		setValueAsynchronously("cleancontact_duplicate_list_count", count);
	}
	public final int getCleanContactDuplicateListCount()  {
		return getIntValue("cleancontact_duplicate_list_count", 0);
	}
	public final void setCleanContactSimilarListCount(int count) {
		setValueAsynchronously("cleancontact_similar_list_count", count);
	}
	public final int getCleanContactSimilarListCount()  {
		return getIntValue("cleancontact_similar_list_count", 0);
	}
	public final void setCleanContactNeedlessListCount(int count) {
		setValueAsynchronously("cleancontact_needless_list_list_count", count);
	}
	public final int getCleanContactNeedlessListCount()  {
		return getIntValue("cleancontact_needless_list_list_count", 0);
	}
	public final void setCleanContactListCount(int count) {
		setValueImmediately("cleancontact_list_count", count);
	}
	public final int getCleanContactListCount()  {
		return getIntValue("cleancontact_list_count", 0);
	}
	public final void setCleanContactLoadedTime(long time) {
		setValueImmediately("cleancontact_loaded_time", time);
	}
	public final long getCleanContactLoadedTime()  {
		return getLongValue("cleancontact_loaded_time", 0);
	}
	public final void setSelectedGroupId(long nSelectedGroupId) {
		setValueAsynchronously("maingroup_selected_group_id", nSelectedGroupId);
	}
	public final long getSelectedGroupId() {
		return getLongValue("maingroup_selected_group_id", 0);
	}
	public final void setPromotionId(String packageName) {
		setValueAsynchronously("promotion_id", packageName);		
	}
	public final String getPromotionId() {
		return getStringValue("promotion_id", "");
	}
	
	public final void setMyProfileDownloaded() {
		setValueAsynchronously("downloaded_my_profile", true);
	}
	public final boolean isMyProfileDownloaded() {
		return getBooleanValue("downloaded_my_profile", false);
	}
	public final boolean getGroupTutorialFirstPopupNeeded() {
		return getBooleanValue("group_tutorial_first_popup_needed", true);
	}
	public final void setGroupTutorialFirstPopupNeeded(boolean needed) {
		setValueAsynchronously("group_tutorial_first_popup_needed", needed);
	}

	/**
	 * Sets oem_account_checked to true together with the account name and type in one batch, so
	 * the flag never changes without the pair. clearOemAccountChecked writes false and null for
	 * all three in the same way.
	 */
	public final void setOemDefaultAccount(String accountName, String accountType) {
		ArrayList<Pair<String, Object>> vlue = new ArrayList<Pair<String,Object>>();
		vlue.add(new Pair<String, Object>("oem_account_checked", true));
		vlue.add(new Pair<String, Object>("oem_account_name", accountName));
		vlue.add(new Pair<String, Object>("oem_account_type", accountType));
		setValueImmediately(vlue);
	}
	public final boolean getOemAccountChecked() {
		return getBooleanValue("oem_account_checked", false);
	}
	public final void clearOemAccountChecked() {
		ArrayList<Pair<String, Object>> vlue = new ArrayList<Pair<String,Object>>();
		vlue.add(new Pair<String, Object>("oem_account_checked", false));
		vlue.add(new Pair<String, Object>("oem_account_name", null));
		vlue.add(new Pair<String, Object>("oem_account_type", null));
		setValueImmediately(vlue);
	}
	public final String getOemAccountName() {
		return getStringValue("oem_account_name", "");
	}
	public final String getOemAccountType() {
		return getStringValue("oem_account_type", "");
	}

	/** SmsFallBack Begin **/
	public final int getSmsRetryCount(SmsRetryType type) {
		int count = 0;
		if (type.isRetryCountUnlimited() == false) {
			String saveDate = getStringValue(type.getRetryDatePrefkey(), "");

			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			String currentDate = sdfNow.format(Calendar.getInstance().getTime());
			// An empty saved date, meaning no date was ever stored, takes the reset branch just
			// like a date from an earlier day.
			if(TextUtils.isEmpty(saveDate) == false && saveDate.equals(currentDate)) {
				count = getIntValue(type.getRetryCountPrefkey(), 0);
			} else {
				ArrayList<Pair<String, Object>> vlue = new ArrayList<Pair<String,Object>>();
				vlue.add(new Pair<String, Object>(type.getRetryDatePrefkey(), currentDate));
				vlue.add(new Pair<String, Object>(type.getRetryCountPrefkey(), 0));
				setValueImmediately(vlue);
			}
		}
		return count;
	}
	/**
	 * Reads through getSmsRetryCount first, so a day change resets the stored count before the
	 * increment. For example, a count of 2 from today becomes 3, while a count of 2 from yesterday
	 * becomes 1.
	 */
	public final void addSmsRetryCount(SmsRetryType type) {
		if (type.isRetryCountUnlimited() == false) {
			int count = getSmsRetryCount(type);
			count++;
			setValueImmediately(type.getRetryCountPrefkey(), count);
		}
	}
	/**
	 * Same read-then-write pattern as addSmsRetryCount, clamped so the stored count never goes
	 * below 0. For example, a count of 0 stays 0.
	 */
	public final void decreaseSmsRetryCount(SmsRetryType type) {
		if (type.isRetryCountUnlimited() == false) {
			int count = getSmsRetryCount(type);
			count--;
			if(count < 0) {
				count = 0;
			}
			setValueImmediately(type.getRetryCountPrefkey(), count);
		}
	}
	/** SmsFallBack END **/
	
	/** OEM Sync */
	public final boolean isOemSyncGroupCompleted() {
		return getBooleanValue("oem_sync_group_completed", false);
	}
	public final void setOemSyncGroupCompleted(boolean b) {
		setValueImmediately("oem_sync_group_completed", b);
	}
	public final boolean isOemSyncCompleted() {
		return getBooleanValue("oem_sync_completed", false);
	}
	public final void setOemSyncCompleted(boolean b) {
		setValueImmediately("oem_sync_completed", b);
	}

	public final long getLastSyncedRawContactId() {
		// Returns -1 when no raw contact id was stored.
		return getLongValue("last_received_contacts_id", -1);
	}
	public final void setLastSyncedRawContactId(long rid) {
		setValueImmediately("last_received_contacts_id", rid);
	}
	
	public final boolean getCreateOemAccountCompleted() {
		return getBooleanValue("create_oem_account_completed", false);
	}
	public final void setCreateOemAccountCompleted(boolean done) {
		setValueImmediately("create_oem_account_completed", done);
	}
	
	public final boolean isSktUser() {
		return getBooleanValue("is_skt_user", false);
	}
	public final void setSktUser(boolean isSktUser) {
		setValueAsynchronously("is_skt_user", isSktUser);
	}
	public final boolean isNeedToGetAllData() {
		return getBooleanValue("need_to_get_all_data", false);
	}
	public final void setNeedToGetAllData(boolean need) {
		setValueImmediately("need_to_get_all_data", need);
	}
	public final boolean isRestoreContactsNecessary() {
		return getBooleanValue("running_resotre_contacts", false);
	}
	public final void setRestoreContactsNecessary(boolean restoreContactsNecessary) {
		setValueImmediately("running_resotre_contacts", restoreContactsNecessary);
	}
	public final void setMainscreenType(int type) {
		setValueAsynchronously("mainscreen_setting_type", type);
	}
	public final int getMainscreenType()  {
		// Returns 2 when no screen type was stored.
		return getIntValue("mainscreen_setting_type", 2);
	}
	public final boolean isContactReloadedAfterInstall() {
		return getBooleanValue("contact_reloaded_after_install", false);
	}
	public final void setContactReloadedAfterInstall(boolean contactReloadedAfterInstall) {
		setValueImmediately("contact_reloaded_after_install", contactReloadedAfterInstall);
	}
	public final String getClientVersion() {
    	return getStringValue("client_version", "");
	}
	public final String getOSVersion() {
    	return getStringValue("os_version", "");
	}
	/**
	 * Each non-null argument is added to a single batch. The token and the registration id are
	 * each paired with an update time, so their *_update_time getters move only when a new value
	 * is given. For example, passing only clientVersion leaves both update times unchanged.
	 */
	public final void setDeviceInfo(String aomToken, String gcmRegistrationId, String clientVersion, String osVersion) {
		ArrayList<Pair<String, Object>> list = new ArrayList<Pair<String,Object>>();
		if (aomToken!= null) {
			list.add(new Pair<String, Object>("aom_token", aomToken));
			list.add(new Pair<String, Object>("aom_token_update_time", System.currentTimeMillis()));
		}
		if (gcmRegistrationId!= null) {
			list.add(new Pair<String, Object>("gcm_registration_id", gcmRegistrationId));
			list.add(new Pair<String, Object>("gcm_registration_id_update_time", System.currentTimeMillis()));
		}
		if (clientVersion!= null) {
			list.add(new Pair<String, Object>("client_version", clientVersion));
		}
		if (osVersion!= null) {
			list.add(new Pair<String, Object>("os_version", osVersion));
		}
		setValueImmediately(list);	
	}
	public final boolean getStopWithBackPressed() {
		return getBooleanValue("stop_with_back_pressed", true);
	}
	public final void setStopWithBackPressed(boolean doQuit) {
		setValueAsynchronously("stop_with_back_pressed", doQuit);
	}
	public final String getTPhoneInstallCheckVersion() {
		// Defaults to "none". fullResetPreferencesOnUserCreate carries this value across a reset.
		return getStringValue("tphone_install_checked", "none");
	}

	public final void setTPhoneInstallCheckVersion(String tphone) {
		setValueImmediately("tphone_install_checked", tphone);
	}
	public final boolean isTPhoneInstalled() {
		return getBooleanValue("tphone_install", false);
	}
	public final void setTPhoneInstalled(boolean tphone) {
		setValueImmediately("tphone_install", tphone);
	}
	
	public final int isLaunchedSyncCompleteActivity() {
		return getIntValue("launched_sync_complete_acitivity", 0);
	}
	public final void setLaunchedSyncCompleteActivity(int launchedSyncCompleteActivity) {
		setValueAsynchronously("launched_sync_complete_acitivity", launchedSyncCompleteActivity);
	}
	public double getLastKnownLocationLatitude() {
		// Coordinates are stored as strings via String.valueOf and parsed back with
		// Double.valueOf. The "0.0" default reads as 0.0.
		return Double.valueOf(getStringValue("last_known_location_latitude", "0.0"));
	}
	public double getLastKnownLocationLongitude() {
		return Double.valueOf(getStringValue("last_known_location_longitude", "0.0"));
	}
	public void setLastKnownLocationLatitude(double latitude) {
		setValueAsynchronously("last_known_location_latitude", String.valueOf(latitude));
	}
	public void setLastKnownLocationLongitude(double longitude) {
		setValueAsynchronously("last_known_location_longitude", String.valueOf(longitude));
	}
	public int getSearchT114Agreement() {
		// Returns -1 when no value was stored, which differs from the 0 defaults of most integer
		// keys here.
		return getIntValue("search_t114_agreement", -1);
	}
	public void setSearchT114Agreement(int search_t114_agreement) {
		setValueImmediately("search_t114_agreement", search_t114_agreement);
	}
	public boolean getAddressMigrationDone() {
		// Both migration flags default to true, so a store without the key reports the migration
		// as done.
		return getBooleanValue("address_migration_done", true);
	}
	public void setAddressMigrationDone(boolean address_migration_done) {
		setValueImmediately("address_migration_done", address_migration_done);
	}
	public boolean getProfileAddressMigrationDone() {
		return getBooleanValue("profile_address_migration_done", true);
	}
	public void setProfileAddressMigrationDone(boolean profile_address_migration_done) {
		setValueImmediately("profile_address_migration_done", profile_address_migration_done);
	}
	public int getContinueLoginNeeded() {
		// Returns -1 when no value was stored.
		return getIntValue("continue_login_needed", -1);
	}
	public void setContinueLoginNeeded(int continue_login_needed) {
		setValueImmediately("continue_login_needed", continue_login_needed);
	}
	public int getMultiDeviceCount() {
		return getIntValue("multi_device_count", 0);
	}
	public void setMultiDeviceCount(int multi_device_count) {
		setValueImmediately("multi_device_count", multi_device_count);
	}
	
	public long getLastCheckAddInfoCallLogTime() {
		return getLongValue("last_check_add_info_call_log_timestamp", 0);
	}
	public void setLastCheckAddInfoCallLogTime(long time) {
		setValueImmediately("last_check_add_info_call_log_timestamp", time);
	}
	public long getLastReadSMSCallLogTime() {
		return getLongValue("last_read_sms_timestamp", 0);
	}
	public void setLastReadSMSCallLogTime(long time) {
		setValueImmediately("last_read_sms_timestamp", time);
	}

	public long getLastReadSMSCallLogId() {
		return getLongValue("last_read_sms_log_id", 0);
	}
	public void setLastReadSMSCallLogId(long id) {
		setValueImmediately("last_read_sms_log_id", id);
	}
	
	// 동기화 어카운트 관련
	public String getCurrentAccountName() {
		// The name and type getters each fall back to a fixed default. setCurrentAccount writes
		// both in one batch.
		return getStringValue("current_account_name", "TContacts");
	}
	public String getCurrentAccountType() {
		return getStringValue("current_account_type", "com.skt.prod");
	}
	public void setCurrentAccount(String accountName, String accountType) {
		ArrayList<Pair<String, Object>> vlue = new ArrayList<Pair<String,Object>>();
		vlue.add(new Pair<String, Object>("current_account_type", accountType));
		vlue.add(new Pair<String, Object>("current_account_name", accountName));
		setValueImmediately(vlue);
	}
	public String getServerSyncAccountNameAndType() {
		// The default is the two current-account defaults joined as "name:type".
		return getStringValue("server_sync_account_name_and_type", "TContacts:com.skt.prod");
	}
	public void setServerSyncAccountNameAndType(String value) {
		setValueImmediately("server_sync_account_name_and_type", value);
	}
	
	// Exchange Server 관련 계정 -------------------
	public void setExchangeServerPreference(String serverAddress, String domain, String username, String password, boolean useSsl,
			boolean acceptAllCerti, String activeSyncVersion, String activeDeviceId, String activePolicyKey) {
		// Stores all Exchange connection settings in one batch. The password is encrypted through
		// TpdEncryption, falling back to PREFIX_NON_ENCRYPTED plus plain text when there is no
		// encryptor or encryption returns null. A null or empty password is stored as null, which
		// getExchangeServerAccountPassword reads back as "".
		ArrayList<Pair<String, Object>> vlue = new ArrayList<>();
		vlue.add(new Pair<String, Object>("exchange_server_account_server", serverAddress));
		vlue.add(new Pair<String, Object>("exchange_server_account_domain", domain));
		vlue.add(new Pair<String, Object>("exchange_server_account_username", username));
		vlue.add(new Pair<String, Object>("exchange_server_account_active_device_id", activeDeviceId));
		vlue.add(new Pair<String, Object>("exchange_server_account_active_policy_key", activePolicyKey));
		vlue.add(new Pair<String, Object>("exchange_server_account_use_ssl", useSsl));
		vlue.add(new Pair<String, Object>("exchange_server_account_use_cert_all", acceptAllCerti));
		vlue.add(new Pair<String, Object>("exchange_server_account_active_sync_version", activeSyncVersion));

		String encryptedPassword = null;
		if (TextUtils2.isEmpty(password) == false) {
			final TpdEncryption encryption = TpdApplication.getInstance().getEncryption();
			if (encryption == null) {
				encryptedPassword = PREFIX_NON_ENCRYPTED + password;
			} else {
				encryptedPassword = encryption.encrypt(password);
				if (encryptedPassword == null) {
					encryptedPassword = PREFIX_NON_ENCRYPTED + password; //문제가 있어서 암호화를 못하므로.
				}
			}
		}
		vlue.add(new Pair<String, Object>("exchange_server_account_password", encryptedPassword));
		setValueImmediately(vlue);
	}
	
	public void clearExchangeServerPreference() {
		ArrayList<Pair<String, Object>> vlue = new ArrayList<>();
		// Clears to empty strings and false rather than removing keys. Note that the password
		// becomes "", not null, so the password getter takes its decrypt branch for it.
		vlue.add(new Pair<String, Object>("exchange_server_account_server", ""));
		vlue.add(new Pair<String, Object>("exchange_server_account_domain", ""));
		vlue.add(new Pair<String, Object>("exchange_server_account_username", ""));
		vlue.add(new Pair<String, Object>("exchange_server_account_password", ""));
		vlue.add(new Pair<String, Object>("exchange_server_account_active_device_id", ""));
		vlue.add(new Pair<String, Object>("exchange_server_account_active_policy_key", ""));
		vlue.add(new Pair<String, Object>("exchange_server_account_use_ssl", false));
		vlue.add(new Pair<String, Object>("exchange_server_account_use_cert_all", false));
		vlue.add(new Pair<String, Object>("exchange_server_account_active_sync_version", ""));
		setValueImmediately(vlue);
	}
	
	public String getExchangeServerAccountServer() {
		return getStringValue("exchange_server_account_server", "");
	}

	public String getExchangeServerAccountDomain() {
		return getStringValue("exchange_server_account_domain", "");
	}
	
	public String getExchangeServerAccountUsername() {
		return getStringValue("exchange_server_account_username", "");
	}
	
	/**
	 * Starts from DECRYPTION_FAILED and replaces it only on a known outcome. A null stored value
	 * gives "". A PREFIX_NON_ENCRYPTED value gives the remaining plain text. Anything else is
	 * decrypted, and a missing encryptor or a null decrypt result leaves DECRYPTION_FAILED. Unlike
	 * getAuthPassword, this path never throws, and only the current plain-text prefix is
	 * recognized.
	 */
	public String getExchangeServerAccountPassword() {
		String decryptedData = DECRYPTION_FAILED;
		final String encryptedPassword = getStringValue("exchange_server_account_password", null);
		if (encryptedPassword == null) {
			decryptedData = "";

		} else if (TextUtils2.isStartWith(encryptedPassword, PREFIX_NON_ENCRYPTED)) {
			decryptedData = encryptedPassword.substring(PREFIX_NON_ENCRYPTED.length());

		} else {
			final TpdEncryption encryption = TpdApplication.getInstance().getEncryption();
			if (encryption != null) {
				decryptedData = encryption.decrypt(encryptedPassword);
				if (decryptedData == null) {
					decryptedData = DECRYPTION_FAILED;
				}
			}
		}

		return decryptedData;
	}
	

	public boolean getExchangeServerAccountUseSsl() {
		// Both SSL flags default to true when absent, although clearExchangeServerPreference
		// stores false for them.
		return getBooleanValue("exchange_server_account_use_ssl", true);
	}
	
	public boolean getExchangeServerAccountUseCertAll() {
		return getBooleanValue("exchange_server_account_use_cert_all", true);
	}

	public String getExchangeServerAccountActiveSyncVersion() {
		return getStringValue("exchange_server_account_active_sync_version", "");
	}

	public String getExchangeServerAccountDeviceId() {
		return getStringValue("exchange_server_account_active_device_id", "");
	}

	public String getExchangeServerAccountPolicyKey() {
		return getStringValue("exchange_server_account_active_policy_key", "");
	}

	public boolean isExchangeAuthFail() {
		return getBooleanValue("exchange_server_auth_fail", false);
	}

	/**
	 * Clearing the error (false) also resets exchange_server_auth_fail_do_not_show. Setting the
	 * error (true) leaves that flag as it is.
	 */
	public void setExchangeAuthFail(boolean isError) {
		setValueImmediately("exchange_server_auth_fail", isError);
		if (isError == false) {
			setExchangeAuthFailDoNotShowAgain(false);
		}
	}

	public boolean isExchangeAuthFailDoNotShowAgain() {
		return getBooleanValue("exchange_server_auth_fail_do_not_show", false);
	}
	
	public void setExchangeAuthFailDoNotShowAgain(boolean isAgain) {
		setValueImmediately("exchange_server_auth_fail_do_not_show", isAgain);
	}
	
	// ---------------------------------------
	// 전체 동기화를 위한 변수
	public long getLastGetAllDataDoneChangeLogId() {
		return getLongValue("last_target_snapshot_change_log_id", 0);
	}
	public void setLastGetAllDataDoneChangeLogId(long changeLogId) {
		setValueImmediately("last_target_snapshot_change_log_id", changeLogId);
	}
	/**
	 * Maps each of the six handled PayloadType values to its own completion key. Any other value,
	 * including null, returns false.
	 */
	public boolean isGetAllDataDoneFor(PayloadType payloadType) {
		boolean isComplete = false;
		if(payloadType == PayloadType.MY_PROFILE) {
			isComplete = getBooleanValue("last_target_snapshot_profile_done", false);
		} else if(payloadType == PayloadType.CONTACT) {
			isComplete = getBooleanValue("last_target_snapshot_contact_done", false);
		} else if(payloadType == PayloadType.PROFILE) {
			isComplete = getBooleanValue("last_target_snapshot_co_profile_done", false);
		} else if(payloadType == PayloadType.GROUP) {
			isComplete = getBooleanValue("last_target_snapshot_group_done", false);
		} else if(payloadType == PayloadType.GROUP_MAPPING) {
			isComplete = getBooleanValue("last_target_snapshot_group_mapping_done", false);
		} else if(payloadType == PayloadType.PHONEINFO) {
			isComplete = getBooleanValue("last_target_snapshot_phone_number_attr_done", false);
		}
		
		return isComplete;
	}
	/**
	 * Only ever writes true. Null or unhandled types write nothing. Use
	 * clearGetAllDataDoneForAllPayloadType to reset the flags.
	 */
	public void setGetAllDataDoneFor(PayloadType payloadType) {
		if(payloadType != null) {
			if(payloadType == PayloadType.MY_PROFILE) {
				setValueImmediately("last_target_snapshot_profile_done", true);
			} else if(payloadType == PayloadType.CONTACT) {
				setValueImmediately("last_target_snapshot_contact_done", true);
			} else if(payloadType == PayloadType.PROFILE) {
				setValueImmediately("last_target_snapshot_co_profile_done", true);
			} else if(payloadType == PayloadType.GROUP) {
				setValueImmediately("last_target_snapshot_group_done", true);
			} else if(payloadType == PayloadType.GROUP_MAPPING) {
				setValueImmediately("last_target_snapshot_group_mapping_done", true);
			} else if(payloadType == PayloadType.PHONEINFO) {
				setValueImmediately("last_target_snapshot_phone_number_attr_done", true);
			}
		}
	}
	/**
	 * Resets all six completion flags in one batch, so no partial state is written.
	 */
	public void clearGetAllDataDoneForAllPayloadType() {
		ArrayList<Pair<String, Object>> vlue = new ArrayList<Pair<String,Object>>();
		vlue.add(new Pair<String, Object>("last_target_snapshot_profile_done", false));
		vlue.add(new Pair<String, Object>("last_target_snapshot_contact_done", false));
		vlue.add(new Pair<String, Object>("last_target_snapshot_co_profile_done", false));
		vlue.add(new Pair<String, Object>("last_target_snapshot_group_done", false));
		vlue.add(new Pair<String, Object>("last_target_snapshot_group_mapping_done", false));
		vlue.add(new Pair<String, Object>("last_target_snapshot_phone_number_attr_done", false));
		setValueImmediately(vlue);
	}
	
	/**
	 * Last page number saved per payload type, defaulting to 0. Null or unhandled types also
	 * return 0.
	 */
	public long getLastGetAllDataDonePageFor(PayloadType payloadType) {
		long lastTryPageNumber = 0;
		if(payloadType == PayloadType.MY_PROFILE) {
			lastTryPageNumber = getLongValue("last_target_snapshot_profile_page", 0);
		} else if(payloadType == PayloadType.CONTACT) {
			lastTryPageNumber = getLongValue("last_target_snapshot_contact_page", 0);
		} else if(payloadType == PayloadType.PROFILE) {
			lastTryPageNumber = getLongValue("last_target_snapshot_co_profile_page", 0);
		} else if(payloadType == PayloadType.GROUP) {
			lastTryPageNumber = getLongValue("last_target_snapshot_group_page", 0);
		} else if(payloadType == PayloadType.GROUP_MAPPING) {
			lastTryPageNumber = getLongValue("last_target_snapshot_group_mapping_page", 0);
		} else if(payloadType == PayloadType.PHONEINFO) {
			lastTryPageNumber = getLongValue("last_target_snapshot_phone_number_attr_page", 0);
		}
		return lastTryPageNumber;
	}
	
	/**
	 * Page size per payload type, defaulting to 100. Null or unhandled types also return 100.
	 */
	public long getLastGetAllDataCountPerPageFor(PayloadType payloadType) {
		long lastCountPerPage = 100;
		if(payloadType == PayloadType.MY_PROFILE) {
			lastCountPerPage = getLongValue("last_target_snapshot_profile_count_per_page", 100);
		} else if(payloadType == PayloadType.CONTACT) {
			lastCountPerPage = getLongValue("last_target_snapshot_contact_count_per_page", 100);
		} else if(payloadType == PayloadType.PROFILE) {
			lastCountPerPage = getLongValue("last_target_snapshot_co_profile_count_per_page", 100);
		} else if(payloadType == PayloadType.GROUP) {
			lastCountPerPage = getLongValue("last_target_snapshot_group_count_per_page", 100);
		} else if(payloadType == PayloadType.GROUP_MAPPING) {
			lastCountPerPage = getLongValue("last_target_snapshot_group_mapping_count_per_page", 100);
		} else if(payloadType == PayloadType.PHONEINFO) {
			lastCountPerPage = getLongValue("last_target_snapshot_phone_number_attr_count_per_page", 100);
		}
		return lastCountPerPage;
	}
	/**
	 * Picks the key pair by comparing the request's payload type id with each PayloadType id, then
	 * stores page and page size together. If no id matches, the list stays empty and
	 * setValueImmediately receives an empty batch. A null model writes nothing.
	 */
	public void setLastGetAllDataPageAndCountPerPageFor(SyncRequest model) {
		if (model != null) {
			List<Pair<String, Object>> list = new ArrayList<Pair<String,Object>>();
			if (model.getPayloadTypeId() == PayloadType.MY_PROFILE.getId()) {
				list.add(new Pair<String, Object>("last_target_snapshot_profile_page", model.getPage()));
				list.add(new Pair<String, Object>("last_target_snapshot_profile_count_per_page", model.getCountPerPage()));
			} else if (model.getPayloadTypeId() == PayloadType.CONTACT.getId()) {
				list.add(new Pair<String, Object>("last_target_snapshot_contact_page", model.getPage()));
				list.add(new Pair<String, Object>("last_target_snapshot_contact_count_per_page", model.getCountPerPage()));
			} else if (model.getPayloadTypeId() == PayloadType.PROFILE.getId()) {
				list.add(new Pair<String, Object>("last_target_snapshot_co_profile_page", model.getPage()));
				list.add(new Pair<String, Object>("last_target_snapshot_co_profile_count_per_page", model.getCountPerPage()));
			} else if (model.getPayloadTypeId() == PayloadType.GROUP.getId()) {
				list.add(new Pair<String, Object>("last_target_snapshot_group_page", model.getPage()));
				list.add(new Pair<String, Object>("last_target_snapshot_group_count_per_page", model.getCountPerPage()));
			} else if (model.getPayloadTypeId() == PayloadType.GROUP_MAPPING.getId()) {
				list.add(new Pair<String, Object>("last_target_snapshot_group_mapping_page", model.getPage()));
				list.add(new Pair<String, Object>("last_target_snapshot_group_mapping_count_per_page", model.getCountPerPage()));
			} else if (model.getPayloadTypeId() == PayloadType.PHONEINFO.getId()) {
				list.add(new Pair<String, Object>("last_target_snapshot_phone_number_attr_page", model.getPage()));
				list.add(new Pair<String, Object>("last_target_snapshot_phone_number_attr_count_per_page", model.getCountPerPage()));
			}
			setValueImmediately(list);
		}
	}
	/**
	 * Restores every page to 0 and every page size to 100, matching the defaults of the two
	 * getters above. The values are written as long literals to match the longs read by
	 * getLongValue.
	 */
	public void clearLastPageAndCountPerPageForRequestModel() {
		ArrayList<Pair<String, Object>> vlue = new ArrayList<Pair<String,Object>>();
		vlue.add(new Pair<String, Object>("last_target_snapshot_profile_page", 0l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_contact_page", 0l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_co_profile_page", 0l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_group_page", 0l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_group_mapping_page", 0l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_phone_number_attr_page", 0l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_profile_count_per_page", 100l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_contact_count_per_page", 100l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_co_profile_count_per_page", 100l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_group_count_per_page", 100l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_group_mapping_count_per_page", 100l));
		vlue.add(new Pair<String, Object>("last_target_snapshot_phone_number_attr_count_per_page", 100l));
		setValueImmediately(vlue);
	}
	
	public long getLastGetAllDataDoneCount() {
		return getLongValue("last_target_snapshot_done_count", 0);
	}
	public void setLastGetAllDataDoneCount(long getAllDataDoneCount) {
		setValueImmediately("last_target_snapshot_done_count", getAllDataDoneCount);
	}
	/**
	 * Resets the change-log id, the completion flags, the page state and the done count. These are
	 * four separate writes, not one batch.
	 */
	public void clearLastGetAllDataInfo() {
		setLastGetAllDataDoneChangeLogId(0l);
		clearGetAllDataDoneForAllPayloadType();
		clearLastPageAndCountPerPageForRequestModel();
		setLastGetAllDataDoneCount(0l);
	}

	
	// 인증이 성공한 계정은 인증 생성 시간을 꼭 가지고 있어야 한다. 
	public long getCreateAuthTimestamp() {
		// A stored 0, or a missing key, is replaced by the current time. That time is written
		// asynchronously and returned, so later calls see a stable value.
		long createAuthTimestamp = getLongValue("create_auth_timestamp", 0);
		if (createAuthTimestamp == 0) {
			// 예외적으로 생성 시간이 없는 인증된 계정이다. 현재 시간을 생성 시간으로 세팅한다. 
			createAuthTimestamp = System.currentTimeMillis();
			setValueAsynchronously("create_auth_timestamp", createAuthTimestamp);
		}
		return createAuthTimestamp;
	}

	// 마지막 서버 동기화 시간을 가지고 있는다.
	public final long getLastServerSyncTimestamp() {
		return getLongValue("last_server_sync_timestamp", 0);
	}
	public final void setLastServerSyncTimestamp(long timestamp) {
		setValueAsynchronously("last_server_sync_timestamp", timestamp);
	}
	
	/**
	 * Returns the count as it was before the increment and stores count + 1 asynchronously. For
	 * example, a stored 3 returns 3 and writes 4.
	 */
	public int increaseServerSyncStartCheckCount() {
		int count = getIntValue("server_sync_start_check_count", 0);
		setValueAsynchronously("server_sync_start_check_count", count + 1);
		return count;
	}
	
	public void resetServerSyncStartCheckCount() {
		setValueAsynchronously("server_sync_start_check_count", 0);
	}

	/**
	 * account_reset_cause_type holds bit flags. removeAuthResetCauseType clears bits from it, and
	 * getKeepingValues carries it across resets.
	 */
	public int getAuthResetCauseType() {
		return getIntValue("account_reset_cause_type", 0);
	}

	public void setAuthResetCauseType(int causeType) {
		setValueImmediately("account_reset_cause_type", causeType);
	}
	
	public String getResetFromAccountType() {
		return getStringValue("reset_from_account_type", null);
	}

	/**
	 * Copies the current account type and name into the reset_from_* keys in one batch. If no
	 * current account was ever set, the getters' default values are copied instead.
	 */
	public void setResetFromAccountTypeName() {
		ArrayList<Pair<String, Object>> list = new ArrayList<Pair<String,Object>>();
		list.add(new Pair<String, Object>("reset_from_account_type", getCurrentAccountType()));
		list.add(new Pair<String, Object>("reset_from_account_name", getCurrentAccountName()));
		setValueImmediately(list);
	}

	public String getResetFromAccountName() {
		return getStringValue("reset_from_account_name", null);
	}
	
	public void removeAuthResetCauseType(int causeType) {
		// Clears only the bits set in causeType. For example, a stored value of 5 (binary 101)
		// with causeType 1 becomes 4 (binary 100), and other set bits are kept.
		int value = getIntValue("account_reset_cause_type", 0);
		setValueImmediately("account_reset_cause_type", value & (~causeType));
	}
	
	public boolean isMessageCallLogEnabled() {
		return getBooleanValue("call_log_message_setting", false);
	}

	public void setMessageCallLogEnabled(boolean enable) {
		setValueImmediately("call_log_message_setting", enable);
	}
	
	public boolean isCalendarWriteEnabled() {
		return getBooleanValue("calendar_write_setting", false);
	}

	public void setCalendarWriteEnabled(boolean enable) {
		setValueImmediately("calendar_write_setting", enable);
	}
	
	public boolean isFullSyncCompleted() {
		// True only when both the server get-all-data flag and the OEM sync flag are set.
		return isGetAllDataCompleted() && isOemSyncCompleted();
	}
	
	public boolean isShownCallLogMessagePopup() {
		return getBooleanValue("shown_call_log_message_popup", false);
	}

	public void setShownCallLogMessagePopup(boolean isEnable) {
		setValueImmediately("shown_call_log_message_popup", isEnable);
	}
	
	public boolean getVisualCallGuidePopupClicked() {
		return getBooleanValue("visual_call_guide_popup_clicked", false);
	}
	public void visualCallGuidePopupClicked() {
		setValueAsynchronously("visual_call_guide_popup_clicked", true);
	}
	
	public void setStartedByContinueLineAPIForRestoreBackupedData(boolean value) {
		setValueImmediately("start_by_continue_line", value);
	}
	public boolean isStartedByContinueLineAPIForRestoreBackupedData() {
		return getBooleanValue("start_by_continue_line", false);
	}
	public boolean isRepresentativeImageTutorialShown() {
		return getBooleanValue("representative_image_tutorial_shown", false);
	}
	public void setRepresentativeImageTutorialShown(boolean isEnable) {
		setValueImmediately("representative_image_tutorial_shown", isEnable);
	}
	public int getHiddenGetAllDataState() {
		return getIntValue("hidden_get_all_data_state", 0);
	}
	public void setHiddenGetAllDataState(int state) {
		setValueImmediately("hidden_get_all_data_state", state);
	}
	
	public int getCommonPhotoSwipeCount() {
		return getIntValue("common_photo_swipe_count", 0);
	}
	public void increaseCommonPhotoSwipeCount() {
		// Read-modify-write through two separate preference calls. For example, a stored 4 becomes
		// 5.
		int count = getCommonPhotoSwipeCount();
		++count;
		setValueImmediately("common_photo_swipe_count", count);
	}
	public void clearCommonPhotoSwipeCount() {
		setValueImmediately("common_photo_swipe_count", 0);
	}
	
	public void setLoginIdInvalid(boolean invalid) {
		setValueImmediately("is_login_id_invalid", invalid);
	}
	
	public boolean isLoginIdInvalid() {
		return getBooleanValue("is_login_id_invalid", false);
	}
	
	// Session Cookie 정보 보관
	public void setWebSessionKey(long skt_number, String sessionKey, String sessionKeyExpireDateISO8601) {
		// Builds the cookie as "SID=<number>;SESSION_KEY=<encoded key>" and stores it through
		// setWebSessionCookie. The expiry is then stored separately, so the cookie and its expiry
		// are written as two calls.
		StringBuilder cookie = new StringBuilder();
    	cookie.append("SID=").append(skt_number).append( ";");
    	cookie.append("SESSION_KEY=");
		try {
			// URLEncoder turns a space into + and + into %2B, so a key of "a b+c" is stored as
			// "a+b%2Bc". UTF-8 is a charset every Java platform must support, so the raw-key
			// fallback is not expected to run.
			cookie.append(URLEncoder.encode(sessionKey, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			cookie.append(sessionKey);
		}
    	setWebSessionCookie(cookie.toString());
    	
		// expire time을 보고 유효한지 체크 한다.
		long expireMilis = 0;
		if (TextUtils2.isEmpty(sessionKeyExpireDateISO8601) == false) {
			Date date = DateUtils.getDateFromISO8601TimeStamp(sessionKeyExpireDateISO8601);
			if(date != null) {
				expireMilis = date.getTime();
			}
		}
		// 30분뒤로 세팅. 대략적임... (만료 시간 세팅이 정확하지 않기에...)
		if (expireMilis == 0) {
			// An empty or unparseable expiry falls back to now + 1800000 ms, which is 30 minutes.
			// Unlike setAccessToken, a parsed expiry that is already in the past is stored as it
			// is.
			expireMilis = DateUtils.getCurrentTimeMilliSecond() + 1800000L;
		}
		setValueImmediately("web_session_key_expire_date", expireMilis);
	}
	public void setWebSessionCookie(String sessionCookie) {
		setValueImmediately("web_session_cookie", sessionCookie);
	}
	public String getWebSessionCookie() {
		return getStringValue("web_session_cookie", null);
	}
	public long getWebSessionKeyExpireDate() {
		return getLongValue("web_session_key_expire_date", 0);
	}
	public void setWebSearchSessionId(String sessionId) {
		setValueImmediately("web_search_session_id", sessionId);
	}
	public String getWebSearchSessionId() {
		return getStringValue("web_search_session_id", "");
	}

	public void setTryDecorateMyProfileImage(boolean value) {
		setValueImmediately("is_try_decorate_my_profile_image", value);
	}

	public boolean isTryDecorateMyProfileImage() {
		return getBooleanValue("is_try_decorate_my_profile_image", false);
	}
	
	public boolean isRepositoryChangePopupNecessary() {
		return getBooleanValue("is_repository_change_popup_necessary", false);
	}
	public void setRepositoryChangePopupNecessary(boolean ensure) {
		setValueImmediately("is_repository_change_popup_necessary", ensure);
	}

	public void setMandatoryPermissionNotifyTimeInMillis(long timeInMillis) {
		setValueImmediately("mandatory_permission_notify_time", timeInMillis);
	}

	public long getMandatoryPermissionNotifyTimeInMillis() {
		return getLongValue("mandatory_permission_notify_time", 0);
	}

	public void setMandatoryPermissionNotifyCount(int count) {
		setValueImmediately("mandatory_permission_notify_count", count);
	}

	public int getMandatoryPermissionNotifyCount() {
		return getIntValue("mandatory_permission_notify_count", 0);
	}

	public void setRestrictBackgroundDataNotifyTimeInMillis(long timeInMillis) {
		setValueImmediately("restrict_background_data_notify_time", timeInMillis);
	}

	public long getRestrictBackgroundDataNotifyTimeInMillis() {
		return getLongValue("restrict_background_data_notify_time", 0);
	}

	public void setRestrictBackgroundDataNotifyCount(int count) {
		setValueImmediately("restrict_background_data_notify_count", count);
	}

	public int getRestrictBackgroundDataNotifyCount() {
		return getIntValue("restrict_background_data_notify_count", 0);
	}

	public boolean isNeedToShowRestrictBackgroundDataPopup() {
		return getBooleanValue("need_to_show_restrict_background_data_popup", true);
	}

	public void setNeedToShowRestrictBackgroundDataPopup(boolean isNeed) {
		setValueImmediately("need_to_show_restrict_background_data_popup", isNeed);
	}
	
	public void setRestoreShowNotifyTimeInMillis(long timeInMillis) {
		setValueImmediately("restore_contact_notify_time", timeInMillis);
	}

	public long getRestoreShowNotifyTimeInMillis() {
		return getLongValue("restore_contact_notify_time", 0);
	}

	/**
	 * Same daily-reset scheme as getSmsRetryCount, using the password_retry_* keys. A saved date
	 * that is empty or from another day writes today's date with a count of 0 and returns 0. Only
	 * a date matching today returns the stored count.
	 */
	public int getPasswordRetryCount() {
		String saveDate = getStringValue("password_retry_save_date", "");

		int count = 0;
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String currentDate = sdfNow.format(Calendar.getInstance().getTime());
		if(TextUtils.isEmpty(saveDate) == false && saveDate.equals(currentDate)) {
			count = getIntValue("password_retry_count", 0);
		} else {
			ArrayList<Pair<String, Object>> vlue = new ArrayList<>();
			vlue.add(new Pair<String, Object>("password_retry_save_date", currentDate));
			vlue.add(new Pair<String, Object>("password_retry_count", 0));
			setValueImmediately(vlue);

		}
		return count;
	}

	/**
	 * Reads through getPasswordRetryCount, so a day change first resets the count to 0. The stored
	 * value then becomes 1.
	 */
	public void addPasswordRetryCount() {
		int count = getPasswordRetryCount();
		count++;
		setValueImmediately("password_retry_count", count);
	}

	/**
	 * Clears only the count. The saved date stays, so the next read on the same day returns 0
	 * without rewriting the date.
	 */
	public void clearPasswordRetryCount() {
		setValueImmediately("password_retry_count", 0);
	}
	
	public boolean isNeedToRestoreContactForUnder193() {
		// Defaults to true, so a store without the key reports the restore as still needed.
		return getBooleanValue("is_need_restore_contact_for_under_193", true);
	}

	public void setNeedToRestoreContactForUnder193(boolean need) {
		setValueImmediately("is_need_restore_contact_for_under_193", need);
	}
}
