/*
 * Declares the Retrofit endpoints the app calls on its backends, with each method mapping one HTTP
 * request to a typed response. The calls cover registration and login tokens, profile and password
 * changes, enterprise modules and menus, work orders, invitations, captcha and SMS codes, IM
 * groups, face checks, step ranking, location upload and knowledge search. Apart from the baseUrl
 * constant nothing here holds state: an Observable-returning method sends nothing until it is
 * subscribed, and a Call-returning one sends on execute or enqueue. Responses arrive in the
 * HttpResponse, HttpResultNew or HttpResult envelope, and updateBadges returns its class
 * unwrapped, so callers must unwrap exactly the type declared.
 */
package com.norronex.retrofit.core;

import com.norronex.activity.common.camera.WaterMarkKey;
import com.norronex.activity.common.task.bean.ZhantuProjectBean;
import com.norronex.activity.happynewyear.ThemeUIBean;
import com.norronex.activity.knowledge.model.KnowledgeSearchBean;
import com.norronex.activity.knowledge.model.KnowledgeSpaceBean;
import com.norronex.activity.knowledge.model.SelectKnowledgeBean;
import com.norronex.activity.mainPage.feigetask.bean.FeigeOnlineBean;
import com.norronex.activity.mainPage.feigetask.bean.FeigeOnlineOffline;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.userbehavior.UserBehaviorParam;
import com.norronex.activity.mainPage.task.ControlResult;
import com.norronex.activity.mainPage.task.TaskListResult;
import com.norronex.activity.mainPage.voice.VoiceData;
import com.norronex.activity.newRegister.InviteHistoryBean;
import com.norronex.activity.newRegister.invite.InviteSelectedRolesBean;
import com.norronex.activity.pushTest.PushTestParams;
import com.norronex.activity.pushTest.UpdatePushTestParams;
import com.norronex.activity.user.aboutus.MeBtnsResult;
import com.norronex.commonview.dialog.bean.LiablePersonBean;
import com.norronex.entity.CareModelBean;
import com.norronex.entity.CommonTaskResult;
import com.norronex.entity.EmojiResult;
import com.norronex.entity.FavoriteModuleItem;
import com.norronex.entity.LocationParams;
import com.norronex.entity.MutableModule;
import com.norronex.entity.SkinItem;
import com.norronex.entity.TaskManageBean;
import com.norronex.eventtracking.EventTrackingParams;
import com.norronex.http.param.NewFetchSmsCodeJsonParam;
import com.norronex.http.param.NewPatchStaffMeParam;
import com.norronex.http.param.ResetPasswordParam;
import com.norronex.http.param.RevokeTokensParams;
import com.norronex.http.param.ScanQrCodeParams;
import com.norronex.http.response.ALiTokenResponse;
import com.norronex.http.response.AppUpdate;
import com.norronex.http.response.CommonDict;
import com.norronex.http.response.DeptStaffResult;
import com.norronex.http.response.DictItems;
import com.norronex.http.response.JoinServiceLinesResult;
import com.norronex.http.response.LocationResult;
import com.norronex.http.response.NotJoinResult;
import com.norronex.http.response.NotJoinSportResult;
import com.norronex.http.response.OrgaStepResult;
import com.norronex.http.response.Private7ListResult;
import com.norronex.http.response.PrivateStepResult;
import com.norronex.http.response.RateInfoResult;
import com.norronex.http.response.ScanQrCodeResult;
import com.norronex.http.response.SportCoverResult;
import com.norronex.im.beans.IMGroupExtraInfos;
import com.norronex.im.beans.IMGroupMembers;
import com.norronex.im.beans.MyGroups;
import com.norronex.retrofit.TaskPushImgResult;
import com.norronex.retrofit.param.BannerLaunchUpload;
import com.norronex.retrofit.param.CancelAccountParams;
import com.norronex.retrofit.param.CaptchaParam;
import com.norronex.retrofit.param.ChangePasswordParam;
import com.norronex.retrofit.param.ChangePhoneParam;
import com.norronex.retrofit.param.CheckSMSCodeParams;
import com.norronex.retrofit.param.DelJobParam;
import com.norronex.retrofit.param.FaceIdParam;
import com.norronex.retrofit.param.FavoriteModuleParam;
import com.norronex.retrofit.param.GetSMSCodeParams;
import com.norronex.retrofit.param.GetTokenParams;
import com.norronex.retrofit.param.InviteJoinAllParam;
import com.norronex.retrofit.param.OrgaLikeOrNot;
import com.norronex.retrofit.param.PersonLikeOrNot;
import com.norronex.retrofit.param.PrivateParams;
import com.norronex.retrofit.param.RefreshTokenParams;
import com.norronex.retrofit.param.RegisterParams;
import com.norronex.retrofit.param.RegisterParamsNew;
import com.norronex.retrofit.param.StaffCoverParam;
import com.norronex.retrofit.param.StaffMoreBean;
import com.norronex.retrofit.param.StepCountParam;
import com.norronex.retrofit.result.BadgeCountResult;
import com.norronex.retrofit.result.BpassPermission;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.result.CheckPhoneNum;
import com.norronex.retrofit.result.CheckVersionResult;
import com.norronex.retrofit.result.ContactDetail;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.retrofit.result.CreateGroupResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.IMTokenResult;
import com.norronex.retrofit.result.LoginResult;
import com.norronex.retrofit.result.OauthResult;
import com.norronex.retrofit.result.OrgaResult;
import com.norronex.retrofit.result.PaymentHouseBody;
import com.norronex.retrofit.result.PaymentHouseData;
import com.norronex.retrofit.result.RegisterResult;
import com.norronex.retrofit.result.RegisterableOrgaResult;
import com.norronex.retrofit.result.UserProfileResult;
import com.norronex.retrofit.result.VIPGroupResult;
import com.norronex.retrofit.result.banner.BannerLatestTime;
import com.norronex.retrofit.result.banner.BannerResult;
import com.norronex.retrofit.result.banner.LaunchProperty;
import com.norronex.retrofit.result.faceid.FaceIdStatusResult;
import com.norronex.retrofit.result.faceid.FaceIdTokenResult;
import com.norronex.retrofit.result.faceid.FaceIdUploadResult;
import com.norronex.retrofit.result.main.MenuList;
import com.norronex.retrofit.result.newregister.Department;
import com.norronex.retrofit.result.newregister.DepartmentSearchBean;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.newregister.MyJobsResult;
import com.norronex.retrofit.result.newregister.SelectedRolesBean;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.norronex.retrofit.result.register.IDType;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.GalaxyHost;
import com.norronex.service.report.location.LocationHistoryBean;
import com.norronex.service.report.schedule.ScheduleResult;
import com.norronex.task.bean.FanctionDetailBean;
import com.norronex.task.bean.WorkorderStatistics;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Every method carries exactly one HTTP-method annotation, which Retrofit requires. Several
 * methods share a path and differ only in return type. For those, the request sent is identical
 * and only the class the response is parsed into changes.
 */
