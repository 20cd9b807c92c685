/*
 * Background task that sends a profile-connection request for a contact's mobile number. If the
 * primary number is not a mobile one, it first marks the contact's mobile number as primary
 * through the contact cache and reloads the contact. Then, for a contact that is not yet
 * connected, it calls the request API unless a request for that number is already pending. A
 * successful request is recorded as pending, and a failure is passed to the API error handler.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Context;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.sync.server.api.profile.RequestProfileConnectionsRequest;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ProfileConnectTask extends SafeAsyncTask {
	/**
	 * Starts as params[0] and is replaced by the reloaded copy when modifyContactPrimary succeeds.
	 */
	private ContactData contact;
	private Context context;

	@Override
    protected final Void doInBackground(Object... params) {
		return connectProfile((ContactData[]) params);
	}

    public ProfileConnectTask(Context context) {
        this.context = context;
    }

    private Void connectProfile(ContactData ... params) {
        contact = params[0];
        boolean hasMobilePhoneNumber = true;

        // Example: the primary number is not a mobile number and a mobile number sits at index 2,
        // so index 2 is made primary. If that edit fails, no request is sent, but the statistic is
        // still recorded. With no mobile number at all (index -1) the task returns before
        // recording anything.
        if (!TextUtils2.isMobilePhoneNumber(contact.getPrimaryPhoneNumber(true))) {
            // primary가 아닌 mobile이 있는 경우
            if (contact.getMobilePhoneNumberIndex() == -1) {
                return null;
            }

            if (!modifyContactPrimary()) {
                hasMobilePhoneNumber = false;
            }
        }

        if (!contact.isProfileConnected()) {
            if (hasMobilePhoneNumber) {
                // profile connect
                String targetMsisdn = contact.getPrimaryPhoneNumber(true);
                // Skips the API call when a pending request for this number is reported, which is
                // the same check the drop text uses.
                if (!ProfileConnectionPendingRequests.isAlreadyRequestedButTimeElapsedLittle(targetMsisdn)) {
                    // api call
                    ApiResponse resp = new RequestProfileConnectionsRequest(targetMsisdn,
                            PhoneBookUtils.getTransactionId(), "Y").sync();
                    // Only result code 0 counts as success, and a failure to record the pending
                    // request is ignored. A null response neither records nor reports anything.
                    if (resp != null && resp.mResultCode == 0) {
                        try {
                            ProfileConnectionPendingRequests.putProfileConnectionPendingRequest(targetMsisdn);
                        } catch (Exception e) {
                        }
                    } else if (resp != null) {  // 실패시 에러 예외처리
                        ApiErrorHandler.handleApiError(this.context, resp.mResultCode, resp.mResultMessage, "RequestProfileConnections", "profile");
                    }
                }
            }

            StatManager.getInstance().addClickAction("DragDropActionController", "GRDA", "03");
        }

        return null;
    }

    // mobile 번호를 대표 번호로 지정하고 연락처를 다시 읽음
    private boolean modifyContactPrimary() {
        // Returns false on any exception, for example a missing detail or an out-of-range index.
        // The contact is reloaded only when modifyContact reports success.
        boolean result = false;
        try {
            ContactDetailModel contactDetail = AccountContactStore.getContactDetail(contact.getRawContactId());
            PhoneNumber phoneData = contactDetail.getPhoneDataList().get(contact.getMobilePhoneNumberIndex());

            phoneData.setIsPrimary(1);
            phoneData.setEditType(2);

            result = ContactCache.getInstance().modifyContact(contactDetail);
            if (result) {
                contact = ContactCache.getInstance().getContactById(contact.getRawContactId());
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
	}
}
