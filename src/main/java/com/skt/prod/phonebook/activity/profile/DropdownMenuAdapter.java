package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * The Class DropdownMenuAdapter.
 */
final class DropdownMenuAdapter extends BaseAdapter {
	
	/** The builder. */
	final DropdownMenuBuilder builder;

	/**
	 * Instantiates a new dropdown menu adapter.
	 *
	 * @param builder the builder
	 */
	DropdownMenuAdapter(DropdownMenuBuilder builder) {
		this.builder = builder;
	}

	/**
	 * Gets the count.
	 *
	 * @return the count
	 */
	@Override
	public final int getCount() {
		// The count is read live from builder.items; an empty list gives 0 rows.
		return PhoneBookUtils.isEmptyList(builder.items) ? 0 : builder.items.size();
	}

	/**
	 * Gets the item by index.
	 *
	 * @param position the position
	 * @return the item
	 */
	@Override
	public final DropdownMenuItem getItem(int position) {
		return builder.items.get(position);
	}

	/**
	 * Gets the item id.
	 *
	 * @param position the position
	 * @return the item id
	 */
	@Override
	public final long getItemId(int position) {
		// The id is the position itself, not the item's value.
		return position;
	}
	
	/**
	 * Checks if the item is enabled.
	 *
	 * @param position the position
	 * @return true, if is enabled
	 */
	@Override
	public final boolean isEnabled(int position) {
		// Disabled rows make ListView skip click delivery for that position.
		return getItem(position).enabled;
	}

	/**
	 * Gets the view.
	 *
	 * @param position the position
	 * @param inView the in view
	 * @param parent the parent
	 * @return the view
	 */
	@Override
	public final View getView(int position, View inView, ViewGroup parent) {
		DropdownItemViewHolder holder;
		
		// A recycled row brings its holder in the tag. Every field is set again below so no state
		// from the previous item remains.
		if(inView == null) {
			inView = builder.inflater.inflate(R.layout.common_dropdown_menu_item, parent, false);
			holder = new DropdownItemViewHolder(this, inView);
			
			inView.setTag(holder);
		} else {
			holder = (DropdownItemViewHolder)inView.getTag();
		}
		
		DropdownMenuItem item = builder.items.get(position);
		
		inView.setEnabled(item.enabled);
		holder.name.setText(item.text);
		
		// Only positive resource ids show an icon; 0 hides it.
		if(item.iconResId > 0) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(item.iconResId);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		
		// With three items, row 0 gets the top background, row 1 the middle and row 2 the bottom
		// with no divider. A single item matches position 0 first, so it gets the top background
		// with its divider shown.
		if(position == 0) {
			holder.layout.setBackgroundResource(R.drawable.common_dropdown_menu_item_bg_selector_top);
			holder.divider.setVisibility(View.VISIBLE);
		} else if(position == getCount() - 1) {
			holder.layout.setBackgroundResource(R.drawable.common_dropdown_menu_item_bg_selector_bottom);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.layout.setBackgroundResource(R.drawable.common_dropdown_menu_item_bg_selector);
			holder.divider.setVisibility(View.VISIBLE);
		}

		return inView;
	}
}