public interface GalaxyApiService {
    /**
     * Interface fields are implicitly public static final. HttpApiConfig.getHost(GalaxyHost.class)
     * therefore runs once, when the interface is first initialized. The value stays fixed
     * afterwards, so a host changed in the config later is not seen through this field.
     */
    String baseUrl = HttpApiConfig.getHost(GalaxyHost.class);

    /**
     * 注册账号
     */
    @POST("galaxy/api/app/register")
    Observable<HttpResultNew<RegisterResult>> registerAccount(@Body RegisterParams body);

    /**
     * 注册的V2 接口
     */
    @POST("galaxy/api/app/v2/register")
    Observable<HttpResultNew<RegisterResult>> registerV2Account(@Body RegisterParams param);

    /**
     * Retrofit URL-encodes mobile into the path segment, and a null value makes request building
     * throw IllegalArgumentException. A leading slash resolves from the host root. With a base URL
     * whose path is /x/, this gives /galaxy/api/app/staffs/mobile/..., while a path without the
     * slash, such as the enterprise calls, gives /x/galaxy/api/app/....
     */
    @GET("/galaxy/api/app/staffs/mobile/{mobile}")
    Observable<HttpResponse<CheckPhoneNum>> checkPhoneIsRegister(@Path("mobile") String mobile);

    /**
     * 获取当前人员信息
     */
    @GET("/galaxy/api/app/staffs/me/detail")
    Observable<HttpResponse<MeResult>> getStaffMe();

    /**
     * PATCH sends only what NewPatchStaffMeParam serializes. The data part is typed Object, so
     * nothing in it is mapped to a specific class.
     */
    @PATCH("/galaxy/api/app/staffs/me")
    Observable<HttpResponse<Object>> patchStaffMe(@Body NewPatchStaffMeParam body);

    /**
     * Neither this call nor changePhone puts a staff id in the path or query. Which account
     * changes is decided by the server from the request itself, with the new values carried in the
     * body.
     */
    @PUT("/galaxy/api/app/me/password")
    Observable<HttpResponse<EasyResult>> changePassword(@Body ChangePasswordParam param);

    @PUT("/galaxy/api/app/me/mobile")
    Observable<HttpResponse<EasyResult>> changePhone(@Body ChangePhoneParam param);

    /**
     * The NoNeedAuthFlag header, with the same text as name and value, is attached to every
     * request of this method. The same marker appears on the access-token, captcha and care-model
     * calls.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("/galaxy/api/app/me/password/reset")
    Observable<HttpResponse<EasyResult>> reSetPassword(@Body ResetPasswordParam param);

    /**
     * getTxToken and SyncTxToken hit the same endpoint. The Observable form fits reactive chains,
     * and the Call form lets a caller run execute() and read the response inline on the current
     * thread. The ali token pair below follows the same split.
     */
    @POST("/galaxy/api/app/cdn/tokens/tx")
    Observable<HttpResponse<ALiTokenResponse>> getTxToken();

    @POST("/galaxy/api/app/cdn/tokens/tx")
    Call<HttpResponse<ALiTokenResponse>> SyncTxToken();

    @POST("/galaxy/api/app/cdn/tokens/ali")
    Observable<HttpResponse<ALiTokenResponse>> getALiToken();

    @POST("/galaxy/api/app/cdn/tokens/ali")
    Call<HttpResponse<ALiTokenResponse>> SyncALiToken();

    @GET("/galaxy/api/app/info")
    Observable<HttpResponse<CommonDict>> getLBInfo();

    /**
     * 更换组织
     */
    @GET("galaxy/api/app/enterprise/change")
    Observable<HttpResponse<Object>> changeEnterprise(@Query("staffId") int staffId, @Query("enterpriseCode") String enterpriseCode);

    /**
     * 获取某员工已有组织
     */
    @GET("galaxy/api/app/enterprise/list")
    Observable<HttpResultNew<List<OrgaResult>>> getEnterpriseList();

    /**
     * getEnterpriseList above parses into HttpResultNew, but the current enterprise comes back in
     * HttpResponse. A caller cannot treat the two envelopes as interchangeable.
     */
    @GET("galaxy/api/app/enterprise/current")
    Observable<HttpResponse<OrgaResult>> getEnterprise();

    /**
     * A null enterpriseCode is omitted from the URL by Retrofit. The module, favorite and menu
     * lookups then go out with no enterprise query at all.
     */
    @GET("galaxy/api/app/staff/all/module")
    Observable<HttpResponse<List<MutableModule>>> getAllModules(@Query("enterpriseCode") String enterpriseCode);

    @GET("galaxy/api/app/staff/favorite/module")
    Observable<HttpResponse<List<FavoriteModuleItem>>> getFavoriteModules(@Query("enterpriseCode") String enterpriseCode);

