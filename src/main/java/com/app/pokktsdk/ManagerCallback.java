/*
 * Callback for manager state changes, with or without a cache status flag.
 */
package com.app.pokktsdk;

import android.content.Context;

public interface ManagerCallback {
	void onStateChanged(Context context);

	void onStateChanged(Context context, boolean cacheStatus);
}
