/*
 * Saves a group's icon and image through GroupBusiness.processModifyGroupImage, reading the values
 * from GroupEditActivity on the worker thread. On success it picks one of three toast messages by
 * comparing the new icon type with the original icon type and the user-image flags.
 */
package com.skt.prod.phonebook.activity.group;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.GroupBusiness;

final class SaveGroupImageTask extends SafeAsyncTask
{
	
	final GroupEditActivity activity;

	SaveGroupImageTask(GroupEditActivity activity)
	{
		super();
		this.activity = activity;
	}

	SaveGroupImageTask(GroupEditActivity activity, byte ignored)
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
		Boolean success = groupBusiness.processModifyGroupImage(activity, activity.groupId, activity.iconType, activity.userImage, activity.photoPath);
		return success;
	}

	protected final void onPostExecute(Object result)
	{
		Boolean success = (Boolean)result;
		activity.hideProgressDialog();
		if (!success.booleanValue())
			return;
		String message;
		int i;
		// Original icon types of 1 or less count as 1. For example, originalIconType 0 with
		// iconType 1 is treated as the same icon and picks the image-changed message, while
		// originalIconType 3 with iconType 1 differs.
		if (activity.originalIconType > 1)
			i = activity.originalIconType;
		else
			i = 1;
		if (i == activity.iconType)
			message = activity.getString(R.string.image_changed);
		else
		if (activity.isUserImage && activity.userImage && activity.photoPath == null)
			message = activity.getString(R.string.group_changed_icon);
		else
			message = activity.getString(R.string.group_changed_icon_and_image);
		MessageToast.showToastMessage(activity, message, Toast.LENGTH_SHORT);
	}
}
