package com.fk;

import android.app.Activity;
import android.app.Application;

import com.app.pokktsdk.PokktManager;
import com.fk.call.CallManager;

/**
 * The app's Application. It starts watching the phone's call state and hands out the one
 * PokktManager of the process.
 */
public class FkApplication extends Application {

	private static PokktManager pokktManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		CallManager.getInstance().listen(this);
	}

	/**
	 * The first caller's activity is the one the SDK keeps; later calls return the same manager.
	 */
	public static PokktManager getOrCreatePokktManager(Activity activity) {
		if (pokktManager == null)
			pokktManager = PokktManager.getInstance(activity);
		return pokktManager;
	}
}
