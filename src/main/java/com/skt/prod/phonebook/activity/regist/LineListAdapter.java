/*
 * Feeds the line-selection list from a list of LineModels. Each row's model is turned into a
 * LineItem through the activity's lineEntries map, and its formatted phone number and description
 * are bound into a recycled row layout.
 */
package com.skt.prod.phonebook.activity.regist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.LineModel;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

import java.util.List;

final class LineListAdapter extends BaseAdapter {
	final LineSelectActivity activity;
	private List<LineModel> lineModels;
	
	/**
	 * 생성자
	 * 
	 */
	LineListAdapter(LineSelectActivity activity, List<LineModel> lineModels) {
		this.activity = activity;
		this.lineModels = lineModels;
	}
	
	/**
	 * The map is keyed by the model object. Each listed model needs an entry in
	 * activity.lineEntries before the list is drawn, because getView uses the result without a
	 * null check.
	 */
	public final LineItem getLineItem(int position) {
		final LineModel model = this.getItem(position);
		return activity.lineEntries.get(model);
	}
	
	@Override
	public final int getCount() {
		return lineModels == null ? 0 : lineModels.size();
	}

	@Override
	public final LineModel getItem(int position) {
		// A null list or an index outside 0..size-1 yields null rather than throwing.
		return (lineModels != null && position >= 0 && position < lineModels.size()) ? lineModels.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final LineItem entry = this.getLineItem(position);
		
		// A new row is inflated only when there is no recycled view; its LineViewHolder is stored
		// as the tag, so reused rows skip the view lookups.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.line_select_list_item, parent, false);
			convertView.setTag(new LineViewHolder(convertView));
		}
		
		LineViewHolder holder = (LineViewHolder) convertView.getTag();
		
		final String regExPhoneNumber = PhoneFeatureHelper.getRegExPhoneNumber(entry.getPhoneNumber());
		holder.phoneNumberView.setText(regExPhoneNumber);
		
		final String description = entry.getDescription();
		holder.descriptionView.setText(description);
		
		return convertView;
	}
}
