/*
 * Runs a rewarded-video and offer-wall SDK from one Activity class whose static fields hold the
 * shared configuration, listeners, request data and singleton. The host app sets credentials
 * through configure, or initialize reads them from manifest meta-data, then calls getInstance,
 * which goes through requestCampaigns to startVideoCaching. There the app registers once to get an
 * access key, and afterwards a background task fetches the video list URL from buildCampaignUrl.
 * parseCampaignList turns a list response into campaigns and stored preferences, and
 * checkVideoCached either reports a cached video as ready or downloads it, after which
 * onVideoReady plays it or tells the progress listener. When getCoins launches the class as an
 * Activity, onResume fills the request data and opens the offer-wall web view; integrationType
 * decides which of the two flows run.
 */
package com.app.pokktsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.app.pokktsdk.model.KeyValueInfo;
import com.app.pokktsdk.model.VideoCampaign;
import com.app.storage.AppSettings;
import com.app.storage.DeviceInfo;
import com.app.storage.Logger;
import com.app.storage.TransactionStore;
import com.app.storage.VideoPrefs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purpose of this activity is to hold the offer wall HTML pages
 * from the server and download/play video campaigns.
 */
public class PokktManager extends Activity {

	/**
	 * Static listeners and state are shared by every instance, so the singleton built by
	 * initialize and any Activity instance the system creates from getCoins read and replace the
	 * same callbacks.
	 */
	static ManagerCallback offerWallListener = null;
	/**
	 * Context used by most methods; getInstance, deliverPendingCoins and getCoins overwrite it
	 * with their argument and onCreate with the application context, so whichever ran last decides
	 * which context later calls use.
	 */
	static Context appContext = null;
	static ScreenCallback requestInfo = null;
	static PokktManager pokktManager = null;
	static RewardListener progressListener = null;
	static CompletionListener completionListener = null;
	static DoneListener readyListener = null;
	static VideoListListener campaignListener = null;
	static ResultListener videoResultListener = null;
	static FinishListener dismissListener = null;
	static EventListener messageListener = null;

	/**
	 * Set through setShowCampaigns and read through isShowCampaigns; no other method in this class
	 * reads it.
	 */
	static boolean showCampaigns = true;

	static int pendingCoins = 0;

	/**
	 * Stored into the request data by populateRequestInfo and sent as sdk_version by
	 * buildRequestString.
	 */
	static String sdkVersion = "2.0.6";

	/**
	 * Credentials are filled by configure or onRestoreInstanceState and read whenever request data
	 * is built; configure with a map turns a missing entry into an empty string.
	 */
	static String secrety_security_key = null;
	static String secrety_application_id = null;
	static String secrety_user_id = null;

	/* 0 runs both the video and the offer wall flow, 1 only the offer wall, 2 only video campaigns */
	static int integrationType = 0;

	/**
	 * When true, notifyVideoResult fetches the next video list as soon as a result is reported;
	 * only a configure map or a restored instance state changes it.
	 */
	static boolean autoCacheVideo = true;

	TransactionStore dbInit;
	GetCoinScreen getCoinScreen;
	/**
	 * Campaigns from the last parseCampaignList call; playVideo, checkVideoCached and the download
	 * only ever use the entry at index 0.
	 */
	List<VideoCampaign> videoCampagin;
	boolean isDownloading = false;
	/**
	 * Reset to true by requestCampaigns; while false, buildCampaignUrl asks for preroll 0 and
	 * checkVideoCached does nothing.
	 */
	boolean videoCached = true;
	boolean incentivised = true;
	/**
	 * Set on the singleton by requestCampaigns; onVideoReady plays the video at once only while
	 * this is still false, otherwise it hands the amount to progressListener.
	 */
	boolean hasCallback = false;
	boolean secondDownloadStarted = false;
	/**
	 * Guards startVideoCaching against a second list fetch and lets isSdkActive retry; playVideo,
	 * checkVideoCached and onVideoReady clear it.
	 */
	boolean isFetching = false;
	boolean sdkActive = false;
	/**
	 * Screen name sent in the list URL and passed to the player; buildCampaignUrl replaces an
	 * empty value with the class name.
	 */
	String currentScreen = "";
	String nextScreen = "";
	final String VIDEO_FILE_NAME = ".mp4";
	final String VIDEO_3GP_FILE_NAME = ".3gp";
	private boolean firstTimeLaunch = false;
	Cursor cursor = null;
	/**
	 * Posted on handler by deliverPendingCoins after 100 ms and by clearData after 1000 ms.
	 */
	Runnable deliverCoinsTask = new PendingTransactionRunnable(this);
	/**
	 * A Handler built this way uses the looper of the thread that constructs the instance, so the
	 * posted delivery runnable runs on that thread; deliverPendingCoins replaces it with one bound
	 * to its calling thread.
	 */
	Handler handler = new Handler();
	/**
	 * Default text, replaced by the message field of every video-list response that
	 * parseCampaignList reads.
	 */
	String serverMessage = "Server not available. Please try again.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Logger.logDebug(getClass().getName() + " On Create Called !!");
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before any content is set, which is why it follows
		// super.onCreate directly and comes before the listener is loaded.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		appContext = getApplicationContext();
		
