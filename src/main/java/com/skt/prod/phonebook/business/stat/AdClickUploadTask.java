/*
 * Uploads the queued ad click logs of one ad type, in a batch of up to 1000 records. Before the
 * request, doInBackgroundPreExecute takes matching records from the owner's in-memory
 * pendingAdClicks under owner.lock and tops the batch up from AdStatDao. makeBody then wraps the
 * batch, with device and account fields, into LOG_LIST. On success the sent records are removed
 * from memory and from the database, and uploaded is set; PendingFlushTask reads this flag after
 * run() returns. On failure the whole in-memory queue is written to the database instead, except
 * for code 111, where the batch is dropped.
 */
package com.skt.prod.phonebook.business.stat;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookBaseApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.AppVersion;
import com.skt.prod.phonebook.database.model.ApiEndpoint;
import com.skt.prod.phonebook.database.model.TypedJsonRecord;
import com.skt.prod.phonebook.database.profile.AdStatDao;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 1. 주요기능 : 광고 형태별 클릭로그를 전송한다.
 *
 * </pre>
 */
final class AdClickUploadTask extends PhonebookBaseApi {

    /**
     * Endpoint and type tag for this upload; its getType() decides which records go into the
     * batch.
     */
    private final ApiEndpoint adType;
    /**
     * Batch built in doInBackgroundPreExecute and read by makeBody and both callbacks; it is
     * assigned only on the non-roaming branch.
     */
    private List<TypedJsonRecord> pendingItems;
    /**
     * Set only in onSuccessInBackground; PendingFlushTask ORs it across all types to decide
     * whether to schedule another pass.
     */
    boolean uploaded;

    final StatManager owner;

    protected AdClickUploadTask(StatManager owner, ApiEndpoint adType)
    {
        super(adType.getUrl(), "PhoneBook", adType.getDomain(), adType.getApi());

        this.owner = owner;
        this.adType = adType;
    }

    @Override
    protected ApiResult doInBackgroundPreExecute(ApiResult result) {
        // Roaming skips gathering and returns code 99 without running the superclass step.
        if (PhoneBookUtils.isRoamingState()) {
            result.mResultCode = 99;
            result.mResultMessage = null;
        } else {
            // The owner lock guards pendingAdClicks, which StatManager.sendT114AdClickLog appends
            // to from other threads.
            synchronized (owner.lock) {
                ArrayList<TypedJsonRecord> pending = new ArrayList<>();
                if (owner.pendingAdClicks.size() > 0) {
                    int itemCount = 0;
                    for (TypedJsonRecord item : owner.pendingAdClicks)
                    {
                        if (TextUtils2.isSame(item.getType(), adType.getType()))
                        {
                            pending.add(item);
                        }

                        // The counter counts every record scanned, not only matching ones, so only
                        // the first 1000 queued records are examined; e.g. with 1500 queued,
                        // records after the 1000th are not considered on this pass.
                        if (++itemCount >= 1000)
                        {
                            break;
                        }
                    }
                }
                pendingItems = pending;
            }

            // The database fills the room left under 1000; e.g. 300 matching in-memory records
            // leave a database limit of 700.
            int dbLimit = 1000 - pendingItems.size();
            if (dbLimit > 0)
            {
                pendingItems.addAll(AdStatDao.getList(adType.getType(), dbLimit));
            }

            // An empty batch returns code 111 without the superclass step.
            if (pendingItems.size() == 0) {
                result.mResultCode = 111;
                result.mResultMessage = null;
            } else {
                result = super.doInBackgroundPreExecute(result);
            }
        }

        return result;
    }

    @Override
    public JSONObject makeBody() {

        JSONObject jsonBody = new JSONObject();
        try {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();

            jsonBody.put("USER_ID", AccountPreferences.getInstance().getUserId());
            jsonBody.put("CLIENT_VER", AppVersion.current().getVersionInfo());
            jsonBody.put("DEVICE_MODEL_NAME", DeviceInfo.DEVICE_NAME);
            jsonBody.put("OS_VER", deviceInfo.getSDKVersionName());
            jsonBody.put("TELCO_NAME", TelephonyUtils.getSimOperatorName());

            JSONArray logs = new JSONArray();
            for (TypedJsonRecord item : pendingItems) {
                // Each stored string is parsed back into an object; one record that fails to parse
                // makes the whole body null.
                JSONObject log = new JSONObject(item.getJsonString());
                logs.put(log);
            }
            jsonBody.put("LOG_LIST", logs);

            return jsonBody;
        } catch (JSONException je) {

        } catch (Exception e) {

        }

        return null;
    }

    @Override
    public void onSuccessInBackground(JSONObject jsonResponse){
        synchronized(owner.lock)
        {
            // removeAll matches records by TypedJsonRecord.equals, then the same batch is deleted
            // from the database.
            if (!pendingItems.isEmpty())
            {
                owner.pendingAdClicks.removeAll(pendingItems);
                try {
                    AdStatDao.deleteList(pendingItems);
                } catch (Exception e) {

                }
            }
        }

        uploaded = true;
    }

    @Override
    public void onFailureInBackground(ApiResult result) {
        synchronized(owner.lock) {
            // Code 111 with a non-empty batch removes the batch from memory and the database as a
            // success does, but leaves uploaded false.
            if (result.mResultCode == 111 && !pendingItems.isEmpty()) {
                owner.pendingAdClicks.removeAll(pendingItems);

                try {
                    AdStatDao.deleteList(pendingItems);
                } catch (Exception e) {

                }
            } else {
                // Any other failure moves the entire in-memory queue, of every type, into the
                // database so later passes read it through AdStatDao.getList; the queue is cleared
                // only if the insert does not throw.
                if (!owner.pendingAdClicks.isEmpty())
                {
                    try {
                        AdStatDao.insertList(owner.pendingAdClicks);
                        owner.pendingAdClicks.clear();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
