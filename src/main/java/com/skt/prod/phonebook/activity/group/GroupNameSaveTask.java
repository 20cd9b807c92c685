/*
 * Renames the group chosen in GroupEditActivity in the background, reading the activity's groupId
 * and title fields, which must be set before execute. onPreExecute shows a dimming progress
 * dialog, doInBackground calls processModifyGroupName, and onPostExecute hides the dialog and
 * shows a toast only on success.
 */
package com.skt.prod.phonebook.activity.group;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.GroupBusiness;

final class GroupNameSaveTask extends SafeAsyncTask
{
	final GroupEditActivity activity;

	GroupNameSaveTask(GroupEditActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return GroupBusiness.getInstance().processModifyGroupName(activity , activity.groupId , activity.title);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// The result is cast to Boolean and unboxed in the if; false only hides the dialog, with
		// no message.
		Boolean resultCode = (Boolean) result;

		super.onPostExecute(resultCode);

		activity.hideProgressDialog();

		if(resultCode)
		{
			MessageToast.showToastMessage(activity , activity.getString(R.string.group_changed_title) , Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

		activity.showProgressDialogDimHold(activity.getString(R.string.group_saving));
	}
}
