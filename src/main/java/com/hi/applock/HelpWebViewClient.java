/*
 * WebView callbacks that pair each page start with showing, and each page finish with hiding,
 * HelpActivity's progress dialog through that activity's static helpers.
 */
package com.hi.applock;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows HelpActivity's progress dialog while a page loads.
 */
final class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		HelpActivity.showProgressDialog(activity);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		HelpActivity.hideProgressDialog(activity);
	}
}
