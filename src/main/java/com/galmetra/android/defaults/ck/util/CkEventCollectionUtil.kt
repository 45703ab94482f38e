/*
 * Reports home-task "more" clicks to ck/pushEvent.do. Each public push method passes a module code
 * to pushTaskMorePoint. That method builds a task_more event with the code and its display name
 * from MobileAppUtil.getAppName. It then fires the request on the io scheduler and ignores both
 * the result and any error.
 */
package com.galmetra.android.defaults.ck.util

import com.galmetra.android.defaults.app.core.net.util.ServiceManager
import com.galmetra.android.defaults.square.util.MobileAppUtil
import com.galmetra.lib.base.bean.EventStatisticsBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 埋点：事件以 EventStatisticsBean 报给服务端，失败不影响页面
 */
object CkEventCollectionUtil {

    interface CkService {
        @POST("ck/pushEvent.do")
        fun pushEvent(@Body event: EventStatisticsBean): Observable<BaseResponse<Any>>
    }

    /** 首页任务 - 课程更多 */
    fun pushTaskMyCourseMorePoint() = pushTaskMorePoint("els_my_course")

    /** 首页任务 - 学习地图更多 */
    fun pushTaskMapMorePoint() = pushTaskMorePoint("els_my_road_map")

    /** 首页任务 - 考试更多 */
    fun pushTaskExamMorePoint() = pushTaskMorePoint("ems_my_exam")

    /** 首页任务 - 调查更多 */
    fun pushTaskQsmMorePoint() = pushTaskMorePoint("qsm_user")

    /** 首页任务 - 评估更多 */
    fun pushTaskOemMorePoint() = pushTaskMorePoint("oem_user")

    /** 事件 task_more：param1 模块 id，param2 模块名称 */
    private fun pushTaskMorePoint(appCode: String) {
        // The service is fetched on each call. The empty error handler swallows failures, so
        // RxJava does not pass them to its global error handler. Nothing observes on main because
        // neither callback touches the UI.
        ServiceManager.getService(CkService::class.java)
                .pushEvent(EventStatisticsBean(eventId = "task_more", param1 = appCode, param2 = MobileAppUtil.getAppName(appCode)))
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }
}
