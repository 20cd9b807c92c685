/*
 * Caches the child views of one group row so a recycled row is rebound without repeated lookups.
 * createViewHolder runs once per inflated view; bindViewByGroupItem then fills name, member count,
 * icon and the visible/hidden toggle from a GroupModel, and setPositionTag marks three of the
 * views with the row index.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.common.SingleClickListener;
import com.skt.prod.phonebook.database.model.GroupModel;

public final class GroupViewHolder {
    private View iconContainer;
    private ImageView iconImage;
    private TextView nameText;
    private TextView memberCountText;
    private LinearLayout visibleLayout;
    private TextView visibleText;
    private View divider;

    public static GroupViewHolder createViewHolder(final View view) {
        final GroupViewHolder holder = new GroupViewHolder();
        holder.iconContainer = view.findViewById(R.id.group_icon);
        holder.iconImage = (ImageView) view.findViewById(R.id.group_icon_image);
        holder.nameText = (TextView) view.findViewById(R.id.group_name);
        holder.memberCountText = (TextView) view.findViewById(R.id.tv_group_member_count);
        holder.visibleLayout = (LinearLayout) view.findViewById(R.id.rl_visible);
        holder.visibleText = (TextView) view.findViewById(R.id.tv_group_visible);
        holder.divider = view.findViewById(R.id.divider);
        return holder;
    }

    public final void bindViewByGroupItem(final View view, final GroupModel group, final SingleClickListener visibleClickListener) {
        // A null group returns early and leaves whatever the recycled row last showed.
        if (group == null) {
            return;
        }
        final Resources resources = TpdApplication.getInstance().getResources();
        this.nameText.setText(group.getTitle());
        // The group with ID -500 shows no member count and no divider.
        if (group.getId() == -500L) {
            this.memberCountText.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        } else {
            // Counts above 999 are capped in the text: 1500 shows "999+" followed by the count
            // label, while 42 shows "42" followed by it.
            if (group.getCount() > 999) {
                this.memberCountText.setText("999+" + resources.getString(R.string.group_member_count));
            } else {
                this.memberCountText.setText(group.getCount() + resources.getString(R.string.group_member_count));
            }
            this.memberCountText.setVisibility(View.VISIBLE);
            this.divider.setVisibility(View.VISIBLE);
        }
        this.iconImage.setImageDrawable(GroupIcons.getGroupEditRowIconSelector(group.getIconType()));
        // Default groups get a disabled icon container and all others are re-enabled, which
        // matters because a recycled row may have been disabled before.
        if (group != null && GroupModel.isDefaultGroup(group.getId())) {
            this.iconContainer.setEnabled(false);
        } else {
            this.iconContainer.setEnabled(true);
        }
        // Both states use the same grey track; visible pushes the knob right with the on drawable
        // and white text, hidden pushes it left with the off drawable and grey text.
        if (group.isVisible()) {
            this.visibleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            this.visibleLayout.setBackgroundResource(R.drawable.groupedit_btn_grey);
            this.visibleText.setBackgroundResource(R.drawable.groupedit_btn_on);
            this.visibleText.setText(R.string.visible);
            this.visibleText.setTextColor(TpdApplication.getInstance().getResources().getColor(R.color.color_ffffff));
        } else {
            this.visibleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            this.visibleLayout.setBackgroundResource(R.drawable.groupedit_btn_grey);
            this.visibleText.setBackgroundResource(R.drawable.groupedit_btn_off);
            this.visibleText.setText(R.string.hide);
            this.visibleText.setTextColor(TpdApplication.getInstance().getResources().getColor(R.color.color_b0b8bf));
        }
        // Every row's toggle gets the same listener; the position tag set by setPositionTag is
        // stored on this view as well.
        this.visibleLayout.setOnClickListener(visibleClickListener);
    }

    /**
     * Called after binding in GroupListAdapter; the icon, name and toggle views carry the adapter
     * position as an Integer tag.
     */
    public final void setPositionTag(final int position) {
        this.iconImage.setTag(position);
        this.nameText.setTag(position);
        this.visibleLayout.setTag(position);
    }
}
