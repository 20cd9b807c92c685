/*
 * Closes ChangeRepositoryActivity on any click. It holds only the activity passed to its
 * constructor.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;

/** 클릭하면 액티비티를 종료한다. */
final class CloseClickListener implements View.OnClickListener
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
    CloseClickListener(ChangeRepositoryActivity activity)
    {
        this.activity = activity;
    }
    
    //*************************************************************************************************
    // View.OnClickListener
    //*************************************************************************************************
    
    @Override
    public void onClick(View v)
    {
    	// No setResult call is made here, unlike ChangeAccountTask, which sets a result before it
    	// finishes the same activity.
    	this.activity.finish();
    }
}
