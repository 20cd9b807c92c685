/*
 * Deletes one group while a held progress dialog is shown on GroupDeleteActivity. The background
 * step passes the group's related group ids to ContactCache.deleteGroup. The post step hides the
 * dialog, and on success it syncs and toasts the group's title. Whether or not the delete
 * succeeded, it then clears the activity's deleteTask reference and reloads the list with
 * GroupLoadTask.
 */
package com.skt.prod.phonebook.activity.group;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.ArrayList;

final class DeleteGroupTask extends SafeAsyncTask
{
	private GroupModel group;
	
	final GroupDeleteActivity activity;

	public DeleteGroupTask(GroupDeleteActivity activity, GroupModel group)
	{
		super();
		this.activity = activity;
		this.group = group;
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		activity.showProgressDialogDimHold(activity.getString(R.string.group_deleteing));
	}

	protected final Object doInBackground(Object params[])
	{
		// The related id set is copied into a new list, so every related group id goes to
		// deleteGroup in one call.
		ArrayList<Long> groupIdSet = new ArrayList<Long>();
		groupIdSet.addAll(group.getRelatedGroupIdSet());
		return ContactCache.getInstance().deleteGroup(groupIdSet);
	}

	protected final void onPostExecute(Object result)
	{
		Boolean success = (Boolean)result;
		super.onPostExecute(success);
		activity.hideProgressDialog();
		if(success.booleanValue())
		{
			ServerSyncManager2.getInstance().sync();
			String message = activity.getString(R.string.group_toast_delete_one_success, new Object[] {
				group.getTitle()
			});
			MessageToast.showToastMessage(activity, message, Toast.LENGTH_SHORT);
		}
		activity.deleteTask = null;
		// Reloads even on failure, so the list always reflects what the cache now holds.
		new GroupLoadTask(activity).execute();
	}
}
