/*
 * Turns a page's download request into either a system download or a hand-off to another app.
 * Non-http links go out as a view intent. For http(s) links a DownloadManager request is built
 * with the file name guessed from the URL and headers, and the page's user agent, referer and
 * (unless private) cookies are copied onto it. Any failure gives false instead of throwing.
 */
package com.skt.prod.phonebook.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;

/**
 * Handles a download a page starts: http(s) files go to the system download manager (saved in
 * the public Downloads folder, with the page's cookies unless browsing privately); any other
 * link is offered to an app that can view it.
 */
public final class DownloadHelper {

	private DownloadHelper() {
	}

	/**
	 * @return true when the download was queued or handed to another app
	 */
	public static boolean onDownloadStart(Activity activity, String url, String userAgent, String contentDisposition,
			String mimetype, String referer, boolean privateBrowsing) {
		// A missing activity or a blank URL does nothing.
		if (activity == null || TextUtils2.isTrimEmpty(url)) {
			return false;
		}

		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// Scheme-less strings and other schemes, such as mailto:, are offered to other apps
		// instead of being downloaded.
		if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, mimetype);
			try {
				activity.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				// No app can open the link.
				return false;
			}
		}

		// The name comes from the Content-Disposition header when there is one, otherwise from the
		// URL and mime type. It is used for the title, the saved file and the toast.
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
		try {
			DownloadManager.Request request = new DownloadManager.Request(uri);
			if (!TextUtils2.isEmpty(mimetype)) {
				request.setMimeType(mimetype);
			}
			if (!TextUtils2.isEmpty(userAgent)) {
				request.addRequestHeader("User-Agent", userAgent);
			}
			if (!TextUtils2.isEmpty(referer)) {
				request.addRequestHeader("Referer", referer);
			}
			// Private browsing downloads go without the page's cookies.
			if (!privateBrowsing) {
				String cookies = CookieManager.getInstance().getCookie(url);
				if (!TextUtils2.isEmpty(cookies)) {
					request.addRequestHeader("Cookie", cookies);
				}
			}
			request.setTitle(fileName);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

			DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			// Without the download service nothing is queued.
			if (manager == null) {
				return false;
			}
			manager.enqueue(request);
			Toast.makeText(activity, fileName, Toast.LENGTH_SHORT).show();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
