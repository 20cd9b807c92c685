package com.skt.prod.phonebook.business;

import android.os.Bundle;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.regist.ResetProgressDialog;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

/**
 * AuthId/AuthPassword 초기화(리셋)에 관련된 기능을 모아놓은 클래스.
 */
public final class AuthResetManager {

	private static String emptyText = "";

	// Holder 클래스에서 사용하는 생성자
	AuthResetManager(byte unused) {
		this();
	}

	private AuthResetManager() {}
	
	public static final int RESET_AUTH_TYPE_DELETE_ACCOUNT = 1;

    private AccountPreferences settings = AccountPreferences.getInstance();

	/**
	 * 인증 초기화 원인에 무효 계정 플래그가 설정되어 있는지 확인한다.
	 * @return 무효 계정 플래그가 설정된 경우 true를, 그렇지 않은 경우 false를 반환한다.
	 */
	public static boolean isAuthResetCauseInvalidAccount() {
		// Bit value 2 marks an invalid account; other bits do not affect this result.
		return (AccountPreferences.getInstance().getAuthResetCauseType() & 2) != 0;
	}

	/**
	 * 인증 초기화 원인으로 무효 계정 플래그를 설정한다.
	 */
	public static void markAuthResetCauseAsInvalidAccount() {
		AccountPreferences.getInstance().setAuthResetCauseType(2);
	}

	/**
	 * 인증 초기화 원인에서 무효 계정 플래그를 해제한다.
	 */
	public static void clearInvalidAccountAuthResetCause() {
		AccountPreferences.getInstance().removeAuthResetCauseType(2);
	}

	/* Singleton */
	public static AuthResetManager getInstance() {
		return AuthResetManagerHolder.instance;
	}

	/**
	 * 첫 실행 또는 서버API 사용 불가인경우
	 */
	public final boolean isFirstExecutedOrServerApiDisable() {
		// An AuthId of -1 means none was issued. An empty stored password means server API calls
		// are disabled.
		return settings.getAuthId() == -1l || TextUtils2.isEmpty(settings.getAuthPasswordWithRawData());
	}

	/**
	 * AuthId가 발급되어 있는지 여부를 반환한다.
	 * @return AuthId가 있는 경우 true, 첫 실행 등으로 AuthId가 없는 경우 false를 반환한다.
	 */
	public final boolean isUserAccountActivated() {
		return settings.getAuthId() != -1l;
	}

	/**
	 * 서버API 사용 여부를 반환한다.
	 * @return 서버API가 사용 가능한 경우 false를, 아닌 경우 true를 반환한다.
	 */
	public final boolean isServerApiDisabled() {
		return TextUtils2.isEmpty(settings.getAuthPasswordWithRawData());
	}

	/**
	 * 서버 동기화 중지가 요청된 상태에서 인증 정보 초기화가 수행되었는지 반환한다.
	 * @return 서버 동기화 중지 요청 중에 인증 정보 초기화가 수행된 경우 true, 그렇지 않은 경우 false를 반환한다.
	 */
	public final boolean getResetAuthInfoPendingByServerSync() {
		return this.resetAuthInfoPending;
	}

	/**
	 * 위 플래그를 해제한다.
	 */
	public final void clearResetAuthInfoPendingByServerSync() {
		this.resetAuthInfoPending = false;
	}

	/**
	 * Set only when a reset runs during a requested sync stop. Only
	 * clearResetAuthInfoPendingByServerSync sets it back to false.
	 */
	private boolean resetAuthInfoPending = false;
	/**
	 * 인증 정보를 제거한다.
	 * @param statLogParams 통계용 추가 파라메터
	 * @param isAuthReset ResetProgressDialog에 전달되는 값
	 */
	public final void resetAuthInfo(Bundle statLogParams, boolean isAuthReset) {
		if (!ServerSyncManager2.getInstance().isServerSyncStopRequested()) {
			if (AppLaunchStateManager.getInstance().getCurrentTaskState() != 2) {
				ResetProgressDialog.invokeActivity(TpdApplication.getInstance().getApplicationContext(), statLogParams, isAuthReset);
			} else {
				this.clearAuthAndDestroyAccount(statLogParams);
			}
		} else {
			this.resetAuthInfoPending = true;
			this.clearAuthAndDestroyAccount(statLogParams);
		}
	}

	private void clearAuthAndDestroyAccount(Bundle statLogParams) {
		// Does nothing once the password is empty, so repeated resets send no second stat log.
		if (!isServerApiDisabled()) {
			// 인증 정보 삭제
			settings.clearAuthPassword();
			settings.setAccessToken(null, null);
            
            if (TAccountHelper.getInstance().isExistTAccount()) {
                // Destroying the account runs on its own thread, so the caller does not wait for
                // it.
                new Thread(new DestroyAccountTask(this)).start();
            }

			// statistics
			PhonebookStatLogger.getInstance().sendStatLog("02_BACKGROUND_API_DISABLE", statLogParams);
		}
	}

}
