package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.sync.server.api.contact.SendGroupContactsSync;

import java.util.ArrayList;

/**
 * Sends the selected numbers as the contacts of groupTitle and reports the result.
 */
final class SendGroupContactsTask extends ContactSyncTask
{
  final TransferSelectActivity activity3;

  private SendGroupContactsTask(TransferSelectActivity paramTransferSelectActivity)
  {
    super(paramTransferSelectActivity, (byte)0);
    this.activity3 = paramTransferSelectActivity;
  }

  SendGroupContactsTask(TransferSelectActivity paramTransferSelectActivity, byte paramByte)
  {
    this(paramTransferSelectActivity);
  }

  @Override
  protected final ApiResponse sendBatch(ArrayList<String> targetNumbers, String requestTransactionName, String commitYn)
  {
    // Any exception becomes null, which onSendResult reports as error code 1.
    try
    {
      SendGroupContactsSync localSendGroupContactsSync = new SendGroupContactsSync(this.activity3.groupMembers, targetNumbers, this.activity3.groupTitle, requestTransactionName, commitYn);
      ApiResponse localApiResponse = localSendGroupContactsSync.sync();
      return localApiResponse;
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  @Override
  protected final void onSendResult(ApiResponse response)
  {
    // Cleared first, so after any result the send can be started again.
    this.activity3.groupSearchTask = null;
    if (response == null)
    {
      ApiErrorHandler.handleApiError(this.activity3, 1, "SendGroupContacts", "contact");
    }
    else if (response.mResultCode == 0)
    {
      // The plural form and count come from syncedCount, the numbers actually sent after
      // duplicates were removed.
      MessageToast.showToastMessage(this.activity3, this.activity3.getResources().getQuantityString(R.plurals.multi_toast_group_transfer_success, this.syncedCount, new Object[] { this.activity3.groupTitle }), 1);
      this.activity3.finish();
    }
    else
    {
      // A nonzero result passes its code and message to the error handler, and the screen stays
      // open.
      ApiErrorHandler.handleApiError(this.activity3, response.mResultCode, response.mResultMessage, "SendGroupContacts", "contact");
    }
  }
}
