package com.fk.rest.service;

import com.fk.data.models.FkUser;
import com.fk.rest.request.model.ApiAddUserCredit;
import com.fk.rest.request.model.ApiCallRequest;
import com.fk.rest.request.model.ApiDeductUserCredit;
import com.fk.rest.request.model.ApiFetchDef;
import com.fk.rest.request.model.ApiGCMRegId;
import com.fk.rest.request.model.ApiGetUserCredits;
import com.fk.rest.request.model.ApiNativeCallRates;
import com.fk.rest.request.model.ApiNonNativeCallRates;
import com.fk.rest.request.model.ApiSignin;
import com.fk.rest.response.model.CollectBuyCreditsOfferList;
import com.fk.rest.response.model.CollectCountries;
import com.fk.rest.response.model.CollectFaqs;
import com.fk.rest.response.model.CollectLiveCallRates;
import com.fk.rest.response.model.HandleCallRequest;
import com.fk.rest.response.model.HandleFetchDef;
import com.fk.rest.response.model.HandleGCMRegId;
import com.fk.rest.response.model.HandleNativeCallRates;
import com.fk.rest.response.model.HandleNonNativeCallRates;
import com.fk.rest.response.model.HandleSignin;
import com.fk.rest.response.model.HandleUserCreditAddition;
import com.fk.rest.response.model.HandleUserCreditDeduction;
import com.fk.rest.response.model.HandleVerification;
import com.fk.rest.response.model.HandleVerificationStatus;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedString;

/**
 * Interface for REST calls to the server
 */
public interface FkRestService {

    /** Signin user **/
    @POST("/signin")
    void signin(@Body ApiSignin apiSignin, Callback<HandleSignin> callback);

    /** Update/Add GCM RegId for push notification **/
    @POST("/updateGCMRegId")
    void updateGCMRegId(@Body ApiGCMRegId apiGCMRegId, Callback<HandleGCMRegId> callback);

    /** Add user credit **/
    @POST("/addUserCreditApi")
    void addUserCredit(@Body ApiAddUserCredit apiAddCredit, Callback<HandleUserCreditAddition> callback);

    /** Deduct user credits **/
    @POST("/deductUserCredit")
    void deductUserCredit(@Body ApiDeductUserCredit apiDeductCredit, Callback<HandleUserCreditDeduction> callback);

    /** Get user credits **/
    @POST("/getUserCreditsApi")
    void getUserCredits(@Body ApiGetUserCredits apiGetUserCredits, Callback<HandleUserCreditAddition> callback);

    /** Fetch def **/
    @POST("/fetchDef")
    void fetchDef(@Body ApiFetchDef apiFetchDef, Callback<HandleFetchDef> callback);

    /** Verify mobile number **/
    @POST("/verifyMobileNumber")
    void verifyMobileNumber(@Query("country_code") String countryCode, @Query("mobile_number") String mobileNumber, @Body TypedString emptyBody, Callback<HandleVerification> callback);

    /** Update verification status **/
    @POST("/updateVerifyStatus")
    void updateVerifyStatus(@Query("vq_row_id") int vqRowId, @Body TypedString emptyBody, Callback<HandleVerificationStatus> callback);

    /** Get countries list **/
    @GET("/getCountries")
    void getCountries(Callback<CollectCountries> callback);

    /** Get call rates **/
    @GET("/getLiveCallRates")
    void getCallRates(Callback<CollectLiveCallRates> callback);

    /** Get native call rates **/
    @POST("/getNativeCallRates")
    void getNativeCallRates(@Body ApiNativeCallRates apiNativeRates, Callback<HandleNativeCallRates> callback);

    /** Get non-native call rates **/
    @POST("/getNonNativeCallRates")
    void getNonNativeCallRates(@Body ApiNonNativeCallRates apiNonNativeRates, Callback<HandleNonNativeCallRates> callback);

    /** Get buy credits offer list **/
    @GET("/getBuyCreditsOfferList")
    void getBuyCreditsOfferList(Callback<CollectBuyCreditsOfferList> callback);

    /** Get FAQs **/
    @GET("/getFAQs")
    void getFAQs(Callback<CollectFaqs> callback);

    /** Post a call request **/
    @POST("/handleCallRequestApi")
    void postCallRequest(@Body ApiCallRequest apiCallRequest, Callback<HandleCallRequest> callback);

    /** Test global data **/
    @POST("/testGlobalData")
    void testGlobalData(@Body TypedString emptyBody, Callback<FkUser> callback);

}
