/*
 * Feeds a ListView with AccountEntry rows from a list held by reference. getView inflates the
 * given layout only when no view is recycled, caches its child views in an AccountViewHolder kept
 * as the view tag, then binds the entry at that position. An entry with both an account and an
 * icon shows the icon, type, name, a radio image for its checked state and a pluralized contacts
 * count; any other entry shows only the empty text. The divider under a row is hidden on the last
 * row.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

public final class AccountListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * The caller's list is used as is, so later changes to it appear once the adapter is notified;
     * a null list makes getCount throw.
     */
    private ArrayList<AccountEntry> accountItems = null;
    private int layoutResId = 0;

    public AccountListAdapter(Context context, int layoutResId, ArrayList<AccountEntry> accounts) {
        this.inflater = LayoutInflater.from(context);
        accountItems = accounts;
        this.layoutResId = layoutResId;
    }

    public final ArrayList<AccountEntry> getList() {
        return accountItems;
    }

    public final void setList(ArrayList<AccountEntry> items) {
        accountItems = items;
    }

    @Override
    public final int getCount() {
        return accountItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return accountItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so ids hold only while the list order stays the same.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            convertView = inflater.inflate(layoutResId, null);
            holder = new AccountViewHolder(this);
            holder.contentArea = convertView.findViewById(R.id.llContentArea);
            holder.emptyTextView = convertView.findViewById(R.id.tvEmptyText);
            holder.accountIconView = (ImageView)convertView.findViewById(R.id.account_icon);
            holder.accountTypeView = (TextView)convertView.findViewById(R.id.tvAccountTitle);
            holder.accountNameView = (TextView)convertView.findViewById(R.id.tvAccountName);
            holder.contactsCountView = (TextView)convertView.findViewById(R.id.tvCountactsCount);
            holder.checkedView = convertView.findViewById(R.id.vChecked);
            holder.dividerLineView = (ImageView)convertView.findViewById(R.id.iv_divide_line);
            // Storing the holder in the tag lets a recycled row skip every findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder)convertView.getTag();
        }

        AccountEntry data = accountItems.get(position);
        // Both account and icon are required; an entry missing either one is drawn as the empty
        // placeholder row.
        if (data.getAccount() != null && data.getAccountIcon() != null) {
            holder.contentArea.setVisibility(View.VISIBLE);
            holder.emptyTextView.setVisibility(View.GONE);

            // The pair's first value becomes the type title and its second the account name.
            Pair<String, String> accountNames = PhoneBookUtils.getAccountTypeName(data.getAccount().type, data.getAccount().name);

            holder.accountIconView.setImageDrawable(data.getAccountIcon());
            holder.accountTypeView.setText(accountNames.first);
            holder.accountNameView.setText(accountNames.second);

            // A checked entry gets the "_s" radio image; every other entry gets the plain one.
            if (data.isChecked()) {
                holder.checkedView.setBackgroundResource(R.drawable.popup_setting_btn_radio_s);
            } else {
                holder.checkedView.setBackgroundResource(R.drawable.popup_setting_btn_radio);
            }

            // The count is passed twice: once to choose the plural form and once as the format
            // argument.
            holder.contactsCountView.setText(TpdApplication.getInstance().getResources().getQuantityString(R.plurals.unit1,
                    data.getCount(), data.getCount()));

            // 계정 유형과 계정명을 태그로 보관
            holder.checkedView.setTag(R.string.setting_tag_account_type, data.getAccount().type);
            // The tag keys are string resource ids, used only because they are unique integers.
            holder.checkedView.setTag(R.string.setting_tag_account_name, data.getAccount().name);
        } else {
            // Visibility is set in both branches because a recycled view may still show a previous
            // entry's content.
            holder.contentArea.setVisibility(View.GONE);
            holder.emptyTextView.setVisibility(View.VISIBLE);
        }

        // One row, or the last of several, gets no divider; with 3 rows, positions 0 and 1 show it
        // and position 2 hides it.
        if (getCount() == 1) {
            holder.dividerLineView.setVisibility(View.GONE);
        } else if (position == getCount() - 1) {
            holder.dividerLineView.setVisibility(View.GONE);
        } else {
            holder.dividerLineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
