package com.skt.prod.phonebook.activity.bizcomm;

import com.skt.prod.phonebook.business.AgreementCallback;

/**
 * Runs once agreement is given: the current-location button is refreshed first, then the route
 * options popup is opened again.
 */
final class ExpandMapAgreementListener implements AgreementCallback {

  ExpandMapAgreementListener(ExpandMapViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAgreed() {
    activity.updateCurrentLocationButton();
    activity.showRouteOptions();
  }

  final ExpandMapViewActivity activity;
}
