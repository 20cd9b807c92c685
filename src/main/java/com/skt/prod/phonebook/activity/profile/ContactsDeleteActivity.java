/*
 * Shows a popup asking the user to confirm deleting one contact. invokeActivityForResult passes a
 * ContactData extra. onCreateAfterPermission reads that extra, plus an optional RAW_CONTACT_ID and
 * the intent action. It then either shows the dialog at once or starts ContactLoadTask first when
 * no contact was supplied. showDeleteDialog builds the confirmation with finish and cancel
 * listeners that each hold this activity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.DimmedPopupActivity;
import com.skt.prod.phonebook.activity.common.DeleteDialogBuilder;
import com.skt.prod.phonebook.database.model.ContactData;

/**
 * ID나 ContactData으로 연락처를 삭제하는 클래스  
 */
public class ContactsDeleteActivity extends DimmedPopupActivity {

	public static void invokeActivityForResult(Activity fromActivity, ContactData contactsData, int requestCode) {
		Intent intent = new Intent(fromActivity ,ContactsDeleteActivity.class);
		// The extra key is the simple class name, which is the same key read back in
		// onCreateAfterPermission.
		intent.putExtra(ContactData.class.getSimpleName(), contactsData);
		fromActivity.startActivityForResult(intent, requestCode);
	}
	
	long rawContactId;
	ContactData contact;
	private boolean isContactsDeleteAction;
	private static String emptyText = "";
	
	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
		Intent intent = getIntent();
		// This is 0 when the intent carries no RAW_CONTACT_ID.
		rawContactId = intent.getLongExtra("RAW_CONTACT_ID", 0);
		contact = (ContactData) intent.getSerializableExtra(ContactData.class.getSimpleName());
		
		String action = intent.getAction();
		if("com.skt.prod.phonebook.CONTACTS_DELETE".equals(action)) {
			isContactsDeleteAction = true;
		}
		
		// 연락처 데이터가 없으면 DB에서 읽어온 후 삭제 다이얼로그를 띄운다.
		if(contact == null) {
			// showDeleteDialog dereferences contact, so on this path it may be called only after
			// contact has been set.
			new ContactLoadTask(this, (byte) 0).execute();
		} else {
			showDeleteDialog();
		}
	}
	
	final void showDeleteDialog() {
		
		String message = getString(R.string.profile_user_delete_conform, contact.getDisplayName(true));
		DeleteFinishedListener taskListener = new DeleteFinishedListener(this);
		// Picks the action type handed to DeleteDialogBuilder: 11 when started with the
		// CONTACTS_DELETE action, otherwise 3.
		int actionType = isContactsDeleteAction ? 11 : 3;
		new DeleteDialogBuilder(this)
						.setMessage(message)
						.setContactsModel(contact)
						.setTaskListener(taskListener)
						.setDeleteActionType(actionType)
						.setOnCancelListener(new DeleteCancelListener(this))
						.setNegativeButtonListener(new DeleteCancelClickListener(this))
						.show();
	}
}
