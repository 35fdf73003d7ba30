/*
 * Retrofit interface for calendar notepad and schedule endpoints. Notepads are listed, subscribed,
 * shown or hidden, edited and deleted; schedules in them are queried, added, updated and deleted,
 * and participants are changed. Every method returns an Observable of HttpResponse, the envelope
 * BaseObserver checks for code 0, and each subscription issues the request. All paths begin with a
 * slash, so Retrofit resolves them from the host root of baseUrl and drops any path it carries.
 * Most calls send staffId and enterpriseCode as query parameters, even on POSTs, while edits send
 * a serialized body.
 */
package com.norronex.retrofit.core;

import com.norronex.activity.selectPerson.DelParticipant;
import com.norronex.programme.entitiy.AddCanlenderBean;
import com.norronex.programme.entitiy.AddUpdateProgrameBean;
import com.norronex.programme.entitiy.CalenderDetailCountBean;
import com.norronex.programme.entitiy.CanlenderHomeBean;
import com.norronex.programme.entitiy.DeleteScheduleBean;
import com.norronex.programme.entitiy.ScheduleByCalenderIdBean;
import com.norronex.programme.entitiy.ScheduleDetailBean;
import com.norronex.programme.entitiy.ScheduleQueryBean;
import com.norronex.programme.entitiy.SubscribeCalenderBean;
import com.norronex.programme.entitiy.UpdateCanlenderBean;
import com.norronex.programme.entitiy.UpdateStatusBean;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.CalendarHost;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Interface fields are implicitly public static final, so baseUrl is computed once, when the
 * interface is first initialized, from HttpApiConfig's host for CalendarHost.
 */
public interface CalendarApiService {

    /**
     * baseUrl
     */
    String baseUrl = HttpApiConfig.getHost(CalendarHost.class);

    /**
     * 自动订阅日历
     *
     * @param staffId        员工id
     * @param enterpriseCode 公司编码
     * @return HttpResponse<Integer>
     */
    @GET(value = "/hulk/calendar/api/app/notepad/auto-subscribe")
    Observable<HttpResponse<Integer>> autoSubscribe(@Query("staffId") int staffId, @Query("enterpriseCode") String enterpriseCode);

    /**
     * 获取日历列表
     *
     * @param staffId        员工id
     * @param enterpriseCode 公司编码
     * @return HttpResponse<List < CanlenderHomeBean>> 日历的list
     */
    @GET(value = "/hulk/calendar/api/app/notepad/list")
    Observable<HttpResponse<List<CanlenderHomeBean>>> getCalenderList(@Query("staffId") int staffId, @Query("enterpriseCode") String enterpriseCode);

    /**
     * 隐藏和显示日历
     *
     * @param staffId    员工id
     * @param calendarId 日历id
     * @return HttpResponse<Object>
     */
    @POST(value = "/hulk/calendar/api/app/notepad/show")
    Observable<HttpResponse<Object>> changeShow(@Query("staffId") int staffId, @Query("calendarId") int calendarId);

    /**
     * 获取可订阅的日历列表
     *
     * @param staffId
     * @param enterpriseCode
     * @param page
     * @return
     */
    @GET(value = "/hulk/calendar/api/app/notepad/subscribable/list")
    Observable<HttpResponse<List<SubscribeCalenderBean>>> getSubscribableList(@Query("staffId") int staffId, @Query("enterpriseCode") String enterpriseCode, @Query("page") int page);

    /**
     * 取消订阅
     *
     * @param staffId    员工id
     * @param calendarId
     * @return
     */
    @POST(value = "/hulk/calendar/api/app/notepad/unsubscribe")
    Observable<HttpResponse<Object>> unsubscribe(@Query("staffId") int staffId, @Query("calendarId") int calendarId);

    /**
     * Unlike unsubscribe, this also sends enterpriseCode. All three values go in the query string
     * of a POST with no body.
     */
    @POST(value = "/hulk/calendar/api/app/notepad/subscribe")
    Observable<HttpResponse<Object>> subscribe(@Query("staffId") int staffId, @Query("enterpriseCode") String enterpriseCode, @Query("calendarId") int calendarId);

