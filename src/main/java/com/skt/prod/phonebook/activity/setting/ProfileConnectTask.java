/*
 * Runs a profile-connection request in the background for a batch of contacts and updates the
 * recommend-profile screen when it finishes. The constructor takes the contacts' mobile numbers
 * through RecommendProfileActivity. doInBackground sends one request for all those numbers. If
 * that succeeds, it records pending requests or syncs a returned profile list, then marks the
 * mobile numbers as primary. onPreExecute shows a progress dialog. onPostExecute hides it, clears
 * the activity's reference to this task and, on success, removes the connected contacts from the
 * visible list and shows a toast.
 */
package com.skt.prod.phonebook.activity.setting;

import android.widget.Toast;

import com.skt.prod.phonebook.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.sync.server.api.profile.RequestProfileConnectionsRequest;
import com.skt.prod.phonebook.sync.server.data.MyProfilePayload;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ProfileConnectTask
  extends SafeAsyncTask
{
  final RecommendProfileActivity activity;
  /**
   * Derived once in the constructor; an empty or null list makes the background step return false
   * without any network call.
   */
  private ArrayList<String> phoneNumbers = null;
  private ArrayList<ContactData> profiles = null;
  /**
   * Collects each response received; the single request adds at most one entry.
   */
  private ArrayList<ApiResponse> results = null;
  /**
   * Set only when the server returns an error other than 12005, so it stays 0 on every path that
   * returns true.
   */
  private int resultCode = 0;
  
  public ProfileConnectTask(RecommendProfileActivity activity, ArrayList<ContactData> profiles)
  {
    this.activity = activity;
    this.profiles = profiles;
    this.phoneNumbers = RecommendProfileActivity.getMobilePhoneNumbers(profiles);
    this.results = new ArrayList<ApiResponse>();
  }
  
  private Boolean syncProfileConnections()
  {
    // Nothing to send, so the task reports failure and onPostExecute skips all list updates.
    if ((this.phoneNumbers == null) || (this.phoneNumbers.size() == 0)) {
      return Boolean.valueOf(false);
    }
    try
    {
      String transactionId = PhoneBookUtils.getTransactionId();
      // The request and the pending-request loop both use this snapshot, so they see the same set
      // of numbers.
      ArrayList<String> numbers = new ArrayList<String>(this.phoneNumbers);
      ApiResponse response = new RequestProfileConnectionsRequest(numbers, transactionId, "Y").sync();
      this.results.add(response);
      // On result 0, each sent number is stored without dashes as a pending connection request.
      if (response.mResultCode == 0)
      {
        for (String number : numbers) {
          ProfileConnectionPendingRequests.putProfileConnectionPendingRequest(PhoneNumberHelper.getNormalNumberWithoutDash(number));
        }
      }
      else
      {
        // Any other error is passed to the shared API error handler, and the task reports failure.
        if (response.mResultCode != 12005)
        {
          this.resultCode = response.mResultCode;
          ApiErrorHandler.handleApiError(this.activity, response.mResultCode, response.mResultMessage, "RequestProfileConnections", "profile");
          return Boolean.valueOf(false);
        }
        // Result 12005 carries a profile list that is synced into the local store.
        JSONArray profileArray = response.mResultBody.getJSONArray("CO_PROFILE_LIST");
        ArrayList<SyncPayload> payloads = new ArrayList<SyncPayload>();
        for (int i = 0; i < profileArray.length(); i++)
        {
          JSONObject profileJson = profileArray.getJSONObject(i);
          payloads.add(MyProfilePayload.getParser().parse(profileJson, false));
        }
        // The parsed payloads are written through the sync DAO that belongs to the MY_PROFILE
        // payload type.
        PayloadType.MY_PROFILE.getSyncDAO().sync(payloads);
      }
    }
    catch (Exception e)
    {
      // A parse, network or storage exception ends the task as a failure, so the primary-number
      // step is skipped.
      return Boolean.valueOf(false);
    }
    // Reached after code 0 or after the 12005 sync, and makes the mobile numbers primary in both
    // cases.
    RecommendProfileActivity.setMobileNumberAsPrimary(this.profiles);
    return Boolean.valueOf(true);
  }
  
  @Override
  protected final Object doInBackground(Object... params)
  {
    return syncProfileConnections();
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    // The background step always returns a Boolean, so this cast does not fail.
    Boolean success = (Boolean)result;
    try
    {
      this.activity.hideProgressDialog();
      // Cleared before the list updates, so the activity can start another connect task.
      RecommendProfileActivity.clearConnectTask(this.activity);
      if (success.booleanValue())
      {
        String message;
        // A single contact gets a toast with its display name; more than one gets a plural message
        // counted by phone numbers, for example 3 numbers give the quantity-3 form with 3 filled
        // in.
        if (this.resultCode == 0)
        {
          if (this.profiles.size() == 1)
          {
            ContactData contact = this.profiles.get(0);
            message = this.activity.getString(R.string.profile_toast_connecting_massage, contact.getDisplayName(true));
          }
          else
          {
            message = this.activity.getResources().getQuantityString(R.plurals.multi_toast_profile_connect_success, this.phoneNumbers.size(), Integer.valueOf(this.phoneNumbers.size()));
          }
        }
        else if (this.resultCode == 12005)
        {
          if (this.profiles.size() == 1)
          {
            ContactData contact = this.profiles.get(0);
            message = this.activity.getString(R.string.profile_toast_connecting_massage, contact.getDisplayName(true));
          }
          else
          {
            message = this.activity.getResources().getQuantityString(R.plurals.multi_toast_profile_connect_success, this.phoneNumbers.size(), Integer.valueOf(this.phoneNumbers.size()));
          }
        }
        else
        {
          message = this.activity.getString(R.string.multi_toast_profile_connect_fail);
        }
        // Only contacts in the activity's connectTargetList are removed from the displayed list,
        // and that target list is then emptied.
        this.activity.profileList.removeAll(this.activity.connectTargetList);
        this.activity.connectTargetList.clear();
        MessageToast.showToastMessage(this.activity.getApplicationContext(), message, Toast.LENGTH_LONG);
        // If profiles remain, only the list state is refreshed; if the list is now empty, the
        // recommendations are loaded again from the server.
        if ((this.activity.profileList != null) && (this.activity.profileList.size() != 0)) {
          RecommendProfileActivity.updateListState(this.activity);
        } else {
          this.activity.loadProfiles();
        }
        RecommendProfileActivity.markProfileConnected(this.activity);
      }
    }
    catch (Exception e) {}
  }
  
  @Override
  protected final void onPreExecute()
  {
    // The empty string shows a dim, holding progress dialog with no message until onPostExecute
    // hides it.
    this.activity.showProgressDialogDimHold("");
  }
}
