/*
 * Declares the cloud endpoints as a Retrofit interface. MyApplication.setBaseUrl turns it into the
 * mibeeAPI instance with a Gson converter, so each @Body object is written as JSON and each typed
 * reply is read back from JSON into its declared class. A method only builds a Call, and nothing
 * is sent until the caller runs enqueue or execute. enqueue's callbacks are posted to the main
 * looper by the executor setBaseUrl installs, while execute blocks the calling thread. Because
 * setBaseUrl replaces mibeeAPI, code that kept an older instance keeps sending to the old server.
 */
package com.dalranix.second.menred;

import com.dalranix.second.menred.entity.AddShouShiRequest;
import com.dalranix.second.menred.entity.BaseStringResponse;
import com.dalranix.second.menred.entity.BindingWeChatRequest;
import com.dalranix.second.menred.entity.BindingWeChatResponse;
import com.dalranix.second.menred.entity.CollectSongRequest;
import com.dalranix.second.menred.entity.CurrentHostListRequest;
import com.dalranix.second.menred.entity.CurrentProjectHostListResponse;
import com.dalranix.second.menred.entity.DeleteChildAccountRequest;
import com.dalranix.second.menred.entity.DeleteSongRequest;
import com.dalranix.second.menred.entity.GengXinRoomZhangHaoQuanxian;
import com.dalranix.second.menred.entity.GetNotReadMessageCountRequest;
import com.dalranix.second.menred.entity.GetNotReadMessageCountResponse;
import com.dalranix.second.menred.entity.KongQiPinZhiReportResponse;
import com.dalranix.second.menred.entity.QueryCollectSongRequest;
import com.dalranix.second.menred.entity.QueryCollectSongResponse;
import com.dalranix.second.menred.entity.QueryKongTiaoReportRequest;
import com.dalranix.second.menred.entity.QueryKongTiaoReportResponse;
import com.dalranix.second.menred.entity.QueryWeChatBindingRequest;
import com.dalranix.second.menred.entity.ResetGesturesPasswordRequest;
import com.dalranix.second.menred.entity.SortFloorRequest;
import com.dalranix.second.menred.entity.TransferAccountRequest;
import com.dalranix.second.menred.entity.UpdateDeviceExtendRequest;
import com.dalranix.second.menred.entity.UpdateDeviceNameRequest;
import com.dalranix.second.menred.entity.UpdateFloorNameRequest;
import com.dalranix.second.menred.entity.UpdateMobileRequest;
import com.dalranix.second.menred.entity.UpdateOldPasswordRequest;
import com.dalranix.second.menred.entity.ValidationPasswordRequest;
import com.dalranix.second.menred.entity.ValidationPasswordResponse;
import com.dalranix.second.menred.entity.VerifySmsCodeRequest;
import com.dalranix.second.menred.entity.WeChatLoginRequest;
import com.dalranix.second.menred.entity.YanZhengShouShiResponse;
import com.dalranix.second.menred.entity.YingShiBingProjectRequest;
import com.dalranix.second.menred.entity.airbox.SetLockUserRemark;
import com.dalranix.second.menred.entity.doorlock.AddEmergenContact;
import com.dalranix.second.menred.entity.doorlock.GetLockUser;
import com.dalranix.second.menred.entity.doorlock.LockUser;
import com.dalranix.second.menred.entity.doorlock.RemoveOpenLockLog;
import com.dalranix.second.menred.entity.request.ActionDeviceRequest;
import com.dalranix.second.menred.entity.request.ActionScenarioRequest;
import com.dalranix.second.menred.entity.request.AddChildAccopuntRequest;
import com.dalranix.second.menred.entity.request.AddChildByProjectTokenRequest;
import com.dalranix.second.menred.entity.request.AllLinkageRequest;
import com.dalranix.second.menred.entity.request.AuthTokenRequest;
import com.dalranix.second.menred.entity.request.BaseRequest;
import com.dalranix.second.menred.entity.request.BindMibeeRequest;
import com.dalranix.second.menred.entity.request.BindRuoQiRequest;
import com.dalranix.second.menred.entity.request.ByInnerIdRequest;
import com.dalranix.second.menred.entity.request.CloseLinkageRequest;
import com.dalranix.second.menred.entity.request.CreateLinkageRequest;
import com.dalranix.second.menred.entity.request.DeleteFloorRequest;
import com.dalranix.second.menred.entity.request.DeleteLinkageRequest;
import com.dalranix.second.menred.entity.request.DeleteMessageByTypeRequest;
import com.dalranix.second.menred.entity.request.DeleteRoomRequest;
import com.dalranix.second.menred.entity.request.EditProjectAddressRequest;
import com.dalranix.second.menred.entity.request.EditProjectNameRequest;
import com.dalranix.second.menred.entity.request.EditProjectPicRequest;
import com.dalranix.second.menred.entity.request.FeedbackRequest;
import com.dalranix.second.menred.entity.request.GetAirSwitchWarningMessageRequest;
import com.dalranix.second.menred.entity.request.GetAllProjectRequest;
import com.dalranix.second.menred.entity.request.GetRoomDetailsInfoRequest;
import com.dalranix.second.menred.entity.request.GetWeatherRequest;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.request.KickOffRequest;
import com.dalranix.second.menred.entity.request.LinkageDetailsRequest;
import com.dalranix.second.menred.entity.request.LoginRequest;
import com.dalranix.second.menred.entity.request.OpenLinkageRequest;
import com.dalranix.second.menred.entity.request.PinBiXiaoXiRequest;
import com.dalranix.second.menred.entity.request.QueryAccountRequest;
import com.dalranix.second.menred.entity.request.QueryDeviceStatusMultipleRequest;
import com.dalranix.second.menred.entity.request.QueryHostBindListRequest;
import com.dalranix.second.menred.entity.request.QueryHostLatestVersionRequest;
import com.dalranix.second.menred.entity.request.QueryMessageByPageRequest;
import com.dalranix.second.menred.entity.request.QueryProjectTokenRequest;
import com.dalranix.second.menred.entity.request.RegisterAccountRequest;
import com.dalranix.second.menred.entity.request.RoomSortRequest;
import com.dalranix.second.menred.entity.request.SMSCodeLoginRequest;
import com.dalranix.second.menred.entity.request.SendVerificationCodeRequest;
import com.dalranix.second.menred.entity.request.SetMessageReadByTypeRequest;
import com.dalranix.second.menred.entity.request.UpRoomDeviceRequest;
import com.dalranix.second.menred.entity.request.UpdateAccountRequest;
import com.dalranix.second.menred.entity.request.UpdateChildAccountPermissonRequest;
import com.dalranix.second.menred.entity.request.UpdateLinkageRequest;
import com.dalranix.second.menred.entity.request.UpdatePasswordRequest;
import com.dalranix.second.menred.entity.request.UpgradeHostVersionRequest;
import com.dalranix.second.menred.entity.request.VerifyProjectTokenRequest;
import com.dalranix.second.menred.entity.request.VisitorLogin;
import com.dalranix.second.menred.entity.request.XinZengFloorRequest;
import com.dalranix.second.menred.entity.request.XinZengRoomRequest;
import com.dalranix.second.menred.entity.request.YanZhengShouShiRequest;
import com.dalranix.second.menred.entity.response.AllLinkageResponse;
import com.dalranix.second.menred.entity.response.AuthToken;
import com.dalranix.second.menred.entity.response.GetHistoryMessageResponse;
import com.dalranix.second.menred.entity.response.GetRoomDetailsInfoReponse;
import com.dalranix.second.menred.entity.response.GetWeatherResponse;
import com.dalranix.second.menred.entity.response.HostLatestVersion;
import com.dalranix.second.menred.entity.response.LinkageActionDeviceResponse;
import com.dalranix.second.menred.entity.response.LinkageActionRoomResponse;
import com.dalranix.second.menred.entity.response.LinkageActionScenarioResponse;
import com.dalranix.second.menred.entity.response.LinkageDetailsResponse;
import com.dalranix.second.menred.entity.response.Login;
import com.dalranix.second.menred.entity.response.QueryDeviceStatusMultipleResponse;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.entity.response.QueryMessageByPageResponse;
import com.dalranix.second.menred.entity.response.QueryProjectTokenResponse;
import com.dalranix.second.menred.entity.response.SendCode;
import com.dalranix.second.menred.entity.response.UserInfo;
import com.dalranix.second.menred.entity.response.VerifyProjectTokenResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The cloud API behind {@code MyApplication.mibeeAPI}, written from its callers. Every call posts
 * its request as JSON to "api/" plus the method's name, relative to the base URL, and carries the
 * stored auth token, where it takes one, in the "token" header.
 */
