/*
 * Runs a web-based reward screen inside the manager activity. setUpWebView builds the layout,
 * attaches ProgressChromeClient and CoinWebViewClient, posts the loading dialog and loads a
 * user-info page with the manager's request string. As the page navigates, CoinWebViewClient hands
 * URLs to handleUrl. handleUrl takes points, track id and package from path segments and the query
 * string, stores them in AppSettings, may open an external activity and enqueues a transaction.
 * The fields are package-visible because the helper classes read and write them directly.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.app.storage.AppSettings;
import com.app.storage.Logger;
import com.app.storage.TransactionQueue;
import com.app.views.ProgressWebLayout;

class GetCoinScreen {
	/**
	 * Gates every loading-dialog show and dismiss in the helper classes; the constructor sets it
	 * false.
	 */
	boolean showDialog;
	/**
	 * Replaced on each page start by CoinWebViewClient and first set by ShowDialogRunnable.
	 */
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	/**
	 * The progress value at which ProgressChromeClient hides the bar.
	 */
	int progressMax;
	WebView webView;
	PokktManager manager;
	ScreenCallback callback;
	AppSettings rewardState;	// Class for storing track_id
	ProgressWebLayout layoutBuilder;
	/**
	 * Decides which CoinWebViewClient callback routes URLs to handleUrl.
	 */
	boolean aboveIcs;

	/**
	 * Constructor for GetCoinScreen class
	 * @param manager activity hosting the screen
	 * @param callback callback for the screen
	 */
	public GetCoinScreen(PokktManager manager, ScreenCallback callback) {
		// The manager activity also serves as the Context for the layout builder and AppSettings.
		showDialog = false;
		progressMax = 100;
				
		this.manager = manager;
		this.callback = callback;

		layoutBuilder = new ProgressWebLayout(manager);
		rewardState = AppSettings.getInstance(manager);

		aboveIcs = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
		Logger.logError("GetCoinScreen:: isAboveICS " + aboveIcs);		
	}
	
	/**
	 * Function which loads the webpage for the WebView 
	 */
	@SuppressLint("SetJavaScriptEnabled")
	void setUpWebView() {
		// The view must be set as content before the lookups below; before that, findViewById
		// finds nothing.
		View v = layoutBuilder.createView();
		manager.setContentView(v);

		// Looks up the web view and progress bar by fixed ids in the layout just set.
		webView = (WebView) manager.findViewById(17);
		progressBar = (ProgressBar) manager.findViewById(18);

		progressBar.setProgress(10);
		progressBar.setMax(100);
		
		// Both clients are attached before loadUrl, so the first page's events reach them.
		WebChromeClient wcc = new ProgressChromeClient(GetCoinScreen.this);

		webView.setWebChromeClient(wcc);

		webView.setWebViewClient(new CoinWebViewClient(GetCoinScreen.this));

		// The dialog is shown through runOnUiThread; ShowDialogRunnable only shows it if
		// showDialog is set.
		manager.runOnUiThread(new ShowDialogRunnable(GetCoinScreen.this));

		// query string for the campaign list request
		String q = manager.buildRequestString();

		// below 4.2 page scripts can reach any method of the bridge by reflection
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The bridge is registered as "AndroidFunction" only on API 17 and above.
			JsBridge js = new JsBridge(GetCoinScreen.this, manager);
			webView.addJavascriptInterface(js, "AndroidFunction");
		}

		webView.getSettings().setJavaScriptEnabled(true);

		// q is appended directly after the base URL, which already ends in '?'.
		String url = PokktUtils.serverUrl("https://www.rewards.example/mobile/userInfo?") + q;

		Logger.logError("GetCoinScreen:: calling get campaign list with url "
				+ url);
		webView.loadUrl(url);
	}

	/**
	 * Handles redirect urls; returns false when the url was handled here
	 * and must not be loaded by the web view
	 */
	final boolean handleUrl(String url, String logPrefix) {
		// Returns true to let the web view load the URL and false when it was consumed here.
		// market and appinstall URLs return false, as do webredirect URLs. selfredirect URLs store
		// state and enqueue a transaction but still return true, and any other URL is left
		// untouched.
		boolean  load = true;
		if (!url.contains("appinstall") && !url.contains("market://details?")) {
			if (url.contains("webredirect")) {
				Logger.logError(logPrefix
						+ " webredirect trying to load web url " + url);

				// Example: a path ending /178/50/300758/webredirect gives track id 300758 from
				// s[len-2] and points 50 from s[len-3].
				String[] s = url.split("/");
				int len = s.length;
				// len > 3 keeps s[len-3] in range. A shorter URL is only logged, but the intent
				// and the enqueue below still happen.
				if (len > 3) {
					try {
						String track_id = "", points = "";

						track_id = s[len - 2];
						points = s[len - 3];

						Logger.logErrorMessage(logPrefix
								+ " webredirect t_id", "" + track_id);
						Logger.logErrorMessage(logPrefix
								+ " webredirect points", "" + points);

						rewardState.setPoints(points);
						rewardState.setTrackId(track_id);

						rewardState.setWebDirect(true);
						rewardState.setAppInstall(false);
					} catch (Exception e1) {
						Logger.logErrorWithException(logPrefix
								+ " webredirect Error:", e1);
					}
				} else {
					Logger.logError(logPrefix
							+ " webredirect "
							+ "url "
							+ url
							+ " is not proper. expecting like http://www.rewards.example/mobile/proceed/178/50/300758/webredirect");
				}
				
				// With no '?', indexOf gives -1 and the whole URL is scanned. Pairs without
				// exactly one '=' are skipped, and a package value overrides any earlier one.
				try {
					// extracting querystring 
					String qs = url.substring(url.indexOf("?") + 1);					
					String[] qsa = qs.split("&");
					for(String kvq: qsa) {
						Logger.logError(logPrefix + " webredirect query string pair found " + kvq);

						String[] qspa = kvq.split("=");
						Logger.logError(logPrefix + " webredirect query string pair parts are " + qspa.length);
						
						if( "package".equalsIgnoreCase(qspa[0]) && qspa.length == 2) {
							Logger.logError(logPrefix + " webredirect query string found package " + qspa[1]);
							rewardState.setPackageInstall(qspa[1]);
						}
					}					
				} catch(Exception e1) {
					Logger.logErrorWithException(logPrefix
							+ " webredirect query string parsing Error:", e1);
				}
				
				
				// The redirect URL opens outside the web view, and load becomes false so the web
				// view does not follow it.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				manager.startActivity(i);

				// Enqueued after the reward state is updated, with "0" as the last argument.
				TransactionQueue.enqueue(manager, rewardState, "0");			
								
				load = false;
			} else if (url.contains("selfredirect")) {
				Logger.logError(logPrefix
						+ " selfredirect trying to load web url " + url);

				String[] s = url.split("/");
				int len = s.length;
				if (len > 3) {
					try {
						String track_id = "", points = "";

						track_id = s[len - 2];
						points = s[len - 3];

						Logger.logErrorMessage(logPrefix
								+ " selfredirect t_id", "" + track_id);
						Logger.logErrorMessage(logPrefix
								+ " selfredirect points", "" + points);

						rewardState.setPoints(points);
						rewardState.setTrackId(track_id);

						rewardState.setWebDirect(false);
						rewardState.setAppInstall(false);
					} catch (Exception e1) {
						Logger.logErrorWithException(logPrefix
								+ " selfredirect Error:", e1);
					}
				} else {
					Logger.logError(logPrefix
							+ " selfredirect "
							+ "url "
							+ url
							+ " is not proper. expecting like http://www.rewards.example/mobile/proceed/178/50/300758/webredirect");
				}
				
				TransactionQueue.enqueue(manager, rewardState, "0");	
				
			}
		} else { // contains market:
			Logger.logError(logPrefix + " appinstall/market trying to load market url " + url);

			// Example: a path ending /50/300758/pkg/x gives install_open x, package pkg, track id
			// 300758 and points 50.
			String[] s = url.split("/");
			String track_id = "", points = "", install_open = "", package_name = "";
			int len = s.length;
			// len > 4 keeps s[len-4] in range. Shorter URLs skip the store launch and the enqueue,
			// but still return false.
			if (len > 4) {
				try {
					install_open = s[len - 1];
					package_name = s[len - 2];
					track_id = s[len - 3];
					points = s[len - 4];

					Logger.logErrorMessage(logPrefix
							+ " appinstall/market package name", ""
							+ package_name);
					Logger.logErrorMessage(logPrefix + " appinstall/market t_id", ""
							+ track_id);
					Logger.logErrorMessage(logPrefix + " appinstall/market points", ""
							+ points);
					Logger.logErrorMessage(logPrefix + " appinstall/market install_open", ""
							+ install_open);

					rewardState.setAppInstallType(install_open);
					rewardState.setPackageInstall(package_name);
					rewardState.setPoints(points);
					rewardState.setTrackId(track_id);

					rewardState.setWebDirect(false);
					rewardState.setAppInstall(true);
				} catch (Exception e1) {
					Logger.logErrorWithException(logPrefix
							+ " appinstall/market Error:", e1);
				}

				Uri marketUri = null;
				try {
					// The package segment may already be a full market URL; otherwise the market
					// prefix is added.
					if (package_name.startsWith("market://details?id="))
						marketUri = Uri.parse(package_name);
					else
						marketUri = Uri
								.parse("market://details?id="
										+ package_name);

					Logger.logError(logPrefix + " appinstall/market market uri is " + marketUri);
					
					Intent marketIntent = new Intent(
							Intent.ACTION_VIEW, marketUri);
					manager.startActivity(marketIntent);
				} catch (ActivityNotFoundException ex1) {
					// If no app handles the market scheme, the Play Store web page is tried next;
					// a second failure is only logged.
					Logger.logErrorWithException(logPrefix + " appinstall/market market uri is " + marketUri + " is giving error ", ex1);
					
					// fall back to the Play Store web page
					marketUri = Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ package_name);

					Logger.logError(logPrefix + " appinstall/market trying market uri " + marketUri);

					try {
						manager.startActivity(new Intent(
								Intent.ACTION_VIEW, marketUri));
					} catch (ActivityNotFoundException ex2) {
						Logger.logErrorWithException(logPrefix + " appinstall/market market uri is " + marketUri + " is giving error ", ex2);
					}
				}

				// Enqueued whether or not a store activity could be started.
				TransactionQueue.enqueue(manager, rewardState, "0");
			} else {
				Logger.logError(logPrefix
						+ " appinstall/market "
						+ "package name url "
						+ url
						+ " is not proper.");
			}

			Logger.logError(logPrefix + " appinstall/market install open true");
			
			load = false;
		}
		return load;
	}
	
}
