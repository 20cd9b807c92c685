/*
 * Switches the current account to the activity's selectedAccount on a background thread while a
 * progress dialog is shown. Before the switch, both server sync managers are told to stop syncing
 * after they process their current result, and a finally block resets that flag even if the switch
 * throws. On completion the task hides the dialog and shows a toast unless the selected account is
 * the T account. It then notifies device-count listeners, sets a result, finishes the activity and
 * clears the activity's reference to this task.
 */
package com.skt.prod.phonebook.activity.setting;

import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.event.MultiDeviceCountManager;
import com.skt.prod.phonebook.business.task.RepositoryTask;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

/** 현재 계정을 선택된 계정으로 변경하는 동안 대기 다이얼로그를 표시한다. */
final class ChangeAccountTask extends RepositoryTask
{
    //*************************************************************************************************
    // FIELDS
    //*************************************************************************************************
	
    /** 액티비티 객체 */
	final ChangeRepositoryActivity activity;
	
    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************

    /** 생성자 
     * @param activity 액티비티 객체 */	
	ChangeAccountTask(ChangeRepositoryActivity activity)
	{
	    this.activity = activity;
	}

    /** 액티비티에서 호출하는 생성자 
     * @param activity 액티비티 객체 */	
	ChangeAccountTask(ChangeRepositoryActivity activity, byte unused)
	{
	    this(activity);
	}

    //*************************************************************************************************
    // RepositoryTask
    //*************************************************************************************************
	
    @Override
    protected Void doInBackground(Void... params)
    {
        // All the work is in switchAccount, which always returns null.
        return switchAccount();
    }
    
    @Override
	protected void onPostExecute(Void result)
	{
		this.activity.hideProgressDialog();

		// The completion toast is shown only when the selected account is not the T account that
		// TAccountHelper returns.
		if(TAccountHelper.getTAccount().equals(this.activity.selectedAccount) == false)
		{
			String text = this.activity.getResources().getString(R.string.setting_change_repository_contacts_complete);
			MessageToast.showToastMessage(this.activity, text, Toast.LENGTH_LONG);
		}
		
		MultiDeviceCountManager.notifyOnMultiDeviceCountChanged();
		
		// The result is set before finish() so that the caller receives it when the activity
		// closes.
		this.activity.setResult(12);
		this.activity.finish();
		this.processPostExecute( false );
		// The activity's task reference is cleared only after every other completion step has run.
		ChangeRepositoryActivity.clearRepositoryChangeTask(this.activity);
	}
    
    @Override
    protected void onPreExecute()
    {
    	// The progress dialog is shown on the UI thread before doInBackground starts, and
    	// onPostExecute hides it.
    	this.activity.showProgressDialog(null, true, false, null);
    }
    
    //*************************************************************************************************
    // PRIVATE METHODS
    //*************************************************************************************************
    
    /** 계정을 변경하는 메쏘드 */
    private Void switchAccount()
    {
    	// 결과 처리가 끝난 뒤 서버 동기화를 중단하도록 설정한다.
    	ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
    	// Both managers get the stop setting before the account changes, so neither keeps syncing
    	// once it has handled its current result.
    	ServerSyncManager.getInstance().stopAllSyncAfterProcessingResult();
    	
        try
        {
	    	// 계정을 변경한다.
        	TAccountHelper.setCurrentAccount(this.activity.selectedAccount);

	        // This call runs inside the try block, so the finally block resets the stop flags even
	        // when it throws.
	        processDoInBackground( false );
        }
        finally
        {
        	// 동기화 중단 설정을 해제한다.
        	ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
        	// The flags on both managers are reset whether the switch succeeded or failed; without
        	// this reset, sync would stay stopped after a failure.
        	ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult( false );
        }
        
        return null;
    }
}
