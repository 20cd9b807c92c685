/*
 * Loads the recommended-profile list through RecommendedProfileRelListRequest and reflects the
 * result on RecommendProfileActivity. The progress indicator is shown before the request and
 * hidden on completion or cancellation, unless the activity is finishing. Success replaces the
 * activity's profile list and refreshes its list state. Failure shows the network error layout.
 * Both success and failure clear the activity's reference to this task.
 */
package com.skt.prod.phonebook.activity.setting;

import java.util.List;

import android.view.View;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.api.profileconnection.RecommendedProfileRelListRequest;
import com.skt.prod.phonebook.database.model.ContactData;

final class ProfileLoadTask
  extends RecommendedProfileRelListRequest
{
  final RecommendProfileActivity activity;
  
  ProfileLoadTask(RecommendProfileActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Delegates to the one-argument constructor; the byte argument is not read.
   */
  ProfileLoadTask(RecommendProfileActivity activity, byte unused)
  {
    this(activity);
  }
  
  @Override
  protected final void onCancelled()
  {
    super.onCancelled();
    // Skipped while the activity is finishing, so its views are not touched during teardown.
    if (!this.activity.isFinishing()) {
      RecommendProfileActivity.hideProgress(this.activity);
    }
  }
  
  @Override
  protected final void onFailure(ApiResult result)
  {
    // The list header and empty layout are hidden, so only the network error layout shows.
    this.activity.listTopLayout.setVisibility(View.GONE);
    this.activity.emptyLayout.setVisibility(View.GONE);
    this.activity.networkErrorLayout.setVisibility(View.VISIBLE);
    RecommendProfileActivity.clearLoadTask(this.activity);
  }
  
  @Override
  protected final void onPostExecute(ApiResult result)
  {
    super.onPostExecute(result);
    if (!this.activity.isFinishing()) {
      RecommendProfileActivity.hideProgress(this.activity);
    }
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    if (!this.activity.isFinishing()) {
      RecommendProfileActivity.showProgress(this.activity);
    }
  }
  
  @Override
  public final void onSuccess(List<ContactData> contacts)
  {
    // A null or empty result leaves the profile list empty, and updateListState is still called to
    // show that state.
    if ((contacts != null) && (contacts.size() != 0))
    {
      this.activity.profileList.clear();
      this.activity.profileList.addAll(contacts);
    }
    else
    {
      this.activity.profileList.clear();
    }
    // The list state is updated before the task reference is cleared.
    RecommendProfileActivity.updateListState(this.activity);
    RecommendProfileActivity.clearLoadTask(this.activity);
  }
}
