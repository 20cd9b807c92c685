/*
 * Callback for the detail screen: once agreement is reported, it asks the activity to check the
 * location and search for a route.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.phonebook.business.AgreementCallback;

final class BizcommDetailAgreementListener implements AgreementCallback {

  BizcommDetailAgreementListener(BizcommDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAgreed() {
    activity.checkLocationAndSearchRoute();
  }

  final BizcommDetailActivity activity;
}
