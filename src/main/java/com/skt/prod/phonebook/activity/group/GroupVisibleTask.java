/*
 * Flips one group's visibility and stores the change through GroupBusiness. onPreExecute shows a
 * progress dialog and renumbers every group's sort order from the list order, so the order sent
 * with the change is current. On success onPostExecute shows a shown or hidden toast, re-sorts,
 * sets changed and refreshes the adapter. On failure it flips the flag back, so the model keeps
 * its stored value. Either way it clears visibleTask so the next toggle can start.
 */
package com.skt.prod.phonebook.activity.group;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.GroupBusiness;
import com.skt.prod.phonebook.database.model.GroupModel;

final class GroupVisibleTask extends SafeAsyncTask
{
	final GroupEditActivity activity;
	private GroupModel group;

	@Override
	protected final Object doInBackground(Object[] params)
	{
		// The model is changed first, so the values sent come from the toggled state.
		group.toggleVisible();

		return GroupBusiness.getInstance().processModifyGroupVisible(activity , group.getId() , group.getVisible() , group.getSortOrder());
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Boolean resultCode = (Boolean) result;

		activity.hideProgressDialog();

		if(resultCode)
		{
			if(group.isVisible())
			{
				// The message is the group title followed by the string resource.
				MessageToast.showToastMessage(activity , group.getTitle() + activity.getString(R.string.group_changed_visible) , Toast.LENGTH_SHORT);
			}
			else
			{
				MessageToast.showToastMessage(activity , group.getTitle() + activity.getString(R.string.group_changed_hide) , Toast.LENGTH_SHORT);
			}

			activity.sortGroups();

			// changed makes GroupEditActivity save the group order on its next pause.
			activity.changed = true;
			activity.adapter.notifyDataSetChanged();
		}
		else
		{
			// A second toggle puts back the value from before the task ran.
			group.toggleVisible();
		}
		activity.visibleTask = null;
	}

	public GroupVisibleTask(GroupEditActivity activity , GroupModel group)
	{
		super();
		this.activity = activity;
		this.group = group;
	}

	@Override
	protected final void onPreExecute()
	{
		activity.showProgressDialogDimHold(activity.getString(R.string.group_saving));

		GroupEditActivity.updateSortOrders(activity);
	}
}
