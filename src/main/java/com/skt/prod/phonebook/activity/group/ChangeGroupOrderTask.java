/*
 * Persists the group order shown in GroupEditActivity. onPreExecute copies the ids of
 * activity.groups in list order on the UI thread, and doInBackground passes that id list to
 * ContactCache.changeGroupOrder. onPostExecute starts a server sync when the change succeeded.
 */
package com.skt.prod.phonebook.activity.group;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.ArrayList;
import java.util.Iterator;

final class ChangeGroupOrderTask extends SafeAsyncTask
{

	final GroupEditActivity activity;
	/**
	 * Group ids in display order, filled before the background step so that doInBackground reads
	 * only this snapshot.
	 */
	private ArrayList<Long> groupIds;

	ChangeGroupOrderTask(GroupEditActivity activity)
	{
		super();
		this.activity = activity;
		groupIds = new ArrayList<Long>();
	}

	ChangeGroupOrderTask(GroupEditActivity activity, byte ignored)
	{
		this(activity);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		GroupModel groupModel;
		for (Iterator iterator = activity.groups.iterator(); iterator.hasNext(); groupIds.add(Long.valueOf(groupModel.getId())))
			groupModel = (GroupModel)iterator.next();

		// When both conditions hold, the fixed id -500 is inserted at headerPosition, e.g. ids [7,
		// 9] with headerPosition 1 become [7, -500, 9].
		if (activity.movingFromTPhone && activity.headerPosition != -1)
			groupIds.add(activity.headerPosition, Long.valueOf(-500L));
	}

	protected final Object doInBackground(Object params[])
	{
		return ContactCache.getInstance().changeGroupOrder(groupIds);
	}

	protected final void onPostExecute(Object result)
	{
		Boolean success = (Boolean)result;
		super.onPostExecute(success);
		// The result is unboxed directly, so changeGroupOrder must return a non-null Boolean.
		if (success.booleanValue())
			ServerSyncManager2.getInstance().sync();
	}
}
