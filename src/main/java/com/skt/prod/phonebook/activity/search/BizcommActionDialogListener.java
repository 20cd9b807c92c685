/*
 * Handles a tap in the action dialog for a business search result and turns the tapped position
 * into a voice call, message, video call, group call, reception change, detail lookup or share for
 * that business. The phone number is copied from the model when the listener is built. The
 * voice-call branch starts a BizcommActionLogRunnable on a new thread, records click statistics,
 * and only then launches the call. Positions 16 and 17 first pass through a full-sync gate. Every
 * click dismisses the dialog before anything else runs.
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
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

final class BizcommActionDialogListener implements OnDialogListItemClickListener {
    final SearchActivity activity;
    final BizcommModel bizcomm;
    /**
     * Read from the model once, at construction. The message and video-call branches use this
     * copy, while the other branches read the model again.
     */
    String number;
    final Boolean merged;

    BizcommActionDialogListener(SearchActivity activity, BizcommModel bizcomm, Boolean merged) {
        this.activity = activity;
        this.bizcomm = bizcomm;
        this.merged = merged;
        this.number = bizcomm.getPhoneNumber();
    }

    /**
     * Returns false only for positions 16 and 17, and only when the sync helper reports true (the
     * helper then shows its own dialog). Every other position passes.
     */
    private boolean canBlockSelectAdd(int which) {
        if (which == 17 || which == 16) {
            // 전체연락처 동기화 중이라면 사용불가
            if (SyncStateHelper.showDialogIfFullSyncIsDoing(activity)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, int position) {
        // The dialog is dismissed before the gate is checked, so a choice the gate stops still
        // closes the dialog.
        PhoneBookUtils.dismissDialog(dialog);

        // The list position drives both this gate and the switch below; which is not consulted.
        if (!canBlockSelectAdd(position)) {
            return;
        }

        switch (position) {
            case 10: {
                // An empty or blank number shows the extended menu instead of calling, but the
                // click log below is still sent in both cases.
                if (TextUtils2.isTrimEmpty(number)) {
                    SearchActivity.showExtendedMenu(activity, 1);
                } else {
                    // Cache and search-log writes run on a separate thread so the database work
                    // doesn't block the UI thread before the call launches.
                    Thread saveThread = new Thread(new BizcommActionLogRunnable(BizcommActionDialogListener.this));
                    saveThread.start();

                    StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "CALL");
                    CommunicationLauncher.getInstance().commVoiceCall(activity, bizcomm.getPhoneNumber()); // 받아온 번호
                }
                // Sent on every position-10 tap, the empty-number path included, keyed by the
                // business's query key and id.
                StatManager.getInstance().sendT114ClickLog(
                        bizcomm.getQueryKey(),
                        String.valueOf(bizcomm.getBizcommId()),
                        SearchActivity.class.getSimpleName(),
                        "CALL"
                );
            } break;

            case 11: {
                activity.sendMessage(number);
            } break;

            case 12: {
                activity.makeVideoCall(number);
            } break;

            case 14: { // 그룹 보이스톡
                GroupCallLauncher.invokeGroupCallTargetSelect(activity, bizcomm.getPhoneNumber());
            } break;

            // Acts on the single business number rather than a list, unlike the contact and
            // Exchange listeners.
            case 4: { // 기타전화번호
                // The merged flag holds the blocked state, so a blocked number is unblocked.
                SearchActivity.changeNumberReception(activity, bizcomm.getPhoneNumber(), merged);
            } break;

            case 17: { // 상세정보
                if (TextUtils2.isTrimEmpty(bizcomm.getPhoneNumber())) {
                    SearchActivity.showExtendedMenu(activity, 2);
                } else {
                    // The web lookup is keyed by the business id and query key. A blank number
                    // shows the extended menu instead.
                    new WebSearchTask(activity, bizcomm.getBizcommId(), bizcomm.getQueryKey()).execute();
                }
            } break;

            case 16: { // 주소록에 공유
                if (TextUtils2.isTrimEmpty(bizcomm.getPhoneNumber())) {
                    SearchActivity.showExtendedMenu(activity, 4);
                    return;
                }

                // Sharing needs the user's own profile name; if it is missing, a popup asks for it
                // and nothing is shared.
                if (!ProfileDao.isMyProfileNameFilled()) {
                    ProfileMyEditActivity.showFillMyProfileNamePopup(activity);
                    return;
                }

                CommunicationLauncher.getInstance().commShareNotSavedContacts(activity, bizcomm.getName(), bizcomm.getPhoneNumber());
            } break;
        }
    }
}