public interface MibeeAPI {
    /**
     * Each Call returned here can be run only once; a retry after a failure needs call.clone(),
     * since running the same Call again throws IllegalStateException.
     */
    @POST("api/ActionDevice")
    Call<LinkageActionDeviceResponse> ActionDevice(@Body ActionDeviceRequest request, @Header("token") String token);

    /**
     * ActionRoom takes the plain BaseRequest rather than a dedicated request type, so its JSON
     * body holds only the fields that base type carries.
     */
    @POST("api/ActionRoom")
    Call<LinkageActionRoomResponse> ActionRoom(@Body BaseRequest request, @Header("token") String token);

    /**
     * The path keeps the lower-case "s" of the method name. The server matches the path string,
     * not the Java name, so renaming the method alone leaves the endpoint unchanged, while editing
     * the string changes which endpoint is hit.
     */
    @POST("api/Actionscenario")
    Call<LinkageActionScenarioResponse> Actionscenario(@Body ActionScenarioRequest request, @Header("token") String token);

    /**
     * Like most write calls in this interface, the reply is parsed into SendCode. A non-2xx reply
     * still reaches onResponse, but with a null body, so a caller must check
     * response.isSuccessful() or the null before reading SendCode.
     */
    @POST("api/AddChildAccount")
    Call<SendCode> AddChildAccount(@Body AddChildAccopuntRequest request, @Header("token") String token);