		Logger.logError("onCreate");
		// load the listener class named in the manifest meta data
		String className = String.valueOf(ManifestUtil.getMetaData(appContext, "implementation_class"));
		// The listener class named under implementation_class is created by reflection through its
		// no-argument constructor; load failures are only printed and leave the previous
		// offerWallListener in place.
		if(PokktUtils.isNotEmpty(className)) {
			try {
				// The named class must implement ManagerCallback; otherwise the cast throws
				// ClassCastException, which none of these catch blocks handles.
				offerWallListener = (ManagerCallback) Class.forName(className).newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the shared context, builds or reuses the singleton and starts an incentivised video
	 * request with an empty screen name, which buildCampaignUrl turns into the default screen;
	 * every call repeats the permission and Play services checks and starts a new request.
	 */
	public static PokktManager getInstance(Context context) {
		appContext = context;
		pokktManager = initialize(null);
		pokktManager.requestCampaigns(appContext, true, "");
		return pokktManager;
	}
	
	/**
	 * configure credentials from the given map, or from the manifest meta data when the map is null
	 * @param hmCredentials
	 */
	public static void configure(Map<String, Object> hmCredentials) {
		// With a map, for example {application_id: "A", security_key: "K"} and no U_ID, the user
		// id becomes "" and integrationType and autoCacheVideo keep their values unless their keys
		// are present.
		if(hmCredentials != null) {
			secrety_application_id = (hmCredentials.get("application_id") != null)?(String) hmCredentials.get("application_id"):"";
			secrety_security_key = (hmCredentials.get("security_key") != null)?(String) hmCredentials.get("security_key"):"";
			secrety_user_id = (hmCredentials.get("U_ID") != null)?(String) hmCredentials.get("U_ID"):"";
			
			if(hmCredentials.get("integration_type") != null){
				try {
					// A value that is not an integer leaves integrationType unchanged, e.g. "2"
					// selects video only while "video" keeps the old value.
					integrationType = Integer.parseInt(hmCredentials.get("integration_type").toString());
				} catch (NumberFormatException e){
				}
			}
			
			if(hmCredentials.get("auto_cache_video") != null){
				try {
					// Boolean.parseBoolean never throws, so this catch never runs: "true" in any
					// case gives true and any other text, such as "yes", gives false.
					autoCacheVideo = Boolean.parseBoolean(hmCredentials.get("auto_cache_video").toString());
				} catch (NumberFormatException e){
				}
			}
			
		} else {	
			// Without a map the credentials come from manifest meta-data and auto_cache_video is
			// not read, so autoCacheVideo keeps its current value.
			secrety_application_id = String.valueOf(ManifestUtil.getMetaData(appContext, "application_id"));
			secrety_security_key = String.valueOf(ManifestUtil.getMetaData(appContext, "security_key"));
			secrety_user_id = String.valueOf(ManifestUtil.getMetaData(appContext, "U_ID"));
		
			if(ManifestUtil.getMetaData(appContext, "integration_type") != null){
				try {
					integrationType = Integer.parseInt(ManifestUtil.getMetaData(appContext, "integration_type").toString());
				} catch (NumberFormatException e){
				}
			}
		}
	}
	
	/**
	 * Only the first call creates the singleton, clears the stored mobile number, email, maturity
	 * rating and asset value, and loads credentials; getInstance always passes null, so on that
	 * path they come from the manifest.
	 */
	private static PokktManager initialize(Map<String, Object> hmCredentials) {
		if (pokktManager == null) {
			pokktManager = new PokktManager();
			AppSettings appPrefs = AppSettings.getInstance(appContext);
			appPrefs.setMobileNumber("");
			appPrefs.setEmailAddress("");
			appPrefs.setMaturityRating("");
			appPrefs.setAssetValue("");
			configure(hmCredentials);
		}
		if (requestInfo == null) {
			requestInfo = new ScreenCallback();
		}
		// This runs on every call, not only the first, so a missing permission is reported again
		// each time.
		pokktManager.checkPermissions(appContext);
		Logger.logErrorMessage("PokktSDK", "Pokkt Manager Init instance ");
		int errorCode;
		try {
			errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext);
		} catch(Throwable t) {
			Logger.logErrorWithException("Google Play service Error 1", t);
			// If the availability check itself throws, the result is treated as SUCCESS, so no
			// error dialog is attempted.
			errorCode = ConnectionResult.SUCCESS;
		}
		
		Logger.logErrorMessage("PokktSDK", "Google Play service Error Code is " + errorCode);
		if(errorCode != ConnectionResult.SUCCESS) {
			try {
				// The error dialog needs an Activity; when appContext is an application context
				// the cast throws and is only logged.
				GooglePlayServicesUtil.getErrorDialog(errorCode, (Activity) appContext, 99).show();
			} catch(Throwable t) {
				Logger.logErrorWithException("Google Play service Error 2", t);
			}
		}
		return pokktManager;
	}
	
	/**
	 * set flag for verifying system for a call
	 * @param isActive
	 */
	void setSdkActive(boolean isActive) {
		
		sdkActive = isActive;
	}
	
	/**
	 * Returns whether a cached video is ready; as a side effect, when none is ready and no fetch
	 * is marked as running, it starts a new request for the current screen, so polling this method
	 * retries failed or empty fetches.
	 */
	public boolean isSdkActive() {
		// no video and no fetch running (a failed or empty one): asking again fetches again
		if (!sdkActive && !isFetching && appContext != null) {
			requestCampaigns(appContext, true, currentScreen);
		}
		return sdkActive;
	}
	
	/**
	 * returns pending coins
	 */
	public static int getPendingCoins() {
		return pendingCoins;
	}
	
	/**
	 * Stores the campaign's vc amount in app settings; getProgress reads the same value back.
	 */
	void saveProgress(float progress) {
		
		AppSettings.getInstance(appContext).setVideoVc(progress);	
		
	}
	
	/**
	 * Returns the last saved value, which downloadCampaign resets to 0 and onVideoReady sets to
	 * the campaign's vc.
	 */
	public float getProgress() {
		
		return AppSettings.getInstance(appContext).getVideoVc();
	}
	
	public void setProgressListener(RewardListener rewardListener) {
		
		progressListener = rewardListener;
		
	}
	
	public void setCompletionListener(CompletionListener completionListener) {
		
		PokktManager.completionListener = completionListener;
	}
	
	public void setCampaignListener(VideoListListener videoListListener) {
		
		campaignListener = videoListListener;
	}
	
	/**
	 * notify the developer about sdk state
	 * @param eventListener
	 */
	public void notifyCampaign(EventListener eventListener) {
		
		messageListener = eventListener;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	/**
	 * @param bShowCampaigns flag to enable the broadcast publish
	 */
	public void setShowCampaigns(boolean bShowCampaigns) {
		
		showCampaigns = bShowCampaigns;
	}
	
	static boolean isShowCampaigns() {
		return showCampaigns;
	}
	
	/**
	 * Shows the offer wall screen
	 */
	private void startOfferWall() {
		
		// A new offer-wall screen is built on every resume, using the shared request data that
		// populateRequestInfo has just filled.
		getCoinScreen = new GetCoinScreen(this, requestInfo);
		
		getCoinScreen.setUpWebView();
	}
	
	/**
	 * Fills the shared request data the offer wall uses, from settings, device info and the stored
	 * credentials, then derives the token; it must run before startOfferWall and
	 * buildRequestString so they see current values.
	 */
	void populateRequestInfo(Context context) {
		
		Logger.logDebug(getClass().getName() + " Call Campaign list Called !!");
		AppSettings appPrefs = AppSettings.getInstance(context);
		String email = "";
		
		Logger.logError("app id " + secrety_application_id);
		
		if(requestInfo == null) {
			requestInfo = new ScreenCallback();
		}
		
		requestInfo.setAssetValue(appPrefs.getAssetValue());
		
		requestInfo.setCloseOnSuccess(appPrefs.isCloseOnSuccess());
		
		try {
			email = AccountUtils.getAccountName(context);	
		} catch(SecurityException e) {
			Logger.logException(e);
		}
		
		Logger.logError("email " + email);
		
		// A stored email takes precedence; the account name is used only when neither the request
		// data nor settings hold one, e.g. both empty and account "x@y" stores "x@y" in both
		// places.
		if("".equals(requestInfo.getEmailAddress()) && "".equals(appPrefs.getEmailAddress())) {
			saveEmail(email);
		} else {
			saveEmail(appPrefs.getEmailAddress());
		}
		
		requestInfo.setUserId(secrety_user_id);
		
		requestInfo.setAppId(secrety_application_id);
		
		requestInfo.setSecurityKey(secrety_security_key);
		
		String timeStamp = "" + DeviceInfo.getTimestamp();
		
		requestInfo.setOsVersion(DeviceInfo.getOsVersion(context));
		
		requestInfo.setTimestamp(timeStamp);
		
		requestInfo.setAndroidId((DeviceInfo.getAndroidId(context)));
		
		requestInfo.setMacAddress((DeviceInfo.getMacAddress(context)));
		
		requestInfo.setDeviceType((DeviceInfo.getScreenType(context)));
		
		requestInfo.setConnectionType((DeviceInfo.getNetworkType(context)));
		
		requestInfo.setScreenDensityX((DeviceInfo.getXdpi(context)));
		
		requestInfo.setScreenDensityY((DeviceInfo.getYdpi(context)));
		
		requestInfo.setScreenHeight((DeviceInfo.getScreenHeight(context)));
		
		requestInfo.setCarrierName((DeviceInfo.getNetworkOperator(context)));
		
		requestInfo.setMobileNumber(appPrefs.getMobileNumber());
		
		requestInfo.setMaturityRating(appPrefs.getMaturityRating());
		
		requestInfo.setOptUserId(appPrefs.getOptUserId());
		
		// The thread is started and not awaited, so this method returns before that thread has
		// finished.
		new AdIdFetchThread(this, context).start();
		
		requestInfo.setAppBundleName(DeviceInfo.getAppPackageName(context));
		
		Logger.logError("bundle publisher " + DeviceInfo.getAppPackageName(context));

		Logger.logError("bundle current " + DeviceInfo.getAppPackageName(context));

		requestInfo.setScreenDensityCategory(DeviceInfo.getDensityName(context));
		
		requestInfo.setCarrierName((DeviceInfo.getNetworkOperator(context)));
		
		requestInfo.setAppVersion(DeviceInfo.getAppVersion(context));
		
		requestInfo.setSdkVersion(sdkVersion);
		
		
		String deviceId = DeviceInfo.getDeviceId(context);
		
		// A null or empty device id falls back to the Android id.
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = DeviceInfo.getAndroidId(context);
		}
		
		requestInfo.setDeviceId(deviceId);
		
		requestInfo.setDeviceModel(DeviceInfo.getDeviceName());
		
		requestInfo.setLanguage(DeviceInfo.getLanguage());
		
		requestInfo.setPage(DeviceInfo.getApiVersion());
		
		// updateHash sets pub_meta from the stored profile values before the token is derived.
		updateHash();
		
		/* request checksum */
		String hashedParams = "";
		try {
			// The token is the MD5 of Android id, timestamp and security key joined with no
			// separators, e.g. "a1", "100" and "k" hash "a1100k"; on a hashing error it stays
			// empty.
			String hashParams = requestInfo.getAndroidId() + timeStamp + requestInfo.getSecurityKey();
			hashedParams = DeviceInfo.md5Hash(hashParams);
			Logger.logError("md5_token id " + hashedParams);

		} catch (NoSuchAlgorithmException e) {
			Logger.logException(e);
		} catch (UnsupportedEncodingException e) {
			Logger.logException(e);
		}
		requestInfo.setToken(hashedParams);
		
	}
	
	/**
	 * The library call blocks and throws IllegalStateException on the main thread; that and every
	 * other failure, including Play services being unavailable, is logged and yields null, so
	 * callers must handle a null result.
	 */
	AdvertisingIdClient.Info fetchAdvertisingIdInfo(Context context) {
		AdvertisingIdClient.Info info = null;
		try {
			info = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (IOException e) {
			Logger.logException(e);
		} catch (GooglePlayServicesNotAvailableException e) {
			Logger.logException(e);
		} catch (IllegalStateException e) {
			Logger.logException(e);
		} catch (GooglePlayServicesRepairableException e) {
			Logger.logException(e);
		} catch (Throwable t) {
			Logger.logException(t);
		}
		Logger.logError("getAdvertisingIdThread() :: got Info " + info);
		return info;
	}
	
	/**
	 * Clears the asset value and close-on-success flag, then checks the transaction table: with no
	 * rows it tells messageListener and stops; otherwise, including when the query returns null,
	 * it posts deliverCoinsTask 100 ms later on a fresh Handler.
	 */
	public void deliverPendingCoins(Context context) {
		
		Logger.logDebug(getClass().getName() + " get pending coins Called !!");
		appContext = context;
		AppSettings appPrefs = AppSettings.getInstance(context);
		appPrefs.setAssetValue("");
		appPrefs.setCloseOnSuccess(false);
		TransactionStore dbTransaction = new TransactionStore(appContext);
		dbTransaction.open();
		Logger.logErrorMessage("when null", "when null");
		Cursor cursor = dbTransaction.query("tbl_transaction", 0);
		if(cursor!= null && cursor.getCount()==0){
			if(messageListener != null) {
				messageListener.onMessage("No pending coins available");
			}
			cursor.close();
			dbTransaction.close();
		} else {
			if(cursor != null) {
				cursor.close();
			}
			dbTransaction.close();
			handler = new Handler();
			handler.postDelayed(deliverCoinsTask, 100);
		}
		
	}
	
	/**
	 * start the PokktManager Activity
	 * @param context 
	 * @param closeOnCall
	 */
	public void getCoins(Context context,boolean closeOnCall) {
		
		Logger.logDebug(getClass().getName() + " Get Coins Called !!");
		
		appContext = context;
		AppSettings appPrefs = AppSettings.getInstance(context);
		appPrefs.setAssetValue("");
		// closeOnCall is stored so that onResume closes the offer wall the next time it resumes
		// without the launch extra.
		appPrefs.setCloseOnSuccess(closeOnCall);

		// CLEAR_TOP brings an existing instance of this activity to the top, NEW_TASK allows
		// starting from a non-Activity context, and the firstTimeLaunch extra tells onResume that
		// this resume comes from this call.
		Intent intent = new Intent(context, PokktManager.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("firstTimeLaunch", true);
		context.startActivity(intent);
		Logger.logDebug(getClass().getName() + " Starting Activity !!");
	}
	
	private void requestCampaigns(Context context, boolean isIncentivised, String screen){
		
		// Only integration types 0 and 2 run the video flow; for type 1 this method only logs.
		if (integrationType == 2 || integrationType == 0) {
			
			// The flag is set on the static singleton rather than on this, so onVideoReady on the
			// singleton reports through progressListener instead of playing.
			pokktManager.hasCallback = true;
			
			try {
				// Every request assumes caching, so the URL carries preroll 1, and records the
				// screen for later URL builds and playback.
				videoCached = true;
				incentivised = isIncentivised;
				currentScreen = screen;

				startVideoCaching(context, "getVideoCampaigns()");
				
			} catch (Exception ex) {
				Logger.logErrorWithException("PokktManager getInstance()() :: ", ex);
			}
		}
		Logger.logError("PokktManager getInstance()()");
	}
	
	/**
	 * Registers the user when no access key is stored, otherwise fetches the video list
	 * @param context
	 * @param call
	 */
	private void startVideoCaching(Context context, String call) {
		
		// An empty or missing access key means the user is not registered yet, so registration
		// goes first and its callback continues the flow; with a key, a list fetch starts only
		// when none is marked as running.
		String userId = "";
		try {
			
			AppSettings settings = AppSettings.getInstance(context);
			
			// prepareUserData must run first because sendRegistration and buildCampaignUrl both
			// read the shared request data it fills.
			prepareUserData(settings, context);
			
			if (settings.getAccessKey() != null) {
				userId = settings.getAccessKey().trim();
			}

			if (userId.length() <= 0) {
				
				Logger.logError("Start registerUser() in startVideoCaching()");

				/* User Info registration  */
				sendRegistration(context, new UserInfoSentCallback(this, context, settings));
				
			} else {
				
				if (!isFetching) {
					
					Logger.logError("Start GetVideoListTask in startVideoCaching()");
					
					/* send a pending successful completion first */
					AppSettings appPrefs = AppSettings.getInstance(context);
					// A stored successful completion that has not been delivered is resent before
					// the new list is requested.
					if (PokktUtils.isNotEmpty(appPrefs.getPendingSuccessParam())) {
						new SuccessfulCompletionTask(context, appPrefs).execute(PokktUtils.serverUrl("https://api.videoads.example/index.php/api/videoStatus/campaign"), appPrefs.getPendingSuccessParam());
					}
					
					GetVideoListTask listTask = new GetVideoListTask(this, context);
					
					// An empty offer id makes buildCampaignUrl fall back to the stored offer id,
					// or to "0".
					String url = buildCampaignUrl(context, settings, "");
					listTask.execute(url);
				}
			}
		} catch (Exception ex) {
			Logger.logErrorWithException("startVideoCaching() :: ", ex);
		}
	}
	
	/**
	 * send background call for registering user
	 * @param context
	 * @param userInfoCallback
	 */
	private void sendRegistration(Context context, TaskCallback userInfoCallback) {
		
		String param = "app_bundle_name=" + requestInfo.getAppBundleName()
		 + "&appid=" + requestInfo.getAppId()
		 + "&uid="   + requestInfo.getUserId()
		 + "&device_id="   + requestInfo.getDeviceId()
		 + "&os_version="   + requestInfo.getOsVersion()
		 + "&app_version="   + requestInfo.getAppVersion()
		 + "&timestamp="	 + requestInfo.getTimestamp()
		 + "&token="         + requestInfo.getToken();
		
		String strEmailAdd = requestInfo.getEmailAddress(); 
		
		if(PokktUtils.isNotEmpty(strEmailAdd)) {
			param += "&email_address=" + strEmailAdd.trim();
		}
		
		String strMobileNumber = requestInfo.getMobileNumber();
		
		if(PokktUtils.isNotEmpty(strMobileNumber)) {
			param += "&mobile_no=" + strMobileNumber.trim();
		}
		
		String strSource = requestInfo.getSource();
		
		if(PokktUtils.isNotEmpty(strSource)) {
			param += "&source=" + strSource.trim();
		}
		
		String strMacAddress = requestInfo.getMacAddress();
		
		if(PokktUtils.isNotEmpty(strMacAddress)) {
			param += "&mac_address=" + strMacAddress.trim();
		}
		
		String strDeviceType = requestInfo.getDeviceType();
		
		if(PokktUtils.isNotEmpty(strDeviceType)) {
			param += "&device_type=" + strDeviceType.trim();
		}
		
		String strConnectionType = requestInfo.getConnectionType();
		
		if(PokktUtils.isNotEmpty(strConnectionType)) {
			param += "&connection_type=" + strConnectionType.trim();
		}
		
		String strDensityX = requestInfo.getScreenDensityX();
		
		if(PokktUtils.isNotEmpty(strDensityX)) {
			param += "&screen_density_x=" + strDensityX.trim();
		}
		
		String strDensityY = requestInfo.getScreenDensityY();
		
		if(PokktUtils.isNotEmpty(strDensityY)) {
			param += "&screen_density_y=" + strDensityY.trim();
		}
		
		String strScreenHeight = requestInfo.getScreenHeight();
		
		if(PokktUtils.isNotEmpty(strScreenHeight)) {
			param += "&screen_height=" + strScreenHeight.trim();
		}
		
		String strCarrierName = requestInfo.getCarrierName();
		
		if(PokktUtils.isNotEmpty(strCarrierName)) {
			param += "&carrier_name=" + strCarrierName.trim();
		}
		
		String strSCD = requestInfo.getScreenDensityCategory();
		
		if(PokktUtils.isNotEmpty(strSCD)) {
			param += "&screen_density_category=" + strSCD.trim();
		}
		
		String strDM = requestInfo.getDeviceModel();
		
		if(PokktUtils.isNotEmpty(strDM)) {
			param += "&device_model=" + strDM.trim();
		}
		
		String strLanguage = requestInfo.getLanguage();
		
		if(PokktUtils.isNotEmpty(strLanguage)) {
			param += "&language=" + strLanguage.trim();
		}
		
		String strAV = requestInfo.getAssetValue();
		
		if(PokktUtils.isNotEmpty(strAV)) {
			param += "&asset_value=" + strAV.trim();
		}
		
		//Name
		String strName = requestInfo.getName();
		
		if(PokktUtils.isNotEmpty(strName)) {
			param += "&name=" + strName.trim();
		}
		
		//Age
		String strAge = requestInfo.getAge();
		
		if(PokktUtils.isNotEmpty(strAge)) {
			param += "&age=" + strAge.trim();
		}
		
		//Sex
		String strSex = requestInfo.getSex();
		
		if(PokktUtils.isNotEmpty(strSex)) {
			param += "&sex=" + strSex.trim();
		}
		
		//Location
		String strLocation = requestInfo.getLocation();
		
		if(PokktUtils.isNotEmpty(strLocation)) {
			param += "&location=" + strLocation.trim();
		}
		
		//Marital_Status
		String strMaritalStatus = requestInfo.getMaritalStatus();
		
		if(PokktUtils.isNotEmpty(strMaritalStatus)) {
			param += "&marital_status=" + strMaritalStatus.trim();
		}
		
		//Year
		String strBirthday = requestInfo.getBirthday();
		
		if(PokktUtils.isNotEmpty(strBirthday)) {
			param += "&birthday=" + strBirthday.trim();
		}
		
		//Facebook_id
		String strFacebookId = requestInfo.getFacebookId();
		
		if(PokktUtils.isNotEmpty(strFacebookId)) {
			param += "&facebook_id=" + strFacebookId.trim();
		}
		
		//Twitter_handle
		String strTwitter = requestInfo.getTwitterHandle();
		
		if(PokktUtils.isNotEmpty(strTwitter)) {
			param += "&twitter_handle=" + strTwitter.trim();
		}
		//EDUCATION 
		String strEducation = requestInfo.getEducation();
		
		if(PokktUtils.isNotEmpty(strEducation)) {
			param += "&education=" + strEducation.trim();
		}
		//NATIONALITY 
		String strNationality = requestInfo.getNationality();
		
		if(PokktUtils.isNotEmpty(strNationality)) {
			param += "&nationality=" + strNationality.trim();
		}
		//EMPLOYMENT 
		String strEMployment = requestInfo.getEmployment();
		
		if(PokktUtils.isNotEmpty(strEMployment)) {
			param += "&employment=" + strEMployment.trim();
		}
		
		//advertisingID
		String strAdvertisingID = requestInfo.getAdvertisingId();
		
		if(PokktUtils.isNotEmpty(strAdvertisingID)) {
			param += "&advertisingID=" + strAdvertisingID.trim();
		}
		
		String strOptuserID = requestInfo.getOptUserId();
		if(PokktUtils.isNotEmpty(strOptuserID)) {
			param += "&opt_userid=" + strOptuserID.trim();
		}
		
		param += "&limitedTracking=" + requestInfo.getLimitedTracking();
		
		new SendUserInfoTask(this, context, userInfoCallback).execute(PokktUtils.serverUrl("https://api.videoads.example/index.php/api/userInfo/register"), param);
		
	}
	
	/**
	 * Each notify method forwards to its static listener and does nothing when none is set.
	 */
	void notifyVideoList(KeyValueInfo jsonVideoList) {
		
		if (campaignListener != null) {
			
			campaignListener.onResponse(jsonVideoList);
		}
	}
	
	void notifyCompletion() {
		
		if (completionListener != null) {
			completionListener.onComplete();
		}
	}
	
	void notifyDismiss() {
		
		if (dismissListener != null) {
			
			dismissListener.onFinish();
		}
	}
	
	/**
	 * reports the video result and, when auto caching is on, fetches the next video list
	 * @param isResult
	 */
	void notifyVideoResult(boolean isResult) {
		// After reporting, the SDK is marked inactive; with autoCacheVideo a new list fetch starts
		// at once, using the current screen and the stored offer id.
		if (videoResultListener != null) {
			
			videoResultListener.onResult(isResult);
		}
		setSdkActive(false);
		if(autoCacheVideo){
			AppSettings settings = AppSettings.getInstance(appContext);
			GetVideoListTask listTask = new GetVideoListTask(this, appContext);
			
			String url = buildCampaignUrl(appContext, settings, "");
			listTask.execute(url);
			
		}
	}
	
	/**
	 * notify developer that video is ready
	 */
	void notifyReady() {
		
		if (readyListener != null) {
			
			readyListener.onDone();
		}
	}
	
	/**
	 * get the url of the video list
	 * @param context
	 * @param appInfo
	 * @param offerId
	 * @return url
	 */
	String buildCampaignUrl(Context context, AppSettings appInfo, String offerId) {
		
		// isPreroll starts at 1 and drops to 0 when the video is not to be cached or the network
		// check throws.
		int isPreroll = 1;
		
		VideoPrefs videoPrefs = VideoPrefs.getInstance(context);
		
		int resolution = 0;
		
		try {
			
			// resolution is 1 on a network type named "Wifi" in any case and 0 otherwise.
			if (DeviceInfo.getNetworkType(context).equalsIgnoreCase("Wifi")) {
				
				resolution = 1;
				
			} else {
				
				resolution = 0;
			}
			
			if(!videoCached){
				isPreroll = 0;
			}
			
		} catch(Exception e) {
			Logger.logException(e);
			isPreroll = 0;
		}
		
		String strOfferId;
		
		// Offer id order is the argument, then the stored offer id, then "0"; an empty argument
		// with stored "42" gives "42".
		if(PokktUtils.isNotEmpty(offerId)) {
			strOfferId = offerId;
		} else {
			strOfferId = videoPrefs.getOfferId();
			if(!PokktUtils.isNotEmpty(strOfferId)) {
				strOfferId = "0";
			}
		}
		
		// A non-zero offer id drops to "0" when no cached video listing exists, so "42" with
		// nothing cached is sent as "0".
		if(!"0".equalsIgnoreCase(strOfferId.trim()) && PokktUtils.listFiles(context, PokktUtils.getVideoRecordName(appContext, secrety_application_id)) == null){
			Logger.logError("For offer id " + strOfferId + " video file was not there!!");
			strOfferId = "0";
		}
		
		/* default screen when the developer has not provided one */
		if(!PokktUtils.isNotEmpty(currentScreen)){
			currentScreen = "PokktManager";
		}
		
		// The values are joined as path segments after the list endpoint, e.g.
		// .../key/K/appId/A/app_bundle_name/P/resolution/1/preroll/1/screen/Home/offerid/0/sheight/1920/swidth/1080;
		// the access key, app id and bundle name must be non-null because each is trimmed.
		return 	PokktUtils.serverUrl("https://api.videoads.example/index.php/api/getVideoList/user") +
				"/key/" + appInfo.getAccessKey().trim() + 
				"/appId/" + requestInfo.getAppId().trim() + 
				"/app_bundle_name/" + requestInfo.getAppBundleName().trim() + 
				"/resolution/" + resolution + 
				"/preroll/"+ isPreroll +
				"/screen/"+ currentScreen +
				"/offerid/"+ strOfferId +
				"/sheight/" + DeviceInfo.getScreenHeight(appContext) +
				"/swidth/" + DeviceInfo.getScreenWidth(appContext);
	}
	
	/**
	 * Refreshes the shared request data for registration and list requests with the asset value,
	 * email, credentials, device details, a fresh timestamp and a token, and starts an
	 * advertising-id thread last without waiting for it.
	 */
	private void prepareUserData(AppSettings appPrefs, Context context) {
		requestInfo.setAppId(secrety_application_id);
		
		requestInfo.setAppBundleName(DeviceInfo.getAppPackageName(context));
		
		if(requestInfo == null) {
			requestInfo = new ScreenCallback();
		}
		// added for asset value capture
		if ("".equals(requestInfo.getAssetValue())) {
			requestInfo.setAssetValue(appPrefs.getAssetValue());
		}
		
		requestInfo.setCloseOnSuccess(appPrefs.isCloseOnSuccess());
		
		/* reading the account name may throw without the accounts permission */
		String email = "";
		try {
			email = AccountUtils.getAccountName(context);	
		} catch(SecurityException e) {
			Logger.logException(e);
		}
		
		if("".equals(requestInfo.getEmailAddress()) && "".equals(appPrefs.getEmailAddress())) {
			saveEmail(email);
		} else {
			saveEmail(appPrefs.getEmailAddress());
		}
		
		requestInfo.setUserId(secrety_user_id);
		
		requestInfo.setSecurityKey(secrety_security_key);
		
		
		String timeStamp = "" + DeviceInfo.getTimestamp();
		
		requestInfo.setOsVersion(DeviceInfo.getOsVersion(context));
		
		requestInfo.setTimestamp(timeStamp);
		
		requestInfo.setAndroidId((DeviceInfo.getAndroidId(context)));
		
		requestInfo.setMacAddress((DeviceInfo.getMacAddress(context)));
		
		requestInfo.setDeviceType((DeviceInfo.getScreenType(context)));
		
		requestInfo.setConnectionType((DeviceInfo.getNetworkType(context)));
		
		requestInfo.setScreenDensityX((DeviceInfo.getXdpi(context)));
		
		requestInfo.setScreenDensityY((DeviceInfo.getYdpi(context)));
		
		requestInfo.setScreenHeight((DeviceInfo.getScreenHeight(context)));
		
		requestInfo.setCarrierName((DeviceInfo.getNetworkOperator(context)));
		
		requestInfo.setMobileNumber(appPrefs.getMobileNumber());
		
		requestInfo.setMaturityRating(appPrefs.getMaturityRating());
		
		requestInfo.setAppVersion(DeviceInfo.getAppVersion(context));
		
		requestInfo.setOptUserId(appPrefs.getOptUserId());
		
		String deviceId = DeviceInfo.getDeviceId(context);
		
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = DeviceInfo.getAndroidId(context);
		}
		
		requestInfo.setDeviceId(deviceId);
		
		
		String md5_token = "";
		try {
			// Unlike populateRequestInfo, which hashes the Android id, this token hashes the
			// device id, or its Android id fallback, followed by the timestamp and security key.
			String hashkey = deviceId + timeStamp + requestInfo.getSecurityKey();
			md5_token = DeviceInfo.md5Hash(hashkey);
			Logger.logError("md5_token id " + md5_token);

		} catch (NoSuchAlgorithmException e) {
			Logger.logException(e);
		} catch (UnsupportedEncodingException e) {
			Logger.logException(e);
		}
		
		requestInfo.setToken(md5_token);
		
		/* advertisement ID fetch */
		new AdIdInitThread(this, context).start();
	}
	
	/**
	 * builds the publisher profile meta data when any profile value is set
	 */
	final void updateHash() {
		
		// pub_meta is set only when at least one profile value is non-empty; when all are empty,
		// the previous pub_meta stays in the request data.
		AppSettings appPrefs = AppSettings.getInstance(appContext);
		
		String strPN = appPrefs.getPubName(); 
		String strPA = appPrefs.getPubAge();
		String strPS = appPrefs.getPubSex();
		String strPL = appPrefs.getPubLocation();
		String strPMA = appPrefs.getPubMaritalStatus();
		String strPY = appPrefs.getPubBirthday();
		String strPFI = appPrefs.getPubFbId();
		String strPT = appPrefs.getPubTwitter();
		String strPE = appPrefs.getPubEducation();
		String strPN_STRING = appPrefs.getPubNationality();
		String strPEmployment = appPrefs.getPubEmployStatus();
		String strPContent_Rate = appPrefs.getPubContentType();
		String strPAppMeta = appPrefs.getPubExtra();
		String param = "";
		
		String[] extra = null;
		try{
			// Extra app meta is a #-separated list, e.g. "a#b" becomes ["a", "b"]; a failed split
			// is logged and leaves extra null.
			extra = strPAppMeta.split("#");
		} catch(Exception e){
			Logger.logException(e);
		}
		
		boolean noPubData = ("".equals(strPN) && "".equals(strPA) && "".equals(strPS) && "".equals(strPL) && "".equals(strPMA) 
								&& "".equals(strPY) && "".equals(strPFI) && "".equals(strPT) && "".equals(strPE) 
						        && "".equals(strPN_STRING) && "".equals(strPEmployment) && "".equals(strPContent_Rate) 
						        && "".equals(strPAppMeta));
		
		if(!noPubData) {
			
			param = DeviceInfo.buildProfileJson(strPN, strPA, strPS, strPL, strPMA, strPY, strPFI, strPT, strPE, strPN_STRING, strPEmployment, strPContent_Rate, extra);
			requestInfo.setPubMeta(param);
		}
	}
	
	protected void saveEmail(String emailAddress) {
		
		// The email is written both to settings, where it persists, and to the request data used
		// by the next request.
		AppSettings.getInstance(appContext).setEmailAddress(emailAddress);
		
		requestInfo.setEmailAddress(emailAddress);	
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first walks the offer-wall web view history; only when there is none does it drop
		// the screen, notify offerWallListener and finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			
			if (getCoinScreen != null) {
				
				if(getCoinScreen.webView != null && getCoinScreen.webView.canGoBack()) {
					Logger.logErrorMessage("onKeyUp go back", "yes ");
					getCoinScreen.webView.goBack();
					return true;
				} 
				getCoinScreen = null;
			}
			Logger.logErrorMessage("onKeyUp in reciever", "yes "); 
			if(offerWallListener!=null){
				offerWallListener.onStateChanged(this);
			}
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		Logger.logError(getClass().getName() + "PokktManager onResume() called");
		
		// The extra is removed after reading, so a later resume of the same intent, such as a
		// return from an offer, sees false.
		firstTimeLaunch = getIntent().getBooleanExtra(
				"firstTimeLaunch", false);
		if(firstTimeLaunch) {
			
			getIntent().removeExtra("firstTimeLaunch");	
		}
		
		Logger.logError(getClass().getName() + "PokktManager onResume() first time launch is " + firstTimeLaunch);
		
		super.onResume();
		AppSettings appPrefs = AppSettings.getInstance(appContext);
		// A return after a launch made with closeOnCall true notifies the listener, clears the
		// flag and closes the offer wall instead of reloading it.
		if(!firstTimeLaunch && appPrefs.isCloseOnSuccess()){
			if(offerWallListener!=null){
				offerWallListener.onStateChanged(this);
			}
			appPrefs.setCloseOnSuccess(false);
			finish();
		}
		else{
			// Otherwise the install receiver is registered and, for integration types 0 and 1, the
			// request data is refreshed and the offer wall rebuilt; failures are only logged.
			AppInstallBroadcastReceiver.register(this);
			if (integrationType == 1 || integrationType == 0) {
				
				try {
					
					populateRequestInfo(appContext);
					
					startOfferWall();
					
				} catch (Exception ex) {
					Logger.logErrorWithException("PokktManager onResume() :: ", ex);
				}
				
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		Logger.logError(getClass().getName() + "PokktManager onDestroy() called");
		super.onDestroy();
		// Clearing the reference means onKeyUp after this sees no offer-wall screen.
		getCoinScreen = null;
	}
	
	@Override
	protected void onStop() {
		Logger.logError(getClass().getName() + "PokktManager onStop() called");
		super.onStop();
	}
	
	/**
	 * reports the first missing manifest permission, or a missing internet connection
	 * @param context
	 */
	private void checkPermissions(final Context context) {
		
		// Checks run in a fixed order and only the first missing permission is reported;
		// connectivity is checked only when all five are declared. Toasts appear only in debug
		// mode, and nothing is thrown or returned, so the caller carries on either way.
		if(!ManifestUtil.hasPermission(context, "android.permission.INTERNET")) {
			Logger.logError("Undefined permission: android.permission.INTERNET, Please make sure you have added this permission in manifest");
			if(Logger.isDebugEnabled()){
				Toast.makeText(context, "Undefined permission: android.permission.INTERNET", Toast.LENGTH_LONG).show();
			}
		} else if(!ManifestUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
			Logger.logError("Undefined permission: android.permission.READ_PHONE_STATE, Please make sure you have added this permission in manifest");
			if(Logger.isDebugEnabled()){
				Toast.makeText(context, "Undefined permission: android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
			}
		} else if(!ManifestUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
			Logger.logError("Undefined permission: android.permission.ACCESS_NETWORK_STATE, Please make sure you have added this permission in manifest");
			if(Logger.isDebugEnabled()){
				Toast.makeText(context, "Undefined permission: android.permission.ACCESS_NETWORK_STATE", Toast.LENGTH_LONG).show();
			}
		} else if(!ManifestUtil.hasPermission(context, "android.permission.WAKE_LOCK")) {
			Logger.logError("Undefined permission: android.permission.WAKE_LOCK, Please make sure you have added this permission in manifest");
			if(Logger.isDebugEnabled()){
				Toast.makeText(context, "Undefined permission: android.permission.WAKE_LOCK", Toast.LENGTH_LONG).show();
			}
		} else if(!ManifestUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			Logger.logError("Undefined permission: android.permission.WRITE_EXTERNAL_STORAGE, Please make sure you have added this permission in manifest");
			if(Logger.isDebugEnabled()){
				Toast.makeText(context, "Undefined permission: android.permission.WRITE_EXTERNAL_STORAGE", Toast.LENGTH_LONG).show();
			}
		} else if(!DeviceInfo.isOnline(context)){
			Logger.logError("Problem connecting to the internet. Please Check your Internet connection.");
			if(Logger.isDebugEnabled()){
				Toast.makeText(context, "Problem connecting to the internet. Please Check your Internet connection.",Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * removes the transaction of the given track id and then either schedules
	 * coin delivery or resets the stored offer state
	 */
	void clearData(boolean isSuccess, String trackId, boolean deliverCoins) {

		// With isSuccess the first transaction row whose t_id equals trackId is deleted by the
		// integer in its first column; without it no row is touched.
		try {
			AppSettings settings = AppSettings.getInstance(appContext);
			
			Logger.logErrorMessage("clearData", "1");
			TransactionStore dbTransaction = new TransactionStore(appContext);
			Logger.logErrorMessage("clearData", "2");
			dbTransaction.open();
			Cursor cursor = null;

			if (isSuccess) {
				
				Logger.logErrorMessage("clearData", "data deleted");
				cursor = dbTransaction.queryWhere(
						"tbl_transaction",
						0, "t_id=?", new String[] { trackId });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					dbTransaction.deleteRow(
							"tbl_transaction",
							0, cursor.getInt(0));
				}
				Logger.logErrorMessage("clearData", "3");
			}
			if (cursor != null) {
				cursor.close();
			}
			dbTransaction.close();
			// With deliverCoins, delivery runs again in 1000 ms; otherwise the stored install
			// type, points, track id and the two offer flags are reset.
			if (deliverCoins) {
				handler.postDelayed(deliverCoinsTask, 1000);
			} else {
				settings.setAppInstallType("");
				settings.setPoints("");
				settings.setTrackId("");
				settings.setWebDirect(false);
				settings.setAppInstall(false);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	final boolean parseCampaignList(final Context context, String strBuffer) {
		// status, message and others are read before the loop, so a bad string or a missing key
		// ends in the catch block with false; a failure inside the loop keeps any true already
		// set.
		boolean isParse = false;
		
		try {
			
			VideoPrefs videoPrefs = VideoPrefs.getInstance(context);
			
			JSONObject pObj_json = new JSONObject(strBuffer);
			
			String strStatus = pObj_json.getString("status");
			
			serverMessage = pObj_json.getString("message");
			
			JSONArray pArr_others = pObj_json.getJSONArray("others");
			
			// The list is replaced before parsing, so a failed parse leaves it empty or partial
			// rather than keeping the previous campaigns.
			videoCampagin = new ArrayList<VideoCampaign>();
			
			for (int iObj_Index = 0; iObj_Index < pArr_others.length(); iObj_Index++) {
				
				JSONObject pObj_Data = (JSONObject) pArr_others.get(iObj_Index);
				
				VideoCampaign pObj_VideoData = new VideoCampaign();
				
				String value = "";
				
				if (pObj_Data.has("active")) {
					
					value = pObj_Data.getString("active").trim();
				}
				
				// An entry with active equal to "1" only marks success and adds no campaign; other
				// entries are parsed only when the top-level status is "1".
				if (PokktUtils.isNotEmpty(value) && value.equalsIgnoreCase("1")) {
					
					isParse = true;
					
				} else if (strStatus.equalsIgnoreCase("1")) {
					
					// offer_id, campaign_id and campaign_description are read with getString and
					// must be present; a missing one throws and stops the loop, leaving later
					// entries unparsed.
					value = pObj_Data.getString("offer_id").trim();
					
					pObj_VideoData.setOfferId(value);
					
					if (PokktUtils.isNotEmpty(value)) {
						// Stored preferences are overwritten entry by entry, so with several
						// campaigns the last one's values remain.
						videoPrefs.setOfferId(value);
					}
					
					value = pObj_Data.getString("campaign_id").trim();
					
					pObj_VideoData.setCampaignId(value);
					
					if (PokktUtils.isNotEmpty(value)) {
						videoPrefs.setCampaignId(value);
					}
					
					pObj_VideoData.setOfferTitle(PokktUtils.getJsonString(pObj_Data, "offer_title"));
					
					pObj_VideoData.setCampaignDescription(pObj_Data.getString("campaign_description").trim());
					
					pObj_VideoData.setCampaignFormUrl(PokktUtils.getJsonString(pObj_Data, "campaign_form_url"));
					
					pObj_VideoData.setMaxlead(PokktUtils.getJsonString(pObj_Data, "maxlead"));
					
					value = PokktUtils.getJsonString(pObj_Data, "video_time");
					pObj_VideoData.setVideoTime(value);
					
					videoPrefs.setVideoTime(value);
					
					pObj_VideoData.setCampaignSuccessLimit(PokktUtils.getJsonString(pObj_Data, "camp_success_limit"));
					
					pObj_VideoData.setVideoType(PokktUtils.getJsonString(pObj_Data, "video_type"));
					
					value = PokktUtils.getJsonString(pObj_Data, "adid");
					
					pObj_VideoData.setAdid(value);
					
					if (PokktUtils.isNotEmpty(value)) {
						videoPrefs.setAdId(value);
					}
					
					value = PokktUtils.getJsonString(pObj_Data, "skip");
					
					pObj_VideoData.setSkip(value);
					
					if (PokktUtils.isNotEmpty(value)) {
						
						// A skip value that is not an integer is stored as -1, e.g. "5" stores 5
						// while "abc" stores -1.
						int skip = -1;
						try {
							skip = Integer.parseInt(value);
						} catch(Exception e){
							Logger.logException(e);
						}
						videoPrefs.setSkip(skip);
					}
					
					value = PokktUtils.getJsonString(pObj_Data, "track_id");
					
					pObj_VideoData.setTrackId(value);
					
					if (PokktUtils.isNotEmpty(value)) {
						videoPrefs.setTrackId(value);
					}
					
					pObj_VideoData.setBannerSrc(PokktUtils.getJsonString(pObj_Data, "video_banner_src"));
					
					value = PokktUtils.getJsonString(pObj_Data, "video_banner_click_thru");
					
					pObj_VideoData.setBannerClickUrl(value);
					
					if (PokktUtils.isNotEmpty(value)) {
						videoPrefs.setBannerClickUrl(value);
					}
					
					value = PokktUtils.getJsonString(pObj_Data, "vc");
					
					pObj_VideoData.setVc(value);
					
					if (PokktUtils.isNotEmpty(value)) {
						
						// vc is handled the same way, with -1 on a parse failure; "2.5" stores
						// 2.5.
						float vc = -1f;
						try {
							vc = Float.parseFloat(value);
						} catch(Exception e){
							Logger.logException(e);
						}
						
						videoPrefs.setVc(vc);
					}
					
					// Points receive the raw vc text, including an empty string when the entry has
					// no vc.
					AppSettings.getInstance(context).setPoints(value);
					
					value = PokktUtils.getJsonString(pObj_Data, "video_click_thru");
					
					pObj_VideoData.setVideoClickUrl(value);
					
					videoPrefs.setVideoClickUrl(value);
					
					videoCampagin.add(pObj_VideoData);
					isParse = true;
				}
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		
		return isParse;
	}
	
	/**
	 * Playback needs a cached video listing; without one the record is deleted and the SDK marked
	 * inactive. The first campaign, which is null when the list is empty, goes to the player with
	 * the cache, incentive, identity and token extras.
	 */
	private void playVideo(final String screen) {
		
		isFetching = false;
		
		VideoCampaign videoCamp = null;
		
		try {

			if (PokktUtils.listFiles(appContext, PokktUtils.getVideoRecordName(appContext, secrety_application_id)) != null) {
				
				if (videoCampagin != null && videoCampagin.size() > 0) {
					videoCamp = videoCampagin.get(0);
				}
				
				if (requestInfo == null) {
					requestInfo = new ScreenCallback();
				}
				
				Intent intent = new Intent(appContext, PlayVideoCampaignActivity.class);
				
				intent.putExtra("isCached", videoCached);
				intent.putExtra("isIncentivised", incentivised);
				// These trims need populated request data; a null value throws, and the catch
				// block then deletes the record and marks the SDK inactive.
				intent.putExtra("androidID", requestInfo.getAndroidId().trim());
				intent.putExtra("timestamp", requestInfo.getTimestamp().trim());
				intent.putExtra("pkgname", requestInfo.getAppBundleName().trim());
				intent.putExtra("token", requestInfo.getToken().trim());
				
				intent.putExtra("VideoCampaign", videoCamp);
				intent.putExtra("screen", screen);
				startVideoActivity(appContext, intent);
				
			} else {
				
				PokktUtils.deleteVideoRecord(appContext);
				
				setSdkActive(false);
			}
		} catch(Exception ex) {
			
			PokktUtils.deleteVideoRecord(appContext);
			
			setSdkActive(false);
			
			Logger.logErrorWithException("Inside playVideo :: ", ex);
		}
	}
	
	/**
	 * reports the video as ready when its file is cached, otherwise starts downloading it
	 * @param context
	 */
	final void checkVideoCached(final Context context) {
		
		Logger.logError("Inside isVideoCached ");
		
		// Nothing happens while videoCached is false.
		if (videoCached) {
			
			String strVideoUrl;
			
			VideoCampaign pObj_videoCamp = null;
			
			if (videoCampagin != null && videoCampagin.size() > 0) {
				pObj_videoCamp = videoCampagin.get(0);
				Logger.logError("Inside isVideoCached: bIsCached = true ");
				strVideoUrl = PokktUtils.getVideoFilePath(context, pObj_videoCamp.getCampaignFormUrl().trim(), pObj_videoCamp.getAdid(), PokktUtils.getVideoRecordName(appContext, secrety_application_id), false);
			} else {
				
				strVideoUrl = PokktUtils.getVideoFilePath(context,"","", PokktUtils.getVideoRecordName(appContext, secrety_application_id), false);
			}
			
			Logger.logError("Inside isVideoCached: video url: " + strVideoUrl);
			
			// Only the part after the last slash is compared with the cached listing, e.g. a path
			// ending in /cache/v12.mp4 gives v12.mp4.
			String strVideoFileName = strVideoUrl.substring(strVideoUrl.lastIndexOf("/") + 1).trim();
			
			Logger.logError("Inside isVideoCached:  video file name: " + strVideoFileName);
			
			// A cached match makes the SDK active and signals readiness; with no match and a
			// campaign present the download starts; with neither, the method ends without any
			// callback.
			if (PokktUtils.listFiles(context, PokktUtils.getVideoRecordName(appContext, secrety_application_id)) != null && PokktUtils.listFiles(context, PokktUtils.getVideoRecordName(appContext, secrety_application_id)).contains(strVideoFileName)) {
				
				isFetching = false;
				
				setSdkActive(true);
				
				Logger.logError("Inside isVideoCached:  video is cached : ");
				
				if(Logger.isDebugEnabled()){
					Toast.makeText(appContext, "video is Cached ", Toast.LENGTH_SHORT).show();
				}
				Logger.logError("GetVideoListTask results :: Already downloaded");
				
				onVideoReady();
				
			} else if (pObj_videoCamp != null) {
				
				downloadCampaign(pObj_videoCamp);
			}
		}
	}
	
	/**
	 * The vc stored by parseCampaignList is saved as the progress value, then the video plays at
	 * once when no callback is set, or the amount goes to progressListener.
	 */
	void onVideoReady(){
		
		try {
			
			isFetching = false;
			
			float vc = VideoPrefs.getInstance(appContext).getVc();
			
			saveProgress(vc);
			
			if (!hasCallback) {
				
				playVideo(currentScreen);
				
			} else if (progressListener != null) {
				
				progressListener.onAmount(vc);
			}
		} catch(Exception ex) {
			Logger.logException(ex);
		}
	}
	
	void notifyStatusMessage(final String statusMessage) {
		
		if(progressListener != null) {
			progressListener.onMessage(statusMessage);
		}
	}
	
	private void downloadCampaign(VideoCampaign pObj_Campaign) {
		
		Logger.logError("GetVideoListTask results :: new DownloadTask :: " + pObj_Campaign.getCampaignFormUrl().trim());
		
		// The flag is set before the URL check, so it is true even when the URL is rejected.
		isDownloading = true;
		
		String strVideoUrl = pObj_Campaign.getCampaignFormUrl().trim();
		
		String strAdId = pObj_Campaign.getAdid().trim();
		
		// Only URLs ending in .mp4 or .3gp are downloaded, e.g. a .webm URL starts nothing; the
		// progress value is reset to 0 first.
		if (PokktUtils.isNotEmpty(strVideoUrl) && (strVideoUrl.endsWith(".mp4") || strVideoUrl.endsWith(".3gp"))) {
			
			saveProgress(0);
			
			CacheDownloadTask downloadFile = new CacheDownloadTask(appContext, PokktUtils.getVideoRecordName(appContext, secrety_application_id), PokktUtils.getVideoPreviewName(appContext, secrety_application_id));
			
			downloadFile.execute(strVideoUrl, strAdId);
			
			// A non-empty banner source starts a second, separate download into the image record,
			// and secondDownloadStarted records that it began.
			strVideoUrl = pObj_Campaign.getBannerSrc();
			
			if (PokktUtils.isNotEmpty(strVideoUrl)) {
				
				secondDownloadStarted = true;
				
				downloadFile = new CacheDownloadTask(appContext, PokktUtils.getImageInfoName(appContext, secrety_application_id), PokktUtils.getImagePreviewName(appContext, secrety_application_id));
				
				downloadFile.execute(strVideoUrl, strAdId);
			}
		}
	}
	
	private void startVideoActivity(final Context context, final Intent intent) {
		
		Logger.logError("Inside startVideoActivity()");
		
		if (intent != null) {
			
			try {
				// NEW_TASK is needed because the activity is started from appContext, which need
				// not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				appContext.startActivity(intent);
			} catch (Exception ex) {
				Logger.logException(ex);
			}
		}
	}
	
	public void saveAccessKey(final String accessKey) {
		
		// The value is stored as the opt user id in settings, which the next request data build
		// sends as opt_userid.
		AppSettings.getInstance(appContext).setOptUserId(accessKey);
	}
	
	/**
	 * play video campaign with screen value
	 * @param isinc
	 * @param screen
	 */
	public void playCampaign(final boolean isinc, final String screen) {
		
		// Records the incentive flag and screen, then plays the first cached campaign at once
		// without fetching; with no cached listing, playVideo marks the SDK inactive instead.
		this.incentivised = isinc;
		
		playVideo(this.currentScreen = screen);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		Logger.logDebug(getClass().getName() + " onSaveInstanceState called with " + outState);
		
		super.onSaveInstanceState(outState);
		
		// The static configuration and debug flag are saved so that a recreated Activity can
		// restore them.
		outState.putString("security_key", secrety_security_key);

		outState.putString("application_id", secrety_application_id);
		
		outState.putString("U_ID", secrety_user_id);
		
		outState.putInt("integration_type", integrationType);
		
		outState.putBoolean("auto_cache_video", autoCacheVideo);
		
		outState.putBoolean("debug_on", Logger.isDebugEnabled());
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		Logger.logDebug(getClass().getName() + " onRestoreInstanceState called with " + savedInstanceState);
		
		super.onRestoreInstanceState(savedInstanceState);
		
		// Each value is restored only when its key is present, so a missing key keeps the current
		// value.
		if(savedInstanceState.containsKey("security_key")){
			secrety_security_key = savedInstanceState.getString("security_key");
		}

		if(savedInstanceState.containsKey("application_id")){
			secrety_application_id  = savedInstanceState.getString("application_id");
		}

		if(savedInstanceState.containsKey("U_ID")){
			secrety_user_id = savedInstanceState.getString("U_ID");
		}
		
		if(savedInstanceState.containsKey("integration_type")){
			integrationType = savedInstanceState.getInt("integration_type");
		}
		
		if(savedInstanceState.containsKey("auto_cache_video")){
			autoCacheVideo = savedInstanceState.getBoolean("auto_cache_video");
		}
		
		if(savedInstanceState.containsKey("debug_on")){
			Logger.setDebugEnabled(savedInstanceState.getBoolean("debug_on"));
		}
	}
	
	/**
	 * check how many offers are available for an user before showing get coin button.
	 */
	public void checkCampaignAvailable(Context context) {
		Logger.logError("Offerwall checkCampaignAvailable called");
		// Reloads the listener from manifest meta-data as onCreate does, replacing the current one
		// only when loading succeeds.
		String className = String.valueOf(ManifestUtil.getMetaData(appContext, "implementation_class"));
		if (PokktUtils.isNotEmpty(className)) {
			try {
				offerWallListener = (ManagerCallback) Class.forName(className).newInstance();
				Logger.logError("Offerwall checkCampaignAvailable loaded offer wall event listener");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		AppSettings appPrefs = AppSettings.getInstance(context);
		
		String userId = "";
		
		if(appPrefs.getAccessKey() != null){
			userId = appPrefs.getAccessKey().trim();
		}
		
		Logger.logError("Offerwall checkCampaignAvailable access key is " + userId);
		
		CampaignCheckRunnable checkCampaignTask = new CampaignCheckRunnable(this, context);
		
		// Without an access key the request data is prepared and registration runs, and the check
		// task is handed to the registration callback instead of starting here; with a key the
		// check runs at once on a new thread.
		if(userId.length() <= 0){
			/*first generate user id then call*/
			prepareUserData(appPrefs, context);
			sendRegistration(context, new ThreadRunnerCallback(this, checkCampaignTask));
		}else{
			Thread parentThread = new Thread(checkCampaignTask);
			parentThread.start();
		}
	}
	
	/**
	 * Returns an empty string when no request data exists; the thirteen fixed fields are always
	 * sent, even when empty, and each optional one only when it is not an empty string.
	 */
	protected String buildRequestString(){
		String rquestParams = "";
		
		if(requestInfo == null) {
			Logger.logError("GetCoinScreen:: buildRequestString pokkt package is null");
		} else {
		
			rquestParams = 	"uid=" + requestInfo.getUserId() +
							"&appid=" + requestInfo.getAppId() + 
							"&os_version="+ requestInfo.getOsVersion() +
							"&androidID=" + requestInfo.getAndroidId() +
							"&app_version=" + requestInfo.getAppVersion() +
							"&device_id=" + requestInfo.getDeviceId() +
							"&Page=" + requestInfo.getPage() +
							"&timestamp=" + requestInfo.getTimestamp() +
							"&app_bundle_name=" + requestInfo.getAppBundleName() +
							"&sdk_version=" + requestInfo.getSdkVersion() + 
							"&token=" + requestInfo.getToken() + 
							"&advertisingID=" + requestInfo.getAdvertisingId() +
							"&limitedTracking=" + requestInfo.getLimitedTracking();
			StringBuilder mParam = new StringBuilder();
			
			if(!"".equals(requestInfo.getMacAddress())) {
				mParam.append("&mac_address=" + requestInfo.getMacAddress());
			}
			
			if(!"".equals(requestInfo.getDeviceType())) {
				mParam.append("&device_type=" + requestInfo.getDeviceType());
			}
			
			if(!"".equals(requestInfo.getMobileNumber())) {
				mParam.append("&mobile_no=" + requestInfo.getMobileNumber());
			}
			
			if(requestInfo.getEmailAddress()!= null && !"".equals(requestInfo.getEmailAddress())) {
				mParam.append("&email_address=" + requestInfo.getEmailAddress());
			}
			
			if(!"".equals(requestInfo.getConnectionType())) {
				mParam.append("&connection_type=" + requestInfo.getConnectionType());
			}
			
			if(!"".equals(requestInfo.getScreenDensityX())) {
				mParam.append("&screen_density_x=" + requestInfo.getScreenDensityX());
			}
			
			if(!"".equals(requestInfo.getScreenDensityY())) {
				mParam.append("&screen_density_y=" + requestInfo.getScreenDensityY());
			}
			
			if(!"".equals(requestInfo.getScreenHeight())) {
				mParam.append("&screen_height=" + requestInfo.getScreenHeight());
			}
			
			if(!"".equals(requestInfo.getCarrierName())) {
				mParam.append("&carrier_name=" + requestInfo.getCarrierName());
			}
			
			if(!"".equals(requestInfo.getScreenDensityCategory())) {
				mParam.append("&screen_density_category=" + requestInfo.getScreenDensityCategory());
			}
			
			if(!"".equals(requestInfo.getDeviceModel())) {
				mParam.append("&device_model=" + requestInfo.getDeviceModel());
			}
			
			if(!"".equals(requestInfo.getLanguage())) {
				mParam.append("&language=" + requestInfo.getLanguage());
			}
			
			if(!"".equals(requestInfo.getMaturityRating())) {
				mParam.append("&maturity_rating=" + requestInfo.getMaturityRating());
			}
			
			if(!"".equals(requestInfo.getAssetValue())) {
				mParam.append("&asset_value=" + requestInfo.getAssetValue());
			}
			
			if (!"".equals(requestInfo.getPubMeta())) {
				mParam.append("&pub_meta=" + requestInfo.getPubMeta());
			}
			
			if(!"".equals(requestInfo.getOptUserId())) {
				mParam.append("&opt_userid=" + requestInfo.getOptUserId());
			}
			
			rquestParams += mParam;
			
			// Every whitespace character becomes %20, e.g. device model "Galaxy S5" becomes
			// "Galaxy%20S5".
			rquestParams =  rquestParams.replaceAll("\\s", "%20");
		
		}
		
		return rquestParams;
	}
	
	/**
	 * counts the campaigns whose package is not installed yet
	 * @param strCampaigns
	 * @return number of offers
	 */
	protected int filterCampaignList(final String strCampaigns){
		
		// Counts offers whose package_name is not installed: installed indices are collected in
		// ascending order and removed, so three campaigns with index 1 installed give 2; any JSON
		// error, including a missing package_name, returns 0.
		int offerNumber = 0;
		
		Logger.logError("MyJavaScriptInterface:: filtering campaign_list_json start ...");
		
		ArrayList<Integer> falseCampaignPosition = new ArrayList<Integer>();
		
		try {
			JSONObject camp_list_data_json = new JSONObject(strCampaigns);
			JSONArray campaigns_data_json = camp_list_data_json.getJSONArray("campaigns");
			int campaignDataLength = campaigns_data_json.length();
			for(int index = 0; index < campaignDataLength; index++) {
				JSONObject campaignDataJson = campaigns_data_json.getJSONObject(index);
				String packageName = campaignDataJson.getString("package_name");
				Logger.logError("MyJavaScriptInterface:: filtering campaign_list_json found package " + packageName);
				boolean isInstalled = DeviceInfo.isPackageInstalled(appContext, packageName);
				if (isInstalled) {
					Logger.logError("MyJavaScriptInterface:: filtering campaign_list_json filtering package " + packageName);
					falseCampaignPosition.add(index);
				}
			}
			
			JSONArray filteredArray = removeIndices(campaigns_data_json,falseCampaignPosition);
			
			Logger.logError("MyJavaScriptInterface:: filtering campaign_list_json after filtering " + camp_list_data_json.toString());   			
			
			Logger.logError("MyJavaScriptInterface:: filtering campaign_list_json end ...");
			
			offerNumber = filteredArray.length();
		} catch(JSONException e) {
			Logger.logErrorWithException("MyJavaScriptInterface:: filtering campaign_list_json gave error ...", e);
		}
		
		return offerNumber;
	}
	
	/**
	 * returns the array without the given ascending indices
	 */
	protected JSONArray removeIndices(JSONArray campaigns, ArrayList<Integer> falseCampaign){
		
		// Walks the array once, comparing each index with the head of the ascending index list and
		// consuming the head on a match, so length 4 with [1, 3] keeps indices 0 and 2.
		JSONArray filteredJson = new JSONArray();
		
		try {
			
			if(falseCampaign != null && falseCampaign.size() > 0){
				
				for(int index = 0; index < campaigns.length(); index++) {
					
					if(falseCampaign.size() > 0) {
						
						if(falseCampaign.get(0) != index){
							
							filteredJson.put(campaigns.get(index));
							
						}else {
							
							// Matched indices are removed from the caller's list, so that list is
							// empty after a full pass.
							falseCampaign.remove(0);
							
						}
					}else {
						
						filteredJson.put(campaigns.get(index));
						
					}
				}
				
			}else {
				
				// With a null or empty index list, the same array object is returned rather than a
				// new one.
				filteredJson = campaigns;
				
			}
		} catch(Exception e) {
			
			Logger.logException(e);
		}
		
		return filteredJson;
	}
	
}
