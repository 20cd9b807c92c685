/*
 * Full-screen progress screen for the ID/PW reset. invokeActivity opens it only when
 * AccountReset.setProcessing(true) returns true. On create it sends a "00_ACCOUNT_RESET" stat log
 * with the log bundle from the intent, then starts ResetAndDestroyTask with the backup flag and
 * the bundle. The back key is ignored, so the screen stays up while the task runs.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.PhonebookStatLogger;

public class ResetProgressDialog extends SlideTransitionActivity {
	@SuppressWarnings("unused")
	private static String TAG = "";
	
	/**
	 * ID, PW 리셋 프로그래스 다이얼로그 실행.
	 * @param context
	 * @param logBundle
	 * @param needNotSyncedContactsBackup 동기화 되지 않은 연락처 일단 저장 여부 
	 */
    public static synchronized void invokeActivity(Context context, Bundle logBundle, boolean needNotSyncedContactsBackup) {
    	// The method is static synchronized, so the setProcessing check and the launch cannot
    	// interleave between threads. When setProcessing returns false, nothing is started.
    	if (AccountReset.setProcessing(true)) {
	        Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext(), ResetProgressDialog.class);
	        // FLAG_ACTIVITY_NEW_TASK is needed because the intent may be started from a
	        // non-activity context.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("bundle", logBundle);
	        intent.putExtra("needNotSyncedContactsBackup", needNotSyncedContactsBackup);
	        context.startActivity(intent);
    	}
	}

	@Override
	public void onBackPressed() {}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		final Intent intent = getIntent();
		Bundle logBundle = intent.getBundleExtra("bundle");
		// A missing extra means false, so unsynced contacts are not backed up.
		boolean needNotSyncedContactsBackup = intent.getBooleanExtra("needNotSyncedContactsBackup", false);
		PhonebookStatLogger.getInstance().sendStatLog("00_ACCOUNT_RESET", logBundle);
		
		setContentView(R.layout.reset_progress_layout);
		
		// The task gets this activity along with the values read above.
		new ResetAndDestroyTask(this, needNotSyncedContactsBackup, logBundle).execute();
	}
		
}