    /**
     * Emergency contacts are added with AddEmergenContact, but UpdateMenSuoJinJiLianXiRen edits
     * them with SetLockUserRemark, the same body SetMenSuoBeiZhu sends.
     */
    @POST("api/AddJinJiLianXiRen")
    Call<SendCode> AddJinJiLianXiRen(@Body AddEmergenContact request, @Header("token") String token);

    @POST("api/AddShouShiMiMa")
    Call<SendCode> AddShouShiMiMa(@Body AddShouShiRequest request, @Header("token") String token);

    /**
     * AllLinkage lists the linkages. LinkageDetails reads one, and CreateLinkage, UpdateLinkage,
     * OpenLinkage, CloseLinkage and DeleteLinkage change them, each through its own request type.
     */
    @POST("api/AllLinkage")
    Call<AllLinkageResponse> AllLinkage(@Body AllLinkageRequest request, @Header("token") String token);

    @POST("api/BindingWeChat")
    Call<BindingWeChatResponse> BindingWeChat(@Body BindingWeChatRequest request, @Header("token") String token);

    @POST("api/BindMibee")
    Call<SendCode> BindMibee(@Body BindMibeeRequest request, @Header("token") String token);

    @POST("api/BindRuoQi")
    Call<SendCode> BindRuoQi(@Body BindRuoQiRequest request, @Header("token") String token);

    /**
     * The request type is GetLockUser and the reply type is LockUser; both come from the doorlock
     * entity package.
     */
    @POST("api/ChaXunMenSuoYongHu")
    Call<LockUser> ChaXunMenSuoYongHu(@Body GetLockUser request, @Header("token") String token);

    @POST("api/CloseLinkage")
    Call<SendCode> CloseLinkage(@Body CloseLinkageRequest request, @Header("token") String token);

    @POST("api/CreateLinkage")
    Call<SendCode> CreateLinkage(@Body CreateLinkageRequest request, @Header("token") String token);

    /**
     * The body is a RemoveOpenLockLog, so the alert this call deletes is described by that
     * door-lock type.
     */
    @POST("api/DeleteAlert")
    Call<SendCode> DeleteAlert(@Body RemoveOpenLockLog request, @Header("token") String token);