    @GET("galaxy/api/app/menu/v2/list")
    Observable<HttpResponse<List<MenuList>>> getMenuList(@Query("enterpriseCode") String enterpriseCode);


    /**
     * Posts FavoriteModuleParam to the same path that getFavoriteModules reads with GET, so the
     * pair reads and writes through one route.
     */
    @POST("galaxy/api/app/staff/favorite/module")
    Observable<HttpResponse<Object>> updateFavoriteModules(@Body FavoriteModuleParam param);


    /**
     * Each null String argument is dropped from the query and each non-null one is sent. page is a
     * primitive int and always appears; for example, page 0 yields page=0. fullname and mobile can
     * therefore be supplied alone or together.
     */
    @GET("galaxy/api/app/contacts/v2/staff")
    Observable<HttpResultNew<List<ContactStaffBean>>> searchStaff(
            @Query("fullname") String fullname,
            @Query("mobile") String mobile,
            @Query("enterpriseCode") String enterpriseCode,
            @Query("page") int page,
            @Query("codes") String codes);

    /**
     * staffId is a primitive int, so it cannot be left out; an id of 0 goes out as staffId=0.
     */
    @GET("galaxy/api/app/module/check/workbench")
    Observable<HttpResultNew<List<BpassPermission>>> getTaskPermission(@Query("staffId") int staffId);

    /**
     * Retrofit keeps the fixed os=1&app_type=1 written in the path and appends the dynamic
     * parameters after it. Version 120 with apiLevel 30 gives
     * latest?os=1&app_type=1&version=120&apiLevel=30. A null orgc leaves out the X-ORGC header
     * entirely. The response uses the older HttpResult envelope.
     */
    @GET("galaxy/api/app/appupdate/latest?os=1&app_type=1")
    Observable<HttpResult<CheckVersionResult>> checkUpdate(@Header("X-ORGC") String orgc,
                                                           @Query("version") int version,
                                                           @Query("apiLevel") int apiLevel);

    /**
     * Each map entry becomes one query parameter, in the map's iteration order. A null map, key or
     * value makes Retrofit throw IllegalArgumentException when building the request, so empty
     * entries must be removed by the caller first.
     */
    @GET("hulk/taskaggregation/api/app/workorder/list")
    Observable<HttpResponse<TaskListResult>> getTaskList(@QueryMap Map<String, String> options);

    /**
     * This call and the four workorder calls after it share the staffId, mobile and enterpriseCode
     * triple as query parameters under hulk/taskaggregation. A null mobile or enterpriseCode is
     * left out of the URL rather than sent empty.
     */
    @GET("hulk/taskaggregation/api/app/workorder/search/single")
    Observable<HttpResponse<TaskListResult>> searchSingle(@Query("staffId") int staffId, @Query("mobile") String mobile, @Query("enterpriseCode") String enterpriseCode, @Query("searchName") String searchName);

    @GET("hulk/taskaggregation/api/app/workorder/search")
    Observable<HttpResponse<TaskListResult>> workorderSearch(@Query("staffId") int staffId, @Query("mobile") String mobile, @Query("enterpriseCode") String enterpriseCode, @Query("searchName") String searchName);

    /**
     * The answer is a boxed Boolean inside HttpResponse, so it can be null. Unboxing a null into a
     * boolean throws NullPointerException.
     */
    @GET("hulk/taskaggregation/api/app/workorder/supervisor")
    Observable<HttpResponse<Boolean>> workorderSupervisor(@Query("staffId") int staffId, @Query("mobile") String mobile, @Query("enterpriseCode") String enterpriseCode);

    @GET("hulk/taskaggregation/api/app/workorder/statistics")
    Observable<HttpResponse<WorkorderStatistics>> workorderStatistics(@Query("staffId") int staffId, @Query("mobile") String mobile, @Query("enterpriseCode") String enterpriseCode);

    @GET("hulk/taskaggregation/api/app/workorder/people")
    Observable<HttpResponse<List<LiablePersonBean>>> workorderPeople(@Query("staffId") int staffId, @Query("mobile") String mobile, @Query("enterpriseCode") String enterpriseCode);

    /**
     * 获取工单
     */
    @GET
    Observable<HttpResponse<CommonTaskResult>> getCommonTask(@Url String updateUrl);

    @GET
    Observable<HttpResponse<ControlResult>> getPostTaskStatus(@Url String url);

    @POST("galaxy/api/app/report")
    Observable<HttpResponse<EasyResult>> postReportInfo(@Body Map<String, String> params);

    /**
     * The leading slash resolves this from the host root under /hulk/thor, not beneath the base
     * URL path.
     */
    @POST("/hulk/thor/api/report")
    Observable<HttpResponse<Object>> apiReport(@Body EventTrackingParams params);

    /**
     * Invitation-flow counterpart of getNextDepartment. Both take a department code plus a
     * serviceline code and return one Department for that pair.
     */
    @GET("galaxy/api/app/qrcodeAddUser/getDeptJob")
    Observable<HttpResultNew<Department>> getInviteNextDepartment(@Query("code") String code, @Query("servicelineCode") String servicelineCode);


    /**
     * getInviteServiceLine and getInviteServiceLineNew send the identical request and differ only
     * in the envelope, HttpResultNew versus HttpResponse. The getServiceLine and getV2ServiceLine
     * pairs below split the same way. current and size are primitives, so both always appear in
     * the query.
     */
    @GET("galaxy/api/app/qrcodeAddUser/getServiceLine")
    Observable<HttpResultNew<ServiceLine>> getInviteServiceLine(@Query("current") int current, @Query("size") int size, @Query("enterpriseCode") String enterpriseCode);

