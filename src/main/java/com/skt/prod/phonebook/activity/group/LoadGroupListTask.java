/*
 * Loads the group list for GroupEditActivity while a progress dialog is shown. The background step
 * reloads ContactCache's group list and then reads it with getGroupList(true, false). On the UI
 * thread, an empty result shows a toast and finishes the activity; otherwise the list is applied
 * and the adapter refreshed.
 */
package com.skt.prod.phonebook.activity.group;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

final class LoadGroupListTask extends SafeAsyncTask
{

	final GroupEditActivity activity;

	LoadGroupListTask(GroupEditActivity activity)
	{
		super();
		this.activity = activity;
	}

	protected final void onPreExecute()
	{
		activity.showProgressDialogDimHold(activity.getString(R.string.loading));
	}

	protected final Object doInBackground(Object params[])
	{
		ContactCache contactCache = ContactCache.getInstance();
		contactCache.reloadGroupList();
		return contactCache.getGroupList(true, false);
	}

	protected final void onPostExecute(Object result)
	{
		ArrayList groupList = (ArrayList)result;
		// If the activity is already finishing, nothing is touched, not even the progress dialog.
		if (!activity.isFinishing())
		{
			if (PhoneBookUtils.isEmptyList(groupList))
			{
				MessageToast.showToastMessage(activity, R.string.group_cache_not_loaded, Toast.LENGTH_SHORT, true);
				activity.finish();
			} else
			{
				GroupEditActivity.applyGroupList(activity, groupList);
				activity.adapter.notifyDataSetChanged();
			}
			activity.hideProgressDialog();
		}
	}
}
