/*
 * Builds the rows of the arrange main menu, one for each entry in the activity's subtitles, taking
 * icons, description ids and margins from parallel arrays indexed by position. While
 * CleanContactsManager reports a load task running or on standby, each row shows loading text with
 * dots that MainRefreshRunnable steps. Afterwards the row shows that position's group count,
 * colored and given an arrow when non-zero, and marked with a new badge when it exceeds the last
 * seen count. Rows with no groups are disabled.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class MainListAdapter extends BaseAdapter {
	final ArrangeMainActivity activity;

	MainListAdapter(ArrangeMainActivity a) {
		this.activity = a;
	}

	@Override
	public final int getCount() {
		// buttonImages, descriptionIds, marginTops and marginBottoms are read with the same
		// position, so each needs at least as many entries as subtitles.
		return activity.subtitles.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Disabled rows ignore taps, so a category with zero groups cannot be opened.
		return activity.cleanContactsManager.getGroupCount(position) > 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final MainViewHolder holder;
		// Views are looked up only when a row is inflated, then kept in a MainViewHolder stored as
		// the row's tag.
		if (convertView == null) {
			convertView = activity.layoutInflater.inflate(
					R.layout.arrange_main_item, null);
			holder = new MainViewHolder(this);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			holder.tvSub = (TextView) convertView.findViewById(R.id.tvSub);
			holder.ivArrow = convertView.findViewById(R.id.ivArrow);
			holder.marginTop = convertView.findViewById(R.id.marginTop);
			holder.marginBottom = convertView.findViewById(R.id.marginBottom);
			convertView.setTag(holder);
		} else {
			holder = (MainViewHolder) convertView.getTag();
		}

		holder.ivIcon.setImageResource(activity.buttonImages[position]);
		holder.tvSub.setText(activity.subtitles.get(position));

		final int count;
		if (CleanContactsManager.getInstance()
				.isRunningOrStandbyLoadCleanDataTask()) {
			// The count is held at 0 while loading, so the title uses the zero quantity form.
			count = 0;
			holder.tvTitle.setText(activity.getResources().getQuantityString(
					activity.descriptionIds[position], count));
			holder.tvCount.setTextColor(activity.getResources()
					.getColorStateList(R.color.color_db5742_ffffff_selector));
			// dotIndex, advanced by MainRefreshRunnable on each tick, picks the trailing dots.
			holder.tvCount.setText(activity.getString(R.string.arrange_main_loading)
					+ activity.loadingDots[activity.dotIndex]);
			holder.tvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			holder.ivArrow.setVisibility(View.INVISIBLE);
		} else {
			count = activity.cleanContactsManager.getGroupCount(position);
			holder.tvTitle.setText(activity.getResources().getQuantityString(
					activity.descriptionIds[position], count));
			holder.tvCount.setText(activity.getString(R.string.arrange_main_count,
					count));

			if (count == 0) {
				holder.tvCount.setTextColor(activity.getResources()
						.getColorStateList(R.color.color_232323_ffffff_selector));
				holder.ivArrow.setVisibility(View.INVISIBLE);
			} else {
				holder.tvCount.setTextColor(activity.getResources()
						.getColorStateList(R.color.color_db5742_ffffff_selector));
				holder.ivArrow.setVisibility(View.VISIBLE);
			}

			// Example: 5 groups now against 3 seen shows the new badge; 3 against 3, or 2 against
			// 3, shows none.
			final int seenCount = ArrangeMainActivity.getListCount(activity, position);
			if (count > seenCount) {
				holder.tvCount
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								R.drawable.settings_icon_new_selector,
								0);
			} else {
				holder.tvCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
			}
		}

		// Set top margin
		int margin = PhoneBookUtils.getDpToPixel(activity,
				activity.marginTops[position]);
		// The dp value for this position, converted to pixels, becomes the spacer view's height,
		// which lets rows differ in spacing.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				margin);
		holder.marginTop.setLayoutParams(params);

		// Set bottom margin
		margin = PhoneBookUtils.getDpToPixel(activity,
				activity.marginBottoms[position]);
		final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				margin);
		holder.marginBottom.setLayoutParams(params2);

		return convertView;
	}
}
