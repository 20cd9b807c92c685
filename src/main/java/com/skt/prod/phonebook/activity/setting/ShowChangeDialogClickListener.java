/*
 * On a click filtered through SingleClickListener, builds and shows a confirmation dialog for
 * changing from the activity's currentAccount to its selectedAccount. The left side of the body
 * shows the current account's icon and title, and the right side shows the selected account's. The
 * footer text names the current account. Confirm hands off to ConfirmMoveClickListener, which
 * starts the change; cancel has no listener.
 */
package com.skt.prod.phonebook.activity.setting;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/** 계정 변경 실행버튼을 누르면 계정변경 확인 다이얼로그를 표시한다. */
final class ShowChangeDialogClickListener extends SingleClickListener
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
    ShowChangeDialogClickListener(ChangeRepositoryActivity activity)
    {
        this.activity = activity;
    }
    
    //*************************************************************************************************
    // SingleClickListener
    //*************************************************************************************************
    
    @Override
    public void onSingleClick(View v) 
    {
    	// Both accounts are needed because their type and name are read below; if either is null,
    	// no dialog is shown.
    	if(this.activity.currentAccount == null || this.activity.selectedAccount == null) return;
    	
    	// Only the first string of each pair, the title, is used in this dialog.
    	Pair<String, String> leftAccount = PhoneBookUtils.getAccountTypeName(this.activity.currentAccount.type, this.activity.currentAccount.name);
    	Pair<String, String> rightAccount = PhoneBookUtils.getAccountTypeName(this.activity.selectedAccount.type, this.activity.selectedAccount.name);
    			
    	CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this.activity);
        dialogBuilder.setDialogType(101);
        dialogBuilder.setTitle(this.activity.getResources().getString(R.string.setting_change_repository_change));
        dialogBuilder.setNegativeButton(this.activity.getString(R.string.cancel), null);
        // This listener is passed to the confirm handler, which reaches the activity through its
        // activity field.
        dialogBuilder.setPositiveButton(this.activity.getString(R.string.confirm), new ConfirmMoveClickListener(ShowChangeDialogClickListener.this));
        dialogBuilder.setCancelable(true);
        
        // setBodyView returns the inflated body, and the icon and title views below are looked up
        // inside it.
        View body = dialogBuilder.setBodyView(R.layout.settings_change_repository_move_dialog_body);
        
        ImageView ivLeftAccountIcon = (ImageView)body.findViewById(R.id.ivLeftAccountIcon);
        ivLeftAccountIcon.setImageDrawable(PhoneBookUtils.getAccountIcon(this.activity.currentAccount.type, R.drawable.setting_icon_myphone));
        ImageView ivRightAccountIcon = (ImageView)body.findViewById(R.id.ivRightAccountIcon);
        ivRightAccountIcon.setImageDrawable(PhoneBookUtils.getAccountIcon(this.activity.selectedAccount.type, R.drawable.setting_icon_myphone));
        
        TextView ivLeftAccountTitle = (TextView)body.findViewById(R.id.ivLeftAccountTitle);
        ivLeftAccountTitle.setText(leftAccount.first);
        TextView ivRightAccountTitle = (TextView)body.findViewById(R.id.ivRightAccountTitle);
        ivRightAccountTitle.setText(rightAccount.first);
        
        View footer = dialogBuilder.setFooterView(R.layout.settings_change_repository_move_dialog_footer);
        
        TextView tvDesc = (TextView)footer.findViewById(R.id.tvDesc);
        // The description string is formatted with the current account's title as its argument.
        String desc = this.activity.getResources().getString(R.string.setting_change_repository_dialog_desc, leftAccount.first);
        tvDesc.setText(desc);
        
        // The dialog is created and shown only after the body and footer views have been filled.
        dialogBuilder.create().show();
    }
}
