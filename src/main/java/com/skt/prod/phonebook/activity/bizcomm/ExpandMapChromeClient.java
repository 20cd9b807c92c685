/*
 * Chrome client for the expanded map's WebView. It finishes the activity when the page closes its
 * window and drives the activity's progress bar. The bar is hidden once progress reaches 100.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ExpandMapChromeClient extends WebChromeClient {

  ExpandMapChromeClient(ExpandMapViewActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; this delegates to the one-argument constructor.
   */
  ExpandMapChromeClient(ExpandMapViewActivity activity, byte byte0) {
    this(activity);
  }

  @Override
  public final void onCloseWindow(WebView webview) {
    super.onCloseWindow(webview);
    activity.finish();
  }

  @Override
  public final void onProgressChanged(WebView webview, int newProgress) {
    super.onProgressChanged(webview, newProgress);
    if (activity.progressBar != null) {
      activity.progressBar.setProgress(newProgress);
      // Only an exact 100 hides the bar; ExpandMapWebViewClient makes it visible again when the
      // next page starts.
      if (newProgress == 100) {
        activity.progressBar.setVisibility(View.GONE);
      }
    }
  }

  final ExpandMapViewActivity activity;
}
