/*
 * Handles a tap on the account list of ChangeRepositoryActivity. It checks only the tapped entry
 * and stores that entry's account as the activity's selectedAccount. It then redraws the list and
 * enables the bottom button only when the choice differs from currentAccount. Every value it reads
 * or changes lives on the activity.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.widget.AdapterView;

/** 계정을 선택했을 때 사용된다. */
final class AccountItemClickListener2 implements AdapterView.OnItemClickListener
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
    AccountItemClickListener2(ChangeRepositoryActivity activity)
    {
        this.activity = activity;
    }

    //*************************************************************************************************
    // AdapterView.OnItemClickListener
    //*************************************************************************************************
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	// Returns early when the list is null or the position is outside 0..size-1, so the
    	// get(position) calls below cannot throw; for example, position 3 in a list of 3 entries
    	// returns early.
    	if(this.activity.accountItems == null || this.activity.accountItems.size() <= position || position < 0) return;
    	
    	// Every check mark is cleared first so that, after the next steps, the tapped entry is the
    	// only one marked by this tap.
    	for(AccountEntry entry : this.activity.accountItems)
        {
    		entry.setChecked(false);
        }
    	
    	this.activity.accountItems.get(position).setChecked(true);
    	this.activity.selectedAccount = this.activity.accountItems.get(position).getAccount();
    	
    	this.activity.adapter.notifyDataSetChanged();
    	
    	// Choosing the account that is already current disables the button, so a change cannot be
    	// started toward the same account.
    	this.activity.bottomButton.setEnabled(false == this.activity.selectedAccount.equals(this.activity.currentAccount));
    }
}
