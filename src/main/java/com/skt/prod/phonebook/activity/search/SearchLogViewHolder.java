/*
 * Caches the child views of one search-log row so the adapter does not look them up again on each
 * bind. At creation it also wires the row's call button and delete row to the adapter's listeners.
 * createViewHolder fills the views; the no-argument constructor takes only the application context
 * and leaves every view null. The fields are package-visible so the adapter reads them directly.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.widget.CircleImageView;
import com.skt.prod.phonebook.application.TpdApplication;

public final class SearchLogViewHolder {
	/**
	 * The application context, not the row's context; the adapter uses it to convert dp to pixels.
	 */
	Context context;
	View itemLayout;
	View topSpace;
	LinearLayout sectionLayout;
	TextView sectionName;
	TextView itemInfo;
	CircleImageView thumb;
	TextView nameText;
	ImageView callButton;
	ImageView checkbox;
	View separator;
	View bottomSpace;
	LinearLayout deleteLayout;
	/**
	 * Read only here, to attach the delete listener; the adapter shows or hides the enclosing
	 * deleteLayout instead.
	 */
	private LinearLayout deleteButtonLayout;

	public SearchLogViewHolder() {
		this.context = TpdApplication.getInstance().getApplicationContext();
		this.itemLayout = null;
		this.topSpace = null;
		this.sectionLayout = null;
		this.sectionName = null;
		this.itemInfo = null;
		this.thumb = null;
		this.nameText = null;
		this.callButton = null;
		this.checkbox = null;
		this.separator = null;
		this.bottomSpace = null;
		this.deleteLayout = null;
		this.deleteButtonLayout = null;
	}

	public static SearchLogViewHolder createViewHolder(final View view, final SearchLogAdapter adapter) {
		final SearchLogViewHolder holder = new SearchLogViewHolder();
		holder.itemLayout = view.findViewById(R.id.llSearchLogItem);
		holder.topSpace = view.findViewById(R.id.vSearchLogTopSpace);
		holder.sectionLayout = (LinearLayout) view.findViewById(R.id.llSearchLogTitleSection);
		holder.sectionName = (TextView) view.findViewById(R.id.tvSearchLogTitleSectionName);
		holder.itemInfo = (TextView) view.findViewById(R.id.tvSearchLogItemInfo);
		holder.thumb = (CircleImageView) view.findViewById(R.id.ivSearchLogItemThumb);
		holder.nameText = (TextView) view.findViewById(R.id.tvSearchLogItemName);
		holder.callButton = (ImageView) view.findViewById(R.id.ivSearchLogItemCall);
		// Attached once per inflated row. The listener reads the position from the tag at click
		// time, so it stays correct for whichever row the view is reused for.
		holder.callButton.setOnClickListener(new CallButtonClickListener(adapter));
		holder.checkbox = (ImageView) view.findViewById(R.id.ivSearchLogItemCheckbox);
		holder.separator = view.findViewById(R.id.vSearchLogSeparator);
		holder.bottomSpace = view.findViewById(R.id.vSearchLogBottomSpace);
		holder.deleteLayout = (LinearLayout) view.findViewById(R.id.llSearchLogItemDelete);
		holder.deleteButtonLayout = (LinearLayout) view.findViewById(R.id.llSearchLogItemDeleteButton);
		holder.deleteButtonLayout.setOnClickListener(new DeleteButtonClickListener(adapter));
		return holder;
	}
}
