/*
 * Runs FkSplashActivity's initNavigation when posted, giving the splash its delayed navigation.
 */
package com.fk.activities;

class SplashNavigationRunnable implements Runnable {

    final FkSplashActivity activity;

    SplashNavigationRunnable(FkSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initNavigation();
    }
}
