/*
 * Sends a profile connection acceptance for one notification through the inherited request flow,
 * and records the outcome locally. In doInBackgroundPostExecute, result code 0 stores the
 * counterpart profile from the response, marks the stored notification status 2 with a fresh
 * timestamp, and starts a server sync. Codes 10009, 10013 and 12007 mark it status 3. Any
 * exception there turns the result into code 1 with no message. onSuccess and onFailure then
 * update the activity's lists and footer, clear its pending task, and decrement the shared
 * pendingCount before calling refreshIfPending.
 */
package com.skt.prod.phonebook.activity.notification;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.api.profileconnection.AcceptProfileConnectionRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.business.PhonebookBusiness;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.database.profile.ProfileQueries;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.data.MyProfilePayload;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 프로필 연결 요청 수락.
 *
 */
final class NotiActionTask extends AcceptProfileConnectionRequest {

	/**
	 * Instantiates a new noti action task.
	 *
	 * @param activity the activity
	 * @param notiId the noti id
	 * @param coProfileId the co profile id
	 * @param connectLevel the connect level
	 * @param item the item
	 */
	protected NotiActionTask(NotificationListActivity activity, String notiId, long coProfileId, int connectLevel, NotificationItem item) {
		// notiId goes to the request and is also kept to look up the stored notification after the
		// response.
		super(notiId, coProfileId, connectLevel);
        this.activity = activity;
        this.notificationId = notiId;
        this.item = item;
    }

	final NotificationListActivity activity;
	private String notificationId;
	/**
	 * May be null. The callbacks then reload the whole list instead of moving this entry.
	 */
	private NotificationItem item;
    
    /*
     * (non-Javadoc)
     * @see com.skt.prod.phonebook.activity.api.profileconnection.AcceptProfileConnectionRequest#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialogDimHold(R.string.dialog_desc_working);
    }

    /*
     * (non-Javadoc)
     * @see com.skt.prod.phonebook.activity.api.profileconnection.AcceptProfileConnectionRequest#doInBackgroundPostExecute(com.skt.prod.comm.lib.net.request.ApiResult, org.json.JSONObject)
     */
    @Override
    protected final ApiResult doInBackgroundPostExecute(ApiResult response, JSONObject object) {
        // The superclass handles the raw response first. The code it returns selects the branch
        // below.
        response = super.doInBackgroundPostExecute(response, object);
        try {
            if (response.mResultCode == 0) {
                
                // 상대방 프로필 정보를 바로 저장.
                final JSONObject coProfileJsonObject  = object.getJSONObject( "CO_PROFILE");
                final SyncPayload coProfilePayload = MyProfilePayload.getParser().parse( coProfileJsonObject , false);
                final long profileId = coProfileJsonObject.getLong( "PROFILE_ID");
                ArrayList<SyncPayload> coProfile = new ArrayList<SyncPayload>();
                coProfile.add( coProfilePayload);
                
                // The stored profile with this id is deleted before the parsed payload is synced
                // in. A failed delete is ignored, so the sync still runs.
                try {
                    ProfileQueries.deleteProfile( profileId);
                }
                catch (Exception e) {
                }
                PayloadType.MY_PROFILE.getSyncDAO().sync( coProfile);
                    
               	// 처리 상태 변경만 해주면 됨.
        		NotificationDao accessor = new NotificationDao();
        		// The notification is reread from the database by id, so only its status and time
        		// change.
        		com.skt.prod.phonebook.database.model.NotificationItem noti = accessor.getNotification(notificationId);
        		noti.setStatus(2);
                try {
                    // One timestamp goes to both the database row and the in-memory model, so the
                    // list shows the saved time. If formatting fails, the status is still written.
                    String time = DateUtils.getISO8601TimeStamp(System.currentTimeMillis(), false);
                    noti.setRegYmdt(time);
                    item.getModel().setRegYmdt(time);
                } catch (Exception e) {
                }
                accessor.modifyNotification(noti);
                
                // 서버 sync를 해주도록 한다.
                ServerSyncManager.getInstance().sync();
                // Set only after the profile and notification writes above finish without an
                // exception.
                mIsReloadCacheRequired = true;
            }
            else if ( response.mResultCode == 10009 ||
                    response.mResultCode == 10013 ||
                    response.mResultCode == 12007) {
                
                // 처리할 수 없는 항목은 삭제 상태로 변경.
        		NotificationDao accessor = new NotificationDao();
        		com.skt.prod.phonebook.database.model.NotificationItem noti = accessor.getNotification(notificationId);
                
                // Status 3 and the reload flag are applied only when the row exists.
                if ( noti != null) {
                    noti.setStatus(3);
                    accessor.modifyNotification(noti);
                    mIsReloadCacheRequired = true;
                }
            }
        }
        catch (Exception e) {
            // Any exception in either branch turns the response into code 1 with a null message.
            response.mResultCode = 1;
            response.mResultMessage = null;
        }
        return response;
    }

