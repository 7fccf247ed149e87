/*
 * Holds one request's values in private mutable fields, reached through plain accessors that store
 * or return the reference as given, with no checks or conversion of their own. Every string field
 * starts as the empty string and both flags start false, so a getter returns "" or false until a
 * setter stores something else. The class is package-private, so only code in com.app.pokktsdk can
 * fill or read it. No call order is enforced: each getter returns whatever the latest setter
 * stored.
 */
package com.app.pokktsdk;

/**
 * The request info: the device, app and user values sent with each call to the
 * ad server and the offer wall. Strings start as "" since callers compare them with "".
 */
class ScreenCallback {

	/**
	 * Numbers such as screen sizes and densities are kept as text too, so a caller formats them
	 * before setting and parses them after reading.
	 */
	private String userId = "";
	private String appId = "";
	private String securityKey = "";
	private String osVersion = "";
	/**
	 * No format or unit is fixed here; the value is returned exactly as the caller stored it.
	 */
	private String timestamp = "";
	private String androidId = "";
	private String macAddress = "";
	private String deviceType = "";
	private String connectionType = "";
	private String screenDensityX = "";
	private String screenDensityY = "";
	private String screenHeight = "";
	private String carrierName = "";
	private String mobileNumber = "";
	private String maturityRating = "";
	private String optUserId = "";
	private String appBundleName = "";
	private String screenDensityCategory = "";
	private String appVersion = "";
	private String sdkVersion = "";
	private String deviceId = "";
	private String deviceModel = "";
	private String language = "";
	private String page = "";
	private String token = "";
	private String emailAddress = "";
	private String assetValue = "";
	private String pubMeta = "";
	private String advertisingId = "";
	private boolean closeOnSuccess = false;
	/**
	 * Starts false, so a request built before setLimitedTracking runs reports tracking as not
	 * limited.
	 */
	private boolean limitedTracking = false;

	/* publisher profile values, sent at registration when set */
	private String source = "";
	/**
	 * Each profile value starts as "" like the request values, so a getter below returns "" for
	 * any value that was never filled in.
	 */
	private String name = "";
	private String age = "";
	private String sex = "";
	private String location = "";
	private String maritalStatus = "";
	private String birthday = "";
	private String facebookId = "";
	private String twitterHandle = "";
	private String education = "";
	private String nationality = "";
	private String employment = "";

	/**
	 * Returns whatever the last setUserId stored, or "" if it was never called.
	 */
	String getUserId() {
		return userId;
	}

	/**
	 * Stores the reference unchanged; a null argument replaces the "" start value, and getUserId
	 * then returns null.
	 */
	void setUserId(String userId) {
		this.userId = userId;
	}

	String getAppId() {
		return appId;
	}

	void setAppId(String appId) {
		this.appId = appId;
	}

	String getSecurityKey() {
		return securityKey;
	}

	void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}

	String getOsVersion() {
		return osVersion;
	}

	void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	String getTimestamp() {
		return timestamp;
	}

	/**
	 * Any earlier timestamp is overwritten, so one instance holds only the latest value set.
	 */
	void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	String getAndroidId() {
		return androidId;
	}

	void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	String getMacAddress() {
		return macAddress;
	}

	void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	String getDeviceType() {
		return deviceType;
	}

	void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	String getConnectionType() {
		return connectionType;
	}

	void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	String getScreenDensityX() {
		return screenDensityX;
	}

	void setScreenDensityX(String screenDensityX) {
		this.screenDensityX = screenDensityX;
	}

	String getScreenDensityY() {
		return screenDensityY;
	}

	void setScreenDensityY(String screenDensityY) {
		this.screenDensityY = screenDensityY;
	}

	String getScreenHeight() {
		return screenHeight;
	}

	void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}

	String getCarrierName() {
		return carrierName;
	}

	void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	String getMobileNumber() {
		return mobileNumber;
	}

	void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	String getMaturityRating() {
		return maturityRating;
	}

	void setMaturityRating(String maturityRating) {
		this.maturityRating = maturityRating;
	}

	String getOptUserId() {
		return optUserId;
	}

	void setOptUserId(String optUserId) {
		this.optUserId = optUserId;
	}

	String getAppBundleName() {
		return appBundleName;
	}

	void setAppBundleName(String appBundleName) {
		this.appBundleName = appBundleName;
	}

	String getScreenDensityCategory() {
		return screenDensityCategory;
	}

	void setScreenDensityCategory(String screenDensityCategory) {
		this.screenDensityCategory = screenDensityCategory;
	}

	String getAppVersion() {
		return appVersion;
	}

	void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	String getSdkVersion() {
		return sdkVersion;
	}

	void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	String getDeviceId() {
		return deviceId;
	}

	void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	String getDeviceModel() {
		return deviceModel;
	}

	void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	String getLanguage() {
		return language;
	}

	/**
	 * Kept as free text; no locale parsing happens here, so the caller decides the format.
	 */
	void setLanguage(String language) {
		this.language = language;
	}

	String getPage() {
		return page;
	}

	/**
	 * Overwrites the page of any earlier request; reusing one instance for several requests
	 * carries every other field over unchanged.
	 */
	void setPage(String page) {
		this.page = page;
	}

	String getToken() {
		return token;
	}

	void setToken(String token) {
		this.token = token;
	}

	String getEmailAddress() {
		return emailAddress;
	}

	void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	String getAssetValue() {
		return assetValue;
	}

	void setAssetValue(String assetValue) {
		this.assetValue = assetValue;
	}

	String getPubMeta() {
		return pubMeta;
	}

	void setPubMeta(String pubMeta) {
		this.pubMeta = pubMeta;
	}

	String getAdvertisingId() {
		return advertisingId;
	}

	/**
	 * Stored as given, with no check of its form; an empty string cannot be told apart from a
	 * value that was never set.
	 */
	void setAdvertisingId(String advertisingId) {
		this.advertisingId = advertisingId;
	}

	void setCloseOnSuccess(boolean closeOnSuccess) {
		this.closeOnSuccess = closeOnSuccess;
	}

	/**
	 * Uses the get prefix rather than is; returns false until setLimitedTracking(true) is called.
	 */
	boolean getLimitedTracking() {
		return limitedTracking;
	}

	/**
	 * A plain boolean store with no side effects; the last call wins.
	 */
	void setLimitedTracking(boolean limitedTracking) {
		this.limitedTracking = limitedTracking;
	}

	String getSource() {
		return source;
	}

	String getName() {
		return name;
	}

	String getAge() {
		return age;
	}

	String getSex() {
		return sex;
	}

	String getLocation() {
		return location;
	}

	String getMaritalStatus() {
		return maritalStatus;
	}

	String getBirthday() {
		return birthday;
	}

	String getFacebookId() {
		return facebookId;
	}

	String getTwitterHandle() {
		return twitterHandle;
	}

	String getEducation() {
		return education;
	}

	String getNationality() {
		return nationality;
	}

	String getEmployment() {
		return employment;
	}
}
