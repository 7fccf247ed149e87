/*
 * Holds app-wide settings in the default SharedPreferences behind one shared instance. Each
 * property is a getter and setter pair keyed by a string field. Setters commit at once, and
 * getters return "", false or 0f when nothing is stored. The opt user id is the exception: it is
 * held in memory only and is lost with the process. The install receiver and the video activity
 * read and write the pending install package, access key and points through this class.
 */
package com.app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings{

	/**
	 * Created on the first getInstance call; contexts passed to later calls are not used.
	 */
	private static AppSettings instance;
	private SharedPreferences prefs;
	private AppSettings(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	public static AppSettings getInstance(Context context){
		if(instance == null){
			instance = new AppSettings(context);
		}
		return instance;
	}

	/**
	 * The stored key is the literal text of each field, so editing a key string, even its
	 * spelling, leaves values already saved under the old key unread.
	 */
	private String pubName="pub_name";
	private String pubAge= "pub_age";
	private String pubSex= "pub_sex";
	private String pubLocation= "pub_location";
	private String pubMaritalStatus= "pub_maritual_status";
	private String pubBirthday="pub_birhtday";
	private String pubFbId="pub_fb_id";
	private String pubTwitter="pub_twitter";
	private String pubEducation="pub_education";
	private String pubNationality="pub_nationality";
	private String pubEmployStatus="pub_employ_status";
	private String pubContentType="pub_content_type";
	private String pubExtra="pub_extra";
	
	public String getPubName(){
		return prefs.getString(pubName ,"");
	}
	public String getPubAge(){
		return prefs.getString(pubAge ,"");
	}
	public String getPubSex(){
		return prefs.getString(pubSex ,"");
	}
    public String getPubLocation(){
    	return prefs.getString(pubLocation ,"");
	}
    public String getPubMaritalStatus(){
    	return prefs.getString(pubMaritalStatus ,"");
	}
    public String getPubBirthday(){
		return prefs.getString(pubBirthday ,"");
	}
    public String getPubFbId(){
		return prefs.getString(pubFbId ,"");
	}
    public String getPubTwitter(){
		return prefs.getString(pubTwitter ,"");
	}
    public String getPubEducation(){
		return prefs.getString(pubEducation ,"");
	}
    public String getPubNationality(){
		return prefs.getString(pubNationality ,"");
	}
    public String getPubEmployStatus(){
		return prefs.getString(pubEmployStatus ,"");
	}
    public String getPubContentType(){
		return prefs.getString(pubContentType ,"");
	}
	public String getPubExtra(){
		return prefs.getString(pubExtra ,"");
	}
	
	public void setMaturityRating(String maturity_rating) {
		// commit writes synchronously before returning; its success result is not checked.
		prefs.edit().putString(maturityRating,maturity_rating).commit();
	}

	public String getMaturityRating() {
		return prefs.getString(maturityRating ,"");
	}

	/**
	 * Key fields declared below their methods are still set during construction, before any getter
	 * or setter can run.
	 */
	private String maturityRating = "maturity_rating";
		
	public void setEmailAddress(String email_address) {
		prefs.edit().putString(emailAddress,email_address).commit();
	}

	public String getEmailAddress() {
		return prefs.getString(emailAddress, "");
	}

	private String emailAddress = "email_address";
		
	public void setMobileNumber(String mobile_number) {
		prefs.edit().putString(mobileNumber,mobile_number).commit();
	}

	public String getMobileNumber() {
		return prefs.getString(mobileNumber, "");
	}

	private String mobileNumber = "mobile_number";
	
	
	public void setAppInstallType(String appinstall_type) {
		prefs.edit().putString(appInstallType,appinstall_type).commit();
	}

	public String getAppInstallType() {
		return prefs.getString(appInstallType, "");
	}

	private String appInstallType = "appinstall_type";
	
	
	public void setAppInstall(boolean app_install) {
		prefs.edit().putBoolean(appInstall,app_install).commit();
	}

	public boolean isAppInstall() {
		return prefs.getBoolean(appInstall, false);
	}
	
	private String appInstall = "appinstall";
	
	public void setWebDirect(boolean web_direct) {
		prefs.edit().putBoolean(webDirect,web_direct).commit();
	}

	public boolean isWebDirect() {
		
		return prefs.getBoolean(webDirect, false);
	}
	
	private String webDirect = "webdirect";
	
	public void setTrackId(String trackId) {
		prefs.edit().putString(this.trackId, trackId).commit();
	}

	public String getTrackId() {
		return prefs.getString(this.trackId,"");
	}

	private String trackId = "t_id";
	
	
	/**
	 * The install receiver sets this to "" after a match, so each saved package is handled once.
	 */
	public void setPackageInstall(String pakcageInstall) {
		
		Logger.logError("setPakcage_install"+" "+pakcageInstall);
		
		prefs.edit().putString(this.packageInstall, pakcageInstall).commit();
	}

	public  String getPackageInstall() {
		return prefs.getString(this.packageInstall,"");
	}

	/**
	 * The spelling of this key string must stay as it is, or the pending package already saved is
	 * no longer found.
	 */
	private String packageInstall="pakcage_install";
	
	
	public void setPoints(String points) {
		prefs.edit().putString(this.points, points).commit();
	}

	public  String getPoints() {
		return prefs.getString(this.points,"");
	}

	private String points="points";

	
	public boolean isCloseOnSuccess() {
		
		return prefs.getBoolean(this.closeOnSuccess,false);
	}

	public void setCloseOnSuccess(boolean closeOnSuccess) {
		prefs.edit().putBoolean(this.closeOnSuccess, closeOnSuccess).commit();
		
	}

	private String closeOnSuccess = "close_on_success_slag";
	
	public  String getAssetValue() {
		
		return prefs.getString(this.assetValue,"");
	}

	public void setAssetValue(String assetValue) {
		prefs.edit().putString(this.assetValue, assetValue).commit();
	}

	private String assetValue = "asset_value";

	
	
	public String getAccessKey() {
		return prefs.getString(this.accessKey, "");
	}
	public void setAccessKey(String accessKey) {
		prefs.edit().putString(this.accessKey, accessKey).commit();	
	}
	private String accessKey = "accesskey";
	
	public String getPendingSuccessParam() {
		
		return prefs.getString(this.pendingSuccessParam,"");
	}

	public void setPendingSuccessParam(String pendingSuccessParam) {
		prefs.edit().putString(this.pendingSuccessParam, pendingSuccessParam).commit();
		
	}

	private String pendingSuccessParam = "pending_success_param";
	
	private String videoCampaign ="videocampaign";
	private String restApiCalled = "restapicalled";

	private String videoCampaignUrl = "videocampaign_url";

	private String videoListResult = "videolistresult";
	
	private String videoVc = "video_vc";
		
	
	/**
	 * Returns 0f when no value has been saved.
	 */
	public float getVideoVc() {
		return prefs.getFloat(this.videoVc, 0f);
	}
	public void setVideoVc(float videoVc) {
		 prefs.edit().putFloat(this.videoVc, videoVc).commit();
	}
	
	// kept in memory only, not persisted
	private String optUserId;

	/**
	 * Returns null until set; string concatenation then sends "opt_userid=null".
	 */
	public String getOptUserId() {
		return optUserId;
	}

	public void setOptUserId(String optUserId) {
		this.optUserId = optUserId;
	}
}