    /**
     * Deletes a notepad by calendarId for the given staffId; both travel as query parameters.
     */
    @POST(value = "/hulk/calendar/api/app/notepad/delete")
    Observable<HttpResponse<Object>> deleteCalender(@Query("staffId") int staffId, @Query("calendarId") int calendarId);

    /**
     * 获取编辑记事本的信息
     *
     * @param staffId
     * @param enterpriseCode
     * @param calenderId
     * @return
     */
    @GET("/hulk/calendar/api/app/notepad/info/get")
    Observable<HttpResponse<UpdateCanlenderBean>> getNotepadInfo(@Query("staffId") int staffId, @Query("enterpriseCode") String enterpriseCode, @Query("calendarId") int calenderId);

    /**
     * update and insert send the same AddCanlenderBean type as the body, and only the path decides
     * whether it edits or creates.
     */
    @POST("/hulk/calendar/api/app/notepad/update")
    Observable<HttpResponse<Object>> update(@Body AddCanlenderBean addCanlenderBean);

    @POST("/hulk/calendar/api/app/notepad/insert")
    Observable<HttpResponse<Object>> insert(@Body AddCanlenderBean addCanlenderBean);

    /**
     * 获取记事本下所有日程
     *
     * @param staffId
     * @param enterpriseCode
     * @param calendarId
     * @return
     */
    @GET("/hulk/calendar/api/app/schedule/queryByCalendarId")
    Observable<HttpResponse<List<ScheduleByCalenderIdBean>>> queryByCalendarId(@Query("staffId") int staffId, @Query("enterpriseCode") String enterpriseCode, @Query("calendarId") int calendarId);

    /**
     * 获取记事本下订阅人数
     *
     * @param staffId
     * @param calendarId
     * @return
     */
    @GET("/hulk/calendar/api/app/notepad/subscriber/count")
    Observable<HttpResponse<CalenderDetailCountBean>> subscriberCount(@Query("staffId") int staffId, @Query("calendarId") int calendarId);

    /**
     * 参与或不参与日程
     *
     * @param updateStatusBean
     * @return
     */
    @POST("/hulk/calendar/api/app/schedule-participant/updateStatus")
    Observable<HttpResponse<Object>> participantUpdateStatus(@Body UpdateStatusBean updateStatusBean);

    /**
     * 删除参与者
     *
     * @param delParticipant
     * @return
     */
    @POST("/hulk/calendar/api/app/schedule-participant/delete")
    Observable<HttpResponse<EasyResult>> deleteParticipant(@Body DelParticipant delParticipant);

    /**
     * scheduleAdd and scheduleUpdate share AddUpdateProgrameBean as the body, so a field added to
     * that bean is sent by both.
     */
    @POST("/hulk/calendar/api/app/schedule/add")
    Observable<HttpResponse<Object>> scheduleAdd(@Body AddUpdateProgrameBean addUpdateProgrameBean);
    
    /**
     * Identifies what to delete through DeleteScheduleBean in the body, not through query
     * parameters.
     */
    @POST("/hulk/calendar/api/app/schedule/delete")
    Observable<HttpResponse<Object>> scheduleDelete(@Body DeleteScheduleBean deleteScheduleBean);

    /**
     * Unlike the notepad calls, this and scheduleQueryMy take staffId as a String. Retrofit omits
     * a query parameter whose String value is null, while int parameters are always sent.
     */
    @GET("/hulk/calendar/api/app/schedule/detail")
    Observable<HttpResponse<ScheduleDetailBean>> scheduleDetail(@Query("staffId") String staffId, @Query("enterpriseCode") String enterpriseCode, @Query("id") String id);
    
    /**
     * scheduleMonth is passed through as given, so its format is whatever the caller builds.
     */
    @GET("/hulk/calendar/api/app/schedule/queryMy")
    Observable<HttpResponse<List<ScheduleQueryBean>>> scheduleQueryMy(@Query("staffId") String staffId, @Query("enterpriseCode") String enterpriseCode,
                                                                      @Query("scheduleMonth") String scheduleMonth);

    /**
     * Same path prefix as scheduleAdd, with update in place of add.
     */
    @POST("/hulk/calendar/api/app/schedule/update")
    Observable<HttpResponse<Object>> scheduleUpdate(@Body AddUpdateProgrameBean addUpdateProgrameBean);
}
