/*
 * Saves a group's icon, image and title through GroupBusiness.processModifyGroupImageAndName while
 * a progress dialog is shown. On success it shows one fixed toast message.
 */
package com.skt.prod.phonebook.activity.group;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.GroupBusiness;

final class SaveGroupImageAndNameTask extends SafeAsyncTask
{
	
	final GroupEditActivity activity;

	SaveGroupImageAndNameTask(GroupEditActivity activity)
	{
		super();
		this.activity = activity;
	}

	SaveGroupImageAndNameTask(GroupEditActivity activity, byte ignored)
	{
		this(activity);
	}

	protected final void onPreExecute()
	{
		activity.showProgressDialogDimHold(activity.getString(R.string.group_saving));
	}

	protected final Object doInBackground(Object params[])
	{
		GroupBusiness groupBusiness = GroupBusiness.getInstance();
		// groupId, iconType, userImage, photoPath and title are read from the activity on the
		// worker thread, so they must stay unchanged until the task ends.
		Boolean success = groupBusiness.processModifyGroupImageAndName(activity, activity.groupId, activity.iconType, activity.userImage, activity.photoPath, activity.title);
		return success;
	}

	protected final void onPostExecute(Object result)
	{
		Boolean success = (Boolean)result;
		activity.hideProgressDialog();
		// On failure only the dialog is hidden and no message is shown.
		if (!success.booleanValue())
			return;
		String message = activity.getString(R.string.group_changed_all);
		MessageToast.showToastMessage(activity, message, Toast.LENGTH_SHORT);
	}
}
