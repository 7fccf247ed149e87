/*
 * Builds the piggy bank info screen as a list filled by PiggyBankInfoAdapter. A header carries a
 * bold note, and a footer holds light-font text and a support button whose SupportClickListener
 * opens a missing-credits email. onResume and onPause open and close the analytics screen record.
 */
package com.fk.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fk.R;
import com.fk.analytics.Analytics;
import com.fk.ui.PiggyBankInfoAdapter;
import com.fk.util.FkUtils;
import com.fk.util.FontManager;

// Lists piggy bank information with a support link in the footer
public class PiggyBankInfoFragment extends Fragment
{
	@SuppressWarnings("unused")
	private static final String TAG = PiggyBankInfoFragment.class.getSimpleName();
	private ListView infoList;
	private PiggyBankInfoAdapter infoAdapter;
	/**
	 * Package-visible and set in onCreateView, because SupportClickListener reads it on each tap.
	 */
	FkUtils utils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_piggy_bank_info, container, false);

		utils = FkUtils.getInstance(getActivity());

		infoAdapter = new PiggyBankInfoAdapter(getActivity());
		infoList = (ListView) rootView.findViewById(R.id.piggy_bank_info_list);

		// Header and footer are inflated with the list as parent but not attached, so they get
		// list layout parameters.
		ViewGroup headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.piggy_bank_info_header, infoList, false);
		TextView note = (TextView) headerView.findViewById(R.id.note);
		note.setTypeface(FontManager.getTypeface(FontManager.FONT_BOLD, getActivity()));

		ViewGroup footerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.piggy_bank_info_footer, infoList, false);
		TextView missingCredits = (TextView) footerView.findViewById(R.id.missingCredits);
		missingCredits.setTypeface(FontManager.getTypeface(FontManager.FONT_LIGHT, getActivity()));

		Button getSupport = (Button) footerView.findViewById(R.id.getSupport);
		getSupport.setOnClickListener(new SupportClickListener(this));

		// Header and footer are added before setAdapter; older Android releases reject
		// addHeaderView once a ListView has an adapter.
		infoList.addHeaderView(headerView);
		infoList.addFooterView(footerView);
		infoList.setAdapter(infoAdapter);

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Analytics.trackScreen("Piggy Bank Info");
	}

	@Override
	public void onPause()
	{
		Analytics.endScreen();
		super.onPause();
	}

}
