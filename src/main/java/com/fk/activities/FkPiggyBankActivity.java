/*
 * Hosts a two-sided card, with PiggyBankFragment on the front and PiggyBankInfoFragment on the
 * back, swapped by flip animations on the platform fragment manager. isFlipped mirrors whether the
 * back stack holds an entry. flip either pushes the back side or pops it, and onBackStackChanged
 * then recomputes the flag and rebuilds the menu. onCreateOptionsMenu labels the single flip
 * action with the side that is not shown.
 */
package com.fk.activities;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.app.fk.R;
import com.fk.HomeUpActivity;
import com.fk.fragments.PiggyBankFragment;
import com.fk.fragments.PiggyBankInfoFragment;

public class FkPiggyBankActivity extends HomeUpActivity implements
		FragmentManager.OnBackStackChangedListener {

	private static final String logTag = FkPiggyBankActivity.class
			.getSimpleName();
	private boolean isFlipped = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piggy_bank);
		setActionBarTitle(getResources().getString(R.string.ab_piggy_bank));
		if (savedInstanceState == null) {
			// Uses the platform fragment manager, which the animator resources in flip need.
			getFragmentManager().beginTransaction()
					.add(R.id.piggy_bank_activity_container, new PiggyBankFragment())
					.commit();
		} else {
			// The flag is not saved in the bundle; after recreation it is derived from the
			// restored back stack.
			isFlipped = (getFragmentManager().getBackStackEntryCount() > 0);
		}
		getFragmentManager().addOnBackStackChangedListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuItem infoMenuItem = menu.add(0, R.id.action_flip, 0, isFlipped ? R.string.action_piggy_bank : R.string.action_note);
		infoMenuItem.setIcon(isFlipped ? R.drawable.piggy : R.drawable.note);
		infoMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_flip:
			flip();
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void flip() {
		if (isFlipped)
			getFragmentManager().popBackStack();
		else {
			// Set at once because the commit runs later; onBackStackChanged recomputes it when the
			// transaction lands.
			isFlipped = true;
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.animator.card_flip_right_in,
							R.animator.card_flip_right_out,
							R.animator.card_flip_left_in,
							R.animator.card_flip_left_out)
					.replace(R.id.piggy_bank_activity_container, new PiggyBankInfoFragment())
					.addToBackStack(null).commit();
		}
	}

	@Override
	public void onBackStackChanged() {
		isFlipped = (getFragmentManager().getBackStackEntryCount() > 0);
		// Makes the system call onCreateOptionsMenu again, so the flip item shows the other label
		// and icon.
		invalidateOptionsMenu();

	}
}
