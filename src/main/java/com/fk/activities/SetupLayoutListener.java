/*
 * Waits for the setup screen's first layout to learn the height of its bottom loading view, then
 * adds the tutorial fragment with that height as an argument.
 */
package com.fk.activities;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.app.fk.R;
import com.fk.fragments.TutorialFragment;

class SetupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FkSetupAppActivity activity;
    final Bundle savedState;

    SetupLayoutListener(FkSetupAppActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public void onGlobalLayout() {
        // Only the first layout pass is needed; the listener is removed so no further tutorial
        // fragment is added.
        activity.bottomLoading.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Read after layout, so this is the measured height in pixels.
        int contentHeight = activity.bottomLoading.getHeight();
        // With a saved state the fragment manager restores the fragment itself, so none is added
        // then.
        if (savedState == null) {
            activity.setupFragment = new TutorialFragment();
            Bundle args = new Bundle();
            args.putInt("SetupBottomLoadingHeight", contentHeight);
            activity.setupFragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, activity.setupFragment, "tutorial_fragment")
                    .commit();
        }
    }
}
