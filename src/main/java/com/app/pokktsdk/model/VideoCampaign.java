/*
 * Serializable campaign record whose string fields start as empty strings rather than null. Most
 * setters store their argument as given. setSkip and setVc parse text into an int and a float, and
 * keep the previous value when the input is null or does not parse.
 */
package com.app.pokktsdk.model;

import com.app.storage.Logger;

import java.io.Serializable;

public class VideoCampaign implements Serializable {

    /**
     * An explicit serialVersionUID stops Java serialization from deriving one from the class
     * shape, so compatible field changes do not by themselves break reading older serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;
    private String offer_id = "";
    private String campaign_id = "";
    private String offer_title = "";
    private String campaign_description = "";
    private String campaign_form_url = "";
    private String video_time = "";
    private String maxlead = "";
    private String video_type = "";
    private String camp_success_limit = "";
    private String adid = "";
    /**
     * skip and vc are package-visible and start at 0 until a setter parses a value into them.
     */
    int skip = 0;
    float vc = 0f;
    private String track_id = "";
    private String banner_src = "";
    private String banner_click_url = "";
    private String video_click_url = "";

    public String getOfferId() {
        return offer_id;
    }

    public void setOfferId(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getCampaignId() {
        return campaign_id;
    }

    public void setCampaignId(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public void setOfferTitle(String offer_title) {
        this.offer_title = offer_title;
    }

    public void setCampaignDescription(String campaign_description) {
        this.campaign_description = campaign_description;
    }

    public String getCampaignFormUrl() {
        return campaign_form_url;
    }

    public void setCampaignFormUrl(String campaign_form_url) {
        this.campaign_form_url = campaign_form_url;
    }

    public void setMaxlead(String maxlead) {
        this.maxlead = maxlead;
    }

    public String getVideoTime() {
        return video_time;
    }

    public void setVideoTime(String video_time) {
        this.video_time = video_time;
    }

    public void setCampaignSuccessLimit(String camp_success_limit) {
        this.camp_success_limit = camp_success_limit;
    }

    public void setVideoType(String video_type) {
        this.video_type = video_type;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public int getSkip() {
        return skip;
    }

    /**
     * A null argument leaves skip unchanged. Text such as "abc", "5.5" or " 5 " makes
     * Integer.parseInt throw NumberFormatException, which is logged and also keeps the old value.
     */
    public void setSkip(String skip) {
        if(skip != null)
            try {
                this.skip = Integer.parseInt(skip);
            }catch(Exception e){
                Logger.logException(e);
            }
    }

    public float getVc() {
        return vc;
    }

    /**
     * Unlike setSkip, surrounding whitespace is accepted, so " 2.5 " gives 2.5. A null or
     * unparseable string keeps the previous vc.
     */
    public void setVc(String vc) {
        if(vc != null)
            try {
                this.vc = Float.parseFloat(vc);
            } catch (Exception e) {
                Logger.logException(e);
            }
    }

    public String getTrackId() {
        return track_id;
    }

    public void setTrackId(String track_id) {
        this.track_id = track_id;
    }

    public String getBannerSrc() {
        return banner_src;
    }

    public void setBannerSrc(String banner_src) {
        this.banner_src = banner_src;
    }

    public String getBannerClickUrl() {
        return banner_click_url;
    }

    public void setBannerClickUrl(String banner_click_url) {
        this.banner_click_url = banner_click_url;
    }

    public String getVideoClickUrl() {
        return video_click_url;
    }

    public void setVideoClickUrl(String video_click_url) {
        this.video_click_url = video_click_url;
    }
}
