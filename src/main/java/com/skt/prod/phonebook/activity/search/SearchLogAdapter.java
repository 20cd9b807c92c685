/*
 * Binds search-log entries (contacts, business listings or exchange contacts) into list rows and
 * tracks which rows are checked in delete mode. getView reuses a view holder per row and fills the
 * name, an info line, a thumbnail and either a call button or a checkbox; it adds a section header
 * on the first row and a delete row under the last one. Checked rows are kept by position in a
 * set, and each change to the checks calls notifyDataSetChanged, which redraws the list and then
 * calls the listener.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.HashSet;

public final class SearchLogAdapter extends ArrayAdapter<SearchResultItem> {
	private LayoutInflater inflater;
	private Context context;
	private SearchLogAdapterListener listener;
	private ArrayList<SearchResultItem> items;
	/**
	 * Positions of checked rows, not item ids; they match the right rows only while the list's
	 * order and size stay the same.
	 */
	private HashSet<Integer> checkedItems;
	private String sectionTitle;
	private boolean deleteMode;
	private static String emptyText;

	static {
		SearchLogAdapter.emptyText = "";
	}

	/**
	 * Keeps the given list itself rather than a copy, so changes the caller makes to it appear
	 * after notifyDataSetChanged.
	 */
	public SearchLogAdapter(final Context context, final int textViewResourceId, final ArrayList<SearchResultItem> objects) {
		super(context, textViewResourceId, objects);
		this.inflater = null;
		this.context = null;
		this.listener = null;
		this.items = null;
		this.checkedItems = null;
		this.sectionTitle = null;
		this.deleteMode = false;
		this.context = context;
		this.items = objects;
		this.checkedItems = new HashSet<Integer>();
		this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		// A view is inflated only when none is recycled; its holder caches child lookups and wires
		// the call and delete buttons to this adapter once.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.search_log_list_item, (ViewGroup) null);
			convertView.setTag(SearchLogViewHolder.createViewHolder(convertView, this));
		}
		final SearchLogViewHolder holder = (SearchLogViewHolder) convertView.getTag();
		if (holder != null) {
			final ArrayList<SearchResultItem> data = this.items;
			final SearchResultItem item = data.get(position);
			final ContactData contact = item.getContact();
			final BizcommModel bizcomm = item.getBizcomm();
			final ExchangeContactModel exchange = item.getExchange();
			// Each visible property is reset before it is set, because a recycled view still shows
			// the state of its last row.
			holder.topSpace.setVisibility(View.GONE);
			// The top space and section header appear only on the first row, and only when the
			// section title has non-blank text.
			if (position == 0 && !TextUtils2.isTrimEmpty(this.getSectionTitle())) {
				holder.topSpace.getLayoutParams().height = PhoneBookUtils.getDpToPixel(holder.context, 10.0f);
				holder.topSpace.setVisibility(View.VISIBLE);
			}
			holder.sectionLayout.setVisibility(View.GONE);
			holder.sectionName.setText((CharSequence) "");
			if (position == 0 && !TextUtils2.isTrimEmpty(this.getSectionTitle())) {
				holder.sectionLayout.setVisibility(View.VISIBLE);
				holder.sectionName.setText((CharSequence) this.getSectionTitle());
			}
			// The name comes from the model that the item's type selects; a type matching none
			// leaves the recycled name text unchanged.
			if (item.isContact()) {
				holder.nameText.setText((CharSequence) contact.getDisplayName(true));
			} else if (item.isBizcomm()) {
				holder.nameText.setText((CharSequence) bizcomm.getName());
			} else if (item.isExchange()) {
				holder.nameText.setText((CharSequence) exchange.getDisplayName());
			}
			holder.itemInfo.setVisibility(View.GONE);
			// Builds the business info line: category "Cafe", address "Main St" and number "12"
			// give "Cafe | Main St 12". The formatted phone number is used only when the address
			// is blank.
			if (item.isBizcomm()) {
				String bizInfo = "";
				if (!TextUtils2.isTrimEmpty(bizcomm.getCategoryName())) {
					bizInfo = String.valueOf(bizInfo) + bizcomm.getCategoryName();
				}
				if (!TextUtils2.isTrimEmpty(bizcomm.getAddress())) {
					if (!TextUtils2.isTrimEmpty(bizInfo)) {
						bizInfo = String.valueOf(bizInfo) + " | ";
					}
					bizInfo = String.valueOf(bizInfo) + bizcomm.getAddress();
					if (!TextUtils2.isTrimEmpty(bizcomm.getAddressNumber())) {
						bizInfo = String.valueOf(bizInfo) + " " + bizcomm.getAddressNumber();
					}
					if (!TextUtils2.isTrimEmpty(bizcomm.getAddressDetail())) {
						bizInfo = String.valueOf(bizInfo) + " " + bizcomm.getAddressDetail();
					}
				} else if (!TextUtils2.isTrimEmpty(bizcomm.getPhoneNumber())) {
					if (!TextUtils2.isTrimEmpty(bizInfo)) {
						bizInfo = String.valueOf(bizInfo) + " | ";
					}
					bizInfo = String.valueOf(bizInfo) + PhoneNumberHelper.formatNumber(bizcomm.getPhoneNumber());
				}
				if (!TextUtils2.isTrimEmpty(bizInfo)) {
					holder.itemInfo.setVisibility(View.VISIBLE);
					holder.itemInfo.setText((CharSequence) bizInfo);
				}
			}
			if (item.isExchange()) {
				final String exchangeInfo = exchange.getCompany();
				if (!TextUtils2.isTrimEmpty(exchangeInfo)) {
					holder.itemInfo.setVisibility(View.VISIBLE);
					holder.itemInfo.setText((CharSequence) exchangeInfo);
				}
			}
			// In delete mode the call button is hidden with its tag cleared; the checkbox holds
			// the row position and shows the checked state through selection.
			if (this.getIsDeleteMode()) {
				holder.callButton.setVisibility(View.GONE);
				holder.callButton.setTag((Object) null);
				holder.checkbox.setVisibility(View.VISIBLE);
				holder.checkbox.setTag((Object) position);
				if (this.isCheckedItem(position)) {
					holder.itemLayout.setSelected(true);
					holder.checkbox.setSelected(true);
				} else {
					holder.itemLayout.setSelected(false);
					holder.checkbox.setSelected(false);
				}
			} else {
				holder.itemLayout.setSelected(false);
				// The call button shows only when there is a non-blank primary phone; its tag then
				// holds the position that CallButtonClickListener reads back.
				String primPhone = null;
				if (item.isContact()) {
					primPhone = contact.getPrimaryPhoneNumber(true);
				} else if (item.isBizcomm()) {
					primPhone = bizcomm.getPhoneNumber();
				} else if (item.isExchange()) {
					primPhone = exchange.getPrimaryPhone();
				}
				if (!TextUtils2.isTrimEmpty(primPhone)) {
					holder.callButton.setVisibility(View.VISIBLE);
					holder.callButton.setTag((Object) position);
				} else {
					holder.callButton.setVisibility(View.GONE);
					holder.callButton.setTag((Object) null);
				}
				holder.checkbox.setVisibility(View.GONE);
				holder.checkbox.setTag((Object) null);
			}
			holder.thumb.setVisibility(View.GONE);
			if (item.isContact()) {
				holder.thumb.setVisibility(View.VISIBLE);
				// Cleared first so a recycled view does not keep the previous row's photo.
				holder.thumb.setImageDrawable(null);
				PhotoImageHelper.setRoundThumbnailImage(holder.thumb, contact);
			} else if (item.isExchange()) {
				holder.thumb.setVisibility(View.VISIBLE);
				PhotoImageHelper.setThumbnailImage(holder.thumb, exchange);
			}
			holder.separator.setVisibility(View.VISIBLE);
			holder.deleteLayout.setVisibility(View.GONE);
			// The delete row shows under the last row only outside delete mode, while the bottom
			// space shows under the last row in both modes.
			if (!this.getIsDeleteMode() && position == data.size() - 1) {
				holder.deleteLayout.setVisibility(View.VISIBLE);
			}
			if (position == data.size() - 1) {
				holder.bottomSpace.setVisibility(View.VISIBLE);
			} else {
				holder.bottomSpace.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public final long getItemId(final int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (this.listener != null) {
			this.listener.onNotifyDataSetChanged();
		}
	}

	public final void setListener(final SearchLogAdapterListener listener) {
		this.listener = listener;
	}

	public final SearchLogAdapterListener getListener() {
		return this.listener;
	}

	public final void setSectionTitle(final String title) {
		this.sectionTitle = title;
	}

	public final String getSectionTitle() {
		return this.sectionTitle;
	}

	public final void setDeleteMode(final boolean setMode) {
		this.deleteMode = setMode;
	}

	public final boolean getIsDeleteMode() {
		return this.deleteMode;
	}

	public final boolean isCheckedItem(final int position) {
		return this.checkedItems.contains(position);
	}

	/**
	 * True when the number of checks equals the number of items; an empty list with no checks
	 * counts as all checked (0 == 0).
	 */
	public final boolean isCheckedItemAll() {
		return this.getCheckedItemCount() == this.items.size();
	}

	public final void setItemChecked(final int position, final boolean checked) {
		if (checked) {
			this.checkedItems.add(position);
		} else if (this.checkedItems.contains(position)) {
			// The int is boxed because a set has only remove(Object), so this removes the position
			// value and not an index.
			this.checkedItems.remove(position);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Checking all adds positions 0 to size-1, so 4 items give {0,1,2,3}; unchecking empties the
	 * set.
	 */
	public final void setItemCheckedAll(final boolean checked) {
		if (checked) {
			for (int i = 0; i < this.items.size(); ++i) {
				this.checkedItems.add(i);
			}
		} else {
			this.checkedItems.clear();
		}
		this.notifyDataSetChanged();
	}

	public final int getCheckedItemCount() {
		return this.checkedItems.size();
	}

	/**
	 * Returns the live set, so any change a caller makes alters the adapter's checks.
	 */
	public final HashSet<Integer> getCheckedItems() {
		return this.checkedItems;
	}
}
