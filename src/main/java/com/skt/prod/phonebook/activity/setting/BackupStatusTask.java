package com.skt.prod.phonebook.activity.setting;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.database.profile.AccountContactsCopier;

/** 현재 계정의 연락처 갯수와 로그인 상태를 불러와 백업 가능한 상태를 판단하는 테스크  */
final class BackupStatusTask extends SafeAsyncTask
{
    //*************************************************************************************************
    // FIELDS
    //*************************************************************************************************
	
    /** 액티비티 객체 */
	final BackupStatusActivity activity;
	
	/** 현재 백업 가능한 상태인지 알수 있는 타입 */
	private BackupStatusType backupType = BackupStatusType.TYPE_NEED_LOGIN;
	
	/** 저장된 연락처의 갯수 */
	private int count = 0;
	
	/** 접속된 계정의 타입 */
	private AuthType2 authType = AuthType2.ANONYMOUS;
	
    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************

    /** 생성자 
     * @param activity 액티비티 객체 */	
	BackupStatusTask(BackupStatusActivity activity)
	{
	    this.activity = activity;
	}

    /** 액티비티에서 호출하는 생성자 
     * @param activity 액티비티 객체 */	
	BackupStatusTask(BackupStatusActivity activity, byte unused)
	{
	    this(activity);
	}

    //*************************************************************************************************
    // SafeAsyncTask
    //*************************************************************************************************
	
    @Override
    protected Object doInBackground(Object[] params)
    {
        // 선택된 레포지토리에 현재 저장된 연락처의 갯수를 구한다.
        AccountContactsCopier copier = new AccountContactsCopier();
        // Runs on the background thread. It counts contacts in the current account.
        count = copier.getAccountContactsCount(TAccountHelper.getCurrentAccount());
        
		// 현재 계정이 T 계정인지 여부
		boolean isLogin = TAccountHelper.isCurrentAccountTContact();
		
		// 저장된 로그인 아이디가 있는지 여부
		boolean isAutoLogin = TextUtils2.isEmpty(AccountPreferences.getInstance().getLoginId()) == false;

		authType = AccountPreferences.getInstance().getAuthType();

		// No saved login id means TYPE_NEED_LOGIN regardless of account. A saved id with a non-T
		// current account means TYPE_NEED_CHANGE_REPOSITORY. Both together mean TYPE_BACKUP_OK.
		if (isAutoLogin)
        {
            if (isLogin)
            {
                backupType = BackupStatusType.TYPE_BACKUP_OK;
            }
            else
            {
                backupType = BackupStatusType.TYPE_NEED_CHANGE_REPOSITORY;
            }
        }
		else
        {
            backupType = BackupStatusType.TYPE_NEED_LOGIN;
        }
        
        return null;
    }
    
    @Override
	protected void onPostExecute(Object result)
	{
		// The progress dialog is hidden before the status is shown. The task reference is
		// cleared last, so the next resume loads again.
		activity.hideProgressDialog();
		
		BackupStatusActivity.updateStatusView(activity, backupType, authType, count);
		
		BackupStatusActivity.clearBackupTask(activity);
	}
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        
        // The hold dialog is shown before the background work begins.
        activity.showProgressDialogHold(R.string.setting_merge_data_loading);
    }
}
