package com.skt.prod.phonebook.activity.common;

import android.view.View;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * 프로필 삭제를 위한 클릭 리스너 클래스
 */
final class ProfileCheckClickListener implements View.OnClickListener {

    /** The builder. */
    final DeleteDialogBuilder builder;
    /** The check box. */
    final View checkBox;

    /**
     * Instantiates a new profile check click listener.
     *
     * @param builder the builder
     * @param checkBox the check box
     */
    ProfileCheckClickListener(DeleteDialogBuilder builder, View checkBox) {
        this.builder = builder;
        this.checkBox = checkBox;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public final void onClick(View v) {
        // The flag flips first, and the checkbox selection then follows it.
        builder.profileConnectedChecked = !builder.profileConnectedChecked;

        if (builder.profileConnectedChecked) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);

            // Only the device matched by this DeviceInfo check gets an extra selector effect on
            // uncheck.
            if (DeviceInfo.getInstance().isSamsungGalaxyAce()) {

                PhoneBookUtils.performClickSelectorEffect(checkBox);

            }

        }
    }

}
