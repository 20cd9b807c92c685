/*
 * Starts a voice call to the number stored as the tag of the clicked call button, using the
 * adapter's context; ContactListAdapter sets that tag each time it binds a row.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.CommunicationLauncher;

/**************************************************************************
 *
 *  Description : 전화 아이콘
 *
 **************************************************************************/
final class CallButtonClickListener2 extends SingleClickListener {

    private final ContactListAdapter adapter;

    CallButtonClickListener2(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     * @see com.skt.prod.comm.lib.common.SingleClickListener#onSingleClick(android.view.View)
     */
    @Override
    public final void onSingleClick(View v) {
        // The tag is read at click time, so a recycled row dials whatever number getView last set
        // on its button.
        String phoneNum = String.valueOf(v.getTag());
        if (TextUtils2.isEmpty(phoneNum) == false) {
            CommunicationLauncher.getInstance().commVoiceCall(adapter.context, phoneNum);
        }
    }
}
