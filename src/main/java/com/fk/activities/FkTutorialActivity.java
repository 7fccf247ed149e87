/*
 * Shows the tutorial as a fragment on a screen with its action bar hidden, and reports the screen
 * to analytics from onResume until onPause.
 */
package com.fk.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.analytics.Analytics;
import com.fk.fragments.TutorialFragment;

public class FkTutorialActivity extends HomeUpActivity {

    private TutorialFragment tutorialFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        getSupportActionBar().hide();
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tutorial_container, new TutorialFragment(), "tutorial_fragment")
                    .commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Keeps a reference to the tutorial fragment whether it was just added or restored.
        if (fragment instanceof TutorialFragment) {
            tutorialFragment = (TutorialFragment) fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreen("Tutorials");
    }

    @Override
    public void onPause() {
        Analytics.endScreen();
        super.onPause();
    }
}
