/*
 * Keeps the details of one video campaign in a private "VideoPrefs" preference file: ids, banner
 * link, skip, reward value, gratified flag, duration and click URL. The playback activity reads
 * them when no VideoCampaign extra is given. Missing strings read as "", skip as -1, vc as 0f and
 * gratified as false.
 */
package com.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoPrefs {

	/**
	 * The one shared instance; the first context passed to getInstance fixes which file it uses.
	 */
	private static VideoPrefs instance;
	private SharedPreferences prefs;
	private VideoPrefs(Context context) {
		this.prefs = context.getSharedPreferences("VideoPrefs",Context.MODE_PRIVATE);
	}
	public static VideoPrefs getInstance(Context context){
    	if(instance == null){
    	   instance = new VideoPrefs(context);
    	}
        return instance;
	}
	
	private String adId = "ad_id";
	private String campaignId = "campaign_id";
	private String offerId = "offer_id";
	private String trackId = "track_id";
	private String bannerClickUrl = "banner_click_url";
	private String skip = "skip";
	private String vc="vc";
	private String isGratified = "is_gratified";
	private String videoTime = "video_time";
	private String videoClickUrl = "video_click_url";
	
	/**
	 * Writes the reset values and then clears the whole file, so every key, including the
	 * gratified flag, returns to its default. If getInstance was never called, instance is null,
	 * and the resulting exception is caught and logged with nothing changed.
	 */
	public static void clear(){
		try{
			VideoPrefs v;
	    	v=instance;
	    	v.setAdId("");
	    	v.setCampaignId("");
	    	v.setOfferId("");
	    	v.setTrackId("");
	    	v.setBannerClickUrl("");
	    	v.setSkip(-1);
	    	v.setVc(0);
	    	v.prefs.edit().clear().commit();
		}catch(Exception e){
			Logger.logException(e);
		}
	}
	
	public String getAdId(){
		return prefs.getString(adId, "");
	}
	
	public void setAdId(String id){
		prefs.edit().putString(adId,id).commit();
	}
	
	public String getCampaignId(){
		return prefs.getString(campaignId, "");
	}
	
	public void setCampaignId(String id){
		prefs.edit().putString(campaignId,id).commit();
	}
	
	public String getOfferId(){
		return prefs.getString(offerId, "");
	}
	
	public void setOfferId(String id){
		prefs.edit().putString(offerId,id).commit();
	}

	public String getTrackId(){
		return prefs.getString(trackId, "");
	}
	
	public void setTrackId(String id){
		prefs.edit().putString(trackId,id).commit();
	}
	
	public String getBannerClickUrl(){
		return prefs.getString(bannerClickUrl, "");
	}
	
	public void setBannerClickUrl(String url){
		prefs.edit().putString(bannerClickUrl,url).commit();
	}
	
	/**
	 * -1 when no skip is saved, which the activity turns into skip disallowed.
	 */
	public int getSkip(){
		return prefs.getInt(skip, -1);
	}
	
	public void setSkip(int seconds){
		prefs.edit().putInt(skip,seconds).commit();
	}
	
	public float getVc(){
		return prefs.getFloat(vc, 0f);
	}
	
	public void setVc(float vc){
		prefs.edit().putFloat(this.vc,vc).commit();
	}
	
	/**
	 * False after clear, so the next completed view of a newly stored campaign can be rewarded
	 * again.
	 */
	public boolean isGratified(){
		return prefs.getBoolean(isGratified, false);
	}
	
	public void setGratified(boolean gratified){
		prefs.edit().putBoolean(isGratified,gratified).commit();
	}
	
	public String getVideoTime(){
		return prefs.getString(videoTime, "");
	}
	
	public void setVideoTime(String videoTime){
		prefs.edit().putString(this.videoTime,videoTime).commit();
	}
	
	public String getVideoClickUrl(){
		return prefs.getString(this.videoClickUrl, "");
	}
	
	public void setVideoClickUrl(String link){
		prefs.edit().putString(this.videoClickUrl,link).commit();
	}
}
