/*
 * Uploads the click logs queued in owner.t114Log as one LOG_LIST request of up to 1000 entries.
 * makeBody snapshots the queue and records every string it took in sentJson. onSuccessInBackground
 * removes those strings, saves the log and schedules another upload while entries remain.
 * onFailureInBackground saves the log, discarding it on code 111. Each callback clears
 * owner.t114SendThread so scheduleT114Upload can start a new thread.
 */
package com.skt.prod.phonebook.business.stat;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookBaseApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 * 1. 주요기능 : T114 통계를 전송한다.
 *
 * </pre>
 */
final class T114UploadTask extends PhonebookBaseApi {

    /**
     * Strings taken into the last body; success removes them from owner.t114Log.stat.
     */
    private ArrayList<String> sentJson = null;
    final StatManager owner;

    /**
     * <pre>
     * 1. 주요기능 : 생성자
     *
     * </pre>
     *
     */
    protected T114UploadTask(StatManager owner) {
        super("goldgw", "UpdateT114Stat");
        this.owner = owner;
    }

    @Override
    protected JSONObject makeBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            if (sentJson == null)
                sentJson = new ArrayList<>();

            sentJson.clear();

            // Iterating a copy keeps entries added by sendT114ClickLog during the loop out of this
            // batch.
            ArrayList<String> statList = new ArrayList<>(owner.t114Log.stat);

            if (statList.size() == 0)
                return null;

            int intCount = 0;
            for (String item : statList) {
                // A string counts as sent even if it fails to parse and is left out of LOG_LIST,
                // so a success also removes unparsable entries.
                sentJson.add(item);
                try {
                    items.put(new JSONObject(item));
                } catch (Exception e) {
                }

                // Stops after the 1000th entry; e.g. with 1500 queued, 1000 are sent and the
                // remaining 500 trigger scheduleT114Upload after success.
                int itemCount = intCount + 1;
                intCount++;
                if (itemCount >= 1000) break;
            }

            jsonBody.put("LOG_LIST", items);

            return jsonBody;
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void onSuccessInBackground(JSONObject jsonResponse) {
        boolean isSavedStatLog = false;

        // removeAll removes every occurrence of each sent string, including equal duplicates.
        if (sentJson != null && sentJson.size() > 0)
            isSavedStatLog = owner.t114Log.stat.removeAll(sentJson);

        if (isSavedStatLog) {
            // 파일에 로그를 저장한다 !
            StatStorage.saveT114Log(owner.t114Log);

            owner.t114SendThread = null;

            if (owner.t114Log.stat.size() > 0) {
                owner.scheduleT114Upload();
            }
        } else {
            owner.t114SendThread = null;
        }
    }

    @Override
    public void onFailureInBackground(ApiResult result) {
        // Code 111 empties the queue before it is saved.
        if (result.mResultCode == 111)
            owner.t114Log.stat.clear();

        StatStorage.saveT114Log(owner.t114Log);
        owner.t114SendThread = null;
    }
}
