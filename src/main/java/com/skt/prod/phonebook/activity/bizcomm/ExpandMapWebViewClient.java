/*
 * WebView client for the expanded map page. It shows the progress bar when a page starts, and
 * keeps the WebView from navigating to links. After a page finishes, it places the map markers a
 * single time, using the business location with or without the current location. The remaining
 * overrides only call the base class.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.prod.phonebook.business.LocationTerms;

final class ExpandMapWebViewClient extends WebViewClient {

  ExpandMapWebViewClient(ExpandMapViewActivity activity) {
    super();
    this.activity = activity;
  }

  ExpandMapWebViewClient(ExpandMapViewActivity activity, byte byte0) {
    this(activity);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
    // Returning true for every non-null URL tells the WebView not to load it itself, and nothing
    // here opens it, so links inside the map page do not navigate; a null URL returns false.
    return url != null;
  }

  @Override
  public final void onPageStarted(WebView webview, String url, Bitmap favicon) {
    super.onPageStarted(webview, url, favicon);
    if (activity.progressBar != null) {
      activity.progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onPageFinished(WebView webview, String url) {
    super.onPageFinished(webview, url);
    // Markers are placed only after bizLocation is known; if a page finishes before that, this is
    // skipped and tried again on the next finished page.
    if (activity.bizLocation != null && !activity.navigationRequested) {
      // A current location equal to NULL_LOCATION means none was found, so only the business
      // location is loaded; otherwise both are passed so the map can show them together.
      if (LocationTerms.isSameLocation(activity.currentLocation, LocationTerms.NULL_LOCATION)) {
        activity.loadMap(activity.bizLocation);
      } else {
        activity.loadWithCurrentPosition(activity.bizLocation, activity.currentLocation);
      }
      // Once the markers are placed, later page loads leave them as they are.
      activity.navigationRequested = true;
    }
  }

  /**
   * These overrides add nothing and keep the base WebViewClient behaviour.
   */
  @Override
  public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
    super.onReceivedError(webview, errorCode, description, failingUrl);
  }

  @Override
  public final void onScaleChanged(WebView webview, float oldScale, float newScale) {
    super.onScaleChanged(webview, oldScale, newScale);
  }

  @Override
  public final void onReceivedSslError(WebView webview, SslErrorHandler errorhandler, SslError error) {
    super.onReceivedSslError(webview, errorhandler, error);
  }

  @Override
  public final void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler handler, String host, String realm) {
    super.onReceivedHttpAuthRequest(webview, handler, host, realm);
  }

  final ExpandMapViewActivity activity;
}
