/*
 * Shows the bundled help page in a full-window WebView with JavaScript on, using HelpWebViewClient
 * and a spinner dialog that the static helpers show and hide.
 */
package com.hi.applock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpActivity extends Activity {
	WebView webView = null;
	
	private WebViewClient webViewClient = new HelpWebViewClient(this);

	/**
	 * Does nothing if no dialog exists yet or it is not showing.
	 */
	static void hideProgressDialog(HelpActivity activity) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	/**
	 * The dialog is created once and reused on later calls; the user can cancel it.
	 */
	static void showProgressDialog(HelpActivity activity) {
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setMessage("loading\u2026");
			activity.progressDialog.setCancelable(true);
		}
		activity.progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView for the no-title feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_view);
		webView = (WebView) findViewById(R.id.webview);
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(webViewClient);
		webView.loadUrl("file:///android_asset/help.html");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Destroying the WebView and nulling the field stops any later code from using it.
			webView.destroy();
			webView = null;
		}
	}
	

	ProgressDialog progressDialog;
}