    /*
     * (non-Javadoc)
     * @see com.skt.prod.phonebook.activity.api.profileconnection.AcceptProfileConnectionRequest#onFailure(com.skt.prod.comm.lib.net.request.ApiResult)
     */
    @Override
    protected final void onFailure(ApiResult response) {
        activity.hideProgressDialog();
        try {
            // The error handler runs before the code checks below, for every failure code.
            ApiErrorHandler.handleApiError(activity, response.mResultCode, response.mResultMessage, getRequestApi(), getApiDomain());
            // For these codes the item is set to state 3 and removed from notiItems. Unlike on
            // success, it is not added to filterItems.
            if ( response.mResultCode == 10009 ||
                    response.mResultCode == 10013 ||
                    response.mResultCode == 12007) {
                
                // 처리 상태 변경만 해주면 됨.
                if ( item != null) {
                    item.setState( 3);
                    activity.notiItems.remove( item);
                    activity.adapter.notifyDataSetChanged( true);
                    PhonebookBusiness.getInstance().confirmNotificationsToDatabase( item.getModel());
                    activity.updateFooter();
					ContactCache.sendBroadcastToUpdateUI(10 , true);
                    
                }
                // 화면 새로고침.
                else {
                    activity.refreshNotificationList();
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            // In finally, so the pending task is cleared even if handling above throws.
            NotificationListActivity.clearPendingTask(activity);
        }
        
        // The count is decremented on both the success and failure paths, after clearPendingTask,
        // so refreshIfPending sees the reduced value.
        activity.pendingCount.decrementAndGet();        
        NotificationListActivity.refreshIfPending(activity);
    }

    /*
     * (non-Javadoc)
     * @see com.skt.prod.phonebook.activity.api.profileconnection.AcceptProfileConnectionRequest#onSuccess(org.json.JSONObject)
     */
    @Override
    protected final void onSuccess(JSONObject response) {
        try {
            activity.hideProgressDialog();
            MessageToast.showToastMessage(activity, activity.getString(R.string.success_profile_connection), Toast.LENGTH_SHORT);
            // 처리 상태 변경만 해주면 됨.
            if ( item != null) {
                // On success the item moves to filterItems in state 2, and the adapter re-sorts
                // before redrawing.
                item.setState( 2);
                activity.notiItems.remove( item);
                activity.filterItems.add( item);
                activity.adapter.sortAndRefreshNotiListItems();
                activity.adapter.notifyDataSetChanged( true);
            }
            // 화면 새로고침.
            else {
                activity.refreshNotificationList();
            }
            activity.updateFooter();
        }
        catch (Exception e) {
        }
        finally {
            // Cleared in finally, before the counter decrement below.
            NotificationListActivity.clearPendingTask(activity);
        }
        
        activity.pendingCount.decrementAndGet();        
        NotificationListActivity.refreshIfPending(activity);
    }
}
