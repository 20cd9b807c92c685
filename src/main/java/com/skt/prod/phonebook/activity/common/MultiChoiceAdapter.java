/*
 * List adapter for the multiple-choice dialog that reads everything from its owning builder: the
 * item list, the inflater, the context, the style, and the checked and disabled id maps. Each row
 * shows a formatted phone number, a label that falls back to a cellphone string when blank, and a
 * checkbox that is visible only when the builder's style is 1. Checked and disabled state come
 * from key presence in the maps, so the builder's click listener changes those maps and then asks
 * this adapter to refresh.
 */
package com.skt.prod.phonebook.activity.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;

/**
 * 다중선택 다이얼로그 어뎁터
 */
final class MultiChoiceAdapter extends BaseAdapter {

    /** The owner. */
    final MultiChoiceDialogBuilder owner;

    /**
     * Instantiates a new multi choice adapter.
     *
     * @param owner the owner
     */
    MultiChoiceAdapter(MultiChoiceDialogBuilder owner) {
        this.owner = owner;
    }

    /**
     * 총 아이템 갯수를 리턴한다.
     *
     * @return int
     */
    public final int getCount() {
        return owner.items.size();
    }

    /**
     * 해당 위치의 아이템을 리턴한다.
     *
     * @param position the position
     * @return Object
     */
    public final Object getItem(int position) {
        return owner.items.get(position);
    }

    /**
     * 해당 위치의 아이템 ID를 리턴한다.
     *
     * @param position the position
     * @return long
     */
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids shift if items are inserted or removed.
        return position;
    }

    /**
     * 해당 위치의 아이템 뷰를 리턴한다.
     *
     * @param position the position
     * @param convertView the convert view
     * @param parent the parent
     * @return View
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view = (LinearLayout) convertView;
        ViewHolder holder = null;

        // Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
        // rows skip inflation and lookups.
        if (view == null) {
            view = (LinearLayout) owner.inflater.inflate(R.layout.common_contextmenu_phonenumber, null);
            holder = new ViewHolder(this);
            holder.tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumber);
            holder.tvCategory = (TextView) view.findViewById(R.id.tvCategory);
            holder.cbCheck = (CheckBox) view.findViewById(R.id.cbCheck);
            view.setTag(holder);
        }

        // Read back from the tag in both cases, so new and recycled rows take one path.
        holder = (ViewHolder) view.getTag();

        ContactEntry contactData = owner.items.get(position);
        if (contactData != null) {
            String phoneNumber = PhoneNumberHelper.formatNumber(contactData.getPhoneNumber());
            String category = contactData.getLabel();
            if (TextUtils2.isTrimEmpty(category)) {
                category = owner.context.getString(R.string.oem_phone_data_cellphone);
            }
            // Only key presence counts here; a stored false value still marks the item checked or
            // disabled.
            boolean disabled = owner.disabledIds.containsKey(contactData.getId());
            boolean checked = owner.checkedIds.containsKey(contactData.getId());

            if (holder != null) {
                if (holder.tvPhoneNumber != null)
                    holder.tvPhoneNumber.setText(phoneNumber);
                if (holder.tvCategory != null)
                    holder.tvCategory.setText(category);
                if (owner.style == 1) {
                    holder.cbCheck.setVisibility(View.VISIBLE);
                    if (holder.cbCheck != null) {
                        if (checked) {
                            holder.cbCheck.setChecked(true);
                        } else {
                            holder.cbCheck.setChecked(false);
                        }
                    }
                } else {
                    holder.cbCheck.setVisibility(View.GONE);
                }

                // Disabled rows grey out all three views, and the else branch re-enables them
                // because a recycled row may still carry a disabled state.
                if (disabled) {
                    holder.tvCategory.setEnabled(false);
                    holder.tvPhoneNumber.setEnabled(false);
                    holder.cbCheck.setEnabled(false);
                } else {
                    holder.tvCategory.setEnabled(true);
                    holder.tvPhoneNumber.setEnabled(true);
                    holder.cbCheck.setEnabled(true);
                }
            }
        }
        return view;
    }

}
