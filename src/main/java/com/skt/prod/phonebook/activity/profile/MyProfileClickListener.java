/*
 * Routes single clicks on the user's own profile screen. The title's right area is checked by view
 * id first, then the memo edit button, the photo and the send button by identity. Returns true
 * when one of them matched.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.common.SingleClickListener;

final class MyProfileClickListener extends SingleClickListener {

    final MyProfileDetailActivity activity;

    MyProfileClickListener(MyProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleClick(View v) {
        // Any view with id ll_right reaches onTitleRightClick, while the other branches need the
        // exact view instances the activity holds.
        switch (v.getId()) {
            case R.id.ll_right:
                activity.onTitleRightClick();
                return true;
        }

        if (activity.memoEditButton == v) {
            activity.editMemo();
            return true;
        }

        // 사진
        if (activity.mImageBG == v) {
            activity.showProfileImagePopup();
            return true;
        }

        if (activity.mSendContactBtn == v) {
            activity.sendContact();
            return true;
        }
        return false;
    }

}
