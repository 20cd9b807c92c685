/*
 * Positive-button handler for the change confirmation dialog that ShowChangeDialogClickListener
 * builds. When pressed, it starts the repository change on that listener's activity. It keeps the
 * parent listener and reaches the activity through parent.activity rather than storing the
 * activity itself.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.DialogInterface;

/** 계정 변경 확인 다이얼로그에서 "확인" 버튼을 눌렀을 때 데이터 이동을 실행한다. */
final class ConfirmMoveClickListener implements DialogInterface.OnClickListener
{
	//*************************************************************************************************
    // FIELDS
    //*************************************************************************************************

	/** 부모 객체 */
    final ShowChangeDialogClickListener parent;
    
    //*************************************************************************************************
    // CONSTRUCTORS
    //*************************************************************************************************
   
    /** 생성자 
     * @param parent 부모 객체*/
    ConfirmMoveClickListener(ShowChangeDialogClickListener parent)
    {
        this.parent = parent;
    }
    
    //*************************************************************************************************
    // DialogInterface.OnClickListener
    //*************************************************************************************************
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	// The dialog and which arguments are ignored. This handler is registered only as the
    	// positive button, so any call means the user confirmed.
    	ChangeRepositoryActivity.startChangeRepository(this.parent.activity);
    }
}
