/*
 * Maps a tapped action in an Exchange contact's dialog onto a call, message, video call, group
 * call, reception change, share or save for that contact. Most branches read the primary phone
 * from the Exchange model, while the separate phoneNumber field feeds messaging and video calls.
 * The voice-call branch starts an ExchangeContactSaveRunnable on a new thread to store the contact
 * and log the search. The save branch runs an ExchangeContactSaveTask, which stores the contact
 * before opening the save screen.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.DialogInterface;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ExchangeContactActionDialogListener implements OnDialogListItemClickListener {
    final SearchActivity activity;
    final ExchangeContactModel exchangeContact;
    /**
     * Supplied by the caller and used only for message and video call; the other branches read the
     * model's primary phone.
     */
    final String phoneNumber;
    final boolean merged;

    ExchangeContactActionDialogListener(SearchActivity activity, ExchangeContactModel exchangeContact, String phoneNumber, boolean merged) {
        this.activity = activity;
        this.exchangeContact = exchangeContact;
        this.phoneNumber = phoneNumber;
        this.merged = merged;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, int position) {
        PhoneBookUtils.dismissDialog(dialog);

        switch (position) {
            case 10: {
                // A blank primary phone shows the extended menu and skips both the background save
                // and the call.
                if (TextUtils2.isTrimEmpty(exchangeContact.getPrimaryPhone())) {
                    SearchActivity.showExtendedMenu(activity, 1);
                    return;
                }

                // The contact is stored and logged on a separate thread while the call launches
                // right away.
                Thread saveThread = new Thread(new ExchangeContactSaveRunnable(ExchangeContactActionDialogListener.this));
                saveThread.start();

                StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "CALL");
                CommunicationLauncher.getInstance().commVoiceCall(activity, exchangeContact.getPrimaryPhone());
            } break;

            case 11: { // 채팅
                activity.sendMessage(phoneNumber);
            } break;

            case 12: { // 영상통화
                activity.makeVideoCall(phoneNumber);
            } break;

            case 14: { // 그룹 보이스톡
                 GroupCallLauncher.invokeGroupCallTargetSelect(activity, exchangeContact.getPrimaryPhone());
            } break;


            case 4: { // 기타전화번호
                // Acts on the contact's full phone number list, passing merged through unchanged.
                activity.changeReception(exchangeContact.getPhoneNumberList(), merged);
            } break;

            case 16: { // 주소록에 공유
                if (TextUtils2.isTrimEmpty(exchangeContact.getPrimaryPhone())) {
                    SearchActivity.showExtendedMenu(activity, 4);
                    return;
                }

                // Runs after the number check, so a blank number never reaches the profile-name
                // popup.
                if (!ProfileDao.isMyProfileNameFilled()) {
                    ProfileMyEditActivity.showFillMyProfileNamePopup(activity);
                    return;
                }

                // Builds the share name as last name followed by first name with no separator. For
                // example, last "Doe" and first "Jane" give "DoeJane". If the result is empty or
                // blank, the display name is used instead.
                String name = "";
                if (TextUtils2.isNotEmpty(exchangeContact.getLastName())) {
                    name += exchangeContact.getLastName();
                }

                if (TextUtils2.isNotEmpty(exchangeContact.getFirstName())) {
                    name += exchangeContact.getFirstName();
                }

                if (TextUtils2.isTrimEmpty(name)) {
                    name = exchangeContact.getDisplayName();
                }

                CommunicationLauncher.getInstance().commShareNotSavedContacts(activity, name,
                        exchangeContact.getPrimaryPhone());
            } break;

            case 17: { // 주소록에 저장
                 if (TextUtils2.isTrimEmpty(exchangeContact.getPrimaryPhone())) {
                    SearchActivity.showExtendedMenu(activity, 2);
                } else {
                    // The task stores the contact first and opens the save screen only afterwards,
                    // once any stored id has been set on the model.
                    new ExchangeContactSaveTask(ExchangeContactActionDialogListener.this).execute();
                }
            } break;
        }
    }
}
