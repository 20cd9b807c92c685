/*
 * Receives the current promotion id and opens its page for a result only if the activity is not
 * finishing, the id is not blank and it differs from the stored one.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.common.WebViewActivity;
import com.skt.prod.phonebook.activity.configure.GetCurrentPromotionId;
import com.skt.prod.phonebook.business.AccountPreferences;

final class PromotionCallback extends GetCurrentPromotionId
{
    final MainActivity activity;

    private PromotionCallback(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    public final void onSuccess(String s)
    {
        String s1 = AccountPreferences.getInstance().getPromotionId();
        if(!activity.isFinishing() && !TextUtils2.isTrimEmpty(s) && !TextUtils2.isSame(s1, s))
        {
            // The id is stored before the page opens, so the same id fails the differs check next
            // time and is not shown again.
            AccountPreferences.getInstance().setPromotionId(s);
            WebViewActivity.invokePromotionPageForResult(activity, s, 1400);
        }
    }

}
