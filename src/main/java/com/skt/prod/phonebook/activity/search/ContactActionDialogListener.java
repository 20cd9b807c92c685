/*
 * Turns a tapped action in a saved contact's dialog into a call, message, video call, instant
 * call, group call, call request, reception change or share for that contact. Most branches work
 * from the contact's primary number, which is read on each click after the dialog is dismissed.
 * The voice-call branch first starts a ContactCallLogRunnable on its own thread to log the search
 * and records a click statistic.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.DialogInterface;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ContactActionDialogListener implements OnDialogListItemClickListener {
    final SearchActivity activity;
    final ContactData contact;
    final String label;
    final boolean showAll;

    ContactActionDialogListener(SearchActivity activity, ContactData contact, String label, boolean showAll) {
        this.activity = activity;
        this.contact = contact;
        this.label = label;
        this.showAll = showAll;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, int position) {
        PhoneBookUtils.dismissDialog(dialog);

        // Read fresh on each click, so the branches see the contact's current primary number. It
        // may be blank.
        String number = contact.getPrimaryPhoneNumber();

        switch (position) {
            case 10: {
                // A blank number shows the extended menu and skips both the log thread and the
                // call.
                if (TextUtils2.isTrimEmpty(number)) {
                    SearchActivity.showExtendedMenu(activity, 1);
                    return;
                }

                Thread saveThread = new Thread(new ContactCallLogRunnable(ContactActionDialogListener.this));
                saveThread.start();

                StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "CALL");
                CommunicationLauncher.getInstance().commVoiceCall(activity, number);
            } break;

            case 11: { // 채팅
                activity.sendMessage(number);
            } break;

            case 12: { // 영상통화
                activity.makeVideoCall(number);
            } break;


            case 13: { // 즉석통화
                // Passes the label together with the number.
                GroupCallLauncher.invokeInstantLettering(activity, label, number);
            } break;

            case 14: { // 그룹 보이스톡
                GroupCallLauncher.invokeGroupCallTargetSelect(activity, number);
            } break;

            case 15: {
                SearchActivity.requestCall(activity, number, label);
            } break;

            case 4: {
                // Changes reception for every merged number of the contact, passing showAll
                // through unchanged.
                activity.changeReception(contact.getMergedPhoneNumberList(), showAll);
            } break;


            case 16: { // 주소록에 공유
                if (TextUtils2.isTrimEmpty(contact.getPrimaryPhoneNumber())) {
                    SearchActivity.showExtendedMenu(activity, 4);
                    return;
                }

                // The blank-number check comes first; sharing then proceeds only if the user's own
                // profile name is filled.
                if (!ProfileDao.isMyProfileNameFilled()) {
                    ProfileMyEditActivity.showFillMyProfileNamePopup(activity);
                    return;
                }

                CommunicationLauncher.getInstance().commShareContacts(activity, contact);
            } break;
        }
    }
}
