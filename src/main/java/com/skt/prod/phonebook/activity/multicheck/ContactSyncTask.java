/*
 * Base task that sends the phone numbers of the selected contacts to a server in batches, showing
 * a progress dialog with a bar and text. Subclasses supply sendBatch for the actual request and
 * onSendResult to handle the last response. All batches share one transaction id from
 * PhoneBookUtils, and only the final batch is flagged "Y" for commit. onPreExecute must run before
 * progress updates, because it sets up the progressBar and progressText they use.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.text.Html;
import android.util.Pair;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

abstract class ContactSyncTask extends SafeAsyncTask
{
  final TransferSelectActivity activity;
  private ProgressBar progressBar;
  private TextView progressText;
  /**
   * Response to the most recent batch. It stays null if nothing was sent or the last request threw
   * an exception.
   */
  private ApiResponse lastResult = null;
  /**
   * Count of numbers sent in successful batches so far. SendGroupContactsTask uses it as the
   * plural quantity in its success message.
   */
  int syncedCount = 0;

  private ContactSyncTask(TransferSelectActivity paramTransferSelectActivity)
  {
    this.activity = paramTransferSelectActivity;
  }

  ContactSyncTask(TransferSelectActivity paramTransferSelectActivity, byte paramByte)
  {
    this(paramTransferSelectActivity);
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    // With no selected items the loop does not run, lastResult stays null, and subclasses handle
    // that as an error.
    int i = this.activity.selectedItems.size();
    ArrayList seenNumbers = new ArrayList();
    ArrayList<String> batch = new ArrayList<String>();
    String transactionId = PhoneBookUtils.getTransactionId();
    for (int j = 0; j < i; j++)
    {
      // Publishes the index before the item is handled, so the bar runs from 0 to size-1 during
      // sending.
      publishProgress(new Integer[] { Integer.valueOf(j) });
      String number = ((ContactEntry)this.activity.selectedItems.get(j)).getPhoneNumber(true);
      // Duplicate numbers are sent only once; seenNumbers holds every number seen so far.
      if (!seenNumbers.contains(number))
      {
        seenNumbers.add(number);
        batch.add(number);
      }
      // send in batches of 50, the last batch is flagged as commit
      if ((batch.size() >= 50) || (j == -1 + this.activity.selectedItems.size()))
      {
        String commitYn = "N";
        if (j == -1 + this.activity.selectedItems.size())
          commitYn = "Y";
        this.lastResult = sendBatch(batch, transactionId, commitYn);
        // A null response or a non-zero result code ends sending early. Later batches and the
        // commit are skipped, and that response is reported.
        if ((this.lastResult == null) || (this.lastResult.mResultCode != 0))
          return null;
        this.syncedCount += batch.size();
        batch.clear();
      }
    }
    return null;
  }

  protected abstract ApiResponse sendBatch(ArrayList<String> paramArrayList, String paramString1, String paramString2);

  @Override
  protected void onPostExecute(Object result)
  {
    // The dialog is hidden before the result is reported, because subclasses may finish the
    // activity or show errors.
    this.activity.hideProgressDialog();
    onSendResult(this.lastResult);
  }

  @Override
  protected void onProgressUpdate(Object[] values)
  {
    int i = ((Integer[])values)[0].intValue();
    this.progressBar.setProgress(i);
    // Progress text, for example "5" of "120", filled into an HTML string resource.
    String str = this.activity.getString(R.string.transfer_contacts_progress, new Object[] { Integer.valueOf(i), Integer.valueOf(this.activity.selectedItems.size()) });
    this.progressText.setText(Html.fromHtml(str));
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    Pair localPair = this.activity.showProgressbarDialog();
    this.progressText = ((TextView)localPair.first);
    this.progressBar = ((ProgressBar)localPair.second);
    this.progressBar.setMax(this.activity.selectedItems.size());
  }

  protected abstract void onSendResult(ApiResponse paramApiResponse);
}