    @POST("api/DeleteChildAccount")
    Call<SendCode> DeleteChildAccount(@Body DeleteChildAccountRequest request, @Header("token") String token);

    @POST("api/DeleteFloor")
    Call<SendCode> DeleteFloor(@Body DeleteFloorRequest request, @Header("token") String token);

    @POST("api/DeleteLinkage")
    Call<SendCode> DeleteLinkage(@Body DeleteLinkageRequest request, @Header("token") String token);

    @POST("api/DeleteRoom")
    Call<SendCode> DeleteRoom(@Body DeleteRoomRequest request, @Header("token") String token);

    @GET
    Call<ResponseBody> DownloadImage(@Url String url);

    @POST("api/EditProjectNameInfo")
    Call<SendCode> EditProjectNameInfo(@Body EditProjectNameRequest request, @Header("token") String token);

    @POST("api/EditProjectPicInfo")
    Call<SendCode> EditProjectPicInfo(@Body EditProjectPicRequest request, @Header("token") String token);

    @POST("api/EditProjectAddressInfo")
    Call<SendCode> EditProjectAddressInfo(@Body EditProjectAddressRequest request, @Header("token") String token);

    @POST("api/Feedback")
    Call<SendCode> Feedback(@Body FeedbackRequest request, @Header("token") String token);

    @POST("api/GengXinRoomZhangHaoQuanxian")
    Call<SendCode> GengXinRoomZhangHaoQuanxian(@Body GengXinRoomZhangHaoQuanxian request, @Header("token") String token);

    /**
     * The reply uses GetHistoryMessageResponse, so air-switch warnings come back in the same shape
     * as that history type.
     */
    @POST("api/GetAirSwitchWarningMessage")
    Call<GetHistoryMessageResponse> GetAirSwitchWarningMessage(@Body GetAirSwitchWarningMessageRequest request, @Header("token") String token);

    /**
     * The path, request and reply names differ: GetAllCustomer sends a QueryHostBindListRequest
     * and parses a QueryHostBindListResponse.
     */
    @POST("api/GetAllCustomer")
    Call<QueryHostBindListResponse> GetAllCustomer(@Body QueryHostBindListRequest request, @Header("token") String token);

    /**
     * The path starts with a lower-case "g", which the server must match exactly. getSingleProject
     * and VisitorLogin also parse their replies into ProjectListResponse, so a change to that
     * class affects all three.
     */
    @POST("api/getAllSimpleProject")
    Call<ProjectListResponse> getAllSimpleProject(@Body GetAllProjectRequest request, @Header("token") String token);

    /**
     * This is the only POST here with no token parameter, so it can be sent while the app holds no
     * token.
     */
    @POST("api/GetAuthtoken")
    Call<AuthToken> GetAuthtoken(@Body AuthTokenRequest request);

    /**
     * getDeviceExtend reads the extended data as a BaseStringResponse, and UpdateDeviceExtend
     * writes it back through UpdateDeviceExtendRequest.
     */
    @POST("api/getDeviceExtend")
    Call<BaseStringResponse> getDeviceExtend(@Body ByInnerIdRequest request, @Header("token") String token);

    @POST("api/GetNotReadMessageCount")
    Call<GetNotReadMessageCountResponse> GetNotReadMessageCount(@Body GetNotReadMessageCountRequest request, @Header("token") String token);

    @POST("api/GetRoomDetailsInfo")
    Call<GetRoomDetailsInfoReponse> GetRoomDetailsInfo(@Body GetRoomDetailsInfoRequest request, @Header("token") String token);

    @POST("api/GetWeather")
    Call<GetWeatherResponse> GetWeather(@Body GetWeatherRequest request, @Header("token") String token);

    @POST("api/getSingleProject")
    Call<ProjectListResponse> getSingleProject(@Body GetSingleProjectRequest request, @Header("token") String token);

    @POST("api/KickOff")
    Call<SendCode> KickOff(@Body KickOffRequest request, @Header("token") String token);

