/*
 * Shows a loading dialog on the manager activity when showDialog is set, storing it so
 * CoinWebViewClient can dismiss it later.
 */
package com.app.pokktsdk;

import android.app.ProgressDialog;

class ShowDialogRunnable implements Runnable {
	final GetCoinScreen screen;

	ShowDialogRunnable(GetCoinScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (screen.showDialog) {
			screen.progressDialog = ProgressDialog.show(screen.manager,
					"", "Loading...");
		}
	}
}