    @GET("galaxy/api/app/qrcodeAddUser/getServiceLine")
    Observable<HttpResponse<ServiceLine>> getInviteServiceLineNew(@Query("current") int current, @Query("size") int size, @Query("enterpriseCode") String enterpriseCode);

    /**
     * HttpResultNew is used raw, without a type argument, so its data is not mapped to a specific
     * class and a caller reading it must cast. The whole list is the body, and an empty list is
     * still sent.
     */
    @POST("galaxy/api/app/edit/savaorupdate")
    Observable<HttpResultNew> postSelectedRoles(@Body List<SelectedRolesBean> body);

    @GET("galaxy/api/app/department/role/children")
    Observable<HttpResultNew<Department>> getNextDepartment(@Query("code") String code, @Query("servicelineCode") String servicelineCode);

    @GET("galaxy/api/app/contacts/department/staff")
    Observable<HttpResultNew<StaffMoreBean>> getNextContacts(@Query("code") String code, @Query("servicelineCode") String servicelineCode);

    @GET("galaxy/api/app/department/serviceline/page")
    Observable<HttpResultNew<ServiceLine>> getServiceLine(@Query("current") int current, @Query("size") int size, @Query("enterpriseCode") String enterpriseCode);

    @GET("galaxy/api/app/department/serviceline/page")
    Observable<HttpResponse<ServiceLine>> getServiceLineNew(@Query("current") int current, @Query("size") int size, @Query("enterpriseCode") String enterpriseCode);

    @GET("galaxy/api/app/department/v2/serviceline/page")
    Observable<HttpResultNew<ServiceLine>> getV2ServiceLine(@Query("current") int current, @Query("size") int size, @Query("enterpriseCode") String enterpriseCode);

    @GET("galaxy/api/app/department/v2/serviceline/page")
    Observable<HttpResponse<ServiceLine>> getV2ServiceLineNew(@Query("current") int current, @Query("size") int size, @Query("enterpriseCode") String enterpriseCode);

    /**
     * A null name is dropped, leaving a request with only paging and serviceline. The Java
     * parameter code is sent under the query name servicelineCode.
     */
    @GET("galaxy/api/app/department/name/page")
    Observable<HttpResultNew<DepartmentSearchBean>> getDepartmentByName(@Query("current") int current, @Query("size") int size, @Query("name") String name, @Query("servicelineCode") String code);

    @POST("innerapi/zigzag/zigzag/chamberlain/v1/arrear/tag")
    Observable<HttpResultNew<List<PaymentHouseData>>> getPaymentTag(@Body PaymentHouseBody body);

    /**
     * Deprecated HttpResultNew form of the request that getNeededImages sends with the
     * HttpResponse envelope. Both hit getPushImagesTag.do with the same businessCode query, so
     * moving callers to getNeededImages does not change what the server receives.
     */
    @Deprecated
    @GET("innerapi/fm/outService/norronex/getPushImagesTag.do")
    Observable<HttpResultNew<TaskPushImgResult>> getPushImagesTag(@Query("businessCode") String businessCode);

    @GET("innerapi/fm/outService/norronex/getPushImagesTag.do")
    Observable<HttpResponse<TaskPushImgResult>> getNeededImages(@Query("businessCode") String businessCode);

    @GET("galaxy/api/app/whitelists/interphone")
    Observable<HttpResponse<List<String>>> getInterPhoneList();

    /**
     * Despite the get prefix this is a POST of PushTestParams to push/add, returning a String in
     * HttpResultNew. updatePushResult below posts the UpdatePushTestParams counterpart to
     * push/update and gets a Boolean.
     */
    @POST("galaxy/api/app/push/add")
    Observable<HttpResultNew<String>> getPushResult(@Body PushTestParams pushParams);

    @POST("galaxy/api/app/push/update")
    Observable<HttpResultNew<Boolean>> updatePushResult(@Body UpdatePushTestParams pushParams);

    @GET("galaxy/api/app/banner/lasttime")
    Observable<HttpResultNew<BannerLatestTime>> getBannerLastTime();

    @GET("galaxy/api/app/banner/list")
    Observable<HttpResultNew<List<BannerResult>>> getBannerList();

    @GET("/galaxy/api/app/staffmodule/changeableicon")
    Observable<HttpResponse<List<SkinItem>>> loadSkinConfig();

    @GET("galaxy/api/app/staffmodule/newmodules")
    Observable<HttpResult<List<String>>> getNewModules(@Query("staffId") int staffId);

    /**
     * The only method whose Observable carries its result class directly rather than inside an
     * envelope. It also addresses the venus service path instead of galaxy or hulk.
     */
    @GET("venus/api/app/module/badge")
    Observable<BadgeCountResult> updateBadges(@Query("staffId") int staffId);

    /**
     * getAccessToken and the three refresh methods all POST to heimdall/api/oauth/access_token
     * with NoNeedAuthFlag. Only the body type differs: GetTokenParams here, RefreshTokenParams in
     * the others.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/access_token")
    Observable<HttpResponse<LoginResult>> getAccessToken(@Body GetTokenParams params);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/access_token")
    Observable<HttpResponse<LoginResult>> refreshAccessToken(@Body RefreshTokenParams params);

    /**
     * Call form of the refresh, so a caller can run execute() on the current thread and use the
     * new LoginResult before continuing. refreshAccessToken and refreshTokenAsynchronous are
     * Observable forms of the same request.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/access_token")
    Call<HttpResponse<LoginResult>> refreshToken(@Body RefreshTokenParams params);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("heimdall/api/oauth/access_token")
    Observable<HttpResponse<LoginResult>> refreshTokenAsynchronous(@Body RefreshTokenParams params);

    /**
     * Form-encoded, so the body is token=<value> with the value URL-encoded. A null token is
     * skipped by Retrofit and the form then carries no field.
     */
    @FormUrlEncoded
    @POST("heimdall/api/oauth/revoke")
    Observable<HttpResponse<EasyResult>> postLogout(@Field("token") String token);

