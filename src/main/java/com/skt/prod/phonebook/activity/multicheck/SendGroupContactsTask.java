/*
 * Sends the selected numbers, along with the activity's groupMembers and groupTitle, through
 * SendGroupContactsSync in batches driven by ContactSyncTask. When sending ends, success shows a
 * plural toast and finishes the activity. Failures go to ApiErrorHandler, with code 1 used when
 * there is no response.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.sync.server.api.contact.SendGroupContactsSync;

import java.util.ArrayList;

final class SendGroupContactsTask extends ContactSyncTask
{
  final TransferSelectActivity transferActivity;

  private SendGroupContactsTask(TransferSelectActivity paramTransferSelectActivity)
  {
    super(paramTransferSelectActivity, (byte)0);
    this.transferActivity = paramTransferSelectActivity;
  }

  SendGroupContactsTask(TransferSelectActivity paramTransferSelectActivity, byte paramByte)
  {
    this(paramTransferSelectActivity);
  }

  @Override
  protected final ApiResponse sendBatch(ArrayList<String> targetNumbers, String requestTransactionName, String commitYn)
  {
    try
    {
      // An exception becomes a null response, which stops the remaining batches and is reported as
      // an error.
      return new SendGroupContactsSync(this.transferActivity.groupMembers, targetNumbers, this.transferActivity.groupTitle, requestTransactionName, commitYn).sync();
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  @Override
  protected final void onSendResult(ApiResponse response)
  {
    // Cleared first so SendGroupContactsClickListener can start another send after an error.
    this.transferActivity.groupSearchTask = null;
    if (response == null)
    {
      ApiErrorHandler.handleApiError(this.transferActivity, 1, "SendGroupContacts", "contact");
    }
    else if (response.mResultCode == 0)
    {
      // The quantity is syncedCount, the number of numbers sent in successful batches; for example
      // 3 numbers select the plural form for 3, and the group title fills the text.
      MessageToast.showToastMessage(this.transferActivity, this.transferActivity.getResources().getQuantityString(R.plurals.multi_toast_group_transfer_success, this.syncedCount, new Object[] { this.transferActivity.groupTitle }), Toast.LENGTH_LONG);
      this.transferActivity.finish();
    }
    else
    {
      ApiErrorHandler.handleApiError(this.transferActivity, response.mResultCode, response.mResultMessage, "SendGroupContacts", "contact");
    }
  }
}