    @POST("api/LinkageDetails")
    Call<LinkageDetailsResponse> LinkageDetails(@Body LinkageDetailsRequest request, @Header("token") String token);

    @POST("api/Login")
    Call<Login> Login(@Body LoginRequest request, @Header("token") String token);

    /**
     * Login, LoginByWeChat, VerificationCodeLogin and QueryWeChatBinding all parse into Login, so
     * a field added to Login must fit the replies of all four endpoints.
     */
    @POST("api/LoginByWeChat")
    Call<Login> LoginByWeChat(@Body WeChatLoginRequest request, @Header("token") String token);

    /**
     * This is one of the three calls named for a project token, together with mQueryProjectToken
     * and mVerifyProjectToken; each uses its own request type.
     */
    @POST("api/mAddChildByProjectToken")
    Call<SendCode> mAddChildByProjectToken(@Body AddChildByProjectTokenRequest request, @Header("token") String token);

    @POST("api/mCollectSong")
    Call<SendCode> mCollectSong(@Body CollectSongRequest request, @Header("token") String token);

    @POST("api/mDeleteMessageByType")
    Call<SendCode> mDeleteMessageByType(@Body DeleteMessageByTypeRequest request, @Header("token") String token);

    /**
     * The path is spelled "mDeletetSong" and must stay as the server spells it; mCollectSong adds
     * an entry and mQueryCollectSong lists them.
     */
    @POST("api/mDeletetSong")
    Call<SendCode> mDeletetSong(@Body DeleteSongRequest request, @Header("token") String token);

    @POST("api/mQueryCollectSong")
    Call<QueryCollectSongResponse> mQueryCollectSong(@Body QueryCollectSongRequest request, @Header("token") String token);

    @POST("api/mQueryProjectToken")
    Call<QueryProjectTokenResponse> mQueryProjectToken(@Body QueryProjectTokenRequest request, @Header("token") String token);

    @POST("api/mQueryDeviceStatusMultiple")
    Call<QueryDeviceStatusMultipleResponse> mQueryDeviceStatusMultiple(@Body QueryDeviceStatusMultipleRequest request, @Header("token") String token);

    /**
     * mQueryMessageByPage gets the typed QueryMessageByPageResponse.
     */
    @POST("api/mQueryMessageByPage")
    Call<QueryMessageByPageResponse> mQueryMessageByPage(@Body QueryMessageByPageRequest request, @Header("token") String token);

    /**
     * This call sends the same request as mQueryMessageByPage, but the reply skips Gson and
     * arrives as a raw ResponseBody. The caller parses the bytes itself and must close the body,
     * or the connection is not released.
     */
    @POST("api/mQueryMessageByPage2")
    Call<ResponseBody> mQueryMessageByPage2(@Body QueryMessageByPageRequest request, @Header("token") String token);

    @POST("api/mSetMessageReadByType")
    Call<SendCode> mSetMessageReadByType(@Body SetMessageReadByTypeRequest request, @Header("token") String token);

    @POST("api/mUpdateDeviceName")
    Call<SendCode> mUpdateDeviceName(@Body UpdateDeviceNameRequest request, @Header("token") String token);

    /**
     * The reply is a ValidationPasswordResponse rather than SendCode, so the outcome of the check
     * is read from that type's fields.
     */
    @POST("api/mValidationPassword")
    Call<ValidationPasswordResponse> mValidationPassword(@Body ValidationPasswordRequest request, @Header("token") String token);

    @POST("api/mVerifyProjectToken")
    Call<VerifyProjectTokenResponse> mVerifyProjectToken(@Body VerifyProjectTokenRequest request, @Header("token") String token);

    @POST("api/OpenLinkage")
    Call<SendCode> OpenLinkage(@Body OpenLinkageRequest request, @Header("token") String token);

    @POST("api/PinBiXiaoXi")
    Call<SendCode> PinBiXiaoXi(@Body PinBiXiaoXiRequest request, @Header("token") String token);

    /**
     * Seven report calls share QueryKongTiaoReportRequest, so a change to that class alters every
     * one of their bodies. This one and QueryKongQiPinZhiReport parse into
     * KongQiPinZhiReportResponse.
     */
    @POST("api/QueryChuShiReport")
    Call<KongQiPinZhiReportResponse> QueryChuShiReport(@Body QueryKongTiaoReportRequest request, @Header("token") String token);

