package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.membership.GetServiceTerms;
import com.skt.prod.phonebook.activity.search.SearchActivity;

/**
 * On success and failure alike, this hides the progress dialog, clears MainView.loadTask and
 * opens SearchActivity. The success flag is not read.
 */
final class MainSearchCallback extends GetServiceTerms
{
  final MainView mainView;

  protected MainSearchCallback(MainView paramMainView)
  {
    super(0L);
    this.mainView = paramMainView;
  }

  @Override
  public final void onSuccess(boolean paramBoolean)
  {
    this.mainView.progressDialog.hideProgressDialog();
    this.mainView.loadTask = null;
    SearchActivity.invokeActivity(this.mainView.activity);
  }

  @Override
  protected final void onFailure(ApiResult paramRequestError)
  {
    this.mainView.progressDialog.hideProgressDialog();
    this.mainView.loadTask = null;
    SearchActivity.invokeActivity(this.mainView.activity);
  }
}
