/*
 * Shows the builder's items as dialog rows and reads the item list live. The row layout is picked
 * from the builder's style when a row is first inflated. Text, icon, check box and background are
 * bound on every call, and rows are reused through a view holder stored in the row tag.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * 다이얼로그 타입에 따른 appropriate adapter
 * 
 */
final class MenuAdapter extends BaseAdapter {
	MenuAdapter(ListDialogBuilder builder) {
		this.builder = builder;
	}

	final ListDialogBuilder builder;
	
	public final int getCount() {
		// A list that isEmptyList reports as empty counts as 0 rows, and onDialogCreated then
		// hides the list.
		return PhoneBookUtils.isEmptyList(builder.items) ? 0 : builder.items.size();
	}

	public final MenuItem2 getItem(int position) {
		return builder.items.get(position);
	}

	public final long getItemId(int position) {
		// The row position serves as the id; the item's own id is kept in MenuItem2, and the click
		// listeners read it from there.
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row;

		int style = builder.style;

		MenuViewHolder holder; 
		
		if (convertView == null) {
		    LayoutInflater inflater = builder.inflater;
			int layout = 0;
			switch (style) {
				case ListDialogBuilder.STYLE_DEFAULT: {
				    layout = R.layout.common_contextmenu_default; 
				} break;
				
				case ListDialogBuilder.STYLE_CHECKLIST: {
				    layout = R.layout.common_contextmenu_check; 
				} break;
				
				case ListDialogBuilder.STYLE_RADIOGROUP: {
				    layout = R.layout.common_contextmenu_radio;
				} break;
				
				case ListDialogBuilder.STYLE_ICON_CENTER: {
				    layout = R.layout.common_contextmenu_icon_center;
				} break;
				
				case ListDialogBuilder.STYLE_ICON: {
				    layout = R.layout.common_contextmenu_icon;
				} break;
			}

			row = inflater.inflate(layout, parent, false);
			holder = new MenuViewHolder(this, row);
			row.setTag(holder);
		} else {
			row = convertView;
			// A recycled row brings its holder along, so the views of each inflated row are looked
			// up only once.
			holder = (MenuViewHolder) row.getTag();
		}

		MenuItem2 item = getItem(position);

		holder.titleView.setText(item.text);
		holder.titleView.setEnabled(item.enabled);
		
		// Row layouts without an icon or a check box leave these holder fields null, so those
		// steps are skipped.
		if (holder.iconView != null) {
		    // An iconResId of 0 means no icon; the view is hidden so a recycled row does not keep
		    // showing its old image.
		    if (item.iconResId > 0) {
		        holder.iconView.setVisibility(View.VISIBLE);
		        holder.iconView.setImageResource(item.iconResId); 
		    } else {
		        holder.iconView.setVisibility(View.GONE);
		    }
		}

		if (holder.checkBox != null) {
		    holder.checkBox.setChecked(item.checked);
		    holder.checkBox.setEnabled(item.enabled); 
		}
		
		// Set on every bind, not only on inflate, because a recycled row may still carry another
		// item's custom selector.
		if (item.backgroundResId > 0) {
			row.setBackgroundResource(item.backgroundResId);
		} else {
			row.setBackgroundResource(R.drawable.common_contextmenu_list_selector);
		}
		
		return row;
	}
}
