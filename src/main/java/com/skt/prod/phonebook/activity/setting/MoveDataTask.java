package com.skt.prod.phonebook.activity.setting;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;

/** 계정 변경 중에 컨텍트 이동 작업을 진행함과 동시에 대기 다이얼로그를 표시한다. */
final class MoveDataTask extends SafeAsyncTask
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
	MoveDataTask(ChangeRepositoryActivity activity)
	{
	    this.activity = activity;
	}

    /** 액티비티에서 호출하는 생성자 
     * @param activity 액티비티 객체 */	
	MoveDataTask(ChangeRepositoryActivity activity, byte unused)
	{
	    this(activity);
	}
	
    //*************************************************************************************************
    // SafeAsyncTask
    //*************************************************************************************************
	
    @Override
    protected Object doInBackground(Object[] params)
    {
    	//***************************************************************
    	// 데이터 이동을 실행한다.
    	//***************************************************************
    	ChangeRepositoryActivity.loadAccounts(this.activity);
        
        // The result is always null. The Integer cast in onPostExecute accepts null.
        return null;
    }
    
    @Override
    protected void onProgressUpdate(Object[] values)
    {
    	super.onProgressUpdate((Integer[])values);
    }
    
    @Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute((Integer)result);
		
		//***************************************************************
    	// 데이터 이동 작업이 완료되었는지 확인한다.
    	//***************************************************************
		ChangeRepositoryActivity.updateAccountList(this.activity);
		// Runs after the list update and before the task reference is cleared, so the progress
		// dialog is gone when the next load may start.
		this.activity.hideProgressDialog();
		ChangeRepositoryActivity.clearAccountLoadTask(this.activity);
	}
    
    @Override
    protected void onPreExecute() 
    {
        super.onPreExecute();
        
        // The hold dialog is shown before the copy starts on the background thread.
        this.activity.showProgressDialogHold(R.string.setting_merge_data_loading);
    }
}
