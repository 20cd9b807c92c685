/*
 * Loads call-log entries for the number the detail activity supplies and uses them to set up the
 * extra-function area of the detail screen. onPreExecute clears the activity's contact model.
 * doInBackground asks CallLogManager for entries of every call type. onPostExecute keeps the first
 * entry as the new contact model and shows or hides the divider, the call-log count button and the
 * internet search background. The activity's callLogTask reference is cleared after a finished or
 * a cancelled load.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

import com.skt.prod.comm.lib.calllog.CallLogType;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.CallLogManager;
import com.skt.prod.phonebook.database.model.PhonebookEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * CallLog 정보를 얻는 AsyncTask
 * 
 * 
 */
public final class CallLogLoadTask extends SafeAsyncTask {

    final BizcommDetailActivity activity;

    public CallLogLoadTask(BizcommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Cleared up front so the model stays null when the lookup finds nothing.
        activity.contactModel = null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ArrayList<String> numberList = new ArrayList<String>();
        // 번호는 중간 '-' 없이 보내야 함
        numberList.add(PhoneNumberHelper.getNormalNumberWithoutDash(activity.hasBlockedNumber()));
        List<PhonebookEntry> list = CallLogManager.getInstance().getCallLogList(numberList, 0,
                CallLogType.ALL);
        return list;
    }

    @Override
    protected void onPostExecute(Object result) {
        List<PhonebookEntry> callLogList = (List<PhonebookEntry>)result;
        // A null or empty list takes the else branch. That branch changes only the internet search
        // button's background and leaves its visibility as it was.
        if (callLogList != null && callLogList.size() > 0) {
            activity.contactModel = callLogList.get(0);
            
            activity.etcFuncDivider.setVisibility(View.VISIBLE);
            activity.internetSearchButton.setVisibility(View.VISIBLE);
            activity.callLogCountButton.setVisibility(View.VISIBLE);
            activity.internetSearchButton
                    .setBackgroundResource(R.drawable.biz_detail_internet_result_view_bg_selector);
            // The count shown is the list size; for example, three entries put 3 into the
            // formatted string.
            activity.callLogCountText.setText(activity.getString(R.string.biz_detail_call_log_count,
                    callLogList.size()));
        } else {
            activity.etcFuncDivider.setVisibility(View.GONE);
            activity.callLogCountButton.setVisibility(View.GONE);
            activity.internetSearchButton
                    .setBackgroundResource(R.drawable.biz_detail_internet_result_view_bg_selector2);
        }
        // The task is released after both a finished and a cancelled load.
        activity.callLogTask = null;
    }

    @Override
    protected void onCancelled() {
        activity.callLogTask = null;
    }
}
