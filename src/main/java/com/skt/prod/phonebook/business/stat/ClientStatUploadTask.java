/*
 * Uploads the general statistics in StatManager.statLog together with at most one add-info entry.
 * makeBody snapshots both lists, sends up to 1000 stat items plus the first add-info string, and
 * records what it sent in sentClicks and sentAddInfo. onSuccessInBackground removes exactly those
 * entries, saves the logs through StatStorage, clears owner.sendLogThread and calls sendLog again
 * while items remain. onFailureInBackground saves the stat log and clears the thread reference,
 * discarding both logs when the code is 111.
 */
package com.skt.prod.phonebook.business.stat;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookBaseApi;
import com.skt.prod.phonebook.business.statistics.model.StatisticsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 * 1. 주요기능 : ClientStat 를 전송한다.
 *
 * </pre>
 */
final class ClientStatUploadTask extends PhonebookBaseApi {

    /**
     * Items placed in the last body; on success these are removed from statLog.stat by equality.
     */
    private ArrayList<StatisticsItem> sentClicks = null;
    /**
     * First add-info string put in a body, or null if none has been sent by this task.
     */
    private String sentAddInfo = null;

    final StatManager owner;

    /**
     * 생성자.. 주소를 세팅한다.
     */
    protected ClientStatUploadTask(StatManager owner) {
        super("goldgw", "UpdateClientStat");

        this.owner = owner;
    }



    @Override
    protected JSONObject makeBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("USER_ID", StatManager.statLog.userID);
            jsonBody.put("LINE_ID", StatManager.statLog.lineID);
            jsonBody.put("DEVICE_ID", StatManager.statLog.deviceID);
            jsonBody.put("CLIENT_VER", StatManager.statLog.clientVer);
            jsonBody.put("DEVICE_MODEL_NAME", StatManager.statLog.deviceModelName);
            jsonBody.put("OS_VER", StatManager.statLog.osVer);
            jsonBody.put("TELCO_NAME", StatManager.statLog.telcoName);

            JSONArray items = new JSONArray();
            if (sentClicks == null)
                sentClicks = new ArrayList<>();

            sentClicks.clear();

            // The loop runs over copies, so entries that StatManager adds meanwhile do not disturb
            // it; they wait for a later upload.
            ArrayList<StatisticsItem> statList = new ArrayList<StatisticsItem>(StatManager.statLog.stat);
            ArrayList<String> addInfoList = new ArrayList<String>(owner.addInfoLog.stat);

            // Both logs empty gives a null body.
            if (statList.size() == 0 && addInfoList.size() == 0)
                return null;

            int intErrorCount = 0;
            for (StatisticsItem item : statList) {
                sentClicks.add(item);

                JSONObject obj = new JSONObject();
                obj.put("ID", item.itemID);
                obj.put("START_TM", item.itemStartTM);
                // CLICK_TYPE and DISPLAY_CODE are sent only for click items; items built by
                // recordEndTime have no click type.
                if (!TextUtils2.isEmpty(item.clickType)) {
                    obj.put("CLICK_TYPE", item.clickType);
                    obj.put("DISPLAY_CODE", item.displayCode);
                }

                obj.put("END_TM", item.itemEndTM);
                items.put(obj);

                // itemCount includes the current item, so the loop stops after the 1000th; e.g.
                // with 1200 items, 1000 are sent and 200 wait for the next sendLog.
                int itemCount = intErrorCount + 1;
                intErrorCount++;
                if (itemCount >= 1000)
                    break;
            }

            jsonBody.put("STAT", items);

            if (addInfoList.size() > 0) {
                // Only one add-info entry goes per request; the rest wait for later rounds.
                sentAddInfo = addInfoList.get(0);

                JSONObject obj = new JSONObject(sentAddInfo);

                jsonBody.put("ADD_INFO", obj);
            }

            return jsonBody;
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected void onFailureInBackground(ApiResult result) {
        // Code 111 discards all pending stat items and add-info entries.
        if (result.mResultCode == 111) {
            StatManager.statLog.stat.clear();

            owner.addInfoLog.stat.clear();
            StatStorage.saveAddInfoLog(owner.addInfoLog);
        }

        StatStorage.saveStatLog(StatManager.statLog);
        owner.sendLogThread = null;
    }

    @Override
    protected void onSuccessInBackground(JSONObject jsonResponse) {
        boolean isSavedStatLog = false;

        // removeAll returns true only if at least one sent item was still present.
        if (sentClicks != null && sentClicks.size() > 0)
            isSavedStatLog = StatManager.statLog.stat.removeAll(sentClicks);

        if (sentAddInfo != null) {
            owner.addInfoLog.stat.remove(sentAddInfo);
            StatStorage.saveAddInfoLog(owner.addInfoLog);
        }

        if (isSavedStatLog) {
            // 파일에 로그를 저장한다 !
            StatStorage.saveStatLog(StatManager.statLog);

            // Cleared before calling sendLog, which starts a new thread only when sendLogThread is
            // null or terminated.
            owner.sendLogThread = null;

            // Leftover items, e.g. 200 beyond the 1000 cap, start another upload round.
            if (StatManager.statLog.stat.size() > 0) {
                owner.sendLog();
            }
        } else {
            owner.sendLogThread = null;
        }
    }
}
