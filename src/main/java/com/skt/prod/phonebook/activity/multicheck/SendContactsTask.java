/*
 * Sends the selected numbers to the activity's target number and display name through
 * SendContactsSync, batch by batch as ContactSyncTask drives it. When sending ends, a success
 * toast is shown and the activity finishes. A failure is handed to ApiErrorHandler, with code 1
 * used when there is no response.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.sync.server.api.contact.SendContactsSync;

import java.util.ArrayList;

final class SendContactsTask extends ContactSyncTask
{
  final TransferSelectActivity transferActivity;

  private SendContactsTask(TransferSelectActivity paramTransferSelectActivity)
  {
    super(paramTransferSelectActivity, (byte)0);
    this.transferActivity = paramTransferSelectActivity;
  }

  SendContactsTask(TransferSelectActivity paramTransferSelectActivity, byte paramByte)
  {
    this(paramTransferSelectActivity);
  }

  @Override
  protected final ApiResponse sendBatch(ArrayList<String> targetNumbers, String requestTransactionName, String commitYn)
  {
    try
    {
      // Any exception from building or running the request becomes a null response, which ends the
      // batch loop and is reported as an error.
      return new SendContactsSync(targetNumbers, this.transferActivity.getTargetNumber(), this.transferActivity.getTargetDisplayName(), requestTransactionName, commitYn).sync();
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  @Override
  protected final void onSendResult(ApiResponse response)
  {
    // The handle is cleared first so SendContactsClickListener can start a retry after an error.
    this.transferActivity.sendContactsTask = null;
    if (response == null)
    {
      ApiErrorHandler.handleApiError(this.transferActivity, 1, "SendContacts", "contact");
    }
    else if (response.mResultCode == 0)
    {
      // -1 uses the my_contact_transfer_success text; any other id names getTargetDisplayName() in the
      // message.
      if (this.transferActivity.contactId == -1L)
        MessageToast.showToastMessage(this.transferActivity, R.string.my_contact_transfer_success, Toast.LENGTH_LONG);
      else
        MessageToast.showToastMessage(this.transferActivity, this.transferActivity.getString(R.string.contact_transfer_success, new Object[] { this.transferActivity.getTargetDisplayName() }), Toast.LENGTH_LONG);
      // The activity closes only on success. On error it stays open for another attempt.
      this.transferActivity.finish();
    }
    else
    {
      ApiErrorHandler.handleApiError(this.transferActivity, response.mResultCode, response.mResultMessage, "SendContacts", "contact");
    }
  }
}
