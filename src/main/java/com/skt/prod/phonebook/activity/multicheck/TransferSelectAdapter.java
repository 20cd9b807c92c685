/*
 * Lists phonebook entries as rows with a thumbnail, name, second line and checkbox, and keeps the
 * user's choices as a list of entry UIDs apart from the entries. getView rebuilds each row and
 * reads the checked state from that UID list, so the check methods change what is drawn only at
 * the next bind. Thumbnails missing from the cache are fetched asynchronously.
 * TransferThumbnailCallback applies them after matching the URL stored on the view.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.database.model.PhonebookEntry;
import com.skt.prod.phonebook.image.PhotoImageHelper;
import com.skt.prod.phonebook.image.PhotoLoader2;

import java.util.ArrayList;
import java.util.List;

public final class TransferSelectAdapter extends BaseAdapter {
    private List<PhonebookEntry> items;
    /**
     * Holds UIDs rather than positions, so a check stays with its entry when the list is replaced
     * or reordered; duplicates are allowed.
     */
    private final List<Long> checkedIds = new ArrayList<>();

	public TransferSelectAdapter(List<PhonebookEntry> items) {
		super();

        this.items = items;
	}

    /**
     * Replaces the backing list without notifying observers, so the list view redraws only when
     * notified separately.
     */
    public final void setList(List<PhonebookEntry> items) {
        this.items = items;
    }

	@Override
	public final int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public final PhonebookEntry getItem(int position) {
        return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position, so it changes whenever the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        TransferViewHolder holder = null;

        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            v = inflater.inflate(R.layout.call_log_transfer_select_list_item, parent, false);
            holder = new TransferViewHolder(v);
            v.setTag(R.id.key_view_holder, holder);
        }
        else {
            holder = (TransferViewHolder)v.getTag(R.id.key_view_holder);
        }

        PhonebookEntry item = getItem(position);

		// Message entries use a fixed circle image and saved contacts their contact photo. Other
		// entries use a cached T114 image or a fetched one, or else a default chosen by number
		// type.
		if (item.isMessage()) {
			holder.thumbnailView.setImageResource(R.drawable.profile_img_circle_26);
        }
        else if (item.isSavedContact()) {
            PhotoImageHelper.setRoundThumbnailImage(holder.thumbnailView, item);
        }
        else {
            if (item.hasT114ImageInfo()) {
                Bitmap b = PhotoLoader2.getInstance().loadBizcommImageBitmap(null/* null인경우 Key에 의해서 캐싱된 이미지 파일 체크 */, item.getT114PhotoKey());
                if (b != null) {
                    holder.thumbnailView.setRoundCrop(true);
                    holder.thumbnailView.setImageBitmap(b);
                }
                else {
                    setDefaultThumbnail(holder, item);
                    PhotoLoader2.getInstance().loadBizcommImageBitmap(item.getT114PhotoUrl(), item.getT114PhotoKey(), new TransferThumbnailCallback(this, holder));
                    // TransferThumbnailCallback applies the result only while this tag still holds
                    // the same URL.
                    holder.thumbnailView.setTag(R.id.image_id, item.getT114PhotoUrl());
                }
            }
            else {
                setDefaultThumbnail(holder, item);
            }
        }

        holder.nameView.setText(item.getDisplayName(true));
        if (item.hasT114Name()) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(item.getT114Name());
            holder.descView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.history_icon_t114_selector, 0, 0, 0);
            holder.descView.setTextColor(holder.descView.getResources().getColorStateList(R.color.color_selector_nff9600_pffffff_dd1d1d1));
        }
        else {
            // When the display name is the number itself, the number is not repeated on the second
            // line.
            if (item.getDisplayName(true).equals(item.getDisplayPhoneNumber())) {
                holder.descView.setVisibility(View.GONE);
            }
            else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(item.getDisplayPhoneNumber());
                holder.descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.descView.setTextColor(holder.descView.getResources().getColorStateList(R.color.color_selector_999999_ffffff));
            }
        }

        // contains boxes the UID and compares by value, so equal UIDs match even as different Long
        // objects.
        boolean checked = checkedIds.contains(item.getUID());

        holder.checkBox.setChecked(checked);
        holder.container.setSelected(checked);

		return v;
	}

    private static void setDefaultThumbnail(TransferViewHolder holder, PhonebookEntry entry) {
        // Mobile numbers get a cellphone picture, any other number a telephone picture.
        if (PhoneNumberHelper.isMobilePhoneNumber(entry.getPrimaryPhoneNumber(true))) {
            holder.thumbnailView.setImageResource(R.drawable.default_img_cellphone);
        }
        else {
            holder.thumbnailView.setImageResource(R.drawable.default_img_telephone);
        }
    }

    /**
     * 현재 리스트에서 해당 번호의 체크박스가 체크되었는지 체크 리턴
     */
    public final boolean isCheckedItem(long uid) {
        return checkedIds.contains(uid);
    }

    /**
     * 체크리스트에서 아이템을 삭제
     */
    public final void removeCheckedItem(long uid) {
        // Removes a single occurrence, so a UID added twice stays checked until it is removed
        // twice.
        checkedIds.remove(Long.valueOf(uid));
    }

    /**
     * 체크할 아이템 리스트에 추가
     */
    public final void addCheckedItem(long uid) {
        // Does not check for an existing UID, so repeated calls add duplicates.
        checkedIds.add(uid);
    }

    /**
     * 체크 리스트 초기화
     */
    public final void clearCheckedItems() {
        checkedIds.clear();
    }

    /**
     * Adds each entry's UID in list order, without skipping any already present.
     */
    public final void addCheckedItems(List<PhonebookEntry> list) {
        for (PhonebookEntry entry : list) {
            checkedIds.add(entry.getUID());
        }
    }
}
