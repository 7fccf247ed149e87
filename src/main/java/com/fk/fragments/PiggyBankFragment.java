/*
 * Drives the piggy bank screen. onCreateView binds the balance and savings displays and four
 * earn-credit buttons, initialises the Pokkt manager and shows on-boarding until it has been seen;
 * onResume then delivers pending Pokkt coins and calls updateCredits. updateCredits reads the
 * present user's credits and converts them to rupees for country code 91; otherwise it keeps
 * dollars and passes values below 1 through toPercent under a cent label. It then feeds these
 * figures to the roll views and arcs. Button taps, gated on network availability, go to Pokkt for
 * code 91 and to Fyber or SponsorPay otherwise, to Tapjoy, or to other activities. Rewards come
 * back asynchronously through the Pokkt callbacks, the small listener classes, onActivityResult
 * and the currency listener, which either record credits through awardPokktCredits or ask
 * BaseActivity to sync them.
 */
package com.fk.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fk.R;
import com.app.pokktsdk.PokktManager;
import com.app.pokktsdk.EventListener;
import com.fk.BaseActivity;
import com.fk.FkApplication;
import com.fk.activities.FkBuyCreditsActivity;
import com.fk.activities.FkCallRatesActivity;
import com.fk.activities.FkPiggyBankActivity;
import com.fk.analytics.Analytics;
import com.fk.callbacks.OnDismissListener;
import com.fk.util.FkUtils;
import com.fk.util.FontManager;
import com.fk.util.Prefs;
import com.fk.util.UserStorage;
import com.fk.views.FkArc;
import com.fk.views.FkNumberedRollTextView;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;
import com.tapjoy.TapjoyConnect;

/**
 * Piggy bank screen showing the credit balance, the lifetime savings
 * and the ways to earn more credits
 */

public class PiggyBankFragment extends Fragment implements View.OnClickListener, EventListener, OnDismissListener, SPBrandEngageRequestListener
{
	/**
	 * TAG is package-visible so the listener classes in this package log under the same tag.
	 */
	@SuppressWarnings("unused")
	static final String TAG = PiggyBankFragment.class.getSimpleName();

	/**
	 * Set in onCreateView and read by initPokkt and updateCredits for the present user's id and
	 * credits.
	 */
	private UserStorage userSession;

	private FrameLayout watchVideoButton,
						 downloadAppButton,
						 completeOfferButton,
						 buyCreditButton;
	private FkArc creditArc,
				  savedArc;
	/**
	 * Package-visible so CreditBalanceEndListener and CreditSavedEndListener can restart these
	 * views when a running roll animation ends.
	 */
	FkNumberedRollTextView creditBalanceView,
						   creditSavedView;
	private TextView creditBalanceCurrencyView,
					 creditSavedCurrencyView,
					 creditBalanceFooter,
					 creditSavedFooter;

	private PokktManager pokktManager;
	/**
	 * These hold the displayed figures after conversion (rupees, or toPercent below 1), not the
	 * raw stored credits; the end listeners read them when they fire, so they pick up the latest
	 * update.
	 */
	double availableCredits,totalSavedCredits;

