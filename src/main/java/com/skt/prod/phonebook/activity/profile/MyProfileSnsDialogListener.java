/*
 * Handles a pick from the account connection list on the user's own profile: it dismisses the
 * dialog, then starts connecting the chosen account type.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class MyProfileSnsDialogListener implements OnDialogListItemClickListener {

    final MyProfileDetailActivity activity;

    MyProfileSnsDialogListener(MyProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, int resId) {
        PhoneBookUtils.dismissDialog(dialog);
        // The choice is keyed on resId and not on position. Ids 20 and 21 map to the two AuthType2
        // values, and any other id does nothing further.
        switch (resId) {
            case 20:
                activity.connectSnsAccount(AuthType2.FACEBOOK);
                break;
            case 21:
                activity.connectSnsAccount(AuthType2.KAKAO);
                break;
        }
    }
}
