/*
 * Plays a campaign video full screen, reports its progress and result to the server, grants the
 * reward once, and can then show a banner. onCreate reads the intent extras and takes campaign
 * details from a serialized VideoCampaign extra or, if that is absent, from VideoPrefs. It then
 * settles the skip rules and starts a VideoPlayTask on the thread pool. onPause cancels the task,
 * and onResume starts a new one from watchTimeMs unless videoStatus is 1 or 2. A back press calls
 * gratifyUser, which rewards at most once per stored campaign and always sends the success report.
 * onVideoCompletion clears VideoPrefs and shows the banner only when one is cached and videoStatus
 * is 1.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.pokktsdk.model.KeyValueInfo;
import com.app.pokktsdk.model.VideoCampaign;
import com.app.storage.AppSettings;
import com.app.storage.Logger;
import com.app.storage.VideoPrefs;
import com.app.views.CloseButtonLayout;
import com.app.views.SkipVideoLayout;

import java.io.File;

public class PlayVideoCampaignActivity extends Activity {
    private SkipVideoLayout videoView;
    
    private VideoPlayTask playVideoTask;
    private String logTag = "";
    private String token = "";

    /**
     * Set to 0 in onCreate; 1 counts as completed for the reward and banner, and 1 or 2 stops
     * onResume from restarting playback. Sent as the status parameter.
     */
    int videoStatus;
    VideoCampaign videoCampaign;
    private String packageName = "";
    private String androidId = "";
    private String timestamp = "";
    
    String videoUrl="";
    private String campaignAdId="";
    private String campaignId="";
    private String trackId="";
    private String offerId="";
    
    private String cachedFilePath="";
    TextView titleView;
    Button actionButton;
    TextView infoView;
    String clickUrl="",videoClickUrl="";
    /**
     * Reward value as text; gratifyUser falls back to the AppSettings points when it is empty.
     */
    private String vc="0";
    private String duration="";
    private String screen="";

    /**
     * True when a banner source is known; together with videoStatus 1 it leads onVideoCompletion
     * to showBanner.
     */
    private boolean hasCachedFile = false;
    
    /**
     * Once the banner is on screen, back press finishes normally without gratifying again or
     * notifying the manager.
     */
    private boolean bannerShown= false;

    private AppSettings appSettings;
    //default skip set allowed
    boolean skipAllowed=true;
    
    /**
     * Playback position in milliseconds. It is sent as whole seconds, so 45999 ms gives
     * watch_time=45, and it is the start point when onResume restarts playback.
     */
    int watchTimeMs=0;
    /**
     * -1 means no skip; onCreate turns it into 0 and disallows skipping.
     */
    int skipOffset=-1;

    boolean isPlaying=false;
    /**
     * The field starts true, but onCreate reads false when the extra is missing.
     */
    boolean isCached=true;
    boolean isIncentivised=false;
  
    private final int EVENT_START = 0;
    private final int EVENT_PAUSE = 1;
    private final int EVENT_RESUME = 2;
    private final int EVENT_STOP = 3;
    private final int EVENT_COMPLETE = 4;
    private final int EVENT_SKIP = 5;
    private final int EVENT_CLICK = 6;
    private final int EVENT_ERROR = 7;
    private final int EVENT_CLOSE = 8;
    private final int EVENT_PROGRESS = 9;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure in setup is logged, and the activity stays open with whatever fields were
        // already set.
        try {
            // A window feature has to be requested before setContentView, so this comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            try {
                // Kept in its own try so a layout failure does not stop the extras from being
                // read.
                videoView = new SkipVideoLayout(this);
                View view = videoView.createView();
                setContentView(view);
                titleView = (TextView) findViewById(92);
                actionButton = (Button) findViewById(93);
                infoView = (TextView) findViewById(94);
            } catch (Exception e) {
                Logger.logException(e);
            }

            Logger.logError("Inside onCreate() of PlayVideoCampaignActivity:  ");
            logTag = "VideoSdk :: " + this.getClass().getSimpleName();
            videoStatus = 0;
            appSettings = AppSettings.getInstance(this);
            
            Intent intent =  this.getIntent();
            isCached = intent.getBooleanExtra("isCached", false);
            isIncentivised = intent.getBooleanExtra("isIncentivised", false);
            
            screen = intent.getStringExtra("screen"); 
            if(screen == null) {
                screen="NO_SCREEN";
            }
            
            // These four extras are required: a missing one throws out to the outer catch, and
            // playback is not started.
            packageName = getIntent().getExtras().getString("pkgname").trim();
            androidId = getIntent().getExtras().getString("androidID").trim();
            timestamp = getIntent().getExtras().getString("timestamp").trim();
            token = getIntent().getExtras().getString("token").trim();
            
            videoCampaign =(VideoCampaign) intent.getSerializableExtra("VideoCampaign");

            // Campaign details come from the VideoCampaign extra when present, otherwise from the
            // values saved in VideoPrefs.
            if (videoCampaign != null) {
                videoUrl = videoCampaign.getCampaignFormUrl().trim();
                campaignAdId = videoCampaign.getAdid().trim();
                campaignId = videoCampaign.getCampaignId().trim();
                trackId = videoCampaign.getTrackId().trim();
                offerId = videoCampaign.getOfferId().trim();
                clickUrl = videoCampaign.getBannerClickUrl().trim();
                skipOffset = videoCampaign.getSkip();
                vc = "" + videoCampaign.getVc();
                duration=videoCampaign.getVideoTime();
                String bannerSrc = videoCampaign.getBannerSrc();
                // On this path any non-empty banner source counts as cached, without checking for
                // a file.
                if (PokktUtils.isNotEmpty(bannerSrc)) {
                	cachedFilePath = bannerSrc;
                	hasCachedFile=true;
                }
                videoClickUrl = videoCampaign.getVideoClickUrl();
            } else {
                VideoPrefs vp = VideoPrefs.getInstance(this);
                videoUrl = PokktUtils.getVideoFilePath(this, "", "", PokktUtils.getVideoRecordName(this, PokktManager.secrety_application_id), false);
                campaignAdId = vp.getAdId().trim();
                campaignId = vp.getCampaignId().trim();
                trackId = vp.getTrackId().trim();
                offerId = vp.getOfferId().trim();
                clickUrl = vp.getBannerClickUrl().trim();
                skipOffset = vp.getSkip();
                vc = "" + vp.getVc();
                duration=vp.getVideoTime();
                cachedFilePath = PokktUtils.getVideoFilePath(this, "", "", PokktUtils.getImageInfoName(this, PokktManager.secrety_application_id), false);
                // On the stored path the banner counts as cached only if the path is longer than
                // six characters and the file exists.
                if (cachedFilePath.length() > 6) {
                	if (new File(cachedFilePath).exists()) {
                		hasCachedFile=true;
                	}
                }
                videoClickUrl = vp.getVideoClickUrl();
            }

            // A cached campaign plays from the local path built from its URL and ad id instead of
            // the remote URL.
            if (isCached && videoCampaign!=null) {
                videoUrl = PokktUtils.getVideoFilePath(this, videoUrl, campaignAdId,PokktUtils.getVideoRecordName(this, PokktManager.secrety_application_id), false);
                Logger.logError("PlayVideoCampaignActivity videoUrl :: " + videoUrl);
            }

            skipAllowed = PokktManager.isShowCampaigns();
            Logger.logDebug("In Video View Skip is " + skipOffset);
            // a skip offset of 0 falls back to the manager's default when one is set
            if (skipOffset == 0 && PokktManager.getPendingCoins() > 0) {
                Logger.logDebug("In Video View Skip setting default skip ");
                // For example, a campaign skip of 0 with 15 pending coins gives skipOffset 15; any
                // positive skip is kept as it is.
                skipOffset = PokktManager.getPendingCoins();
                Logger.logDebug("In Video View Skip is " + skipOffset);
            } else if (skipOffset == -1) { // if skip offset is -1 reset it to 0 and disallow skipping
                skipOffset = 0;
                skipAllowed = false;
            }
            initVideoView(videoUrl, 0);
            
            
            
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    

    /**
     * Starts the first playback task at position 0; later tasks are created in onResume from
     * watchTimeMs.
     */
    private void initVideoView(String videoUrl, int time) {

    	 Logger.logError("Inside initVideoView: before PlayVideoTask() ");
         // the position poll lasts as long as the video: not on the serial executor, where the
         // reports and events sent meanwhile would wait behind it
         playVideoTask = new VideoPlayTask(this, 0);
         playVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            
    }
    /**
     * Wipes the stored campaign, and with it the gratified flag; errors are only logged.
     */
    private void clearVideoPrefs(){
    	try{
    		VideoPrefs.clear();
    	}catch(Exception e){
    		Logger.logException(e);
    	}
    }
    
    @SuppressLint("NewApi")
	private void showBanner(){
    	try{
        	String filePath = PokktUtils.getVideoFilePath(this, cachedFilePath, campaignAdId,PokktUtils.getImageInfoName(this, PokktManager.secrety_application_id), false);
        	
        	File file = new File(filePath);
        	if(file.exists()){
        		// Set first so that back press takes the plain path from here on.
        		bannerShown = true;
        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        		final CloseButtonLayout closeButtonLayout = new CloseButtonLayout(this);
        		View view = closeButtonLayout.createView();
        		setContentView(view);
        		ImageView imageView = (ImageView) findViewById(101);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                
                imageView.setOnClickListener(new OpenLinkClickListener(this));
                Button button = (Button) findViewById(102);
                button.setOnClickListener(new CloseClickListener(this));
        		
        	}else{
        		this.finish();
        	}
        }catch(Exception e){
        	Logger.logException(e);
        }
    }

    
    /**
     * Rewards only when videoStatus is 1 and VideoPrefs is not yet marked gratified. An
     * incentivised view passes vc to the manager through notifyVideoList. The gratified flag is
     * set even for a view that is not incentivised, so later calls skip the reward.
     */
    final void gratifyUser() {
        Logger.logInfo("Inside gratify User");
        try {
            VideoPrefs videoPrefs = VideoPrefs.getInstance(this);
            KeyValueInfo keyValueInfo = new KeyValueInfo("1", "0", "", "");
            
            if(videoStatus==1 && !videoPrefs.isGratified()){
            	Logger.logInfo("Video status completed ... Not gratified ... checking if incentivised");
            	if(isIncentivised){
                	Logger.logInfo("Video status completed ... Not gratified ... is incentivised");
                    AppSettings settings = AppSettings.getInstance(this);
                    
                    if(!PokktUtils.isNotEmpty(vc)){
                    	Logger.logInfo("Video status completed ... Not gratified ... is incentivised and vc is "+vc);
                    	// For example, an empty vc with stored points "10" sends a reward value of
                    	// "10"; if both are empty, no reward is sent.
                    	vc=settings.getPoints();
                    }
                        
                    if(PokktUtils.isNotEmpty(vc)){                    	
                        keyValueInfo.setValue(vc);
                        final PokktManager pokktManager = PokktManager.pokktManager;
                        if (pokktManager != null) {
                        	Logger.logInfo("Video status completed ... Not gratified ... is incentivised and vc is "+vc+" videosdk manager completion called");
                            pokktManager.notifyVideoList(keyValueInfo);
                        }
                    }
                }
            	Logger.logInfo("Video status completed ... gratified ... is incentivised and vc is "+vc);
            	videoPrefs.setGratified(true);
            }else{
            	Logger.logInfo("Video status "+videoStatus+" ... gratified= "+videoPrefs.isGratified()+"... is incentivised and vc is "+vc);
            }
            
            Logger.logInfo("Inside gratify User Calling Success API");
            // The success report is sent on every call, including when the video did not complete.
            callSuccessApi();
            
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Builds the form parameters for the final status report: incent is 1 or 0, watch_time is in
     * whole seconds, and an unset opt user id appears as "null". Then posts them with
     * SuccessfulCompletionTask.
     */
    private void callSuccessApi() {
    	int incent=0;
    	if(isIncentivised){
    		incent=1;
    	}
        AppSettings appSettings = AppSettings.getInstance(this);
        String parameters = "appId=" + PokktManager.secrety_application_id
                + "&key=" + appSettings.getAccessKey() + "&app_bundle_name="
                + packageName + "&campaign_id=" + campaignId
                + "&offer_id=" + offerId + "&status="
                + videoStatus + "&watch_time=" + watchTimeMs/1000 + "&track_id="
                + trackId + "&incent=" + incent;
        parameters+="&sdk_version="+PokktManager.sdkVersion;
        parameters+="&opt_userid="+appSettings.getOptUserId();
        parameters+="&vc="+vc;
        parameters+="&ad_id="+campaignAdId
        				  +"&duration="+duration+"&screen="+screen;
        Logger.logError("callSuccessApi parameters :: " + parameters);

        new SuccessfulCompletionTask(this,appSettings).execute(PokktUtils.serverUrl("https://video.example/index.php/api/videoStatus/campaign"), parameters);
    }


    
    /**
     * Sends the same parameters as the success report plus event_type. Plain execute runs
     * SendVideoEventTask on AsyncTask's serial executor, which is why playback polls elsewhere.
     */
    final void callVideoEventApi(int eventType) {
    	int incent=0;
    	if(isIncentivised){
    		incent=1;
    	}
    	
        AppSettings appSettings = AppSettings.getInstance(this);
        String parameters = "appId=" + PokktManager.secrety_application_id
                + "&key=" + appSettings.getAccessKey() + "&app_bundle_name="
                + packageName + "&campaign_id=" + campaignId
                + "&offer_id=" + offerId + "&status="
                + videoStatus + "&watch_time=" + watchTimeMs/1000 + "&track_id="
                + trackId + "&incent=" + incent+"&event_type="+eventType;
        parameters+="&sdk_version="+PokktManager.sdkVersion;
        parameters+="&opt_userid="+appSettings.getOptUserId();
        parameters+="&vc="+vc;
        parameters+="&ad_id="+campaignAdId
        				+"&duration="+duration+"&screen="+screen;
        Logger.logError("Video Event API parameters :: " + parameters);

        new SendVideoEventTask().execute(PokktUtils.serverUrl("https://video.example/index.php/api/videoStatus/campaign"), parameters);
    }


    final void cancelVideoTask() {
        if (playVideoTask != null) {
            // cancel(true) interrupts the task's thread; nulling the field lets onResume know it
            // must start a new one.
            playVideoTask.cancel(true);
            playVideoTask = null;
        }
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while hidden; onResume picks up again from watchTimeMs.
        cancelVideoTask();
    }
        
	@Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Before the banner appears, back press stops playback and runs gratifyUser, so a
        // completed video still pays out and the report is still sent.
        if (bannerShown) {
            super.onBackPressed();
        } else {
            cancelVideoTask();
            gratifyUser();
            
        }
        PokktManager pokktManager = PokktManager.pokktManager;
        if(pokktManager!=null && !bannerShown){
       	 pokktManager.notifyVideoResult(true);
        }
        this.finish();
     	 
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate the task already exists, so the first onResume does not start a second
        // one.
        if (playVideoTask == null && videoStatus != 1 && videoStatus != 2) {
            playVideoTask = new VideoPlayTask(this, watchTimeMs);
            playVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Clearing VideoPrefs before the banner means a later back press cannot reuse this campaign's
     * stored values. With no banner or an incomplete video, the activity simply finishes.
     */
    public void onVideoCompletion(){
    	try {
			    	Logger.logInfo("Inside Oncompletion ... clearing video prefs!!");
			    	clearVideoPrefs();
			    	if(hasCachedFile && videoStatus==1){
			    		showBanner();
			    	}else{
			    		this.finish();
			    		Logger.logError("no banner is available");
			    	}
	                
		} catch (Exception e) {
			Logger.logException(e);
		}
	                
	                
	}}