    /**
     * Takes RevokeTokensParams as the body instead of a form field. Unlike the access_token calls,
     * it has no NoNeedAuthFlag header.
     */
    @POST("heimdall/api/oauth/revoke_tokens")
    Observable<HttpResponse<EasyResult>> revokeTokens(@Body RevokeTokensParams params);

    /**
     * The Java parameter page is sent under the query name current, and a null search is left out.
     */
    @GET("galaxy/api/app/scan-invitation-record/query")
    Observable<HttpResponse<List<InviteHistoryBean>>> getInviteList(@Query("search") String search, @Query("current") int page);

    @POST("galaxy/api/app/qrcodeAddUser/getQrcode")
    Observable<HttpResponse<String>> getInviteQrCode(@Body InviteSelectedRolesBean bean);

    /**
     * getPrivateStatus reads a Boolean from agreement/query and postPrivateStatus writes
     * PrivateParams to agreement/add. getAgreeVersion further down reads a String from
     * agreement/version/query.
     */
    @GET("galaxy/api/app/agreement/query")
    Observable<HttpResultNew<Boolean>> getPrivateStatus();

    @POST("galaxy/api/app/agreement/add")
    Observable<HttpResultNew<Boolean>> postPrivateStatus(@Body PrivateParams param);

    /**
     * Both register-SMS calls are GETs with the number in the mobile query. verifySMSCode adds
     * password and smsCode to that same query string.
     */
    @GET("galaxy/api/app/register/sms")
    Observable<HttpResultNew<EasyResult>> getSMSCode(@Query("mobile") String phone);

    @GET("galaxy/api/app/register/checksmscode")
    Observable<HttpResultNew<EasyResult>> verifySMSCode(@Query("mobile") String phone, @Query("password") String pwd, @Query("smsCode") String smsCode);

    /**
     * This pair posts GetSMSCodeParams and CheckSMSCodeParams bodies to the common sms
     * verification send and check paths, and each reports a Boolean in HttpResultNew.
     */
    @POST("galaxy/api/app/common/sms/verification/code/send")
    Observable<HttpResultNew<Boolean>> getSMSCodeWhenAC(@Body GetSMSCodeParams param);

    @POST("galaxy/api/app/common/sms/verification/code/check")
    Observable<HttpResultNew<Boolean>> checkSMSCodeWhenAC(@Body CheckSMSCodeParams param);

    /**
     * All four captcha calls carry NoNeedAuthFlag and return CaptchaResult. verifyCaptcha alone
     * lacks the leading slash, so with a base URL that has a path it resolves beneath that path
     * while the others start at the host root.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("/galaxy/api/app/captcha/pic_codes")
    Observable<HttpResponse<CaptchaResult>> getCaptcha(@Body CaptchaParam param);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("/galaxy/api/app/captcha/codes")
    Observable<HttpResponse<CaptchaResult>> getCaptchaCodes(@Body NewFetchSmsCodeJsonParam param);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("/galaxy/api/app/captcha/send_sms/with_pic")
    Observable<HttpResponse<CaptchaResult>> sendSmsCode(@Body CaptchaParam param);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("galaxy/api/app/captcha/pic_codes/verify")
    Observable<HttpResponse<CaptchaResult>> verifyCaptcha(@Body CaptchaParam param);

    /**
     * The mobile, service and code form fields are sent URL-encoded, and any null one is omitted
     * from the form.
     */
    @FormUrlEncoded
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("/galaxy/api/app/captcha/verify")
    Observable<HttpResponse<EasyResult>> verifySmsCode(@Field("mobile") String mobile, @Field("service") String service, @Field("code") String code);

    @POST("galaxy//api/app/captcha/verify")
    Observable<HttpResponse<Object>> captchaVerify(@Body RegisterParamsNew param);

    @POST("galaxy/api/app/staff/quit")
    Observable<HttpResultNew<Boolean>> cancelAccount(@Body CancelAccountParams param);

    /**
     * The organization code fills {code} and is URL-encoded. A null code makes Retrofit throw when
     * building the request.
     */
    @GET("galaxy/api/app/enterprise/check/{code}")
    Observable<HttpResultNew<EasyResult>> verifyOrgaCode(@Path("code") String code);

    @GET("galaxy/api/app/register/getidentityidtypes")
    Observable<HttpResultNew<List<IDType>>> getRegisterIDType();

    @GET("galaxy/api/app/enterprise/listByChannel")
    Observable<HttpResultNew<List<RegisterableOrgaResult>>> getRegisterableList();

    /**
     * Declares ArrayList rather than List, so the converter must produce that concrete class;
     * getZhantuProject does the same.
     */
    @GET("galaxy/api/app/staff/work/scheduling")
    Observable<HttpResponse<ArrayList<ScheduleResult>>> getStaffSchedule(@Query("staffId") int staffId);

    @GET("galaxy/api/app/approve/page")
    Observable<HttpResultNew<MyJobsResult>> getMyJobs();

    /**
     * The boxed Integer can be null, and unboxing a null throws NullPointerException.
     */
    @GET("galaxy/api/app/staff/jobs/count")
    Observable<HttpResultNew<Integer>> getMyJobStatus();

    @POST("galaxy/api/app/delete/passjob")
    Observable<HttpResultNew<EasyResult>> deleteJob(@Body DelJobParam param);

    /**
     * The IM group calls take untyped maps as bodies, so the keys the server expects are not
     * enforced here. A misspelled key still compiles and is sent as written. The name and announce
     * updates use Map<String, String> and the rest use Map<String, Object>.
     */
    @POST("galaxy/api/app/rongyun/group/create")
    Observable<HttpResultNew<CreateGroupResult>> createIMGroup(@Body Map<String, Object> param);

    @POST("galaxy/api/app/rongyun/group/join")
    Observable<HttpResultNew<EasyResult>> addToIMGroup(@Body Map<String, Object> param);

