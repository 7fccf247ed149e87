package com.fk.activities;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.app.fk.R;
import com.fk.fragments.TutorialFragment;

/**
 * Waits for layout so the root height is known before the tutorial fragment receives it.
 */
class SetupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FkSetupAppActivity activity;
    final Bundle savedState;

    SetupLayoutListener(FkSetupAppActivity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout pass, so contentHeight follows the root's current height.
        activity.contentHeight = activity.setupRoot.getHeight();
        // After recreation the fragment manager restores the fragment instead.
        if (savedState == null) {
            activity.tutorialFragment = new TutorialFragment();
            Bundle args = new Bundle();
            args.putInt("SetupBottomLoadingHeight", activity.contentHeight);
            activity.tutorialFragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, activity.tutorialFragment, "tutorial_fragment")
                    .commit();
        }
    }
}
