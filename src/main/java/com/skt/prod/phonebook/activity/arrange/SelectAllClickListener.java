/*
 * Toggles the activity's showingConnectedDialog flag on each tap and mirrors the new value in the
 * row's selected state.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * 전체 선택 클릭 리스너
 */
final class SelectAllClickListener implements View.OnClickListener {
    final View rowView;
    final ArrangeNeedlessActivity activity;

    SelectAllClickListener(ArrangeNeedlessActivity activity, View v) {
        this.activity = activity;
        rowView = v;
    }

    @Override
    public final void onClick(View v) {
        activity.showingConnectedDialog = !activity.showingConnectedDialog;
        if (activity.showingConnectedDialog) {
            rowView.setSelected(true);
        } else {
            rowView.setSelected(false);
            // When the row is deselected on the device model that DeviceInfo flags, the selector
            // effect is replayed through PhoneBookUtils.
            if (DeviceInfo.getInstance().isSamsungGalaxyAce()) {
                PhoneBookUtils.performClickSelectorEffect(rowView);
            }
        }
    }
}