    @POST("galaxy/api/app/rongyun/group/quit")
    Observable<HttpResultNew<EasyResult>> quitIMGroup(@Body Map<String, Object> param);

    @POST("galaxy/api/app/rongyun/group/safemode")
    Observable<HttpResultNew<EasyResult>> updateSafeMode(@Body Map<String, Object> param);

    @POST("galaxy/api/app/rongyun/group/name")
    Observable<HttpResultNew<EasyResult>> updateIMGroupName(@Body Map<String, String> param);

    @POST("galaxy/api/app/rongyun/group/announce")
    Observable<HttpResultNew<EasyResult>> updateIMGroupAnnounce(@Body Map<String, String> param);

    @POST("galaxy/api/app/rongyun/group/chown")
    Observable<HttpResultNew<EasyResult>> updateIMGroupAdmin(@Body Map<String, Object> param);

    @POST("galaxy/api/app/rongyun/group/avatar")
    Observable<HttpResultNew<EasyResult>> updateGroupAvatar(@Body Map<String, Object> param);

    @GET("galaxy/api/app/rongyun/profile")
    Observable<HttpResultNew<UserProfileResult>> getUserProfile(@Query("cloudId") String cloudId);

    /**
     * Both ids are query parameters, and a null one is dropped rather than sent empty.
     */
    @GET("galaxy/api/app/rongyun/group/members")
    Observable<HttpResultNew<List<IMGroupMembers>>> getIMGroupMembers(@Query("groupCloudId") String groupCloudId, @Query("operatorCloudId") String operatorCloudId);

    @GET("galaxy/api/app/rongyun/group")
    Observable<HttpResultNew<MyGroups>> getMyIMGroupsInfo(@Query("operatorCloudId") String operatorCloudId);

    @POST("galaxy/api/app/rongyun/group/dismiss")
    Observable<HttpResultNew<EasyResult>> deleteIMGroup(@Query("groupCloudId") String groupCloudId, @Query("operatorCloudId") String operatorCloudId);

    /**
     * getIMUserID asks for an IMTokenResult for the given staffId. getIMToken takes no argument
     * and returns the same type.
     */
    @GET("galaxy/api/app/rongyun/staff/token")
    Observable<HttpResultNew<IMTokenResult>> getIMUserID(@Query("staffId") int staffId);

    @GET("galaxy/api/app/rongyun/token")
    Observable<HttpResultNew<IMTokenResult>> getIMToken();

    @GET("galaxy/api/app/rongyun/group/profile")
    Observable<HttpResultNew<IMGroupExtraInfos>> getIMGroupExtraInfos(@Query("groupCloudId") String groupCloudId);

    /**
     * The favorites path is read with GET and added to with POST. Removal uses the separate
     * favorites/remove path with POST rather than an HTTP DELETE.
     */
    @GET("galaxy/api/app/rongyun/groups/favorites")
    Observable<HttpResultNew<VIPGroupResult>> getVIPGroup();

    @POST("galaxy/api/app/rongyun/groups/favorites")
    Observable<HttpResultNew<EasyResult>> setVIPGroup(@Body Map<String, Object> param);

    @POST("galaxy/api/app/rongyun/groups/favorites/remove")
    Observable<HttpResultNew<EasyResult>> deleteVIPGroup(@Body Map<String, Object> param);

    @GET("galaxy/api/app/rongyun/emotions/packages")
    Observable<HttpResultNew<List<EmojiResult>>> getEmotions();

    /**
     * The answer is a boxed Integer, not a Boolean, and can be null.
     */
    @GET("/galaxy/api/app/staff/elderly-edition")
    Observable<HttpResponse<Integer>> checkElderlyEdition(@Query("staffId") int staffId);

    /**
     * Annotation order does not matter to Retrofit. The Boolean is written into the form with
     * toString, giving open=true or open=false. A null Boolean drops the field, and the form body
     * goes out empty.
     */
    @POST("/galaxy/api/app/caremodel/change")
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @FormUrlEncoded
    Observable<HttpResponse<Object>> changeCaremodel(@Field("open") Boolean open);

    @GET("/galaxy/api/app/caremodel/current")
    Observable<HttpResponse<CareModelBean>> getCaremodel();

    /**
     * The face checks span four calls. checkFaceId reads a FaceIdStatusResult, getBaseImage
     * returns a String, postFaceId uploads FaceIdParam, and verifyFaceId posts with no body to get
     * a FaceIdTokenResult.
     */
    @GET("galaxy/api/app/face/check/photo")
    Observable<HttpResponse<FaceIdStatusResult>> checkFaceId();

    @GET("galaxy/api/app/face/image")
    Observable<HttpResponse<String>> getBaseImage();

    @POST("galaxy/api/app/face/check/attributes")
    Observable<HttpResponse<FaceIdUploadResult>> postFaceId(@Body FaceIdParam param);

    @POST("galaxy/api/app/face/token")
    Observable<HttpResponse<FaceIdTokenResult>> verifyFaceId();

    /**
     * The data is typed Object, so the contacts payload is not mapped to a class here.
     */
    @GET("/galaxy/api/app/contacts")
    Observable<HttpResponse<Object>> getContacts();

    /**
     * staffId is a boxed Long, so unlike the int staff ids elsewhere it can be null and is then
     * left out of the query.
     */
    @GET("galaxy/api/app/contacts/staff/jobs")
    Observable<HttpResultNew<List<ContactDetail>>> getStaffJobs(@Query("staffId") Long staffId, @Query("enterpriseCode") String enterpriseCode);

    @GET("heimdall/api/oauth/auth_list")
    Observable<HttpResponse<List<OauthResult>>> getOauthList();

    @GET("/galaxy/api/app/themeUi")
    Observable<HttpResponse<ThemeUIBean>> getThemeUi();

