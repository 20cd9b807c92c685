/*
 * Lets the user reorder, show or hide, and edit groups in a drag-sort list.
 * onCreateAfterPermission closes the screen when the account is not activated or the caller is not
 * recognised; otherwise it builds the list, registers a receiver and starts LoadGroupListTask.
 * updateGroups refills and sorts the groups list that the adapter shares. Editing one group opens
 * GroupAddActivity with request code 202, and its result is copied into groupId, iconType,
 * userImage, title and photoPath before a save task runs. Visibility toggles go through
 * GroupVisibleTask, one at a time, and set changed, which makes onPause start
 * ChangeGroupOrderTask.
 */
package com.skt.prod.phonebook.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonTopMenu;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.widget.dslv.DragSortListView;
import com.skt.prod.phonebook.activity.widget.dslv.DragSortListener;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AuthResetManager;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.Collections;

public class GroupEditActivity extends GroupBaseActivity
{
	private static String defaultTag = "";

	private CommonTopMenu topMenu;
	private DragSortListView dragListView;

	GroupListAdapter adapter;
	ArrayList<GroupModel> groups;

	private GroupEditReceiver receiver = null;

	/**
	 * Set true by GroupVisibleTask after a successful toggle; onPause checks it to save the order.
	 */
	boolean changed = false;
	int iconType;
	/**
	 * title and groupId are read by GroupNameSaveTask, which runs after the 202 result fills them
	 * in.
	 */
	String title = "";
	long groupId = 0;
	String photoPath = "";
	boolean userImage;
	/**
	 * When set, updateGroups leaves out the group with id -500 and stores its index in
	 * headerPosition.
	 */
	boolean movingFromTPhone = false;
	int headerPosition = -1;
	boolean isUserImage;
	int originalIconType;

	/**
	 * Non-null while a toggle is running; GroupVisibleTask clears it in onPostExecute, which lets
	 * the next toggle start.
	 */
	GroupVisibleTask visibleTask;
	boolean loading = false;

	private DragSortListener dropListener = new GroupDropListener(this);

	private SingleClickListener clickListener = new GroupEditClickListener(this);

	static void applyGroupList(GroupEditActivity activity , ArrayList<GroupModel> list)
	{
		activity.updateGroups(list);
	}

	// 현재 목록 순서대로 정렬 순서를 1부터 다시 매긴다.
	static void updateSortOrders(GroupEditActivity activity)
	{
		// Numbers follow the current list order; three groups get 1, 2 and 3.
		int order = 0;
		for(GroupModel model : activity.groups)
		{
			model.setSortOrder(++order);
		}
	}

	// 그룹 목록을 다시 읽어 어댑터에 반영한다. 이미 읽는 중이면 무시한다.
	static void reloadGroupList(GroupEditActivity activity)
	{
		// The loading flag drops nested reloads, and notifications are paused during the refill so
		// the adapter redraws once, with the complete list.
		if(!activity.loading && activity.adapter != null)
		{
			activity.loading = true;
			activity.adapter.setNotifyOnChange(false);
			activity.updateGroups(ContactCache.getInstance().getGroupList(true , false));
			activity.adapter.setNotifyOnChange(true);
			activity.adapter.notifyDataSetChanged();
			activity.loading = false;
		}
	}

