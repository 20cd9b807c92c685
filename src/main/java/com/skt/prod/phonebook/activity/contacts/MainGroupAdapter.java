/*
 * Adapter for the group list. It binds each GroupModel to a row with its title, icon, a selected
 * or pointed highlight, and a new-profile badge for group id -300. The selection is kept as a
 * position and the id at that position; moving the selection off group -300 clears the badge flag
 * and starts ClearProfileNewTask. During a drag, setCurrentPointedPosition marks rows as pointed,
 * and a row that is no longer pointed plays a fade-out once when it is next bound.
 * ProfileNewStateTask loads the badge flag in the background on creation and on each refreshData.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.group.GroupIcons;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.task.ClearProfileNewTask;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.GroupModel;
import com.skt.prod.phonebook.util.AnimationHelper;

import java.util.ArrayList;
import java.util.HashSet;

public final class MainGroupAdapter extends ArrayAdapter<GroupModel> {
    private static String EMPTY_TEXT = "";

    private Context context;
    /**
     * This is the same list the ArrayAdapter holds, so adding to it or clearing it changes what is
     * shown; callers must notify after editing it.
     */
    private ArrayList<GroupModel> groups = null;
    /**
     * Positions pointed since they were last drawn unpointed. getView removes a position when it
     * starts that row's fade-out, so each row fades only once.
     */
    private HashSet<Integer> pointedPositions;

    private int selectedPosition;
    /**
     * Kept in step with selectedPosition by both setters. getView matches the highlight by this
     * id, not by position.
     */
    private long selectedGroupIdValue;
    private boolean hasNewProfile = false;
    /**
     * -1 means nothing is pointed, since no row position equals -1.
     */
    private int pointedPosition = -1;

    public MainGroupAdapter(Context context, int textViewResourceId, ArrayList<GroupModel> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.groups = objects;
        pointedPositions = new HashSet<Integer>();

        refreshProfileNewState();
    }

    /**
     * Every pointed position is recorded, not just the latest, so each row the pointer passed over
     * fades when it is redrawn. Passing -1 clears the pointer, and the -1 added to the set matches
     * no row.
     */
    public final void setCurrentPointedPosition(int pointedPosition) {
        this.pointedPosition = pointedPosition;
        pointedPositions.add(pointedPosition);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupItemViewHolder viewHolder = null;
        // New rows are inflated and get a holder stored under a tag key; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.maingroup_item, parent, false);
            viewHolder = new GroupItemViewHolder(this, convertView);
            convertView.setTag(R.integer.tag_key_wrapper, viewHolder);
        } else {
            viewHolder = (GroupItemViewHolder)convertView.getTag(R.integer.tag_key_wrapper);
        }

        // Only the first row shows the extra top margin. Both branches are needed because a
        // recycled view may carry either state.
        if (position == 0) {
            viewHolder.firstItemMarginTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.firstItemMarginTop.setVisibility(View.GONE);
        }

        GroupModel group = groups.get(position);
        // A row is highlighted when it is pointed or selected. For example, with group id 5
        // selected at position 2 and the pointer on position 4, rows 2 and 4 both get light text
        // and highlighted icons.
        boolean isPointed = (pointedPosition == position);
        boolean isSelected = (selectedGroupIdValue == group.getId());
        boolean isHighlighted = isPointed || isSelected;

        viewHolder.groupName.setText(group.getTitle());
        viewHolder.groupName.setTextColor((isHighlighted ? 0xfff5f5f5 : 0xff878787));

        viewHolder.groupIcon.setImageResource(GroupIcons.getGroupListIconResId(group.getIconType(), isHighlighted));

        // The selected color fills the row only when the row is not also pointed, because a
        // pointed row gets the focus drawable on its container below.
        convertView.setBackgroundColor((isSelected && !isPointed ? 0xffe0734f : 0x00000000));

        // -300 is the automatic "new profile" group
        if (hasNewProfile && group.getId() == -300L) {
            viewHolder.newIcon.setVisibility(View.VISIBLE);
            viewHolder.newIcon.setImageResource(isHighlighted ? R.drawable.grouplist_new_s : R.drawable.grouplist_new);
        } else {
            viewHolder.newIcon.setVisibility(View.GONE);
        }

        // A row that is no longer pointed but is still in pointedPositions shows its pointing
        // background, starts a fade-out on it and leaves the set, so the fade starts only on the
        // first redraw after the pointer leaves.
        if (isPointed) {
            viewHolder.container.setBackgroundResource(R.drawable.grouplist_focus_bg);
        } else {
            viewHolder.container.setBackgroundColor(Color.TRANSPARENT);
            if (pointedPositions.contains(position)) {
                viewHolder.pointingBGForAni.setVisibility(View.VISIBLE);
                final View pointingView = viewHolder.pointingBGForAni;
                // Clearing first stops any fade still running from an earlier bind of this
                // recycled view.
                pointingView.clearAnimation();
                Animation fadeOutAni = AnimationHelper.fadeOutAnimation(300);
                fadeOutAni.setAnimationListener(new PointingAnimationListener(this, pointingView));
                pointingView.startAnimation(fadeOutAni);
                pointedPositions.remove(position);
            } else {
                viewHolder.pointingBGForAni.setVisibility(View.GONE);
            }
        }

        // Highlighted titles scroll as a marquee with no repeat limit (-1), which needs the
        // selected state to run. Other titles are cut with an end ellipsis.
        if (isHighlighted) {
            viewHolder.groupName.setEllipsize(TruncateAt.MARQUEE);
            viewHolder.groupName.setMarqueeRepeatLimit(-1);
            viewHolder.groupName.setSelected(true);
        } else {
            viewHolder.groupName.setEllipsize(TruncateAt.END);
            viewHolder.groupName.setSelected(false);
        }

        return convertView;
    }

    public final void refreshProfileNewState() {
        // Each call starts a new background load. When it finishes, hasNewProfile is set and the
        // list is redrawn.
        final ProfileNewStateTask task = new ProfileNewStateTask(this);
        task.execute();
    }

    /**
     * When the list is empty, one placeholder all-contacts group with id 0 is added, the list is
     * redrawn and true is returned. A non-empty or null list is left alone and false is returned.
     */
    public final boolean setTemporaryGroupList() {
        boolean result = false;

        if (groups != null && groups.size() == 0) {
            result = true;
            GroupModel group = new GroupModel();
            group.setIconType(1);
            group.setId(0);
            group.setTitle(TpdApplication.getInstance().getResources().getString(R.string.group_item_allContacts));
            group.setGroupType(1);
            groups.add(group);
            notifyDataSetChanged();
        }

        return result;
    }

    public final void refreshData() {
        if (groups != null) {
            groups.clear();
            // The list is cleared and refilled in place because the ArrayAdapter holds this same
            // reference.
            groups.addAll(ContactCache.getInstance().getGroupList());
            refreshProfileNewState();
        }
        // The list is notified even when groups is null. ProfileNewStateTask notifies again once
        // the badge state is loaded.
        notifyDataSetChanged();
    }

    public final void setHasNewProfile(boolean hasNewProfile) {
        this.hasNewProfile = hasNewProfile;
    }

    /**
     * Callers must pass a non-negative position. A position past the end falls back to position 0
     * and id 0; for example, position 7 with 5 groups gives 0 and 0, whatever id group 0 has.
     */
    public final void setSelectedPosition(int position) {
        // The old id is kept so that the change hook can detect a move off group -300.
        long previousGroupId = selectedGroupIdValue;

        if (position < groups.size()) {
            selectedPosition = position;
            selectedGroupIdValue = groups.get(position).getId();
        } else {
            selectedPosition = 0;
            selectedGroupIdValue = 0;
        }

        onSelectedGroupChanged(previousGroupId, selectedGroupIdValue);
    }

    /**
     * Only a move off group -300 has an effect: its badge flag is cleared at once and
     * ClearProfileNewTask runs with no listener. Reselecting -300, or moving between other groups,
     * does nothing.
     */
    private void onSelectedGroupChanged(long before, long after) {
        // if changed auto profile-new group to others
        if (before == -300L && after != -300L) {
            setHasNewProfile(false);
            final ClearProfileNewTask task = new ClearProfileNewTask(null);
            task.execute();
        }
    }

    /**
     * Linear scan for the first group with this id; if ids repeat, the earliest position wins.
     */
    public final void setSelectedPositionByGroupId(long groupId) {
        int pos = 0;
        boolean found = false;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId() == groupId) {
                pos = i;
                found = true;
                break;
            }
        }

        // unknown group id falls back to the first group
        if (!found) {
            // Only the id is reset, and pos is still 0. An absent id therefore selects position 0
            // with id 0, even when the first group has a different id.
            groupId = 0;
        }

        long previousGroupId = selectedGroupIdValue;
        selectedPosition = pos;
        selectedGroupIdValue = groupId;

        onSelectedGroupChanged(previousGroupId, selectedGroupIdValue);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * A selectedPosition past the end, such as after refreshData shrinks the list, falls back to
     * the first group. An empty list returns null.
     */
    public final GroupModel getSelectedGroup() {
        if (selectedPosition < groups.size()) {
            return groups.get(selectedPosition);
        } else if (groups != null && groups.size() > 0) {
            return groups.get(0);
        }
        return null;
    }

    /**
     * Returns -1 only when there is no group at all, which keeps it apart from the id 0 used by
     * the fallbacks.
     */
    public final long getSelectedGroupId() {
        GroupModel item = getSelectedGroup();
        if (item == null)
            return -1;

        return item.getId();
    }

}