    @GET("galaxy/api/app/agreement/version/query")
    Observable<HttpResponse<String>> getAgreeVersion();

    /**
     * A null enterpriseCode leaves the query out.
     */
    @GET("galaxy/api/app/launch/image")
    Observable<HttpResultNew<LaunchProperty>> getLauncher(@Query("enterpriseCode") String enterpriseCode);

    @GET("galaxy/api/app/appupdate/share")
    Observable<HttpResultNew<AppUpdate>> getAppUpdate();


    /******************************************************任务相关************************************************/
    @GET("hulk/taskaggregation/api/app/flying-pigeon/function/details/{enterpriseCode}/{staffId}")
    Observable<HttpResponse<FanctionDetailBean>> getFeigeFunctionDetails(@Path("enterpriseCode") String enterpriseCode, @Path("staffId") int staffId);

    /**
     * Same two path segments, enterpriseCode then staffId, and the same FanctionDetailBean result
     * as getFeigeFunctionDetails and getFunctionDetails. Only the minimalism segment in the route
     * differs.
     */
    @GET("hulk/taskaggregation/api/app/flying-pigeon/minimalism/function/details/{enterpriseCode}/{staffId}")
    Observable<HttpResponse<FanctionDetailBean>> getMinimalismFeigeFunctionDetails(@Path("enterpriseCode") String enterpriseCode, @Path("staffId") int staffId);

    /**
     * The staff ids are the request body, a list serialized by the converter. An empty list still
     * produces a request.
     */
    @POST("/galaxy/api/app/task-management/find/online/staff")
    Observable<HttpResponse<List<FeigeOnlineBean>>> findOnlineStaff(@Body List<Integer> staffIds);

    @POST("/hulk/taskaggregation/api/app/flying-pigeon/forward")
    Observable<HttpResponse<Object>> flyingPigeonForward(@Body ForwardBean param);

    /**
     * offline and online post the same FeigeOnlineOffline body type to sibling staff/offline and
     * staff/online paths, so the method called selects the route.
     */
    @POST("/galaxy/api/app/task-management/staff/offline")
    Observable<HttpResponse<Object>> offline(@Body FeigeOnlineOffline param);

    @POST("/galaxy/api/app/task-management/staff/online")
    Observable<HttpResponse<Object>> online(@Body FeigeOnlineOffline param);

    /**
     * Mixes a query parameter and a body: appId rides in the URL while UserBehaviorParam is the
     * body.
     */
    @POST("/hulk/schedule/ai/api/userBehavior/log")
    Observable<HttpResponse<Object>> userBehaviorLog(@Query("appId") String appId, @Body UserBehaviorParam param);


    @GET("hulk/sport/api/app/step/dept/servicelines")
    Observable<HttpResponse<List<JoinServiceLinesResult>>> getservicelines(@Query("enterpriseCode") String enterpriseCode, @Query("staffId") int staffId);

    /**
     * The serviceline code fills the segment before /count. A code containing a slash is
     * percent-encoded so it stays one segment, and a null code throws.
     */
    @GET("hulk/sport/api/app/step/dept/{serviceline}/count")
    Observable<HttpResponse<Long>> getCurrentOrgaTotal(@Path("serviceline") String serviceline);

    @GET("hulk/sport/api/app/step/ranking/serviceline/dept/v2")
    Observable<HttpResponse<OrgaStepResult>> getDeptSportList(@Query("serviceLineCode") String serviceLineCode, @Query("staffId") int staffId);

