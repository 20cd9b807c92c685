/*
 * Handles taps on a call-log row's call button. It reads the button's tag, which
 * CallLogListAdapter sets to an action prefix plus the primary number, and starts a voice call,
 * the T group-on action or a group call. SingleClickListener is the base class, and the adapter
 * supplies the Context.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.app.Activity;
import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.common.GroupCallLauncher;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.business.stat.StatManager;

final class CallButtonClickListener extends SingleClickListener
{
  final CallLogListAdapter adapter;

  CallButtonClickListener(CallLogListAdapter paramCallLogListAdapter)
  {
    this.adapter = paramCallLogListAdapter;
  }

  @Override
  public final void onSingleClick(View paramView)
  {
    // String.valueOf turns a missing tag into the text "null", which matches no prefix, so a
    // button whose tag was cleared for a blank number does nothing.
    String tag = String.valueOf(paramView.getTag());
    if (tag != null)
    {
      if (tag.startsWith("Call_"))
      {
        String number = tag.substring("Call_".length());
        // A tag of just "Call_" leaves an empty number, so neither a call nor a click statistic is
        // recorded.
        if (!TextUtils2.isEmpty(number))
        {
          StatManager.getInstance().addClickAction("CallLogListAdapter", "CALL");
          CommunicationLauncher.getInstance().commVoiceCall(this.adapter.context, number);
        }
      }
      else if (tag.startsWith("TGroupOn_"))
      {
        tag.substring("TGroupOn_".length());
        CommunicationLauncher.getInstance().executeTGroupOn(this.adapter.context);
      }
      else if (tag.startsWith("GroupCall_"))
      {
        StatManager.getInstance().addClickAction("CallLogListAdapter", "GPGC");
        String number = tag.substring("GroupCall_".length());
        GroupCallLauncher.invokeGroupCall((Activity)this.adapter.context, number);
      }
    }
  }
}
