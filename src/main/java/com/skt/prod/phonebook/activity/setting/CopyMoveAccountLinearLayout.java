/*
 * Draws one selectable account row, used for the source and the target on the copy/move screen.
 * After inflating its layout, it shows either the chosen account (icon, title, optional second
 * name line and a pluralised count) or an empty "select" prompt. setEnabled and touch events
 * restyle the title, the prompt text, the arrows and the backgrounds. The item given to
 * setAccountItem decides which of the two containers is visible.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;

public class CopyMoveAccountLinearLayout extends LinearLayout {
    private CopyMoveAccountItem accountItem;

    private TextView titleText;
    private View accountContainer;
    private ImageView accountIcon;
    private TextView accountTitleText;
    private TextView accountNameText;
    private TextView countText;
    private View arrow;
    private View emptyContainer;
    private View emptyArrow;
    private TextView emptyText;

    public CopyMoveAccountLinearLayout(Context context) {
        this(context, null);
    }

    public CopyMoveAccountLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so the item layout's views become children of this row
        // and the findViewById calls below can find them.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_copy_move_account_item, this, true);

        titleText = (TextView) findViewById(R.id.tvTitle);
        countText = (TextView) findViewById(R.id.tvCount);

        accountContainer = findViewById(R.id.llAccount);
        accountIcon = (ImageView) findViewById(R.id.account_icon);
        accountTitleText = (TextView) findViewById(R.id.tvAccountTitle);
        accountNameText = (TextView) findViewById(R.id.tvAccountName);
        arrow = findViewById(R.id.ivArrow);

        emptyContainer = findViewById(R.id.llEmpty);
        emptyArrow = findViewById(R.id.ivEmptyArrow);
        emptyText = (TextView) findViewById(R.id.tvEmptyDesc);
        emptyText.setText(Html.fromHtml(getResources().getString(R.string.setting_copy_move_account_select_html)));
    }

    /**
     * Press styling applies only when the row is both enabled and clickable. A row made
     * non-clickable, such as the fixed source in move-only mode, gets no highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable()) {
            switch (event.getAction()) {
                // On press, the text turns white and the pressed backgrounds and arrow are shown.
                case MotionEvent.ACTION_DOWN:
                    emptyText.setText(R.string.setting_copy_move_account_select_plane);
                    emptyText.setTextColor(getResources().getColor(R.color.white));
                    accountContainer.setBackgroundResource(R.drawable.setting_btn_bg_p_bottom);
                    emptyContainer.setBackgroundResource(R.drawable.setting_btn_bg_p_bottom);

                    arrow.setBackgroundResource(R.drawable.clean_icon_arrow_p);
                    emptyArrow.setBackgroundResource(R.drawable.clean_icon_arrow_p);

                    accountTitleText.setTextColor(getResources().getColor(R.color.white));
                    accountNameText.setTextColor(getResources().getColor(R.color.white));
                    break;

                // Release, cancel and outside touches undo the press styling: transparent
                // backgrounds and the normal title and name colors. The prompt and arrows are
                // restored according to the enabled state.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if(isEnabled()) {
                        emptyText.setText(Html.fromHtml(getResources().getString(R.string.setting_copy_move_account_select_html)));
                        arrow.setBackgroundResource(R.drawable.clean_icon_arrow);
                        emptyArrow.setBackgroundResource(R.drawable.clean_icon_arrow);
                    } else {
                        emptyText.setText(R.string.setting_copy_move_account_select_plane);
                        emptyText.setTextColor(getResources().getColor(R.color.color_c8c8c8));
                        arrow.setBackgroundResource(R.drawable.clean_icon_arrow_d);
                        emptyArrow.setBackgroundResource(R.drawable.clean_icon_arrow_d);
                    }

                    accountContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
                    emptyContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

                    accountTitleText.setTextColor(getResources().getColor(R.color.color_232323));
                    accountNameText.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                    break;
            }
        }
        // Always hands the event to the superclass, so normal click handling still runs after the
        // restyling.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(enabled) {
            titleText.setTextColor(getResources().getColor(R.color.color_666666));
            emptyText.setText(Html.fromHtml(getResources().getString(R.string.setting_copy_move_account_select_html)));
            arrow.setBackgroundResource(R.drawable.clean_icon_arrow);
            emptyArrow.setBackgroundResource(R.drawable.clean_icon_arrow);
        } else {
            titleText.setTextColor(getResources().getColor(R.color.color_c8c8c8));
            emptyText.setText(getResources().getString(R.string.setting_copy_move_account_select_plane));
            emptyText.setTextColor(getResources().getColor(R.color.color_c8c8c8));
            arrow.setBackgroundResource(R.drawable.clean_icon_arrow_d);
            emptyArrow.setBackgroundResource(R.drawable.clean_icon_arrow_d);
        }

        super.setEnabled(enabled);
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    /**
     * A null item shows the empty prompt and hides the count. Otherwise the name pair fills the
     * title, and an empty second part hides the name line.
     */
    public void setAccountItem(CopyMoveAccountItem item) {
        this.accountItem = item;

        if (accountItem == null) {
            accountContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            countText.setVisibility(View.GONE);
        } else {
            Pair<String, String> nameParts = accountItem.getAccountName();
            accountTitleText.setText(nameParts.first);

            if (TextUtils2.isEmpty(nameParts.second)) {
                accountNameText.setVisibility(View.GONE);
            } else {
                accountNameText.setText(nameParts.second);
                accountNameText.setVisibility(View.VISIBLE);
            }
            // The count is both the plural quantity and the format argument. For example, 3
            // selects the matching plural form and inserts 3.
            countText.setText(Html.fromHtml(getResources().getQuantityString(R.plurals.setting_copy_move_account_count, accountItem.getCount(), accountItem.getCount())));
            accountIcon.setImageDrawable(accountItem.getAccountIcon());

            accountContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            countText.setVisibility(View.VISIBLE);
        }
    }

    public CopyMoveAccountItem getAccountItem() {
        return accountItem;
    }
}