    /**
     * page and pageSize are primitives, so both always appear in the query.
     */
    @GET("hulk/sport/api/app/step/staff/not-joined")
    Observable<HttpResponse<List<NotJoinSportResult>>> getDeptNotJoin(@Query("deptCode") String deptCode, @Query("serviceLineCode") String serviceLineCode, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("hulk/sport/api/app/step/ranking/staff/enterprise")
    Observable<HttpResponse<PrivateStepResult>> getPrivateSportList(@Query("enterpriseCode") String enterpriseCode, @Query("staffId") int staffId);

    @GET("hulk/sport/api/app/step/staff/check/join-status")
    Observable<HttpResponse<Boolean>> joinSportStatus(@Query("staffId") int staffId);

    @GET("hulk/sport/api/app/step/dept/join/rate-info")
    Observable<HttpResponse<RateInfoResult>> getJoinRate(@Query("deptCode") String deptCode, @Query("serviceLineCode") String serviceLineCode);

    @GET("hulk/sport/api/app/step/ranking/dept/staff")
    Observable<HttpResponse<DeptStaffResult>> getDeptRank(@Query("deptCode") String deptCode, @Query("serviceLineCode") String serviceLineCode, @Query("staffId") int staffId);

    @GET("hulk/sport/api/app/step/ranking/staff/info")
    Observable<HttpResponse<PrivateStepResult>> getPersonInfo(@Query("enterpriseCode") String enterpriseCode, @Query("staffId") int staffId);

    /**
     * The caller-supplied {like} value picks the endpoint under step/staff. likeOrgaOrNo does the
     * same under step/dept with an OrgaLikeOrNot body.
     */
    @POST("hulk/sport/api/app/step/staff/{like}")
    Observable<HttpResponse<EasyResult>> likeOrNo(@Path("like") String like, @Body PersonLikeOrNot param);

    @POST("hulk/sport/api/app/step/dept/{like}")
    Observable<HttpResponse<EasyResult>> likeOrgaOrNo(@Path("like") String like, @Body OrgaLikeOrNot param);

    /**
     * Retrofit does not care about parameter order: the body map is declared before the {join}
     * path value, which still fills the last segment.
     */
    @POST("hulk/sport/api/app/step/staff/{join}")
    Observable<HttpResponse<EasyResult>> joinSport(@Body Map<String, String> params, @Path("join") String join);

    @GET("hulk/sport/api/app/step/staff/not-joined/count")
    Observable<HttpResponse<NotJoinResult>> getNotJoinCount(@Query("deptCode") String deptCode, @Query("serviceLineCode") String serviceLineCode, @Query("staffId") int staffId);

    @GET("hulk/sport/api/app/staff/step/record")
    Observable<HttpResponse<List<Private7ListResult>>> getPrivate7List(@Query("staffId") int staffId);

    /**
     * Uploads StepCountParam to step/upload. getPrivate7List above reads step records back per
     * staffId.
     */
    @POST("hulk/sport/api/app/step/upload")
    Observable<HttpResponse<EasyResult>> postStepCount(@Body StepCountParam param);

    /**
     * The batch call sends one LocationHistoryBean to upload/batch, while postLocationInfo sends
     * one LocationParams to upload; both live under hulk/position.
     */
    @POST("hulk/position/api/location/upload/batch")
    Observable<HttpResponse<EasyResult>> postHistoryLocation(@Body LocationHistoryBean params);

    @POST("hulk/position/api/location/upload")
    Observable<HttpResponse<EasyResult>> postLocationInfo(@Body LocationParams params);

    /**
     * All three values go in the query. staffId is always sent, and a null enterpriseCode or model
     * is omitted.
     */
    @GET("galaxy/api/app/location/config")
    Observable<HttpResponse<LocationResult>> getLocInfo(@Query("staffId") int staffId, @Query("enterpriseCode") String enterpriseCode, @Query("model") String model);

    @POST("hulk/sport/api/app/step/staff/send/invite/batch")
    Observable<HttpResponse<EasyResult>> inviteJoinAll(@Body InviteJoinAllParam param);

    @GET("hulk/diana/config/zhantu/project/list")
    Observable<HttpResponse<ArrayList<ZhantuProjectBean>>> getZhantuProject();

    @GET("galaxy/api/app/watermarking_image/key")
    Observable<HttpResponse<WaterMarkKey>> getWaterMarkerKey();

    /**
     * The dictionary type fills {type} under galaxy/api/bms, outside the galaxy/api/app tree that
     * the other galaxy calls use.
     */
    @GET("galaxy/api/bms/dict/getDictItems/{type}")
    Observable<HttpResultNew<List<DictItems>>> getDictTypeFlag(@Path("type") String type);

    @POST("galaxy/api/app/platform/tool/statistics")
    Observable<HttpResultNew<EasyResult>> statistPV(@Body BannerLaunchUpload param);

    /**
     * The Java parameter model is sent under the query name appLayout.
     */
    @GET("/galaxy/api/app/task-management")
    Observable<HttpResponse<TaskManageBean>> taskManagement(@Query("staffId") int staffId, @Query("appLayout") String model);

    /**
     * The body is an untyped Map<String, Object>, and the result comes back as a String.
     */
    @POST("/galaxy/api/app/ocr/OcrCommonUse")
    Observable<HttpResponse<String>> ocrCommonUse(@Body Map<String, Object> map);

    @GET("hulk/taskaggregation/api/app/function/details/{enterpriseCode}/{staffId}")
    Observable<HttpResponse<FanctionDetailBean>> getFunctionDetails(@Path("enterpriseCode") String enterpriseCode, @Path("staffId") int staffId);

    /**
     * Boxed Boolean answer: unboxing a null throws NullPointerException.
     */
    @GET("/galaxy/api/app/menu/task/hidden")
    Observable<HttpResponse<Boolean>> taskHidden();

    /**
     * Same staff/cover path: POST writes StaffCoverParam, and getSportCoverResult reads a
     * SportCoverResult with a GET carrying staffId.
     */
    @POST("hulk/sport/api/app/staff/cover")
    Observable<HttpResponse<EasyResult>> postStaffCover(@Body StaffCoverParam param);

    @GET("hulk/sport/api/app/staff/cover")
    Observable<HttpResponse<SportCoverResult>> getSportCoverResult(@Query("staffId") int staffId);

    @POST("galaxy/api/app/qrcode")
    Observable<HttpResponse<ScanQrCodeResult>> postQRCode(@Body ScanQrCodeParams param);

    /**
     * Paged search: a null search is dropped, while current and size are always sent.
     */
    @GET("/galaxy/api/app/knowledge/lib/search")
    Observable<HttpResponse<KnowledgeSearchBean>> knowledgeLibSearch(@Query("search") String search,
                                                                      @Query("current") int current,
                                                                      @Query("size") int size);

    /**
     * All four ints are primitives and always sent, so parentId cannot be left out of the query.
     */
    @GET("/galaxy/api/app/knowledge/lib/my")
    Observable<HttpResponse<SelectKnowledgeBean>> knowledgeLibQuery(@Query("parentId") int parentId,
                                                                     @Query("knowledgeSpaceId") int knowledgeSpaceId,
                                                                     @Query("current") int current,
                                                                     @Query("size") int size);

    @GET("/galaxy/api/app/knowledge/space/query")
    Observable<HttpResponse<KnowledgeSpaceBean>> knowledgeSpaceQuery(@Query("current") int current, @Query("size") int size);

    /**
     * A null word or speaker is dropped, while speed is a primitive and always sent.
     */
    @GET("/galaxy/api/app/word_transfer_voice")
    Observable<HttpResponse<VoiceData>> wordTransferVoice(@Query("word") String word, @Query("speaker") String speaker, @Query("speed") int speed);

    /**
     * Parses the older HttpResult envelope, like checkUpdate and getNewModules.
     */
    @GET("galaxy/api/app/staffs/me/buttons")
    Observable<HttpResult<List<MeBtnsResult>>> getMeExtraBtns();

    @GET("galaxy/api/app/phone/check/blacklist")
    Observable<HttpResultNew<Boolean>> checkBlackListPhone(@Query(value = "phoneType") String phoneType);
}