    @POST("api/QueryCurrentProjectHostList")
    Call<CurrentProjectHostListResponse> QueryCurrentProjectHostList(@Body CurrentHostListRequest request, @Header("token") String token);

    @POST("api/QueryKongQiPinZhiReport")
    Call<KongQiPinZhiReportResponse> QueryKongQiPinZhiReport(@Body QueryKongTiaoReportRequest request, @Header("token") String token);

    /**
     * This call and the four after it (DiNuan, XinFengWenDu, XinFengShiDu, XinFengVoc) parse into
     * QueryKongTiaoReportResponse, so these five reports must share one reply shape.
     */
    @POST("api/QueryKongTiaoReport")
    Call<QueryKongTiaoReportResponse> QueryKongTiaoReport(@Body QueryKongTiaoReportRequest request, @Header("token") String token);

    @POST("api/QueryDiNuanReport")
    Call<QueryKongTiaoReportResponse> QueryDiNuanReport(@Body QueryKongTiaoReportRequest request, @Header("token") String token);

    @POST("api/QueryXinFengWenDuReport")
    Call<QueryKongTiaoReportResponse> QueryXinFengWenDuReport(@Body QueryKongTiaoReportRequest request, @Header("token") String token);

    @POST("api/QueryXinFengShiDuReport")
    Call<QueryKongTiaoReportResponse> QueryXinFengShiDuReport(@Body QueryKongTiaoReportRequest request, @Header("token") String token);

    @POST("api/QueryXinFengVocReport")
    Call<QueryKongTiaoReportResponse> QueryXinFengVocReport(@Body QueryKongTiaoReportRequest request, @Header("token") String token);

    /**
     * QueryLatestVersion reports the gateway's newest version as HostLatestVersion.
     * UpgradeHostVersion then starts the upgrade with its own request, and its answer is only a
     * SendCode.
     */
    @POST("api/QueryLatestVersion")
    Call<HostLatestVersion> QueryLatestVersion(@Body QueryHostLatestVersionRequest request, @Header("token") String token);

    @POST("api/QueryUserInfo")
    Call<UserInfo> QueryUserInfo(@Body QueryAccountRequest request, @Header("token") String token);

    /**
     * Although it only queries a binding, this call is parsed into Login, the same type the
     * sign-in calls use.
     */
    @POST("api/QueryWeChatBinding")
    Call<Login> QueryWeChatBinding(@Body QueryWeChatBindingRequest request, @Header("token") String token);

    @POST("api/RegisterAccount")
    Call<SendCode> RegisterAccount(@Body RegisterAccountRequest request, @Header("token") String token);

    @POST("api/ResetGesturesPassword")
    Call<SendCode> ResetGesturesPassword(@Body ResetGesturesPasswordRequest request, @Header("token") String token);

    /**
     * RoomSort and SortFloor submit orderings, with XinZengRoom, XinZengFloor, DeleteRoom,
     * DeleteFloor and UpdateFloorName completing room and floor editing.
     */
    @POST("api/RoomSort")
    Call<SendCode> RoomSort(@Body RoomSortRequest request, @Header("token") String token);

    /**
     * The code sent here is checked by verifySmsCode or consumed by VerificationCodeLogin; each
     * endpoint takes its own request type.
     */
    @POST("api/SendVerificationCode")
    Call<SendCode> SendVerificationCode(@Body SendVerificationCodeRequest request, @Header("token") String token);

    /**
     * SetMenSuoBeiZhu and UpdateMenSuoJinJiLianXiRen post the same SetLockUserRemark type to
     * different paths, so only the path decides which field the server changes.
     */
    @POST("api/SetMenSuoBeiZhu")
    Call<SendCode> SetMenSuoBeiZhu(@Body SetLockUserRemark request, @Header("token") String token);

    @POST("api/SortFloor")
    Call<SendCode> SortFloor(@Body SortFloorRequest request, @Header("token") String token);

