/*
 * Declares the HTTP endpoints the staff app calls as a Retrofit service interface: sign-in and
 * token handling, registration, staff profile and jobs, residents and houses, cleaning, complaint,
 * decoration and meter-reading tasks, house transfers, handover and tutor workflows, receipts and
 * arrears, wallet, certificates and check-in. Retrofit builds the implementation from the
 * annotations, so each method only describes a request and the type its reply is decoded into.
 * Every method returns either an RxJava Observable, which sends its request when subscribed, or a
 * Call. Relative paths resolve against the base URL the Retrofit instance was built with, while
 * @Url methods take their address from the caller. Most replies are decoded into the HttpResponse
 * envelope, some straight into a response class, and a few into the library's HttpResult.
 */
package com.norronex.retrofit.core;

import com.norronex.activity.advancePay.AccountBooks;
import com.norronex.activity.advancePay.OrderRequest;
import com.norronex.activity.common.camera.WaterMarkKey;
import com.norronex.activity.common.checkin.CheckInResult;
import com.norronex.activity.common.checkin.ProjectLocation;
import com.norronex.activity.common.checkin.ScheduleAndSignedCard;
import com.norronex.activity.common.paymentNotice.CanPaymentMenuResult;
import com.norronex.activity.common.paymentNotice.PropertyReceiptBean;
import com.norronex.activity.common.paymentNotice.VerifyPropertyCorrect;
import com.norronex.activity.common.paymentNotice.VerifyPropertyCorrectResult;
import com.norronex.activity.common.resident.model.GridHouseResult;
import com.norronex.activity.common.resident.model.HouseDetailResult;
import com.norronex.activity.common.resident.model.HouseResidentResult;
import com.norronex.activity.common.resident.model.ProjectsPrivilegeResult;
import com.norronex.activity.common.resident.model.ResidentResult;
import com.norronex.activity.common.resident.model.ResidentServiceResult;
import com.norronex.activity.common.task.PreTaskReport.BusinessTypeAll;
import com.norronex.activity.common.task.bean.TaskControlBean;
import com.norronex.activity.common.transfer.TerminateParam;
import com.norronex.activity.common.transfer.TransferDetailActivity;
import com.norronex.activity.common.transfer.TransferOKActivity;
import com.norronex.activity.common.transfer.TransferOKParam;
import com.norronex.activity.common.transfer.readMeter.GetReadMeterTaskParam;
import com.norronex.activity.common.transfer.readMeter.PatchMeterOperators;
import com.norronex.activity.common.transfer.readMeter.ReadMeterDetailTimeLine;
import com.norronex.activity.common.transfer.readMeter.ReadMeterOperators;
import com.norronex.activity.common.transfer.readMeter.ReadMeterTaskDetailBean;
import com.norronex.activity.common.transfer.readMeter.ReadMeterTaskList;
import com.norronex.activity.common.transfer.readMeter.ReadMeterTaskStatus;
import com.norronex.activity.common.transfer.readMeter.UpdateReadedMeter;
import com.norronex.activity.common.welcomeHome.FilterHouseBean;
import com.norronex.activity.common.welcomeHome.IgnoreOrService;
import com.norronex.activity.common.welcomeHome.WelcomeHomeHouseResult;
import com.norronex.activity.common.welcomeHome.WelcomeHomeListResult;
import com.norronex.activity.handover.HandoverType;
import com.norronex.activity.homePage.DataBoardInfo;
import com.norronex.activity.keeper.housekeepertransfer.ProgressResult;
import com.norronex.activity.keeper.housekeepertransfer.TabMenu;
import com.norronex.activity.keeper.housekeepertransfer.TabResult;
import com.norronex.activity.keeper.housekeepertransfer.ToDoDetailActivity;
import com.norronex.activity.keeper.housekeepertransfer.TodoListResult;
import com.norronex.activity.keeper.housekeepertransfer.WorkFlowSubCCFragment;
import com.norronex.activity.keeper.housekeepertransfer.WorkFlowSubCCResult;
import com.norronex.activity.keeper.housekeepertransfer.WorkFlowSubResult;
import com.norronex.activity.keeper.housekeepertransfer.timeline.WorkFlowDetailResult;
import com.norronex.activity.keeper.mentor.MentorWorkFlowSubCCFragment;
import com.norronex.activity.receipt.BaojieReceiptActivity;
import com.norronex.activity.receipt.QRCodeResult;
import com.norronex.activity.receipt.ReceiptDetailActivity;
import com.norronex.activity.receipt.ReceiptHouseResult;
import com.norronex.activity.receipt.ReceiptProjectResult;
import com.norronex.activity.receipt.ReceiptResult;
import com.norronex.activity.receipt.ReceiptSuccessDetailResult;
import com.norronex.activity.receipt.RepairReceiptActivity;
import com.norronex.activity.receipt.SearchBaojieStaffActivity;
import com.norronex.activity.receipt.TaskAddressResult;
import com.norronex.activity.receipt.materialPrice.entitiy.MaterialPrice;
import com.norronex.activity.register.registernew.ServiceLineResult;
import com.norronex.constant.ChargeType;
import com.norronex.constant.SkillVerifyConstant;
import com.norronex.entity.CRMLicencePlate;
import com.norronex.entity.LicencePlateResult;
import com.norronex.entity.CheckInRecord4;
import com.norronex.entity.CommonTaskResult;
import com.norronex.entity.CustomResult;
import com.norronex.entity.HouseResult;
import com.norronex.entity.SkinItem;
import com.norronex.entity.register.CheckMobile;
import com.norronex.entity.register.CityResult;
import com.norronex.entity.register.NearOrganizationResult;
import com.norronex.entity.register.Organization;
import com.norronex.entity.register.PendingResult;
import com.norronex.entity.register.RegisterResultOLD;
import com.norronex.entity.register.Role;
import com.norronex.entity.register.RoleType;
import com.norronex.entity.register.SearchResult;
import com.norronex.http.param.ResetPasswordParam;
import com.norronex.http.param.RevokeTokensParams;
import com.norronex.http.param.SetJobsParam;
import com.norronex.http.response.ALiTokenResponse;
import com.norronex.http.response.BadgesResponse;
import com.norronex.http.response.BizTaskOperationsResponse;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.http.response.CommonDict;
import com.norronex.http.response.GridKeeperResponse;
import com.norronex.http.response.GridsResponse;
import com.norronex.http.response.JobRoleListResponse;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.http.response.ReportTaskResponse;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.http.response.ResidentsOfHouseResponse;
import com.norronex.http.response.TopFilterOrgaResponse;
import com.norronex.http.response.UnitResponse;
import com.norronex.retrofit.param.AppendTaskParam;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.param.BotSwitchParam;
import com.norronex.retrofit.param.CaptchaParam;
import com.norronex.retrofit.param.ChangePasswordParam;
import com.norronex.retrofit.param.ChangePhoneParam;
import com.norronex.retrofit.param.ChangeWorkParam;
import com.norronex.retrofit.param.DeviceMsgParam;
import com.norronex.retrofit.param.GetCertificateOverviewParam;
import com.norronex.retrofit.param.GetCertificateVerifyParam;
import com.norronex.retrofit.param.GetComplainTasksParam;
import com.norronex.retrofit.param.GetFilterRoleParam;
import com.norronex.retrofit.param.GetPostOverviewParam;
import com.norronex.retrofit.param.GetTokenParams;
import com.norronex.retrofit.param.HandleBaojieTaskParam;
import com.norronex.retrofit.param.HandleComplainTaskParam;
import com.norronex.retrofit.param.HandoverActionParam;
import com.norronex.retrofit.param.HandoverTerminationParam;
import com.norronex.retrofit.param.LocationParam;
import com.norronex.retrofit.param.NoticeActionParam;
import com.norronex.retrofit.param.PatchCertificateParam;
import com.norronex.retrofit.param.PostHandoverParam;
import com.norronex.retrofit.param.ReassignParam;
import com.norronex.retrofit.param.RefreshTokenParams;
import com.norronex.retrofit.param.UploadCertificateParam;
import com.norronex.retrofit.param.decoration.DecorationParam;
import com.norronex.retrofit.param.mentor.MentorActionParam;
import com.norronex.retrofit.param.mentor.PostExitParam;
import com.norronex.retrofit.param.mentor.PostMentorParam;
import com.norronex.retrofit.param.mentor.PostReplyParam;
import com.norronex.retrofit.param.mentor.PostSignAgreementParam;
import com.norronex.retrofit.result.AddressTypeResult;
import com.norronex.retrofit.result.getServerTimeResult;
import com.norronex.retrofit.result.BindPhoneMsg;
import com.norronex.retrofit.result.BonusResult;
import com.norronex.retrofit.result.CoursesResult;
import com.norronex.retrofit.result.CaptchaResult;
import com.norronex.retrofit.result.ContactsOrganizationResult;
import com.norronex.retrofit.result.ContactsResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.ExperienceResult;
import com.norronex.retrofit.result.HistoryBannerResult;
import com.norronex.retrofit.result.LabelResult;
import com.norronex.retrofit.result.LoginResult;
import com.norronex.retrofit.result.OauthResult;
import com.norronex.retrofit.result.PaymentGridResult;
import com.norronex.retrofit.result.PaymentListResult;
import com.norronex.retrofit.result.PaymentMonthListResult;
import com.norronex.retrofit.result.PaymentRechargeResponse;
import com.norronex.retrofit.result.ReceiptModules;
import com.norronex.retrofit.result.TaskTagResult;
import com.norronex.retrofit.result.TransferDetailResult;
import com.norronex.retrofit.result.TransferOKResult;
import com.norronex.retrofit.result.TransferResult;
import com.norronex.retrofit.result.UserInfoByRongId;
import com.norronex.retrofit.result.WalletListResult;
import com.norronex.retrofit.result.baojie.AreaResult;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.result.baojie.BaojieEngineResult;
import com.norronex.retrofit.result.baojie.BaojiePointResult;
import com.norronex.retrofit.result.baojie.BaojieRankResult;
import com.norronex.retrofit.result.baojie.BaojieResult;
import com.norronex.retrofit.result.baojie.BaojieStatusResult;
import com.norronex.retrofit.result.baojie.BaojieTimelineResult;
import com.norronex.retrofit.result.baojie.DutyPosResult;
import com.norronex.retrofit.result.baojie.KeywordResult;
import com.norronex.retrofit.result.baojie.PointResult;
import com.norronex.retrofit.result.charge.ChargeDetailResult;
import com.norronex.retrofit.result.charge.ChargeRecordResult;
import com.norronex.retrofit.result.charge.MonthlyBillResult;
import com.norronex.retrofit.result.complain.ComplainOverviewResult;
import com.norronex.retrofit.result.complain.ComplainRankResult;
import com.norronex.retrofit.result.complain.ComplainResult;
import com.norronex.retrofit.result.complain.ComplainStatusResult;
import com.norronex.retrofit.result.decoration.DecorationActionParam;
import com.norronex.retrofit.result.decoration.DecorationResult;
import com.norronex.retrofit.result.decoration.OperationResult;
import com.norronex.retrofit.result.handover.HandoverDetailResult;
import com.norronex.retrofit.result.handover.HandoverPersonResult;
import com.norronex.retrofit.result.handover.HandoverStudentNewResult;
import com.norronex.retrofit.result.handover.HisHandoverPrepareResult;
import com.norronex.retrofit.result.handover.MyHandoverPrepareResult;
import com.norronex.retrofit.result.mentor.ApplyButtonResult;
import com.norronex.retrofit.result.mentor.ApplyPrepareResult;
import com.norronex.retrofit.result.mentor.ChangePrepareResult;
import com.norronex.retrofit.result.mentor.ExitInfo;
import com.norronex.retrofit.result.mentor.FollowProgressListResult;
import com.norronex.retrofit.result.mentor.FollowProgressResult;
import com.norronex.retrofit.result.mentor.MentorAgreementResult;
import com.norronex.retrofit.result.mentor.MentorDetailResult;
import com.norronex.retrofit.result.mentor.MentorProjectResult;
import com.norronex.retrofit.result.mentor.MentorWorkFlowSubCCResult;
import com.norronex.retrofit.result.mentor.MentorWorkFlowSubResult;
import com.norronex.retrofit.result.mentor.ReplyDetailResult;
import com.norronex.retrofit.result.mentor.ReplyListResult;
import com.norronex.retrofit.result.mentor.ReplyPreparedResult;
import com.norronex.retrofit.result.mine.EarnResult;
import com.norronex.retrofit.result.mine.ExtraButton;
import com.norronex.retrofit.result.mine.FortuneResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.skill.CertificateResult;
import com.norronex.retrofit.result.skill.CertificateVerifyResult;
import com.norronex.retrofit.result.skill.CheckSkillVerifyResult;
import com.norronex.retrofit.result.skill.NeedUploadCertificateResult;
import com.norronex.retrofit.result.skill.OrganizationResult;
import com.norronex.retrofit.result.skill.OverviewResult;
import com.norronex.retrofit.result.skill.PostOverviewResult;
import com.norronex.retrofit.result.skill.ProjectResult;
import com.norronex.retrofit.result.skill.RoleResult;
import com.norronex.retrofit.result.verifyPatternLockResult;
import com.norronex.retrofit.result.wallet.BankCardInfoResult;
import com.norronex.retrofit.result.wallet.BankResult;
import com.norronex.retrofit.result.wallet.BindPhoneRecordResult;
import com.norronex.retrofit.result.wallet.DutyRolesResult;
import com.norronex.retrofit.result.wallet.StatusResult;
import com.norronex.retrofit.result.wallet.UserInfoResult;
import com.norronex.retrofit.result.wallet.WalletInfoResult;
import com.norronex.retrofit.result.wallet.WalletPhoneResult;
import com.norronex.retrofit.result.wallet.WithdrawResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.workmanager.PostPushLogWorker;
import com.aldemex.libvanke.model.HttpResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * As an interface field this is implicitly public static final, so
     * HttpApiConfig.getServerHost() runs once, when ApiService is first initialized. A later
     * change in what that method returns does not reach this constant. The annotated paths below
     * carry no host, so a base URL has to be supplied when the Retrofit instance is built.
     */
    String baseUrl = HttpApiConfig.getServerHost();

    /**
     * One of four methods that POST to oauth/access_token: this one, refreshAccessToken,
     * refreshToken and refreshTokenAsynchronous. Only the body type and the return wrapper tell
     * them apart, and all four decode a LoginResult. The static NoNeedAuthFlag header is attached
     * to the request exactly as written.
     */
    @POST("api/norronex/oauth/access_token")
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    Observable<HttpResponse<LoginResult>> getAccessToken(@Body GetTokenParams getTokenParams);


    /**
     * Has the same path, header, body type and return type as refreshTokenAsynchronous, so the two
     * build identical requests from the same RefreshTokenParams.
     */
    @POST("api/norronex/oauth/access_token")
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    Observable<HttpResponse<LoginResult>> refreshAccessToken(@Body RefreshTokenParams refreshTokenParams);

    /**
     * A POST with no parameters. Retrofit sends an empty request body because POST needs one.
     * SyncALiToken is the Call twin of this Observable.
     */
    @POST("api/norronex/cdn/tokens/ali")
    Observable<HttpResponse<ALiTokenResponse>> getALiToken();

    @FormUrlEncoded
    @HTTP(path = "api/norronex/staffs/me/jobs", method = "DELETE", hasBody = true)
    Observable<HttpResponse<EasyResult>> deleteJob(@Field("job_id")String jobId);

    /**
     * The int overload turns the number into its decimal text, so deleteJob(42) and
     * deleteJob("42") put the same job_id=42 into the body.
     */
    @FormUrlEncoded
    @HTTP(path = "api/norronex/staffs/me/jobs", method = "DELETE", hasBody = true)
    Observable<HttpResponse<EasyResult>> deleteJob(@Field("job_id") int jobId);

    /**
     * The whole SetJobsParam object becomes the request body through the registered converter. The
     * reply is decoded as the envelope's EasyResult.
     */
    @POST("api/norronex/staffs/me/jobs")
    Observable<HttpResponse<EasyResult>> postJobs(@Body SetJobsParam jobsList);

    /**
     * Uses PUT on the me/mobile resource. changePassword below follows the same pattern for
     * me/password.
     */
    @PUT("api/norronex/me/mobile")
    Observable<HttpResponse<EasyResult>> changePhone(@Body ChangePhoneParam changePhoneParam);

    @PUT("api/norronex/me/password")
    Observable<HttpResponse<EasyResult>> changePassword(@Body ChangePasswordParam changePasswordParam);

    /**
     * Takes no parameters, so the path alone identifies the staff member. Any identity the server
     * applies must come from headers added outside this interface.
     */
    @GET("api/norronex/staffs/me/detail")
    Observable<HttpResponse<MeResult>> getStaffMe();


    /**
     * The payload is decoded as a list, so the envelope's data is expected to be a JSON array of
     * OauthResult.
     */
    @GET("api/norronex/oauth/auth_list")
    Observable<HttpResponse<List<OauthResult>>> getOauthList();

    /**
     * Sends a single token as a form field to oauth/revoke. revokeTokens below posts a
     * RevokeTokensParams body to oauth/revoke_tokens instead.
     */
    @POST("api/norronex/oauth/revoke")
    @FormUrlEncoded
    Observable<HttpResponse<EasyResult>> postLogout(@Field("token") String token);

    @POST("api/norronex/oauth/revoke_tokens")
    Observable<HttpResponse<EasyResult>> revokeTokens(@Body RevokeTokensParams revokeTokensParams);

    /**
     * The id is placed into the path and URL-encoded by default. A slash inside it therefore
     * becomes %2F rather than adding a path segment.
     */
    @GET("api/norronex/rongyun/{id}/user/info")
    Observable<HttpResponse<UserInfoByRongId>> getUserInfoByRongId(@Path("id") String id);

    /**
     * Returns a Call rather than an Observable, so a caller can run the refresh on the current
     * thread with execute() and get the response back directly. The request itself matches
     * refreshTokenAsynchronous.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("api/norronex/oauth/access_token")
    Call<HttpResponse<LoginResult>> refreshToken(@Body RefreshTokenParams refreshTokenParams);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("api/norronex/oauth/access_token")
    Observable<HttpResponse<LoginResult>> refreshTokenAsynchronous(@Body RefreshTokenParams refreshTokenParams);

    /**
     * getCaptcha, sendSmsCode and verifyCaptcha all take a CaptchaParam and decode a
     * CaptchaResult. Only the path selects the step: fetch a picture code, send an SMS with it, or
     * check it.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("api/norronex/captcha/pic_codes")
    Observable<HttpResponse<CaptchaResult>> getCaptcha(@Body CaptchaParam captchaParam);
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("api/norronex/captcha/send_sms/with_pic")
    Observable<HttpResponse<CaptchaResult>> sendSmsCode(@Body CaptchaParam captchaParam);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("api/norronex/captcha/pic_codes/verify")
    Observable<HttpResponse<CaptchaResult>> verifyCaptcha(@Body CaptchaParam captchaParam);
    /**
     * Carries NoNeedAuthFlag like the other captcha calls and PUTs nothing. It POSTs a
     * ResetPasswordParam to me/password/reset, a different path and verb from changePassword.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @POST("api/norronex/me/password/reset")
    Observable<HttpResponse<EasyResult>> reSetPassword(@Body ResetPasswordParam resetPasswordParam);

    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @FormUrlEncoded
    @POST("api/norronex/captcha/verify")
    Observable<HttpResponse<EasyResult>> verifySmsCode(@Field("mobile") String mobile, @Field("service") String service, @Field("code") String code);

    /**
     * Lives under api/register/v2 rather than api/norronex, and passes the mobile as a query
     * string. checkPhoneIsRegister instead places the mobile in the path and sends no
     * NoNeedAuthFlag header.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @GET("api/register/v2/check_mobile")
    Observable<HttpResponse<CheckMobile>> checkMobile(@Query("mobile") String mobile);

    /**
     * Registration sends four form fields in one urlencoded body. A null identityId simply drops
     * identity_id from the body.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @FormUrlEncoded
    @POST("api/norronex/staffs")
    Observable<HttpResponse<RegisterResultOLD>> register(@Field("mobile") String mobile,
                                                         @Field("fullname") String fullname,
                                                         @Field("password") String password,
                                                         @Field("identity_id") String identityId);

    @GET("api/norronex/staffs/mobile/{mobile}")
    Observable<HttpResponse<EasyResult>> checkPhoneIsRegister(@Path("mobile") String mobile);

    /**
     * The reply type's name starts with a lower-case letter, but Retrofit and the converter only
     * use it as the decode target.
     */
    @GET("api/norronex/server/time")
    Observable<HttpResponse<getServerTimeResult>> getServerTime();

    @GET("api/norronex/offline/data/house/address/type")
    Observable<HttpResponse<AddressTypeResult>> getAddressType(
            @Query(value = "project_code") String project_code
    );

    /**
     * The Java parameter is named houseId, but its value fills the {house_code} segment of the
     * path.
     */
    @GET("api/v2/customers/{house_code}/customers")
    Observable<HttpResponse<HouseResidentResult>> getHouseResidents(
            @Path("house_code") String houseId
    );

    /**
     * Both filters go out as query strings. A null argument is left out, so
     * getGridHouseRelation("P1", null) requests api/v2/customers/grid_houses?project_codes=P1.
     */
    @GET("api/v2/customers/grid_houses")
    Observable<HttpResponse<GridHouseResult>> getGridHouseRelation(
            @Query("project_codes") String project_codes,
            @Query("grid_codes") String grid_codes
    );

    /**
     * Shares its path with getResidentsOfHouse. This method decodes the raw reply into
     * ResidentsOfHouseResponse with no HttpResponse envelope.
     */
    @GET("api/norronex/customer/house/{house_code}/customers")
    Observable<ResidentsOfHouseResponse> getHouseOfResident(
            @Path("house_code") String house_code
    );

    /**
     * The same GET as getHouseOfResident, but the reply is read through the envelope as
     * EasyResult.
     */
    @GET("api/norronex/customer/house/{house_code}/customers")
    Observable<HttpResponse<EasyResult>> getResidentsOfHouse(
            @Path("house_code") String house_code
    );

    /**
     * user_id is a primitive int, so it is always sent, 0 included. customer_code is dropped when
     * null, so getResident(0, null) still sends user_id=0.
     */
    @GET("api/v2/customers/customer")
    Observable<HttpResponse<ResidentResult>> getResident(
            @Query("user_id") int user_id,
            @Query("customer_code") String customer_code
    );

    /**
     * The four filters become query parameters in the order declared. Null strings are left out,
     * while user_id is always present.
     */
    @GET("api/v2/customers/complaint_tasks")
    Observable<HttpResponse<ComplainResult>> getResidentComplains(
            @Query("user_id") int user_id,
            @Query("customer_code") String customer_code,
            @Query("house_code") String house_code,
            @Query("after") String after
    );

    /**
     * Looks up internal services by house code in the path. getResidentService below does the same
     * by user and customer in the query, and both decode ResidentServiceResult.
     */
    @GET("api/v2/customers/{house_code}/services/internal")
    Observable<HttpResponse<ResidentServiceResult>> getResidentHouseService(
            @Path("house_code") String house_code
    );

    @GET("api/v2/customers/customer/services/internal")
    Observable<HttpResponse<ResidentServiceResult>> getResidentService(
            @Query("user_id") int user_id,
            @Query("customer_code") String customer_code
    );

    @GET("api/v2/customers/available")
    Observable<HttpResponse<ProjectsPrivilegeResult>> getProjectsPrivilege();

    /**
     * Decoded straight into ResidentHousesResponse, not through the envelope, like several of the
     * older staffs/me calls.
     */
    @GET("api/norronex/staffs/me/houses")
    Observable<ResidentHousesResponse> getMyHouse(
            @Query("project_code") String project_code
    );

    /**
     * getMyProjects and getMeProjects share staffs/me/projects. This one adds a business_type
     * filter and reads the raw ProjectsResponse, while getMeProjects sends no query and reads a
     * list of ProjectsResponse.Result inside the envelope.
     */
    @GET("api/norronex/staffs/me/projects")
    Observable<ProjectsResponse> getMyProjects(
            @Query("business_type") String business_type
    );

    @GET("api/norronex/staffs/me/projects")
    Observable<HttpResponse<List<ProjectsResponse.Result>>> getMeProjects();

    @GET("api/norronex/staffs/me/jobs/all")
    Observable<HttpResponse<PendingResult>> getAllJobs();

    /**
     * The ChangeWorkParam object is the entire POST body.
     */
    @POST("api/norronex/staffs/me/work/change")
    Observable<HttpResponse<EasyResult>> changeWork(@Body ChangeWorkParam param);

    /**
     * project_code is a path segment here, so it is URL-encoded. The reply is read raw as
     * GridKeeperResponse.
     */
    @GET("api/norronex/projects/{project_code}/grids")
    Observable<GridKeeperResponse> getKeeperGrid(
            @Path("project_code") String project_code
    );

    /**
     * One of three methods on api/norronex/business/types, each decoding the reply into a different
     * type. This one reads it as an unwrapped BusinessTypesResponse.
     */
    @GET("api/norronex/business/types")
    Observable<BusinessTypesResponse> getTaskType();

    /**
     * The third reader of business/types, alongside getTaskType and getBusinessType. It adds
     * last_modified and decodes the envelope's data as BusinessTypesResponse.Result. A null
     * last_modified drops the query, so the URL is then the same as getTaskType's.
     */
    @GET("api/norronex/business/types")
    Observable<HttpResponse<BusinessTypesResponse.Result>> loadBusinessTypes(
            @Query("last_modified") String last_modified
    );

    /**
     * The business type code is a path segment, and the reply is read raw as JobRoleListResponse.
     */
    @GET("api/norronex/tasks/business/type/{business_type_code}/roles")
    Observable<JobRoleListResponse> getTaskRole(
            @Path("business_type_code") String business_type_code
    );

    /**
     * The body is whatever map the caller builds. Its keys and values are serialized as given, so
     * the field names sent are set entirely by the caller. The reply is read raw as
     * ReportTaskResponse.
     */
    @POST("api/norronex/tasks")
    Observable<ReportTaskResponse> reportTask(
            @Body Map<String, Object> data
    );

    @GET("api/norronex/tasks/{task_no}/rm_task_tag")
    Observable<HttpResponse<List<TaskTagResult>>> getTaskTags(@Path("task_no") String task_no);

    /**
     * The path contains the literal segment v1.1. The whole list of AppendTaskParam becomes the
     * body, so an empty list still sends an empty collection.
     */
    @POST("api/norronex/tasks/v1.1/{task_no}/additional")
    Observable<HttpResponse<EasyResult>> postAppendTask(@Path("task_no") String task_no, @Body List<AppendTaskParam> params);

    @POST
    Observable<HttpResponse<List<ProjectLocation>>> getCheckInAreaLocation(
            @Url String url,
            @Body LocationParam accuracy
    );

    /**
     * HttpResponse<Object> gives the converter no concrete target type for the payload. Callers
     * therefore get a generic decoded value, not a bean.
     */
    @POST("api/norronex/tasks/{task_no}/report")
    Observable<HttpResponse<Object>> report(
            @Path("task_no") String task_no,
            @Body TaskControlBean param
    );

    /**
     * The reply is decoded directly into an ArrayList of GridsResponse, with no envelope.
     */
    @GET("api/norronex/tasks/grid/grids")
    Observable<ArrayList<GridsResponse>> getGrid(@Query("project_code") String project_code);

    /**
     * The parameter is named taskId, but it fills {task_no} in the cleaning_tasks path used by the
     * other cleaning-task calls.
     */
    @GET("api/cleaning_tasks/{task_no}")
    Observable<HttpResponse<BaojieBean>> getBaojieDetail(@Path("task_no") String taskId);

    /**
     * The service name is the last path segment of staffs/check. The envelope's payload is read as
     * a Boolean.
     */
    @GET("api/norronex/staffs/check/{service}")
    Observable<HttpResponse<Boolean>> checkInterphonePermissionFor(@Path("service") String serviceName);

    @GET("api/norronex/home/property")
    Observable<HttpResponse<List<EarnResult>>> getEarn();

    /**
     * The payload is read as a plain String, not an object.
     */
    @GET("api/norronex/home/about")
    Observable<HttpResponse<String>> getAboutQrCode();

    @GET("api/norronex/info")
    Observable<HttpResponse<CommonDict>> getLBInfo();

    /**
     * The Call counterpart of getALiToken: same verb, path and reply type, for callers that need
     * to run the request synchronously.
     */
    @POST("api/norronex/cdn/tokens/ali")
    Call<HttpResponse<ALiTokenResponse>> SyncALiToken();

    /**
     * The int banner id is written into the path as decimal text.
     */
    @GET("api/norronex/banners/{bannerId}/image")
    Observable<HttpResponse<HistoryBannerResult>> getHistoryBanner(@Path("bannerId") int bannerId);

    /**
     * Listing meter-reading tasks uses POST so that GetReadMeterTaskParam can travel as a body
     * rather than as query parameters.
     */
    @POST("api/read_meter_tasks")
    Observable<HttpResponse<ReadMeterTaskList>> getReadMeterTaskList(@Body GetReadMeterTaskParam param);

    /**
     * getTaskDetailTimeLine, getTaskDetailOperations and getTaskDetail read sub-resources of the
     * same read_meter_tasks/{task_no}. PATCHTaskDetailOperations then writes to the task resource
     * itself.
     */
    @GET("api/read_meter_tasks/{task_no}/timeline")
    Observable<HttpResponse<ReadMeterDetailTimeLine>> getTaskDetailTimeLine(@Path("task_no") String task_no);

    @GET("api/read_meter_tasks/{task_no}/operations")
    Observable<HttpResponse<List<ReadMeterOperators>>> getTaskDetailOperations(@Path("task_no") String task_no);

    @GET("api/read_meter_tasks/{task_no}")
    Observable<HttpResponse<ReadMeterTaskDetailBean>> getTaskDetail(@Path("task_no") String task_no);

    /**
     * Sends only the fields in PatchMeterOperators as a PATCH to the task. The reply is read as
     * EasyResult.
     */
    @PATCH("api/read_meter_tasks/{task_no}")
    Observable<HttpResponse<EasyResult>> PATCHTaskDetailOperations(@Path("task_no") String task_no, @Body PatchMeterOperators patchMeterOperators);

    /**
     * The body type is a class nested in the companion of PostPushLogWorker. Its serialized fields
     * are the whole upload.
     */
    @POST("api/norronex/push/report")
    Observable<HttpResponse<EasyResult>> uploadPushLog(@Body PostPushLogWorker.Companion.Datas data);

    @GET("api/read_meter_tasks/status")
    Observable<HttpResponse<ReadMeterTaskStatus>> getReadMeterTaskStatus();

    /**
     * getTransferDetail and getTransferState differ only in path, property_info versus state. Both
     * decode TransferDetailResult.
     */
    @GET("api/house_transfers/property_info/{id}")
    Observable<HttpResponse<TransferDetailResult>> getTransferDetail(@Path("id") String id);

    @GET("api/house_transfers/state/{id}")
    Observable<HttpResponse<TransferDetailResult>> getTransferState(@Path("id") String id);

    /**
     * status and page are primitive ints, so both are always in the query. For example,
     * getTransfers(0, 1) requests api/house_transfers?status=0&page=1.
     */
    @GET("api/house_transfers")
    Observable<HttpResponse<TransferResult>> getTransfers(@Query("status") int status, @Query("page") int page);

    /**
     * The id goes in the path, and the message text is a form field named msg.
     */
    @FormUrlEncoded
    @POST("api/house_transfers/deny/{id}")
    Observable<HttpResponse<EasyResult>> PostTransferDeny(@Path("id") String id, @Field("msg") String msg);

    /**
     * PostTransferOK and PostTransferOK_OLD share confirm/{id}. This one sends no body and decodes
     * TransferComfirmBeans. The other sends a TransferOKParam body and decodes EasyResult.
     */
    @POST("api/house_transfers/confirm/{id}")
    Observable<HttpResponse<TransferDetailActivity.TransferComfirmBeans>> PostTransferOK(@Path("id") String id);

    @POST("api/house_transfers/confirm/{id}")
    Observable<HttpResponse<EasyResult>> PostTransferOK_OLD(@Path("id") String id, @Body TransferOKParam param);

    /**
     * POSTs a TerminateParam body to terminate/{id}.
     */
    @POST("api/house_transfers/terminate/{id}")
    Observable<HttpResponse<EasyResult>> terminateTransfer(@Path("id") String id, @Body TerminateParam param);

    /**
     * A status check for confirm/service_list/{id}. PostServiceOKId below POSTs a TransferOKParam
     * to the same resource without the /status suffix.
     */
    @GET("api/house_transfers/confirm/service_list/{id}/status")
    Observable<HttpResponse<TransferOKActivity.PostOKStatus>> isPostServiceOK(@Path("id") String id);

    @POST("api/house_transfers/confirm/service_list/{id}")
    Observable<HttpResponse<EasyResult>> PostServiceOKId(@Path("id") String id, @Body TransferOKParam param);

    @Deprecated
    @GET("api/watermarking_image/key")
    Observable<HttpResult<WaterMarkKey>> getWaterKey();

    @GET("api/house_transfers/confirm/list")
    Observable<HttpResponse<List<TransferOKResult>>> getTransfersOKItems();

    /**
     * project_code is a query parameter, so a null value requests the whole units list path
     * without a filter.
     */
    @GET("api/norronex/offline/data/project/units")
    Observable<HttpResponse<List<UnitResponse>>> getUnits(@Query("project_code") String project_code);

    /**
     * 获取BP客户任务
     */
    @GET
    Observable<HttpResponse<CommonTaskResult>> getBpaasTask(@Url String url, @Query("staffId") int staffId, @Query("mobile") String mobile);

    /**
     * 获取客户任务
     */
    @GET
    Observable<HttpResponse<CommonTaskResult>> getCommonTask(@Url String url);

    /**
     * A GET on a caller-supplied address. Since there are no query parameters, every filter has to
     * be part of url already.
     */
    @GET
    Observable<HttpResponse<HouseDetailResult>> obtainHouseDetail(@Url String url);

    /**
     * Adds staffId as a String query parameter to a caller-supplied URL. getBpaasTask sends a
     * parameter under the same key as an int.
     */
    @GET
    Observable<HttpResponse<DataBoardInfo>> obtainDataBoardInfo(@Url String url, @Query("staffId") String staffId);

    /**
     * Reads a list of SkinItem from staffs/me/changeable_icon inside the envelope.
     */
    @GET("api/norronex/staffs/me/changeable_icon")
    Observable<HttpResponse<List<SkinItem>>> loadSkinConfig();

    /**
     * The second reader of business/types, with no query. It decodes the envelope's data as
     * BusinessTypeAll.
     */
    @GET("api/norronex/business/types")
    Observable<HttpResponse<BusinessTypeAll>> getBusinessType();

    /**
     * getCustomers has two overloads on offline/data/customers. Calling the filtered one with both
     * arguments null sends the same URL as this one.
     */
    @GET("api/norronex/offline/data/customers")
    Observable<HttpResponse<List<CustomResult>>> getCustomers();

    /**
     * Both filters are comma-free strings passed through as given. Any joining of several codes
     * has to be done by the caller before the call.
     */
    @GET("api/norronex/offline/data/customers")
    Observable<HttpResponse<List<CustomResult>>> getCustomers(@Query("project_codes") String project_codes,
                                                              @Query("grid_codes") String grid_codes);

    /**
     * Ordinary and CRM licence plates come from two separate offline/data paths with separate
     * result types.
     */
    @GET("api/norronex/offline/data/license_plates")
    Observable<HttpResponse<List<LicencePlateResult>>> getLicensePlate();

    @GET("api/norronex/offline/data/crm_license_plates")
    Observable<HttpResponse<List<CRMLicencePlate>>> getCRMLicensePlate();

    /**
     * The organization code and role category both go in the query. A null role_category is left
     * out.
     */
    @GET("api/norronex/contacts/organizations/contacts")
    Observable<HttpResponse<ContactsResult>> getContacts(@Query("organization_code") String organization_code,
                                                         @Query("role_category") String role_category);
    @GET("api/norronex/contacts/organizations")
    Observable<HttpResponse<ContactsOrganizationResult>> getContactsOrganizations(@Query("code") String code);
    /**
     * Like getCustomers, the unfiltered and filtered getHouses overloads share a path. Null
     * filters make the second one equal the first.
     */
    @GET("api/norronex/offline/data/houses")
    Observable<HttpResponse<List<HouseResult>>> getHouses();

    @GET("api/norronex/offline/data/houses")
    Observable<HttpResponse<List<HouseResult>>> getHouses(@Query("project_codes") String project_codes,
                                                          @Query("grid_codes") String grid_codes);

    /**
     * Uses the same api/v2/customers/{house_code} prefix as getHouseResidents, but stops before
     * /customers. The reply is read as EasyResult.
     */
    @GET("api/v2/customers/{house_code}")
    Observable<HttpResponse<EasyResult>> getHouse(@Path("house_code") String houseCode);

    @GET("api/task_payment/modules")
    Observable<HttpResponse<ReceiptModules>> getReceiptModules();

    /**
     * project_code is a path segment here, whereas many other calls pass it as a query parameter.
     */
    @GET("api/task_payment/{project_code}/houses")
    Observable<HttpResponse<List<ReceiptHouseResult>>> getHouseList(@Path("project_code") String project_code);

    /**
     * getReceiptSuccessDetail and getChargeDetail share task_payment/{id}/detail. This one takes
     * the id as a String and decodes ReceiptSuccessDetailResult. getChargeDetail takes an int and
     * decodes ChargeDetailResult.
     */
    @GET("api/task_payment/{task_payment_id}/detail")
    Observable<HttpResponse<ReceiptSuccessDetailResult>> getReceiptSuccessDetail(@Path("task_payment_id") String task_payment_id);

    @GET("api/task_payment/projects")
    Observable<HttpResponse<List<ReceiptProjectResult>>> getProjectList();

    /**
     * createAdvancePayOrder and createPropertyReceipt POST different body types to the same
     * create/arrear_task_payment path, and both decode ReceiptResult.
     */
    @POST("api/task_payment/create/arrear_task_payment")
    Observable<HttpResponse<ReceiptResult>> createAdvancePayOrder(@Body OrderRequest body);

    @POST("api/task_payment/create/arrear_task_payment")
    Observable<HttpResponse<ReceiptResult>> createPropertyReceipt(@Body PropertyReceiptBean bean);

    /**
     * getGrids and getPaymentGrids read the same arrears/v2/grids path. This one uses the
     * HttpResponse envelope with an ArrayList, and the other uses HttpResult with a List.
     */
    @GET("api/norronex/arrears/v2/grids")
    Observable<HttpResponse<ArrayList<PaymentGridResult>>> getGrids();

    /**
     * The four bank-card details travel as form fields in one POST body, together with the SMS
     * code.
     */
    @FormUrlEncoded
    @POST("api/norronex/wallet/bank_card")
    Observable<HttpResponse<EasyResult>> bindBankCard(@Field("mobile") String mobile,
                                                      @Field("code") String code,
                                                      @Field("bank_name") String bank_name,
                                                      @Field("bank_card_no") String bank_card_no);

    @FormUrlEncoded
    @HTTP(path = "api/norronex/wallet/bank_card", method = "DELETE", hasBody = true)
    Observable<HttpResponse<EasyResult>> unbindBankCard(@Field("mobile") String mobile,
                                                        @Field("code") String code,
                                                        @Field("bank_card_id") int bank_card_id);

    @Deprecated
    @GET("api/register/v2/bu1/organizations")
    Observable<HttpResponse<Organization>> getBu1Organizations(@Query("child_grade") String childGrade, @Query("organization_code") String organization_code, @Query("level_code") String levelCode);

    /**
     * Role types are keyed by level_code alone. getRoles below narrows roles by level and
     * organization.
     */
    @GET("api/register/v2/role_types")
    Observable<HttpResponse<List<RoleType>>> getRoleTypes(@Query("level_code") String levelCode);

    @GET("api/register/v2/roles")
    Observable<HttpResponse<List<Role>>> getRoles(@Query("level_code") String levelCode, @Query("organization_code") String organization_code);

    /**
     * role_type is a boxed Integer, so passing null drops it. getRoles(l, o, null) then sends the
     * same request as the two-argument getRoles(l, o).
     */
    @GET("api/register/v2/roles")
    Observable<HttpResponse<List<Role>>> getRoles(@Query("level_code") String levelCode, @Query("organization_code") String organization_code, @Query("role_type") Integer role_type);

    @Deprecated
    @GET("api/register/v2/organizations")
    Observable<HttpResponse<Organization>> getOrganizations(@Query("level_code") String levelCode, @Query("city_name") String cityName);

    /**
     * The city list takes no filter and is decoded as a list of CityResult.
     */
    @GET("api/norronex/cities")
    Observable<HttpResponse<List<CityResult>>> getCities();

    /**
     * Writes staffs/me/bot with PUT. The read method getRobotSwitch uses the different path
     * staffs/me/robot.
     */
    @PUT("api/norronex/staffs/me/bot")
    Observable<HttpResponse<EasyResult>> switchBotState(@Body BotSwitchParam param);

    /**
     * Reads the operations of a cleaning task as a list of BizTaskOperationsResponse.ResultBean
     * inside the envelope, not as the full BizTaskOperationsResponse.
     */
    @GET("api/cleaning_tasks/{task_no}/operations")
    Observable<HttpResponse<List<BizTaskOperationsResponse.ResultBean>>> getBaojieOperations(@Path("task_no") String task_no);

    @GET("api/norronex/employee_wealths/mine")
    Observable<HttpResponse<FortuneResult>> getFortune();

    /**
     * Decoded raw into BadgesResponse, without the HttpResponse envelope.
     */
    @GET("api/norronex/staffs/me/badges")
    Observable<BadgesResponse> getBadges();

    @GET("api/cleaning_tasks/{task_no}/timeline")
    Observable<HttpResponse<BaojieTimelineResult>> getBaojieTimeline(@Path("task_no") String task_no);
    @GET("api/cleaning_tasks/status")
    Observable<HttpResponse<BaojieStatusResult>> getStatus();

    /**
     * The six filters map one-to-one to query keys, and Retrofit leaves out every null. For
     * example, getBaojies("e", null, "1", null, null, null) requests
     * api/cleaning_tasks?engines=e&status=1.
     */
    @GET("api/cleaning_tasks")
    Observable<HttpResponse<BaojieResult>> getBaojies(@Query("engines") String engines,
                                                      @Query("after") String after,
                                                      @Query("status") String status,
                                                      @Query("task_extras_rank") String task_extras_rank,
                                                      @Query("created_start") Integer created_start,
                                                      @Query("created_end") Integer created_end);

    /**
     * Creating a cleaning task POSTs BaojieParam to the same cleaning_tasks path that getBaojies
     * reads with GET.
     */
    @POST("api/cleaning_tasks")
    Observable<HttpResponse<EasyResult>> postBaojie(@Body BaojieParam param);

    @GET("api/cleaning_tasks/engines")
    Observable<HttpResponse<BaojieEngineResult>> getEngines();

    /**
     * There are three rank readers. getRankV2() uses v2/ranks, getRankV2(action) puts action
     * between v2 and ranks, and getRank uses the unversioned path. All three decode
     * BaojieRankResult.
     */
    @GET("api/cleaning_tasks/v2/ranks")
    Observable<HttpResponse<BaojieRankResult>> getRankV2();

    @GET("api/cleaning_tasks/v2/{action}/ranks")
    Observable<HttpResponse<BaojieRankResult>> getRankV2(@Path("action")String action);

    @GET("api/cleaning_tasks/ranks")
    Observable<HttpResponse<BaojieRankResult>> getRank();

    /**
     * getCheckAreas, getPos and getCheckPoints scope the lookup by project_code in the path and
     * narrow it with optional query filters. getKeywords passes project_code as a query parameter
     * instead.
     */
    @GET("api/cleaning_tasks/{project_code}/get_check_areas")
    Observable<HttpResponse<AreaResult>> getCheckAreas(@Path("project_code") String project_code,
                                                       @Query("post_type_id") String post_type_id,
                                                       @Query("business_type") String business_type
    );

    @GET("api/cleaning_tasks/{project_code}/getpos")
    Observable<HttpResponse<DutyPosResult>> getPos(@Path("project_code") String project_code,
                                                   @Query("checkpoint") String checkpoint,
                                                   @Query("post_type_id") String post_type_id
    );

    @GET("api/cleaning_tasks/{project_code}/checkpoints")
    Observable<HttpResponse<PointResult>> getCheckPoints(@Path("project_code") String project_code,
                                                         @Query("check_area_id") String check_area_id,
                                                         @Query("business_type") String business_type,
                                                         @Query("post_type_id") String post_type_id
    );

    /**
     * All three keyword filters are query strings, so null ones are dropped from the request.
     */
    @GET("api/cleaning_tasks/keywords")
    Observable<HttpResponse<List<KeywordResult>>> getKeywords(@Query("project_code") String project_code,
                                                              @Query("business_type") String business_type,
                                                              @Query("checkpoint") String checkpoint
    );

    /**
     * PATCHes a HandleBaojieTaskParam onto one cleaning task identified by task_no in the path.
     */
    @PATCH("api/cleaning_tasks/{task_no}")
    Observable<HttpResponse<EasyResult>> patchBaojie(@Path("task_no") String task_no, @Body HandleBaojieTaskParam param);

    /**
     * Fetches every duty position for a project. getPos returns the same DutyPosResult type but is
     * filtered by checkpoint and post type.
     */
    @GET("api/cleaning_tasks/{project_code}/get_all_pos")
    Observable<HttpResponse<DutyPosResult>> getAllPos(@Path("project_code") String projectCode);

    @GET("api/norronex/wallet")
    Observable<HttpResponse<WalletInfoResult>> getWalletInfo();

    @GET("api/norronex/wallet/status")
    Observable<HttpResponse<StatusResult>> getWalletStatus();

    /**
     * Opens a wallet account by sending the mobile and SMS code as form fields.
     */
    @POST("api/norronex/wallet/account")
    @FormUrlEncoded
    Observable<HttpResponse<EasyResult>> registerWallet(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Retrofit does not depend on parameter order, so the body coming before the path id here is
     * harmless. The id still fills {id} in arrears/{id}/arrear_check.
     */
    @POST("api/norronex/arrears/{id}/arrear_check")
    Observable<HttpResponse<VerifyPropertyCorrectResult>> verifyPropertyCorrect(@Body VerifyPropertyCorrect verifyPropertyCorrect, @Path("id") String id);

    /**
     * Carries NoNeedAuthFlag and puts the mobile in the path, not in the query.
     */
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    @GET("api/experience_env/experience_account/{mobile}")
    Observable<HttpResponse<ExperienceResult>> checkIsExperience(@Path("mobile") String mobile);

    /**
     * Latitude and longitude are passed as Strings and sent verbatim. The third key is spelled
     * longtitude, exactly as in the annotation, and that spelling is the key the server receives.
     */
    @GET("api/register/v2/organizations/near")
    Observable<HttpResponse<List<NearOrganizationResult>>> getNearOrganizations(@Query("city_code") String cityCode, @Query("latitude") String latitude, @Query("longtitude") String longtitude);


    @GET("api/norronex/home/wallet")
    Observable<HttpResponse<List<WalletListResult>>> getWalletModules();


    @GET("api/norronex/wallet/info")
    Observable<HttpResponse<WalletPhoneResult>> getWalletPhone();

    @GET("api/norronex/wallet/staff/info")
    Observable<HttpResponse<UserInfoResult>> getWalletUserInfo();

    /**
     * money is a primitive int and is always sent as a form field, for example money=100. The unit
     * is not fixed anywhere in this interface.
     */
    @FormUrlEncoded
    @POST("api/norronex/wallet/withdraw")
    Observable<HttpResponse<WithdrawResult>> withdraw(@Field("money") int money);


    /**
     * The complaint endpoints are grouped under api/complaint_tasks. The overview, rank and status
     * reads take no parameters.
     */
    @GET("api/complaint_tasks/organization")
    Observable<HttpResponse<List<TopFilterOrgaResponse>>> getTopFilterOrga();

    @GET("api/complaint_tasks/overview")
    Observable<HttpResponse<ComplainOverviewResult>> getComplainOverview();

    @GET("api/complaint_tasks/rank")
    Observable<HttpResponse<ComplainRankResult>> getComplainRank();

    @GET("api/complaint_tasks/status")
    Observable<HttpResponse<ComplainStatusResult>> getComplainStatus();

    /**
     * Lists complaint tasks with POST so that GetComplainTasksParam can be sent as a body.
     */
    @POST("api/complaint_tasks")
    Observable<HttpResponse<ComplainResult>> getComplains(@Body GetComplainTasksParam param);

    /**
     * Updates one complaint, identified by biz_task_no in the path, with a HandleComplainTaskParam
     * PATCH body.
     */
    @PATCH("api/complaint_tasks/{biz_task_no}")
    Observable<HttpResponse<EasyResult>> patchComplain(@Path("biz_task_no") String biz_task_no, @Body HandleComplainTaskParam param);

    /**
     * The decoration task list is also a POST with a filter body. Its detail call decodes a single
     * DecorationResult.DataBean, the nested item type of the list result.
     */
    @POST("api/decoration_management_tasks")
    Observable<HttpResponse<DecorationResult>> getDecorationList(@Body DecorationParam param);

    @GET("api/decoration_management_tasks/{task_no}")
    Observable<HttpResponse<DecorationResult.DataBean>> getDecorationDetail(@Path("task_no") String task_no);

    @GET("api/decoration_management_tasks/{task_no}/operations")
    Observable<HttpResponse<List<OperationResult>>> getDecorationOperations(@Path("task_no") String task_no);

    /**
     * The PATCH body type is DecorationActionParam, which is imported from the result package, not
     * the param package.
     */
    @PATCH("api/decoration_management_tasks/{task_no}")
    Observable<HttpResponse<EasyResult>> patchDecoration(@Path("task_no") String task_no, @Body DecorationActionParam param);

    @GET("api/cleaning_tasks/{task_no}/cleaning_time")
    Observable<HttpResponse<BaojiePointResult>> getTodayCleanTime(@Path("task_no") String task_no);

    /**
     * Overloads the no-argument getProjectList with a caller-supplied URL and a company_code
     * query. It returns skill ProjectResult items, not ReceiptProjectResult.
     */
    @GET
    Observable<HttpResponse<List<ProjectResult>>> getProjectList(@Url String url, @Query("company_code") String company_code);

    @GET
    Observable<HttpResponse<List<OrganizationResult>>> getOrganizationList(@Url String url);

    /**
     * getTabResult, getTabStatisticResult and their two mentor counterparts all decode TabResult.
     * They differ only in the keeper_handover versus tutor_manage prefix and the navbar versus
     * navbar_statistics path.
     */
    @GET(value = "api/keeper_handover/navbar")
    Observable<HttpResponse<TabResult>> getTabResult();

    @GET(value = "api/keeper_handover/navbar_statistics")
    Observable<HttpResponse<TabResult>> getTabStatisticResult();

    @GET(value = "api/tutor_manage/navbar")
    Observable<HttpResponse<TabResult>> getMentorTabResult();

    @GET(value = "api/tutor_manage/navbar_statistics")
    Observable<HttpResponse<TabResult>> getMentorTabStatisticResult();

    /**
     * The general approve, cc and create lists decode a List in the envelope. The tutor_manage
     * versions decode a single Mentor...Result wrapper, so their payloads have a different shape.
     */
    @GET(value = "api/norronex/my_approve/list")
    Observable<HttpResponse<List<WorkFlowSubResult>>> getMyApproveResult(@Query("page") int page);

    @GET(value = "api/norronex/my_approve/tutor_manage/list")
    Observable<HttpResponse<MentorWorkFlowSubResult>> getMentorMyApproveResult(@Query("page") int page);

    @GET(value = "api/norronex/my_cc/list")
    Observable<HttpResponse<List<WorkFlowSubCCResult>>> getMyCCResult(@Query("page") int page);

    @GET(value = "api/norronex/my_cc/tutor_manage/list")
    Observable<HttpResponse<MentorWorkFlowSubCCResult>> getMentorMyCCResult(@Query("page") int page);

    @GET(value = "api/norronex/my_create/list")
    Observable<HttpResponse<List<WorkFlowSubResult>>> getMyCreateResult(@Query("page") int page);

    @GET(value = "api/norronex/my_create/tutor_manage/list")
    Observable<HttpResponse<MentorWorkFlowSubResult>> getMentorMyCreateResult(@Query("page") int page);

    @GET("api/keeper_handover/get_new_keeper")
    Observable<HttpResponse<List<HandoverPersonResult>>> getNewKeeper();

    @GET("api/tutor_manage/change/get_learners")
    Observable<HttpResponse<List<HandoverPersonResult>>> getMentorLearningStudents();

    @GET("api/tutor_manage/get_learners")
    Observable<HttpResponse<List<HandoverPersonResult>>> getMentorStudents();

    /**
     * Unlike getMentorStudents, this v2 path takes a search query q and decodes
     * HandoverStudentNewResult items. A null q is left out.
     */
    @GET("api/tutor_manage/get_learners/v2")
    Observable<HttpResponse<List<HandoverStudentNewResult>>> getMentorStudentsNew(@Query("q") String query);

    /**
     * tutor_manage_id is a boxed Integer, so null omits it and the server receives get_tutors with
     * no filter.
     */
    @GET("api/tutor_manage/get_tutors")
    Observable<HttpResponse<List<HandoverPersonResult>>> getMentors(@Query("tutor_manage_id") Integer tutor_manage_id);

    @GET("api/keeper_handover/create_search")
    Observable<HttpResponse<List<HandoverPersonResult>>> searchHandoverPerson(@Query("name") String name);

    /**
     * postCreateHandover and postCreateMentor create records under keeper_handover and
     * tutor_manage with different body types, and both read EasyResult.
     */
    @POST("api/keeper_handover/create")
    Observable<HttpResponse<EasyResult>> postCreateHandover(@Body PostHandoverParam param);

    @POST("api/tutor_manage/create")
    Observable<HttpResponse<EasyResult>> postCreateMentor(@Body PostMentorParam postHandoverParam);

    /**
     * getMyHandoverPrepare and getHisHandoverPrepare send the same GET with the same type query.
     * Only the decode target differs, so callers choose the result shape by picking the method.
     */
    @GET("api/keeper_handover/create_prepare")
    Observable<HttpResponse<MyHandoverPrepareResult>> getMyHandoverPrepare(@Query("type") String type);

    @GET("api/keeper_handover/create_prepare")
    Observable<HttpResponse<HisHandoverPrepareResult>> getHisHandoverPrepare(@Query("type") String type);

    @GET("api/tutor_manage/select_project")
    Observable<HttpResponse<List<MentorProjectResult>>> getMentorProjects();

    /**
     * The HandoverType enum is written into the query as its toString() unless a registered
     * converter supplies another string form. id is an int and is always sent.
     */
    @GET("api/tutor_manage/detail")
    Observable<HttpResponse<MentorDetailResult>> getMentorDetail(@Query("type") HandoverType type, @Query("id") int id);

    @GET("api/keeper_handover/detail")
    Observable<HttpResponse<HandoverDetailResult>> getHandoverDetail(@Query("type") HandoverType type, @Query("id") int id);

    @GET("api/keeper_handover/apply")
    Observable<HttpResponse<TabMenu>> getTabMenu();

    @GET("api/keeper_handover/handover_schedules")
    Observable<HttpResponse<ProgressResult>> getProgressDataList(@Query("page") int page);

    @POST("api/keeper_handover/termination")
    Observable<HttpResponse<EasyResult>> postTerminationAction(@Body HandoverTerminationParam param);

    @POST("api/keeper_handover/approve_action")
    Observable<HttpResponse<EasyResult>> postApproveAction(@Body HandoverActionParam param);

    @POST("api/tutor_manage/action")
    Observable<HttpResponse<EasyResult>> postMentorApproveAction(@Body MentorActionParam param);

    /**
     * The two cc read-marking calls post to different paths, status versus change_status. Each
     * uses the ReadedID type nested in its own fragment class.
     */
    @POST("api/norronex/my_cc/status")
    Observable<HttpResponse<EasyResult>> postMyCCReaded(@Body WorkFlowSubCCFragment.ReadedID readedID);

    @POST("api/norronex/my_cc/change_status")
    Observable<HttpResponse<EasyResult>> postMentorMyCCReaded(@Body MentorWorkFlowSubCCFragment.ReadedID readedID);

    @GET("api/tutor_manage/follow_schedule/learner")
    Observable<HttpResponse<FollowProgressResult>> getFollowProgress();

    @GET("api/tutor_manage/{tutor_manage_id}/exit_info")
    Observable<HttpResponse<ExitInfo>> getExitInfo(@Path("tutor_manage_id") int tutor_manage_id);

    @POST("api/tutor_manage/exit")
    Observable<HttpResponse<EasyResult>> postExitMentor(@Body PostExitParam postExitParam);

    @GET("api/tutor_manage/follow_schedule/tutor_list")
    Observable<HttpResponse<FollowProgressListResult>> getFollowProgressList(@Query("page") int page);

    /**
     * lists_id fills the path and page is always present in the query. Customer visit and patrol
     * record details differ only in the path segment.
     */
    @GET("api/keeper_handover/handover_schedules/customer_visit/{lists_id}/details")
    Observable<HttpResponse<WorkFlowDetailResult>> getCustomerVisitDetailList(@Path("lists_id") int lists_id, @Query("page") int page);

    @GET("api/keeper_handover/handover_schedules/patrol_record/{lists_id}/details")
    Observable<HttpResponse<WorkFlowDetailResult>> getPatrolRecordDetailList(@Path("lists_id") int lists_id, @Query("page") int page);

    @GET("api/keeper_handover/todo_lists")
    Observable<HttpResponse<TodoListResult>> getToDoList(@Query("page") int page);

    @POST("api/keeper_handover/todo_lists/customer_visit/{id}")
    Observable<HttpResponse<EasyResult>> postCustomerVisit(@Path("id") int id, @Body ToDoDetailActivity.PostDataBean bean);

    @POST("api/keeper_handover/todo_lists/patrol_record/{id}")
    Observable<HttpResponse<EasyResult>> postPatrolRecord(@Path("id") int id, @Body ToDoDetailActivity.PostDataBean bean);

    @POST("api/keeper_handover/todo_lists/confirm/{id}")
    Observable<HttpResponse<EasyResult>> postToDoConfirm(@Path("id") int id);

    /**
     * Both recall calls send the id as an int form field, to keeper_handover/recall and
     * tutor_manage/callback.
     */
    @POST("api/keeper_handover/recall")
    @FormUrlEncoded
    Observable<HttpResponse<EasyResult>> postRecallAction(@Field("id") int id);

    @POST("api/tutor_manage/callback")
    @FormUrlEncoded
    Observable<HttpResponse<EasyResult>> postMentorRecallAction(@Field("id") int id);

    /**
     * The cleaning and repair receipt bodies are classes nested inside their activities. Each goes
     * to its own create/..._task_payment path and decodes ReceiptResult.
     */
    @POST("api/task_payment/create/cleaning_task_payment")
    Observable<HttpResponse<ReceiptResult>> postBaojieReceipt(@Body BaojieReceiptActivity.BaojieReceiptBean params);

    @POST("api/task_payment/create/maintenance_task_payment")
    Observable<HttpResponse<ReceiptResult>> postRepairReceipt(@Body RepairReceiptActivity.RepairReceiptBean params);

    /**
     * getReceiptQRCode asks for one payment channel through pay_type. getReceiptQRCodeNew uses the
     * aggregate_qrcode path with no pay type.
     */
    @GET("api/task_payment/{payment_id}/qrcode")
    Observable<HttpResponse<QRCodeResult>> getReceiptQRCode(@Path("payment_id") String paymentId, @Query("pay_type") String payType);

    @GET("api/task_payment/{payment_id}/aggregate_qrcode")
    Observable<HttpResponse<QRCodeResult>> getReceiptQRCodeNew(@Path("payment_id") String paymentId);

    /**
     * The Java parameter is named project_code, but it is sent under the query key content.
     */
    @GET("api/task_payment/search/cleaning_staff")
    Observable<HttpResponse<List<SearchBaojieStaffActivity.BaojieStaffBean>>> searchCleanStaffs(@Query("content") String project_code);

    /**
     * Checks bank-pay eligibility for one payment. The project and house codes ride in the query,
     * and the payment id in the path.
     */
    @GET("api/task_payment/{task_payment_id}/bank_pay_check")
    Observable<HttpResponse<ReceiptDetailActivity.BankOnLine>> isBankOnLineHouse(@Path("task_payment_id") String task_payment_id, @Query("project_code") String project_code, @Query("house_code")
            String house_code);

    /**
     * BankOnLineReceipt and SuspendPaymentReceipt are bodiless POSTs on the same task_payment/{id}
     * prefix, so Retrofit sends an empty body for each.
     */
    @POST("api/task_payment/{task_payment_id}/bank_pay")
    Observable<HttpResponse<EasyResult>> BankOnLineReceipt(@Path("task_payment_id") String task_payment_id);

    @POST("api/task_payment/{task_payment_id}/suspend_payment")
    Observable<HttpResponse<EasyResult>> SuspendPaymentReceipt(@Path("task_payment_id") String task_payment_id);


    /**
     * An int id here fills the same {task_payment_id} slot that getReceiptSuccessDetail fills with
     * a String.
     */
    @GET("api/task_payment/{task_payment_id}/detail")
    Observable<HttpResponse<ChargeDetailResult>> getChargeDetail(@Path("task_payment_id") int id);

    @GET("api/task_payment/account_books")
    Observable<HttpResponse<AccountBooks>> accountBooks(@Query("project_code") String projectCode, @Query("house_code") String houseCode);

    /**
     * ChargeType goes into task_type by the same toString-based conversion as the HandoverType
     * query, unless a converter supplies another form.
     */
    @GET("api/task_payment/monthly_bill/detail")
    Observable<HttpResponse<MonthlyBillResult>> getMonthlyBill(@Query("project_code") String projectCode, @Query("time") String time, @Query("task_type") ChargeType chargeType);

    /**
     * Adds an always-present int page to the filters of getMonthlyBill, which makes this call the
     * paged list counterpart.
     */
    @GET("api/task_payment/monthly_bill/lists")
    Observable<HttpResponse<List<ChargeRecordResult>>> getChargeRecords(@Query("project_code") String projectCode, @Query("time") String time, @Query("task_type") ChargeType chargeType, @Query("page") int page);

    @GET("api/task_payment/consumables/lists")
    Observable<HttpResponse<MaterialPrice>> getMaterialPriceList();

    @POST("api/tutor_manage/sign_agreement")
    Observable<HttpResponse<EasyResult>> postSignAgreement(@Body PostSignAgreementParam params);

    @POST("api/tutor_manage/reply_action")
    Observable<HttpResponse<EasyResult>> postReplyAction(@Body PostReplyParam params);

    @POST("api/tutor_manage/change/create")
    Observable<HttpResponse<EasyResult>> postChangeMentor(@Body PostMentorParam params);

    @GET("api/tutor_manage/agreement")
    Observable<HttpResponse<MentorAgreementResult>> getMentorAgreement(@Query("id") Integer id);

    @GET("api/tutor_manage/apply")
    Observable<HttpResponse<ApplyButtonResult>> getApplyButton();

    /**
     * Retrofit keeps the full generic return type, so the converter sees
     * ApplyPrepareResult<List<String>> and can decode the type argument, not just the raw class.
     */
    @GET("api/tutor_manage/apply/create_prepare")
    Observable<HttpResponse<ApplyPrepareResult<List<String>>>> getApplyCreatePrepare(@Query("project_code") String projectCode);

    /**
     * The same generic handling applies here, with ChangePrepareResult parameterized by String.
     */
    @GET("api/tutor_manage/change/{tutor_manage_id}/create_prepare")
    Observable<HttpResponse<ChangePrepareResult<String>>> getChangeCreatePrepare(@Path("tutor_manage_id") int tutor_manage_id);

    /**
     * The follow-schedule apply call sends the id as an int form field.
     */
    @FormUrlEncoded
    @POST("api/tutor_manage/follow_schedule/apply")
    Observable<HttpResponse<EasyResult>> postApplyReply(@Field("id") int id);

    @GET("api/tutor_manage/reply_detail")
    Observable<HttpResponse<ReplyDetailResult>> getReplyDetail(@Query("id") int id);

    @GET("api/tutor_manage/reply_grade")
    Observable<HttpResponse<ReplyPreparedResult>> getReplyPrepared(@Query("id") int id);

    @GET("api/tutor_manage/reply_list")
    Observable<HttpResponse<ReplyListResult>> getReplyList(@Query("page") int page);

    /**
     * The long value is written into the form field remind as decimal text, for example remind=1.
     */
    @FormUrlEncoded
    @PUT("api/norronex/arrears/{id}/remind")
    Observable<HttpResponse<EasyResult>> putPaymentRemind(@Path("id") String id, @Field("remind") long value);

    /**
     * Decoded with the library's HttpResult wrapper, while getGrids reads the same path through
     * HttpResponse.
     */
    @GET("api/norronex/arrears/v2/grids")
    Observable<HttpResult<List<PaymentGridResult>>> getPaymentGrids();

    /**
     * getPaymentsRecharge and getPayments share the arrears path and the grid_code query, which is
     * filled from a parameter named gridName. They differ in wrapper and payload type.
     */
    @GET("api/norronex/arrears")
    Observable<HttpResult<PaymentRechargeResponse>> getPaymentsRecharge(@Query("grid_code") String gridName);

    @GET("api/norronex/arrears")
    Observable<HttpResponse<PaymentListResult>> getPayments(@Query("grid_code") String gridName);

    @GET("api/norronex/arrears/{id}")
    Observable<HttpResponse<PaymentMonthListResult>> getPaymentMonthList(@Path("id") String id);

    /**
     * Sends a NoticeActionParam body with PUT to the v2 action path of one arrears record.
     */
    @PUT("api/norronex/arrears/{id}/action/v2")
    Observable<HttpResponse<EasyResult>> putNoticeAction(@Path("id") String id, @Body NoticeActionParam param);


    @GET("api/norronex/arrears/{id}/button")
    Observable<HttpResponse<CanPaymentMenuResult>> getCanPaymentBtn(@Path("id") String id);

    /**
     * Moves a task to other staff by POSTing a ReassignParam for the task_no in the path.
     */
    @POST("api/norronex/tasks/{task_no}/reassign_staff")
    Observable<HttpResponse<EasyResult>> postReassign(@Path("task_no") String task_no, @Body ReassignParam reassignParam);

    @GET("api/task_payment/maintenance_tasks/{task_no}")
    Observable<HttpResponse<TaskAddressResult>> getTaskAddressDetail(@Path("task_no") String task_no);

    @POST("api/norronex/tasks/{task_no}/score_notify")
    Observable<HttpResponse<EasyResult>> postScoreNotify(@Path("task_no") String task_no);

    @POST("api/norronex/visit/log")
    Observable<HttpResponse<EasyResult>> uploadVisitLog(@Body RequestBody body);

    /**
     * setPatternLock and verifyPatternLock target the same wallet_password path with a password
     * form field. PATCH sets it and PUT checks it.
     */
    @PATCH("api/norronex/wallet/wallet_password")
    @FormUrlEncoded
    Observable<HttpResponse<EasyResult>> setPatternLock(@Field("password") String password);

    @FormUrlEncoded
    @PUT("api/norronex/wallet/wallet_password")
    Observable<HttpResponse<verifyPatternLockResult>> verifyPatternLock(@Field("password") String password);

    @GET("api/register/v2/organizations/search")
    Observable<HttpResponse<List<SearchResult>>> searchOrganizations(@Query("keyword") String keyword);

    /**
     * page is an int and is always sent, so bonus lists are always requested page by page.
     */
    @GET("api/norronex/wallet/bonus/list")
    Observable<HttpResponse<List<BonusResult>>> getBonusList(@Query("page") int page);

    @GET("api/norronex/wallet/bank_card")
    Observable<HttpResponse<BankCardInfoResult>> getBankCardInfo();

    @GET("api/norronex/wallet/banks")
    Observable<HttpResponse<List<BankResult>>> getBanks();

    /**
     * The skill and certificate calls here all take their address from url. POST variants send a
     * filter body, and GET variants send at most a query parameter.
     */
    @POST
    Observable<HttpResponse<CertificateVerifyResult>> getCertificateVerifyList(@Url String url, @Body GetCertificateVerifyParam param);

    @GET
    Observable<HttpResponse<List<CertificateResult>>> getCertificationList(@Url String url);

    @POST
    Observable<HttpResponse<List<OverviewResult>>> getOverviewList(@Url String url, @Body GetCertificateOverviewParam param);

    @POST
    Observable<HttpResponse<List<PostOverviewResult>>> getPostOverviewList(@Url String url, @Body GetPostOverviewParam param);

    @POST
    Observable<HttpResponse<List<RoleResult>>> getRoleList(@Url String url, @Body GetFilterRoleParam param);

    @Deprecated
    @GET
    Observable<HttpResponse<List<RoleResult>>> getRoleList(@Url String url, @Query("project_code") String param);

    @GET
    Observable<HttpResponse<List<NeedUploadCertificateResult>>> getNeedUploadCertificateList(@Url String url, @Query("page") int page);

    @POST
    Observable<HttpResponse<EasyResult>> postUploadCertificate(@Url String url, @Body UploadCertificateParam param);


    /**
     * A PATCH on a caller-supplied URL with a PatchCertificateParam body.
     */
    @PATCH
    Observable<HttpResponse<EasyResult>> patchCertification(@Url String url, @Body PatchCertificateParam param);

    /**
     * 更新抄表数字接口
     */
    @POST("api/house_transfers/equipment/update")
    Observable<HttpResponse<EasyResult>> updateReadedMeter(@Body UpdateReadedMeter updateReadedMeter);
    /**
     * Sends transaction_no and remark as form fields. A null remark is left out of the body.
     */
    @FormUrlEncoded
    @POST("api/norronex/wallet/bonus/refund")
    Observable<HttpResponse<EasyResult>> returnTips(@Field("transaction_no") String transaction_no ,@Field("remark") String remark);

    /**
     * The body is a map from String keys to lists of CheckInRecord4, serialized as given, so the
     * caller decides the grouping keys.
     */
    @POST
    Observable<HttpResponse<CheckInResult>> uploadSignedCard(@Url String url, @Body Map<String, List<CheckInRecord4>> signedCards);

    @GET
    Observable<HttpResponse<ScheduleAndSignedCard>> getRMScheduleAndSignedCard(@Url String url);

    @GET
    Observable<HttpResponse<CheckSkillVerifyResult>> checkSkillVerify(@Url String url);

    /**
     * The course the home page offers after work ends (the path is the one the older API's
     * resources are named by: its caller gives none).
     */
    @GET("api/norronex/courses")
    Observable<HttpResponse<CoursesResult>> getCourses();

    /**
     * The menu items are decoded into SkillVerifyConstant.Menu, a type nested in a constants
     * class.
     */
    @GET
    Observable<HttpResponse<List<SkillVerifyConstant.Menu>>> getSkillVerifyMenu(@Url String url);

    @GET("api/norronex/staffs/me/robot")
    Observable<HttpResponse<ExtraButton>> getRobotSwitch();

    @GET
    Observable<HttpResponse<DutyRolesResult>> getDutyRoles(@Url String url);

    /**
     * Adds an id query parameter to a caller-supplied URL.
     */
    @GET
    Observable<HttpResponse<LabelResult>> getLabel2(@Url String url, @Query("id") String id);

    /**
     * deviceID keeps its mixed-case key in the query exactly as written. A null uuid drops that
     * parameter.
     */
    @GET
    Observable<HttpResponse<BindPhoneMsg>> getBindPhoneMsg(@Url String url, @Query("deviceID") String deviceId, @Query("uuid") String uuid);

    @GET
    Observable<HttpResponse<BindPhoneRecordResult>> getBindPhoneRecords(@Url String url, @Query("type") String type, @Query("id") String id);

    @POST
    Observable<HttpResponse<EasyResult>> postBindPhoneMsg(@Url String url, @Body DeviceMsgParam param);

    /**
     * A caller-supplied URL that still carries the NoNeedAuthFlag header, with serviceline and
     * type as query parameters.
     */
    @GET
    @Headers("NoNeedAuthFlag: NoNeedAuthFlag")
    Observable<HttpResponse<List<ServiceLineResult>>> getServiceLineORGA(@Url String url, @Query("serviceline") String serviceLine, @Query("type") String type);

    /**
     * The id fills the customer_return_home path. The IgnoreOrService body carries the choice made
     * for that entry.
     */
    @POST("api/customer_return_home/{id}")
    Observable<HttpResponse<EasyResult>> goServiceOrIgnore(@Path("id") String id, @Body IgnoreOrService param);

    /**
     * getReturnHomeBuildList and postReturnHomeBuildList share house_lists. GET reads the
     * buildings, and POST sends a FilterHouseBean to the same path.
     */
    @GET("api/customer_return_home/house_lists")
    Observable<HttpResponse<WelcomeHomeHouseResult>> getReturnHomeBuildList();

    /**
     * list_type is a string and page an always-present int. For example, getReturnHomeList("a", 2)
     * requests lists?list_type=a&page=2.
     */
    @GET("api/customer_return_home/lists")
    Observable<HttpResponse<WelcomeHomeListResult>> getReturnHomeList(@Query("list_type") String listType, @Query("page") int page);

    @POST("api/customer_return_home/house_lists")
    Observable<HttpResponse<EasyResult>> postReturnHomeBuildList(@Body FilterHouseBean param);

}
