/*
 * Routes single clicks on the external contact profile screen. The photo background opens a
 * read-only image popup titled with the display name. The send and save buttons call the
 * activity's static sendContact and saveContact. Returns true only for these three views, and
 * false for any other.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

final class ExchangeProfileClickListener extends SingleClickListener {

    final ExchangeProfileDetailActivity activity;

    ExchangeProfileClickListener(ExchangeProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleClick(View v) {
        if (activity.mImageBG == v) {
            // 외부 연락처의 사진을 비수정 상태로 본다.
            activity.showNonEditableSingleImagePopup(activity.getDisplayName());
            return true;
        } else if (activity.mSendContactBtn == v) {
            ExchangeProfileDetailActivity.sendContact(activity);
            return true;
        } else if (activity.mSaveContactBtn == v) {
            ExchangeProfileDetailActivity.saveContact(activity);
            return true;
        }
        return false;
    }

}
