/*
 * Builds the pages of the group icon picker for GroupAddActivity. Each of the 6 pages reuses one
 * five-cell layout; the cell at running index i shows icon type i + 1, is tagged with that number
 * as a string and gets its own GroupIconSelectListener. The cell whose type equals the activity's
 * iconType is drawn with the selected background and icon, so a notifyDataSetChanged after a
 * selection moves the highlight.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.skt.prod.phonebook.R;

public final class GroupIconPagerAdapter extends BaseAdapter {
    private int[] cellIds;
    final GroupAddActivity activity;
    public Context mContext;

    {
        this.cellIds = new int[]{R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5};
    }

    public GroupIconPagerAdapter(final GroupAddActivity activity, final Context mContext) {
        super();
        this.activity = activity;
        this.mContext = mContext;
    }

    @Override
    public final int getCount() {
        return 6;
    }

    @Override
    public final Object getItem(final int n) {
        return null;
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View view, final ViewGroup viewGroup) {
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
            view = inflater.inflate(R.layout.group_icon_select_page, null);
        }
        // Page n covers indices n*5 to n*5+4; e.g. page 2 covers 10..14, showing types 11..15. On
        // page 5 the start is 25 and n3 drops from 29 to 28, so types 26..29 are shown and the
        // fifth cell is hidden, matching the 29 types GroupIcons names.
        final int n2 = n * 5;
        // Last visible cell on this page; the final page holds one cell less
        int n3 = n2 + 4;
        if (n3 >= 29) {
            n3 = n2 + 3;
        }
        for (int i = n2; i <= n2 + 4; ++i) {
            final int n4 = i + 1;
            // i % 5 turns the running index into the cell's position within the page, so the same
            // five cell IDs serve every page.
            final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(this.cellIds[i % 5]);
            if (i > n3) {
                relativeLayout.setVisibility(View.INVISIBLE);
            } else {
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.setTag(String.valueOf(n4));
                relativeLayout.setOnClickListener(new GroupIconSelectListener(this.activity));
                if (n4 == this.activity.iconType) {
                    relativeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.group_icon_selected_background_selector));
                    ((ImageView) relativeLayout.findViewById(R.id.iv_group_icon_box_image)).setImageResource(GroupIcons.getGroupAddIconRscId(n4, true));
                } else {
                    relativeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.group_icon_background_selector));
                    ((ImageView) relativeLayout.findViewById(R.id.iv_group_icon_box_image)).setImageResource(GroupIcons.getGroupAddIconRscId(n4, false));
                }
            }
        }
        final View viewById = view.findViewById(R.id.v_margin_bottom);
        // The bottom margin shows only on the last page, index getCount() - 1 = 5; every other
        // page hides it.
        if (n == 0 || n != this.getCount() - 1) {
            viewById.setVisibility(View.GONE);
        } else {
            viewById.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
