/*
 * Holds the views of one child row. They are looked up once by id when DuplicateGroupAdapter
 * inflates the row, then reused through the view's tag each time the row is recycled.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

/**
 * 왼쪽 체크 박스 및 항목 뷰홀더
 */
final class ChildViewHolder {
    public LinearLayout contentsContainer;
    public TextView displayName;
    public ImageView accountIcon;
    public TextView contactsInfo;
    public ImageButton cbDel;
    public CheckedTextView ctvRepresent;
    public View topMargin;
    public View bottomMargin;
    public View bottomLine;
    /**
     * The adapter shows topBoundary only on a group's first child, and bottomBoundaryWithGroupBG
     * only on its last child.
     */
    public View topBoundary;
    public View bottomBoundaryWithGroupBG;
    final DuplicateGroupAdapter adapter;

    public ChildViewHolder(DuplicateGroupAdapter adapter, View v) {
        this.adapter = adapter;

        // Each cast assumes arrange_duplicated_child_item declares that id with that view type. An
        // id absent from the layout leaves the field null.
        contentsContainer = (LinearLayout) v.findViewById(R.id.contents_container);
        displayName = (TextView) v.findViewById(R.id.display_name);
        accountIcon = (ImageView) v.findViewById(R.id.account_icon);
        contactsInfo = (TextView) v.findViewById(R.id.contents);
        cbDel = (ImageButton) v.findViewById(R.id.cbDel);
        ctvRepresent = (CheckedTextView) v.findViewById(R.id.ctvRepresent);
        topMargin = v.findViewById(R.id.top_margin);
        bottomMargin = v.findViewById(R.id.bottom_margin);
        topBoundary = v.findViewById(R.id.top_boundary);
        bottomBoundaryWithGroupBG = v.findViewById(R.id.bottom_boundary_with_group_bg);
        bottomLine = v.findViewById(R.id.bottom_line);
    }
}