    @POST("api/TransferAccount")
    Call<SendCode> TransferAccount(@Body TransferAccountRequest request, @Header("token") String token);

    @POST("api/UpdateAccount")
    Call<SendCode> UpdateAccount(@Body UpdateAccountRequest request, @Header("token") String token);

    @POST("api/UpdateChildAccountPermission")
    Call<SendCode> UpdateChildAccountPermission(@Body UpdateChildAccountPermissonRequest request, @Header("token") String token);

    @POST("api/UpdateDeviceExtend")
    Call<SendCode> UpdateDeviceExtend(@Body UpdateDeviceExtendRequest request, @Header("token") String token);

    @POST("api/UpdateFloorName")
    Call<SendCode> UpdateFloorName(@Body UpdateFloorNameRequest request, @Header("token") String token);

    @POST("api/UpdateLinkage")
    Call<SendCode> UpdateLinkage(@Body UpdateLinkageRequest request, @Header("token") String token);

    @POST("api/UpdateMenSuoJinJiLianXiRen")
    Call<SendCode> UpdateMenSuoJinJiLianXiRen(@Body SetLockUserRemark request, @Header("token") String token);

    @POST("api/UpdateMobile")
    Call<SendCode> UpdateMobile(@Body UpdateMobileRequest request, @Header("token") String token);

    /**
     * updateOldPassword (lower-case path) and UpdatePasword are separate endpoints with different
     * request types. The path "UpdatePasword" keeps its single "s", which the server must match.
     */
    @POST("api/updateOldPassword")
    Call<SendCode> updateOldPassword(@Body UpdateOldPasswordRequest request, @Header("token") String token);

    @POST("api/UpdatePasword")
    Call<SendCode> UpdatePasword(@Body UpdatePasswordRequest request, @Header("token") String token);

    /**
     * The body is an UpRoomDeviceRequest, while the path reads UpdateRoomDevice; the two names
     * differ but belong to this one call.
     */
    @POST("api/UpdateRoomDevice")
    Call<SendCode> UpdateRoomDevice(@Body UpRoomDeviceRequest request, @Header("token") String token);

    @POST("api/UpgradeHostVersion")
    Call<SendCode> UpgradeHostVersion(@Body UpgradeHostVersionRequest request, @Header("token") String token);

    @POST("api/VerificationCodeLogin")
    Call<Login> VerificationCodeLogin(@Body SMSCodeLoginRequest request, @Header("token") String token);

    @POST("api/verifySmsCode")
    Call<SendCode> verifySmsCode(@Body VerifySmsCodeRequest request, @Header("token") String token);

    /**
     * Unlike the other sign-in calls, VisitorLogin answers with ProjectListResponse, so a visitor
     * gets project data rather than a Login object.
     */
    @POST("api/VisitorLogin")
    Call<ProjectListResponse> VisitorLogin(@Body VisitorLogin request, @Header("token") String token);

    @POST("api/XinZengFloor")
    Call<SendCode> XinZengFloor(@Body XinZengFloorRequest request, @Header("token") String token);

    @POST("api/XinZengRoom")
    Call<SendCode> XinZengRoom(@Body XinZengRoomRequest request, @Header("token") String token);

    @POST("api/YanZhengShouShiMiMa")
    Call<YanZhengShouShiResponse> YanZhengShouShiMiMa(@Body YanZhengShouShiMiMaRequest request, @Header("token") String token);

    /**
     * Both gesture checks parse into YanZhengShouShiResponse; this one sends
     * YanZhengShouShiRequest. AddShouShiMiMa and ResetGesturesPassword set and clear the gesture
     * password.
     */
    @POST("api/YanZhengShouShiPassword")
    Call<YanZhengShouShiResponse> YanZhengShouShiPassword(@Body YanZhengShouShiRequest request, @Header("token") String token);

    /**
     * The last call binds a project through YingShiBingProjectRequest and, like the other write
     * calls, answers only with SendCode.
     */
    @POST("api/YingShiBingProject")
    Call<SendCode> YingShiBingProject(@Body YingShiBingProjectRequest request, @Header("token") String token);
}