	public static void invokeActivity(Activity activity)
	{
		//통합동기화 && 동기화 이중실행에 대한 예외처리
		if( SyncStateHelper.showDialogIfFullSyncIsDoing(activity) )
		{
			return ;
		}

		// The intent is built with the application context but started from the given activity.
		Intent intent = new Intent(TpdApplication.getInstance().getApplicationContext() , GroupEditActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("CALL_FROM_INNER_APPLICATION" , 1);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState)
	{
		super.onCreateAfterPermission(savedInstanceState);

		// An inactive account shows a toast and closes the screen before any view is built.
		if(!AuthResetManager.getInstance().isUserAccountActivated())
		{
			MessageToast.showToastMessage(this , R.string.group_toast_not_available , Toast.LENGTH_SHORT , true);

			finish();
		}
		else
		{
			groups = new ArrayList<GroupModel>();

			// 0 means the caller did not mark itself; invokeActivity sends 1, and the EDIT_GROUP
			// action forces 2.
			int initFrom = 0;
			if(getIntent() != null)
			{
				movingFromTPhone = getIntent().getBooleanExtra("MOVING_FROM_TPHONE" , false);

				initFrom = getIntent().getIntExtra("CALL_FROM_INNER_APPLICATION" , initFrom);

				if(TextUtils2.isSame(getIntent().getAction() , "com.skt.prod.phonebook.EDIT_GROUP"))
				{
					initFrom = 2;
				}
			}

			if(initFrom == 0)
			{
				int tdialerVersion = TPhoneHelper.getTDialerVersionCode(this);

				// An unmarked start is allowed only when the moving flag is set and the reported
				// version is nonzero and below 140; 139 passes, 0 or 140 gets the toast and
				// returns.
				if(movingFromTPhone && tdialerVersion != 0 && tdialerVersion < 140)
				{

				}
				else
				{
					MessageToast.showToastMessage(this , R.string.activity_invoke_error_unknown_source , Toast.LENGTH_SHORT);

					this.finish();
					return;
				}
			}

			setContentView(R.layout.group_edit_main);

			initTopMenu();

			dragListView = (DragSortListView) findViewById(R.id.group_edit_list);
			dragListView.setDropListener(dropListener);

			View headerView = getLayoutInflater().inflate(R.layout.group_edit_header , null , false);

			headerView.findViewById(R.id.btn_group_add).setOnClickListener(clickListener);

			// The header with the add button is added as not selectable.
			dragListView.addHeaderView(headerView , null , false);

			adapter = new GroupListAdapter(this , R.layout.group_edit_row , groups , clickListener);

			dragListView.setAdapter(adapter);

			setReceiverEnabled(true);

			// groups was just created empty, so this always starts the load.
			if(PhoneBookUtils.isEmptyList(groups))
			{
				new LoadGroupListTask(GroupEditActivity.this).execute();
			}
		}
	}

	public void initTopMenu()
	{
		topMenu = (CommonTopMenu) findViewById(R.id.commonTopMenu);

		topMenu.setLeftButtonListener(clickListener);
		topMenu.setRightButtonListener(clickListener);
	}

	@Override
	public void onPauseAfterPermission()
	{
		super.onPauseAfterPermission();

		if(changed)
		{
			new ChangeGroupOrderTask(this).execute();
		}
	}

	@Override
	public void onDestroyAfterPermission()
	{
		setReceiverEnabled(false);

		super.onDestroyAfterPermission();
	}

	public void onGroupNameClicked(View v)
	{
		// The row index is read from the tag of the group_name child, not from v itself.
		View view = v.findViewById(R.id.group_name);

		int position = (Integer) view.getTag();

		GroupModel group = groups.get(position);

		if(group != null)
		{
			// The group's icon type and picture flag are saved before GroupAddActivity opens.
			originalIconType = group.getIconType();
			isUserImage = group.getIsUseImg() == 1;

			GroupAddActivity.invokeActivityForResultWithNoAni(this , 202 , group.getId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data)
	{
		switch(requestCode)
		{
			case 200 :
				if(resultCode == RESULT_OK)
				{
					// After a group is added, the list is re-sorted and scrolled to its last row.
					sortGroups();
					dragListView.setSelection(adapter.getCount() - 1);
				}
			default :
				super.onActivityResult(requestCode , resultCode , data);
				break;

			case 202 :
				if(resultCode == RESULT_OK)
				{
					// On RESULT_OK, data is expected to carry these extras.
					Bundle bundle = data.getExtras();

					groupId = bundle.getLong(GroupAddActivity.GROUP_ID);
					iconType = bundle.getInt("GROUP_ICON_TYPE");
					userImage = bundle.getBoolean("GROUP_USER_IMAGE");
					title = bundle.getString("GROUP_TITLE");

					boolean nameChanged = bundle.getBoolean("GROUP_NAME_CHANGE");
					boolean photoChanged = bundle.getBoolean("GROUP_PHOTO_CHANGE");

					// photoPath stays null unless the result reports a user image.
					photoPath = null;
					if(userImage)
					{
						photoPath = bundle.getString("GROUP_PHOTO_PATH");
					}

					// Name and photo changed runs SaveGroupImageAndNameTask, name only runs
					// GroupNameSaveTask, photo only runs SaveGroupImageTask, and neither runs
					// nothing.
					if(nameChanged)
					{
						if(photoChanged)
						{
							new SaveGroupImageAndNameTask(GroupEditActivity.this).execute();
						}
						else
						{
							new GroupNameSaveTask(GroupEditActivity.this).execute();
						}
					}
					else
					{
						if(photoChanged)
						{
							new SaveGroupImageTask(GroupEditActivity.this).execute();
						}
					}
				}
				break;
		}
	}

	private void setReceiverEnabled(boolean enabled)
	{
		// Enabling registers for three actions; disabling unregisters only a receiver that is
		// registered.
		if(enabled)
		{
			receiver = new GroupEditReceiver(this);

			IntentFilter filter = new IntentFilter("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL");
			filter.addAction("com.skt.prod.phonebook.DSLV_EV_ERR");
			filter.addAction("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL");

			BroadcastManager.getInstance(this).registerReceiver(receiver , filter);
		}
		else if(receiver != null)
		{
			BroadcastManager.getInstance(this).unregisterReceiver(receiver);
			receiver = null;
		}
	}

	final void sortGroups()
	{
		Collections.sort(groups , GroupSortOrderComparator.getInstance());
	}

	public void onVisibilityChangeClicked(View v)
	{
		int position = (Integer) v.getTag();

		if((groups != null) && (position < groups.size()))
		{
			GroupModel group = groups.get(position);

			// A tap while a toggle is running is ignored.
			if(visibleTask == null)
			{
				visibleTask = new GroupVisibleTask(this , group);

				visibleTask.execute();
			}
		}
	}

	private void updateGroups(ArrayList<GroupModel> list)
	{
		groups.clear();

		// For an incoming list [A, id -500, B], groups becomes [A, B] and headerPosition becomes
		// 1, the index in the incoming list before sorting.
		if(movingFromTPhone)
		{
			for(int i = 0; i < list.size(); i++)
			{
				GroupModel group = list.get(i);

				if(group.getId() == -500L)
				{
					headerPosition = i;
				}
				else
				{
					groups.add(group);
				}
			}
		}
		else
		{
			groups.addAll(list);
		}
		sortGroups();
	}
}
