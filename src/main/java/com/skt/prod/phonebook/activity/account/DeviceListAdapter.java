/*
 * Feeds the device management screen's expandable list. Each group is a line from activity.lines,
 * and each child is a device from that line's mDeviceList. Per-row state comes from the activity's
 * lineItems and deviceItems maps, keyed by the model objects, and row views reuse holders cached
 * in view tags. Backgrounds and margins are chosen by position so that the groups and their
 * devices read as one card ending at the last row.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.DeviceModel;
import com.skt.prod.phonebook.database.model.LineModel;

final class DeviceListAdapter extends BaseExpandableListAdapter {
	final DeviceManagementActivity activity;
	
	/**
	 * One blocker instance is shared by every line row that may not be opened.
	 */
	private View.OnTouchListener touchListener = new ListTouchBlocker(this);

	DeviceListAdapter(DeviceManagementActivity activity, byte unused) {
		this(activity);
	}

	DeviceListAdapter(DeviceManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getGroupCount() {
		return activity.lines.size();
	}

	@Override
	public final LineModel getGroup(int groupPosition) {
		return activity.lines.get(groupPosition);
	}

	@Override
	public final long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		LineModel line = getGroup(groupPosition);
		LineItem item = activity.lineItems.get(line);
		LineViewHolder holder;

		if (null == view) {
			view = activity.getLayoutInflater().inflate(R.layout.line_list_item, parent, false);
			holder = new LineViewHolder(view);			
			view.setTag(holder);
		} else { 
			holder = (LineViewHolder) view.getTag();
			// A recycled view may arrive without a holder tag, so one is built and attached
			// instead of reading null.
			if (null == holder) {
				holder = new LineViewHolder(view);
				view.setTag(holder);
			}
		}
		
		// Group 0 always takes the middle background with no margins, even when it is also the
		// last group.
		if (0 == groupPosition) {			
			holder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_middle);
			holder.topMargin.setVisibility(View.GONE);
			holder.bottomMargin.setVisibility(View.GONE);
		} else {
			if (groupPosition == (getGroupCount() - 1) && getChildrenCount(groupPosition) == 0) {				
				holder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_bottom);
				holder.topMargin.setVisibility(View.GONE);
				holder.bottomMargin.setVisibility(View.VISIBLE);
			} else {				
				holder.mainLayout.setBackgroundResource(R.drawable.dash_list_bg_middle);
				holder.topMargin.setVisibility(View.GONE);
				holder.bottomMargin.setVisibility(View.GONE);
			}
		}
		
		if (getChildrenCount(groupPosition) > 0) {			
			holder.subLayout.setBackgroundResource(R.drawable.setting_multi_device_list_top_background_selector);
		} else {			
			holder.subLayout.setBackgroundResource(R.drawable.setting_multi_device_list_background_selector);
		}
				
		// Both branches set the arrow and the touch listener because the row may be recycled from
		// a line in the other state.
		if (item.invokeEnabled()) {			
			holder.arrowImage.setVisibility(View.VISIBLE);
			holder.container.setOnTouchListener(null);
		} else {			
			holder.arrowImage.setVisibility(View.INVISIBLE);
			holder.container.setOnTouchListener(touchListener);
		}
		
		holder.phoneText.setText(item.getPhoneNumber());
		holder.descriptionText.setText(item.getDescription());
		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return activity.lines.get(groupPosition).mDeviceList.size();
	}

	@Override
	public final DeviceModel getChild(int groupPosition, int childPosition) {
		return activity.lines.get(groupPosition).mDeviceList.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
		DeviceModel device = getChild(groupPosition, childPosition);
		DeviceItem item = activity.deviceItems.get(device);
		DeviceViewHolder holder;
		
		if (null == view) {
			// Device rows are inflated without a parent, unlike line rows.
			view = activity.getLayoutInflater().inflate(R.layout.device_list_item, null);
			holder = new DeviceViewHolder(view); 
			view.setTag(holder);
		} else {
			holder = (DeviceViewHolder) view.getTag();
		}
				
		holder.nameText.setText(item.device.mDeviceName);
		// A fresh listener is attached on each bind so a recycled row removes the device it now
		// shows.
		holder.removeButton.setOnClickListener(new RemoveDeviceClickListener(this, item, device));
		holder.removeButton.setEnabled(item.removeEnabled());
		
		// The current device shows the exist label in place of a remove button.
		if (item.removeEnabled()) {			
			holder.removeButton.setVisibility(View.VISIBLE);
			holder.existText.setVisibility(View.GONE);
		} else {			
			holder.removeButton.setVisibility(View.GONE);
			holder.existText.setVisibility(View.VISIBLE);
		}
		
		// The last child of the last group gets the bottom background and margin; last children of
		// other groups only get the bottom sub-selector.
		if (isLastChild) {			
			if (groupPosition == (getGroupCount() - 1)) {				
				holder.mainContainer.setBackgroundResource(R.drawable.dash_list_bg_bottom);
				holder.bottomMargin.setVisibility(View.VISIBLE);
			} else {				
				holder.mainContainer.setBackgroundResource(R.drawable.dash_list_bg_middle);
				holder.bottomMargin.setVisibility(View.GONE);
			}
			
			holder.subContainer.setBackgroundResource(R.drawable.setting_multi_device_sub_list_bottom_background_selector);
		} else {			
			holder.mainContainer.setBackgroundResource(R.drawable.dash_list_bg_middle);			
			holder.subContainer.setBackgroundResource(R.drawable.setting_multi_device_sub_list_middle_background_selector);
			holder.bottomMargin.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
