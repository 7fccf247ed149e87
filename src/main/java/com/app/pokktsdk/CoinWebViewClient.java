/*
 * Web view client for the coin screen. When screen.showDialog is set, it shows a loading dialog as
 * a page starts and dismisses it when the page finishes or navigation is overridden. URLs are
 * routed to GetCoinScreen.handleUrl according to screen.aboveIcs. Below ICS this happens in
 * onPageStarted, where the page keeps loading regardless. At ICS and above it happens in
 * shouldOverrideUrlLoading, where a false result from handleUrl cancels the load. The client
 * shares screen.progressDialog with ShowDialogRunnable.
 */
package com.app.pokktsdk;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.storage.Logger;

class CoinWebViewClient extends WebViewClient {
	
	final GetCoinScreen screen;

	/**
	 * Constructor for CoinWebViewClient class
	 * @param screen GetCoinScreen class object whose web view this client serves
	 */
	CoinWebViewClient(GetCoinScreen screen) {
		super();
		this.screen = screen;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, final String url) {
		// Any exception from dialog handling is logged here, so it does not escape the web view
		// callback.
		try {

			Logger.logError("GetCoinScreen:: WebViewClient onPageFinished "
					+ url);
			if (screen.showDialog) {
				Logger.logError("GetCoinScreen:: WebViewClient onPageFinished is Dialog");
				if (screen.progressDialog != null
						&& screen.progressDialog.isShowing()) {
					Logger.logError("GetCoinScreen:: WebViewClient onPageFinished is Dialog  and pd is not null");

					screen.progressDialog.dismiss();
				} else {
					Logger.logError("GetCoinScreen:: WebViewClient onPageFinished is Dialog  and pd is null");
				}
			}

			super.onPageFinished(view, url);
		} catch (Exception e) {
			Logger.logErrorWithException(
					"GetCoinScreen:: WebViewClient thanks you url Error:", e);
		}
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try {

			Logger.logError("GetCoinScreen:: onPageStarted url is " + url);

			if (screen.showDialog) {
				// An open dialog is dismissed before a new one replaces the reference; otherwise
				// the old one would stay on screen with nothing left to dismiss it.
				if (screen.progressDialog != null
						&& screen.progressDialog.isShowing()) {
					screen.progressDialog.dismiss();
				}
				// The manager activity serves as the dialog's context.
				screen.progressDialog = ProgressDialog
						.show(screen.manager, "", "Loading...");
				// Back cannot close the dialog; only a finished page or a URL override dismisses
				// it.
				screen.progressDialog.setCancelable(false);
			}
			// below ICS the urls are handled here
			if (!screen.aboveIcs) {
				// Below ICS the return value of handleUrl is ignored, so the page loads even when
				// the URL was handled.
				screen.handleUrl(url, "GetCoinScreen:: onPageStarted");
			}

			super.onPageStarted(view, url, favicon);
		} catch (Exception e) {
			Logger.logErrorWithException(
					"GetCoinScreen:: onPageStarted gave error :", e);
		}
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.logError("GetCoinScreen:: shouldOverrideUrlLoading url is "
				+ url);

		// TRY TO DISMISS PROGRESS DIALOG
		if (screen.showDialog) {
			if (screen.progressDialog != null
					&& screen.progressDialog.isShowing())
				screen.progressDialog.dismiss();
		}

		// for ICS or above device version
		if (screen.aboveIcs) {
			// handleUrl returns false when it consumed the URL by starting an external activity;
			// returning true then stops the web view from loading it.
			if (!screen.handleUrl(url, "GetCoinScreen:: onPageStarted")) {
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
