/*
 * Calls GroupAddActivity.checkValues on every text change, so the bottom button follows the name
 * field; the other two callbacks do nothing.
 */
package com.skt.prod.phonebook.activity.group;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupNameWatcher implements TextWatcher
{
	final GroupAddActivity activity;

	GroupNameWatcher(GroupAddActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s , int start , int before , int count)
	{
		// This also fires for setText calls, such as loading the group title in
		// onCreateAfterPermission or restoring saved state.
		activity.checkValues();
	}

	@Override
	public final void beforeTextChanged(CharSequence s , int start , int before , int count)
	{

	}

	@Override
	public final void afterTextChanged(Editable s)
	{

	}
}