	/**
	 * Step passed to showOnBoarding on first view; showOnBoarding maps only step 1 to a layout.
	 */
	private final int defaultOnBoardingStep = 1;
	/**
	 * Package-visible and set in onCreateView, because the Pokkt and Tapjoy listener classes log
	 * through it.
	 */
	FkUtils utils;
	/**
	 * Reward value of a Pokkt video, shown in the toast before playback; playPokktVideo reads it
	 * from getProgress and PokktDownloadListener.onAmount overwrites it.
	 */
	float pokktVideoValue = 0;
	/**
	 * Created with the fragment and handed to the Fyber video request in showFyberVideo; it logs
	 * each coin delta and shows the reward dialog while the fragment has an activity.
	 */
	private SPCurrencyServerListener currencyListener = new SponsorPayCurrencyListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_piggy_bank,
				container, false);



		// utils and userSession must be set before initPokkt below, which reads userSession and
		// logs through utils.
		utils = FkUtils.getInstance(getActivity().getApplicationContext());
		userSession = UserStorage.getInstance(getActivity().getApplicationContext());

		watchVideoButton = (FrameLayout) rootView.findViewById(R.id.btn_watch_video);
		downloadAppButton = (FrameLayout) rootView.findViewById(R.id.btn_download_app);
		completeOfferButton = (FrameLayout) rootView.findViewById(R.id.btn_complete_offer);
		buyCreditButton = (FrameLayout) rootView.findViewById(R.id.btn_buy_credit);

		creditArc = (FkArc) rootView.findViewById(R.id.creditArc);
		savedArc = (FkArc) rootView.findViewById(R.id.lifetimeSaveArc);

		creditBalanceView = (FkNumberedRollTextView) rootView.findViewById(R.id.creditBalance);
		creditSavedView = (FkNumberedRollTextView) rootView.findViewById(R.id.creditSaved);
		creditBalanceCurrencyView =  (TextView) rootView.findViewById(R.id.creditBalanceCurrency);
		creditSavedCurrencyView = (TextView) rootView.findViewById(R.id.creditSavedCurrency);
		creditBalanceFooter = (TextView)rootView.findViewById(R.id.creditBalanceFooter);
		creditSavedFooter = (TextView)rootView.findViewById(R.id.crediSavedFooter);

		TextView videoDescView = (TextView) rootView.findViewById(R.id.refuel_video_desc);
		TextView downloadDescView = (TextView) rootView.findViewById(R.id.refuel_download_desc);
		TextView offerDescView = (TextView) rootView.findViewById(R.id.refuel_offer_desc);
		TextView buyCreditDescView = (TextView) rootView.findViewById(R.id.refuel_buy_credit_desc);

		// Descriptions use the light font; the figures, currency labels and footers below use the
		// bold one.
		videoDescView.setTypeface(FontManager.getTypeface(FontManager.FONT_LIGHT, getActivity()));
		downloadDescView.setTypeface(FontManager.getTypeface(FontManager.FONT_LIGHT, getActivity()));
		offerDescView.setTypeface(FontManager.getTypeface(FontManager.FONT_LIGHT, getActivity()));
		buyCreditDescView.setTypeface(FontManager.getTypeface(FontManager.FONT_LIGHT, getActivity()));

		creditBalanceView.setTypeface(FontManager.getTypeface(FontManager.FONT_BOLD, getActivity()));
		creditSavedView.setTypeface(FontManager.getTypeface(FontManager.FONT_BOLD, getActivity()));
		creditBalanceCurrencyView.setTypeface(FontManager.getTypeface(FontManager.FONT_BOLD, getActivity()));
		creditSavedCurrencyView.setTypeface(FontManager.getTypeface(FontManager.FONT_BOLD, getActivity()));
		creditBalanceFooter.setTypeface(FontManager.getTypeface(FontManager.FONT_BOLD, getActivity()));
		creditSavedFooter.setTypeface(FontManager.getTypeface(FontManager.FONT_BOLD, getActivity()));

		LinearLayout checkRatesLink = (LinearLayout) rootView.findViewById(R.id.checkRatesLink);
		// The rates link shares onClick with the four buttons, so it is also refused when there is
		// no network.
		checkRatesLink.setOnClickListener(this);

		watchVideoButton.setOnClickListener(this);
		downloadAppButton.setOnClickListener(this);
		completeOfferButton.setOnClickListener(this);
		buyCreditButton.setOnClickListener(this);

		// Init pokkt Api for offerwall and video
		initPokkt();

		// On-boarding shows each time the view is created until this preference check passes;
		// OnBoardingClickListener stores its flag on the first tap.
		if(!Prefs.isOnBoardingShown(getActivity())){
			showOnBoarding(defaultOnBoardingStep);
		}

		return rootView;
	}

	/**
	 * Shows a dialog for the given on-boarding step; OnBoardingClickListener hides it on tap and
	 * may ask for the following step. Only step 1 is mapped to a layout, piggy_on_boarding_2.
	 */
	void showOnBoarding(int step)
	{
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View onBoardingView = null;

		switch(step)
		{
			case 1:
				onBoardingView = inflater.inflate(R.layout.piggy_on_boarding_2, null, false);
				break;
		}

		final Dialog onBoardingDialog = new Dialog(getActivity());
		// requestWindowFeature has to come before setContentView; removing the title and making
		// the window background transparent leaves only the inflated layout visible.
		onBoardingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		onBoardingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		onBoardingDialog.setContentView(onBoardingView);
		onBoardingDialog.show();

		// The listener is on the content view, so a tap anywhere on the on-boarding layout closes
		// it.
		onBoardingView.setOnClickListener(new OnBoardingClickListener(this,onBoardingDialog,step));

	}

	private void initPokkt()
	{
		// The manager is kept for onResume and the video and offerwall actions; notifyCampaign is
		// passed this fragment, which implements EventListener with onCode, onCodeMessage and
		// onMessage.
		pokktManager = FkApplication.getOrCreatePokktManager(getActivity());

		pokktManager.notifyCampaign(this);
		try
		{
			// The access key is the present user's id as a string; if there is no present user,
			// the exception is logged and no key is saved.
			pokktManager.saveAccessKey(String.valueOf(userSession.getPresentUser().user.id));
		}
		catch(Exception e)
		{
			utils.logError(TAG, "Exception setting user id for pokkt : "+e);
		}
	}

	// Refreshes the balance and saved credit views and arcs
	public void updateCredits()
	{

		utils.logError(TAG, "In setArc");

		// The layout box is 90% of the screen width. Example: a 1080 px screen gives width 972, so
		// the balance footer is fitted into 97 by 97 px and the saved footer into 48 by 48 px.
		double width = utils.getScreenWidth(getActivity()) * 0.90;
		creditBalanceFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.fitTextSize(
				getResources().getString(R.string.balance),
				(int) (0.10 * width),
				(int) (0.10 * width)));

		creditSavedFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.fitTextSize(
				getResources().getString(R.string.saved),
				(int) (0.05 * width),
				(int) (0.05 * width)));

		// Both arcs are first set to progress 100 and then, at the end, to a max and progress
		// equal to the displayed value.
		creditArc.setProgress(100d);
		savedArc.setProgress(100d);

		// With no session, no present user or no credits record, both figures fall back to 0.
		if(userSession == null ||
		   userSession.getPresentUser() == null ||
		   userSession.getPresentUser().userCredits == null)
		{
			availableCredits = 0;
			totalSavedCredits = 0;
		}
		else
		{
			availableCredits = userSession.getPresentUser().userCredits.available_credits;
			totalSavedCredits = userSession.getPresentUser().userCredits.total_earned_credits;
		}

		// Country code 91 shows rupees; any other code shows dollars, or cents below 1.
		if(utils.getCountryCode(getActivity()).equalsIgnoreCase("91"))
		{
			// Conversion happens before sizing and animation, so the views, arcs and end listeners
			// all see rupee values.
			availableCredits = utils.convertDollarsToRupees(getActivity(), availableCredits);
			totalSavedCredits = utils.convertDollarsToRupees(getActivity(), totalSavedCredits);

			// Nine digits are fitted into a square a third of the width for the balance and 15% of
			// it for the saved figure; with width 972 those boxes are 320 and 145 px, and each
			// currency label is drawn at half the fitted size.
			float topSize = utils.fitTextSize("123456789",
					(int) (width * 0.33), (int) (width * 0.33));

			float bottomSize = utils.fitTextSize("123456789",
					(int) (width * 0.15), (int) (width * 0.15));

			creditBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, topSize);
			creditSavedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomSize);
			creditBalanceCurrencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,topSize / 2);
			creditSavedCurrencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,bottomSize / 2);
			creditBalanceCurrencyView.setText(getResources().getString(R.string.rs));
			creditSavedCurrencyView.setText(getResources().getString(R.string.rs));

			utils.logError(TAG, "Updating balance and saved. Is Running : "+creditBalanceView.isAnimating()+" "+creditSavedView.isAnimating());

			// A running roll is not restarted; an end listener sets the new number when it
			// finishes, reading availableCredits at that moment.
			if(creditBalanceView.isAnimating())
			{
				creditBalanceView.setOnEnd(new CreditBalanceEndListener(this));
			}
			else
			{
				creditBalanceView.setNumber((float)availableCredits,false).startAnimation();
			}

			// Same deferral for the saved figure, reading totalSavedCredits when the running roll
			// ends.
			if(creditSavedView.isAnimating())
			{
				creditSavedView.setOnEnd(new CreditSavedEndListener(this));
			}
			else
			{
				creditSavedView.setNumber((float)totalSavedCredits,false).startAnimation();
			}

		}
		else
		{
			// Same sizing as the rupee branch, but here both rolls restart at once even if an
			// animation is running.
			float topSize = utils.fitTextSize("123456789",
					(int) (width * 0.33), (int) (width * 0.33));

			float bottomSize = utils.fitTextSize("123456789",
					(int) (width * 0.15), (int) (width * 0.15));

			creditBalanceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, topSize);
			creditSavedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomSize);
			creditBalanceCurrencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,topSize / 2);
			creditSavedCurrencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,bottomSize / 2);

			// Below 1 the balance is passed through toPercent and labelled with the cent string.
			// Example: 0.45 gets the cent label and shows toPercent(0.45), while 1.20 shows as
			// 1.20 with $.
			if(availableCredits < 1)
			{
				creditBalanceCurrencyView.setText(getResources().getString(R.string.cent));
				availableCredits = utils.toPercent(availableCredits);
			}
			else
			{
				creditBalanceCurrencyView.setText("$");
			}

			if(totalSavedCredits < 1)
			{
				creditSavedCurrencyView.setText(getResources().getString(R.string.cent));
				totalSavedCredits = utils.toPercent(totalSavedCredits);
			}
			else
			{
				creditSavedCurrencyView.setText("$");
			}

			creditBalanceView.setNumber((float)availableCredits,false).startAnimation();
			creditSavedView.setNumber((float)totalSavedCredits,false).startAnimation();
		}

		// Max and progress are set to the same displayed value, including the toPercent or rupee
		// result; a value of 0 sets both to 0.
		creditArc.setMax(availableCredits);
		creditArc.setProgress(availableCredits);

		savedArc.setMax(totalSavedCredits);
		savedArc.setProgress(totalSavedCredits);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Analytics.trackScreen("Piggy Bank");
		// The order is: pending Pokkt coins delivered, campaign availability checked, figures
		// redrawn, then this fragment registered as BaseActivity's credit listener. The host must
		// be a BaseActivity or the cast throws ClassCastException.
		pokktManager.deliverPendingCoins(getActivity());
		pokktManager.checkCampaignAvailable(getActivity());
		updateCredits();
		((BaseActivity) getActivity()).setCreditListener(this);

	}

	@Override
	public void onPause()
	{
		// Ends the screen tracking that onResume started with trackScreen.
		Analytics.endScreen();
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{
		// While there is no network, every tap is refused with a toast, including the rates link.
		if(!FkUtils.isNetworkAvailable(getActivity()))
		{
			FkUtils.showToast(getActivity(),
					getResources().getString(R.string.no_internet));
		}
		else
		{
			switch (v.getId())
			{
			case R.id.checkRatesLink:
				startActivity(new Intent(getActivity(),
						FkCallRatesActivity.class));
				break;
			case R.id.btn_watch_video:
				// Indian users get Pokkt videos, others get Fyber videos
				if(utils.getCountryCode(getActivity()).equalsIgnoreCase("91")) //user type is indian
				{
					playPokktVideo();
				}
				else //user type is international
				{
					showFyberVideo();
				}
				// The event is tracked whichever network serves the video.
				Analytics.trackEvent("Watch videos clicked");
			break;
			case R.id.btn_download_app:
				if(utils.getCountryCode(getActivity()).equalsIgnoreCase("91")) //user type is indian
				{
					showPokktOfferwall();
				}
				else //user type is international
				{
					showSponsorPayOffers();
				}

				Analytics.trackEvent("Download app clicked");
				break;
			// Complete offers goes to Tapjoy for every country code.
			case R.id.btn_complete_offer:
				showTapjoyOffers();
				Analytics.trackEvent("Complete offers clicked");
				break;
			case R.id.btn_buy_credit:
				startActivity(new Intent(getActivity(), FkBuyCreditsActivity.class));
				Analytics.trackEvent("Buy calling credits clicked");
				break;
			}
		}
	}

	private void playPokktVideo()
	{
		// If the SDK is active, the value is read, announced in a toast and the campaign played;
		// otherwise a toast says no video is available and PokktDownloadListener is set to record
		// the value the SDK reports later.
		if(pokktManager.isSdkActive())
		{
			utils.logAtLevel(1, TAG, "Pokkt Video is available");
			pokktVideoValue = pokktManager.getProgress();

			utils.logAtLevel(1, TAG, "AVAILABLE : videoValue = "+pokktVideoValue);

			//Notify user about video value
			if(utils.getCountryCode(getActivity()).equalsIgnoreCase("91"))
			{
				// The rupee wording prints pokktVideoValue as a float, for example 2.0 for a value
				// of 2; the other branch converts it to dollars and formats optional decimals.
				FkUtils.showToast(getActivity(),
						"Watch video completely to earn " +
						getResources().getString(R.string.rs)
						+" " + pokktVideoValue +
						" freekall credit.");
			}
			else
			{
				FkUtils.showToast(getActivity(),
						"Watch video completely to earn $ " +
						utils.formatOptionalDecimals(utils.convertRupeesToDollars(getActivity(), pokktVideoValue))
						+ " freekall credit.");
			}

			// Campaign display is enabled before playCampaign, which gets FkPiggyBankActivity's
			// class name; the completion and reward listeners are set right after the play call.
			pokktManager.setShowCampaigns(true);

			pokktManager.playCampaign(true,FkPiggyBankActivity.class.getName());
			// PokktVideoPlayedListener only logs; the credit comes from
			// PokktVideoGratifiedListener, which calls awardPokktCredits.
			pokktManager.setCompletionListener(new PokktVideoPlayedListener(this));
			pokktManager.setCampaignListener(new PokktVideoGratifiedListener(this));
		}
		else
		{
			utils.logAtLevel(1, TAG, "Pokkt Video is NOT available");
			FkUtils.showToast(getActivity(), "Ah! Video unavailable. Try again soon!");
			pokktManager.setProgressListener(new PokktDownloadListener(this));
		}
	}

	private void showPokktOfferwall()
	{
		utils.logError(TAG, "In init pokkt offerwall");
		// Used for country code 91 in place of the SponsorPay offerwall.
		pokktManager.getCoins(getActivity(),true);
	}

	private void showTapjoyOffers()
	{
		try
		{
			// The user id and view notifier are set before the offerwall opens. An exception from a
			// missing present user is logged and the offerwall is not opened.
			String userId = String.valueOf(UserStorage.getInstance(getActivity()).getPresentUser().user.id);
			Log.e(TAG, "userId : "+userId);
			TapjoyConnect.getTapjoyConnectInstance().setUserID(userId);
			TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapjoyOfferwallListener(this));
			// Force open Offerwall page
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
		}
		catch(Exception e)
		{
			utils.logError(TAG, "Exception opening Tapjoy offerwall "+e);
		}
	}

	private void showSponsorPayOffers()
	{
		try
		{
			// The result is handled in onActivityResult
			startActivityForResult(SponsorPayPublisher.getIntentForOfferWallActivity(getActivity(), false), 879510);
		}
		catch(Exception e)
		{
			utils.logError(TAG, "Exception : "+e);
		}
	}

	private void showFyberVideo()
	{
		try
		{
			// The answer comes later to onSPBrandEngageOffersAvailable, which plays the video, or to
			// onSPBrandEngageOffersNotAvailable, which says there is none.
			SponsorPayPublisher.getIntentForMBEActivity(getActivity(),this,currencyListener);
		}
		catch(Exception e)
		{
			utils.logError(TAG, "Exception : "+e);
		}
	}

	@Override
	public void onSPBrandEngageOffersAvailable(Intent offerIntent)
	{
		// The answer to the request showFyberVideo made; played while this screen is shown.
		Log.d(TAG,"fyber offers available");
		if(isAdded())
		{
			// Request code 123456 is matched in onActivityResult.
			startActivityForResult(offerIntent, 123456);
		}
	}

	@Override
	public void onSPBrandEngageError(String errorMessage)
	{
		Log.d(TAG,"fyber offers error : "+errorMessage);
		// Errors and missing offers both end in the same toast.
		showNoVideo();
	}

	@Override
	public void onSPBrandEngageOffersNotAvailable()
	{
		Log.d(TAG,"fyber offers NOT available");
		showNoVideo();
	}

	/** Says so while this screen is shown, when the video that showFyberVideo asked for can't play. */
	private void showNoVideo()
	{
		if(isAdded())
		{
			FkUtils.showToast(getActivity(),"No video available. Try again.");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// 123456 comes from showFyberVideo. Credits sync only when the engagement status is
		// CLOSE_FINISHED, matched ignoring case; a cancelled result carries no data or no status.
		if(requestCode == 123456)
		{
			if(data != null && "CLOSE_FINISHED".equalsIgnoreCase(data.getStringExtra("ENGAGEMENT_STATUS")))
			{
				((BaseActivity) getActivity()).syncUserCredits();

				Analytics.trackEvent("Got fyber video credit ");
			}
		}

		// 879510 comes from showSponsorPayOffers; credits sync whatever the result code or data.
		if(requestCode == 879510)
		{
			((BaseActivity) getActivity()).syncUserCredits();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDismiss()
	{
		// Redraws the figures from the stored credits through updateCredits.
		utils.logError(TAG, "Refreshing credit UI");
		updateCredits();
	}

	// (1) Broadcast to freekall for pokkt views
	@Override
	public void onCode(int points)
	{
		// Register earned pokkt points
		utils.logVerbose(TAG, "(1) Broadcast to freekall from pokkt  : Points earned " + points);

		// -1 is only logged; any other value is awarded as a Pokkt offer and tracked. Example:
		// points 5 records 5 and shows 5.0 in the dialog, since awardPokktCredits takes a double.
		if(points == -1)
		{
			utils.logError(TAG, "(== -1) On pokkt Broadcast Receive = "+points);
		}
		else
		{
			utils.logError(TAG, "(!= -1) On pokkt Broadcast Receive = "+points);
			awardPokktCredits(points,"Pokkt offer");

			Analytics.trackEvent("Got pokkt offer credit", "Freekall credits", points);
		}
	}

	// (2) Broadcast to freekall for pokkt views
	@Override
	public void onCodeMessage(int points, String responseMessage)
	{
		// Register earned pokkt points
		utils.logVerbose(TAG, "(2) Broadcast to freekall from pokkt  : Points earned " + points);

		// Same handling as onCode; responseMessage is not used.
		if(points == -1)
		{
			utils.logError(TAG, "(== -1) On pokkt Broadcast Receive = "+points);
		}
		else
		{
			utils.logError(TAG, "(!= -1) On pokkt Broadcast Receive = "+points);
			awardPokktCredits(points,"Pokkt offer");

			Analytics.trackEvent("Got pokkt offer credit", "Freekall credits", points);
		}
	}

	// For pokkt
	@Override
	public void onMessage(String responseMessage)
	{
		try
		{
			// Only logs; no credits change here.
			if(responseMessage != null)
			{
				utils.logError(TAG, "message");

			}
			else
			{
				utils.logError(TAG, "Failed to update credits. It'll be updated soon");
			}
		}
		catch(Exception e)
		{
			utils.logError(TAG, "Exception : "+e);
		}
	}

	/**
	 * Called from onCode, onCodeMessage and PokktVideoGratifiedListener; it treats points as
	 * rupees, records the credit through BaseActivity with the raw value twice plus its dollar
	 * conversion, then shows the reward dialog.
	 */
	void awardPokktCredits(double points,String source)
	{
		utils.logError(TAG, "handleEarnedPokktCredits points  = " + points);

		// -1 is skipped here as well, which also covers the video listener path, where it is not
		// checked.
		if(points != -1)
		{
			utils.logError(TAG, "updating user credits in server");
			((BaseActivity) getActivity()).insertEarnedCreditRecord(points,
					   utils.convertRupeesToDollars(getActivity().getApplicationContext(),points),
					   points,source);
			// The dialog text concatenates the double, so 5 shows as 5.0.
			utils.logError(TAG, "showing dialog");
			((BaseActivity) getActivity()).showFkDialog(2,
					points,
					"Hurray!",
					"You just earned "
					+ getResources().getString(R.string.rs) + " " + points
					+ " freekall credits");
		}
	}
}
