/*
 * Exposes a CC component that other modules call by action name, either to open task-related
 * screens or to fetch short task lists as JSON. onCall routes each action string to one private
 * handler and uses its return value to tell CC whether the answer comes before or after onCall
 * returns. Click handlers run a context check, sometimes parse a JSON payload from the keyless
 * parameter, start navigation and answer at once. List handlers subscribe to a service Observable
 * and answer later from the observer callbacks. Answers go through CC.sendCCResult keyed by the
 * call's callId, so they must carry that id.
 */
package com.galmetra.android.component

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.StringUtils
import com.galmetra.android.component.bean.MixH5ProjectBean
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil
import com.galmetra.android.defaults.app.core.net.util.ServiceManager
import com.galmetra.android.defaults.ck.util.CkEventCollectionUtil
import com.galmetra.android.defaults.els.api.ElsService
import com.galmetra.android.defaults.els.ui.ElsIndexActivity
import com.galmetra.android.defaults.els.util.ElsNativeUtil
import com.galmetra.android.defaults.exam.api.ExamService
import com.galmetra.android.defaults.exam.domain.ExamInfo
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity
import com.galmetra.android.defaults.map.api.MapService
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo
import com.galmetra.android.defaults.map.ui.MapIndexActivity
import com.galmetra.android.defaults.map.util.MapUtil
import com.galmetra.android.defaults.me.domain.MyCourseStudy
import com.galmetra.biz.course.ui.MyCourseActivity as MeMyCourseActivity
import com.galmetra.android.defaults.oem.api.OemService
import com.galmetra.android.defaults.oem.domain.OemInfo
import com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity
import com.galmetra.android.defaults.qsm.api.QsmService
import com.galmetra.android.defaults.qsm.domain.SurveyInfo
import com.galmetra.android.defaults.search.ui.SearchMainActivity
import com.galmetra.android.defaults.square.util.MobileAppUtil
import com.galmetra.android.defaults.tam.ui.TamMainFragment
import com.galmetra.android.defaults.tdlist.util.TaskUtil
import com.galmetra.android.mc.comp.listview.Page
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.utils.CCUtils
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.WebUrlUtils

import rx.Observer

/**
 * @desc 任务模块对外组件
 */
class BizTaskProvideComponent : IComponent {

    /**
     * Callers address the component by this exact string, so renaming it breaks every caller that
     * uses the old name.
     */
    override fun getName(): String {
        return "biz_task_provide"
    }

    /*
     * desc         : 代理组件具体方法
     * @param cc    : 组件中心 参数
     * @return :    true - 异步  方法返回后  调用组件 不销毁
     *              false - 同步   方法返回后  调用组件 销毁
     */
    override fun onCall(cc: CC): Boolean {
        // The action string picks the handler, and the context is passed on to the click handlers,
        // which navigate from it.
        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {
            //组件服务 - 点击扫一扫
            "task_click_scan_provide" -> {
                clickScanEvent(cc, context)
            }
            //组件服务 - 点击搜索
            "task_click_search_provide" -> {
                clickSearchEvent(cc, context)
            }
            //组件服务 - 点击线下课程
            "task_click_offline_courses_provide" -> {
                clickOfflineCoursesEvent(cc, context)
            }
            //组件服务 - 点击时光易培
            "task_click_mix_h5_detail_provide" -> {
                clickMixH5DetailEvent(cc, context)
            }
            //组件服务 - 点击头条新闻
            "task_click_headline_news_provide" -> {
                clickHeadlineNewsEvent(cc, context)
            }
            //组件服务 - 点击看一看
            "task_click_see_recommend_provide" -> {
                clickSeeRecommendEvent(cc, context)
            }
            //组件服务 - 点击活动分类
            "task_click_activity_provide" -> {
                clickActivityEvent(cc, context)
            }
            //组件服务 - 点击课程更多
            "task_click_course_more_provide" -> {
                clickCourseMoreEvent(cc, context)
            }
            //组件服务 - 点击课程条目
            "task_click_course_detail_provide" -> {
                clickCourseDetailEvent(cc, context)
            }
            //组件服务 - 点击学习地图更多
            "task_click_study_map_more_provide" -> {
                clickStudyMapMoreEvent(cc, context)
            }
            //组件服务 - 点击学习地图条目
            "task_click_study_map_detail_provide" -> {
                clickStudyMapDetailEvent(cc, context)
            }
            //组件服务 - 点击考试更多
            "task_click_exam_more_provide" -> {
                clickExamMoreEvent(cc, context)
            }
            //组件服务 - 点击考试条目
            "task_click_exam_detail_provide" -> {
                clickExamDetailEvent(cc, context)
            }
            //组件服务 - 点击调查更多
            "task_click_survey_more_provide" -> {
                clickSurveyMoreEvent(cc, context)
            }
            //组件服务 - 点击调查条目
            "task_click_survey_detail_provide" -> {
                clickSurveyDetailEvent(cc, context)
            }
            //组件服务 - 点击评估详情
            "task_click_evaluation_detail_provide" -> {
                clickEvaluationDetailEvent(cc, context)
            }
            //组件服务 - 点击评估更多
            "task_click_evaluation_more_provide" -> {
                clickEvaluationMoreEvent(cc, context)
            }
            //组件服务 - 获取课程任务列表
            "task_course_task_provide" -> {
                getCourseTask(cc)
                // The list handlers send their result later from an Rx callback, so onCall returns
                // true to keep the call open until sendCCResult runs with this callId. Returning
                // false here would let the call finish before the data arrives.
                return true
            }
            //组件服务 - 获取学习地图任务列表
            "task_study_map_task_provide" -> {
                getStudyMapTask(cc)
                return true
            }
            //组件服务 - 获取考试任务列表
            "task_exam_task_provide" -> {
                getExamTask(cc)
                return true
            }
            //组件服务 - 获取调查任务列表
            "task_survey_task_provide" -> {
                getSurveyTask(cc)
                return true
            }
            //组件服务 - 获取评估任务列表
            "task_evaluation_task_provide" -> {
                getEvaluationTask(cc)
                return true
            }
            //组件服务 - 不支持
            else -> {
                // An unknown action gets the unsupported-action error and then falls through to
                // return false, because the answer has already been sent.
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }
        // Click handlers have already sent their result, or returned early after the context
        // check, by the time control reaches here, so the call is reported as synchronous.
        return false
    }

    /**
     * desc : 点击扫一扫
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickScanEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // Opening the scanner is wrapped in a lambda so it runs only when PermissionUtils invokes
        // it. The optional keyless JSON payload is read inside the lambda, at the moment the
        // lambda runs.
        val activityCallBack = {
            val intent = Intent(context, QRCodeMainActivity::class.java)
            val obj = GsonUtils.fromJson(cc.getParamItemWithNoKey(""), ScanObj::class.java)
            if (ObjectUtils.isNotEmpty(obj)) {
                // ScanObj fields are nullable, so a payload without optType or signId puts null
                // extras under these keys.
                intent.putExtra("optType", obj.optType)
                intent.putExtra("signId", obj.signId)
            }
            context.startActivity(intent)
        }
        // The second lambda is a no-op, so nothing happens here when the callback for that case is
        // invoked.
        PermissionUtils.requestCamera(activityCallBack, {})
        // Success is sent right after requestCamera returns, whether or not the scanner-opening
        // callback ever runs.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击搜索
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickSearchEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // Opens search with no extras; the caller gets success as soon as startActivity returns.
        context.startActivity(Intent(context, SearchMainActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击线下课程
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickOfflineCoursesEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // The Activity cast relies on the context having passed the check above. The module key
        // "tms_my_tms" is used both to open the app and to look up its display name, and the last
        // argument is empty, whereas the survey and evaluation handlers pass "TASK".
        MobileAppUtil.openDefaultApp(context as Activity, "tms_my_tms", MobileAppUtil.getAppName("tms_my_tms"), "")
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击时光易培
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickMixH5DetailEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // The payload is the keyless parameter, read with "" as the default and parsed as
        // MixH5ProjectBean; isEmpty treats a null parse result as missing input.
        val bean = GsonUtils.fromJson(cc.getParamItemWithNoKey(""), MixH5ProjectBean::class.java)
        if (ObjectUtils.isEmpty(bean)) {
            CC.sendCCResult(cc.callId, CCResult.error("缺少传参 - 时光易培详情"))
        } else {
            // The page title is the project name, and the URL is built from type, id and
            // projectType. The last argument passed is null.
            context.intent2TbcWeb(bean.projectName, WebUrlUtils.getMixH5DetailUrl(bean.type,
                    bean.id, bean.projectType), null)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击头条新闻
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickHeadlineNewsEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // Opens the headline list screen directly; no payload is read.
        context.startActivity(Intent(context, HeadlineIndexActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击看一看
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickSeeRecommendEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // Opens the ElsIndexActivity screen directly; no payload is read.
        context.startActivity(Intent(context, ElsIndexActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击活动分类
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickActivityEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // Builds an explicit Intent from the TamMainFragment class and starts it like the other
        // screens.
        context.startActivity(Intent(context, TamMainFragment::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击课程更多
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickCourseMoreEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // The event is pushed before navigation, so it is recorded on each tap that passes the
        // context check, even if the screen fails to open.
        CkEventCollectionUtil.pushTaskMyCourseMorePoint()
        context.startActivity(Intent(context, MeMyCourseActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击课程条目
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickCourseDetailEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // The keyless parameter is parsed as MyCourseStudy; a null result takes the error branch.
        val data = GsonUtils.fromJson(cc.getParamItemWithNoKey(""), MyCourseStudy::class.java)
        if (ObjectUtils.isEmpty(data)) {
            CC.sendCCResult(cc.callId, CCResult.error("缺少传参 - 课程详情"))
        } else {
            //课程id 资源id都算
            var courseId = data.id
            // Either id may identify the course. For example, id "" and courseId "c1" give "c1",
            // and id "r7" is used as is even when courseId is set.
            if (StringUtils.isEmpty(courseId)) {
                courseId = data.courseId
            }
            // Opening is left to ElsNativeUtil, which gets the chosen id and the context cast to
            // Activity.
            ElsNativeUtil.checkUserCanLoadCourse(courseId, context as Activity)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击学习地图更多
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickStudyMapMoreEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // Pushes the map "more" event before opening the map index, in the same order as the other
        // "more" handlers.
        CkEventCollectionUtil.pushTaskMapMorePoint()
        context.startActivity(Intent(context, MapIndexActivity::class.java))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击学习地图条目
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickStudyMapDetailEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // The keyless parameter is parsed as RoadMapProjectInfo, the same type the study-map list
        // action returns, so an item from that list can be passed back unchanged.
        val info = GsonUtils.fromJson(cc.getParamItemWithNoKey(""), RoadMapProjectInfo::class.java)
        if (ObjectUtils.isEmpty(info)) {
            CC.sendCCResult(cc.callId, CCResult.error("缺少传参 - 学习地图详情"))
        } else {
            // The map template value is passed along with name and id, so MapUtil can choose how
            // the detail is shown.
            MapUtil.navigateToMapDetail(info.projectName, info.projectId, info.mobileMapTemplate, context as Activity)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击考试更多
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickExamMoreEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // Records the exam "more" event, then hands opening to MobileAppUtil with the plain
        // context; no Activity cast is needed here.
        CkEventCollectionUtil.pushTaskExamMorePoint()
        MobileAppUtil.openExamModule(context)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击考试条目
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickExamDetailEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        // The keyless parameter is parsed as ExamInfo, the same type the exam list action returns.
        val info = GsonUtils.fromJson(cc.getParamItemWithNoKey(""), ExamInfo::class.java)
        if (ObjectUtils.isEmpty(info)) {
            CC.sendCCResult(cc.callId, CCResult.error("缺少传参 - 考试详情"))
        } else {
            // "EMS_EXAM" selects the exam detail kind and "TASK" marks the entry point; the exam
            // id and name come from the payload.
            TaskUtil.navigateToTaskDetail("EMS_EXAM", info.examId, "TASK", info.examName, context)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击调查更多
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickSurveyMoreEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        CkEventCollectionUtil.pushTaskQsmMorePoint()
        // Opens the "qsm_user" module with its default name, looked up with a null second
        // argument, and the "TASK" entry tag.
        MobileAppUtil.openDefaultApp(context as Activity, "qsm_user", MobileAppUtil.getAppDefaultName("qsm_user", null), "TASK")
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击调查条目
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickSurveyDetailEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val info = GsonUtils.fromJson(cc.getParamItemWithNoKey(""), SurveyInfo::class.java)
        if (ObjectUtils.isEmpty(info)) {
            CC.sendCCResult(cc.callId, CCResult.error("缺少传参 - 调查详情"))
        } else {
            var surveyStatus: String
            // Status is derived by comparing the survey's start and end times with the current
            // clock in milliseconds, so both fields must be in the same unit for the comparison to
            // be meaningful.
            val currentDate = System.currentTimeMillis()
            val startDate = info.startTime
            val endDate = info.endTime

            // Outside the window, expiry wins. With start 100 and end 200, now 250 gives EXPIRE
            // and now 50 gives NO_START. If end is less than start and both fail, endDate < now is
            // tested first, so the result is EXPIRE.
            if (startDate > currentDate || endDate < currentDate) {
                surveyStatus = if (endDate < currentDate) "EXPIRE" else "NO_START"
            } else {
                // Both bounds are inclusive, so now equal to start or to end counts as open.
                // Inside the window, joined gives ACCOMPLISH, otherwise ENTER; with start 100, end
                // 200 and now 150, a survey not yet joined opens as ENTER.
                surveyStatus = if (info.joined) "ACCOMPLISH" else "ENTER"
            }
            // The computed status, not the item type, tells navigateToQSMTaskDetail which detail
            // state to open.
            TaskUtil.navigateToQSMTaskDetail(surveyStatus, info.surveyId, "TASK", info.surveyName, context)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击评估更多
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickEvaluationMoreEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        CkEventCollectionUtil.pushTaskOemMorePoint()
        // Follows the survey "more" flow: records the event, then opens "oem_user" with its
        // default name and the "TASK" tag.
        MobileAppUtil.openDefaultApp(context as Activity, "oem_user", MobileAppUtil.getAppDefaultName("oem_user", null), "TASK")
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 点击评估详情
     * param : cc  企业自定义组件参数
     *         context  安卓上下文
     */
    private fun clickEvaluationDetailEvent(cc: CC, context: Context) {
        //上下文校验不通过则直接返回
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val info = GsonUtils.fromJson(cc.getParamItemWithNoKey(""), OemInfo::class.java)
        if (ObjectUtils.isEmpty(info)) {
            CC.sendCCResult(cc.callId, CCResult.error("缺少传参 - 评估详情"))
        } else {
            // Uses the same navigator as exam detail, but with the "OEM_PROJECT" kind and the
            // project's id and name.
            TaskUtil.navigateToTaskDetail("OEM_PROJECT", info.projectId, "TASK", info.projectName, context)
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * desc : 获取课程任务列表
     * param : cc  企业自定义组件参数
     */
    private fun getCourseTask(cc: CC) {
        // The course list takes a Page built with (1, 3), while the other list handlers pass 3
        // directly to their service calls.
        val page = Page<MyCourseStudy>(1, 3)
        ServiceManager.getService(ElsService::class.java)
                .getTopCourseTaskList(page)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(object : Observer<List<MyCourseStudy>> {
                    // Any stream error is converted by ThrowableUtil, and only its cause is sent
                    // as the error text. This is the only failure path this observer reports.
                    override fun onError(error: Throwable) {
                        val appError = ThrowableUtil.throwableToAppErrorInfo(error)
                        CC.sendCCResult(cc.callId, CCResult.error(appError.cause))
                    }

                    // The result is sent from onNext, so completion has nothing left to do. A
                    // stream that completes without emitting sends nothing from this observer.
                    override fun onCompleted() {}

                    // A non-null list, even an empty one, is sent as a JSON array under the
                    // keyless result key. A null list sends success with no data, so callers must
                    // handle both forms.
                    override fun onNext(courseStudyRecordList: List<MyCourseStudy>?) {
                        if (null != courseStudyRecordList) {
                            CC.sendCCResult(cc.callId, CCResult.successWithNoKey(GsonUtils.toJson(courseStudyRecordList)))
                        } else {
                            CC.sendCCResult(cc.callId, CCResult.success())
                        }
                    }
                })
    }

    /**
     * desc : 获取学习地图任务列表
     * param : cc  企业自定义组件参数
     */
    private fun getStudyMapTask(cc: CC) {
        // Same pattern as the course list: ask for 3 map tasks, send the list as JSON on onNext,
        // send the mapped cause on error.
        ServiceManager.getService(MapService::class.java)
                .getTopMapTaskList(3)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(object : Observer<List<RoadMapProjectInfo>> {
                    override fun onError(error: Throwable) {
                        val appError = ThrowableUtil.throwableToAppErrorInfo(error)
                        CC.sendCCResult(cc.callId, CCResult.error(appError.cause))
                    }

                    override fun onCompleted() {}

                    override fun onNext(mapInfoList: List<RoadMapProjectInfo>?) {
                        if (null != mapInfoList) {
                            CC.sendCCResult(cc.callId, CCResult.successWithNoKey(GsonUtils.toJson(mapInfoList)))
                        } else {
                            CC.sendCCResult(cc.callId, CCResult.success())
                        }
                    }
                })
    }

    /**
     * desc : 获取考试任务列表
     * param : cc  企业自定义组件参数
     */
    private fun getExamTask(cc: CC) {
        // Fetches 3 exam tasks. ExamInfo items are serialized with GsonUtils, so their field names
        // become the JSON keys the caller reads.
        ServiceManager.getService(ExamService::class.java)
                .getTopExamTaskList(3)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(object : Observer<List<ExamInfo>> {
                    override fun onError(error: Throwable) {
                        val appError = ThrowableUtil.throwableToAppErrorInfo(error)
                        CC.sendCCResult(cc.callId, CCResult.error(appError.cause))
                    }

                    override fun onCompleted() {}

                    override fun onNext(examInfoList: List<ExamInfo>?) {
                        if (null != examInfoList) {
                            CC.sendCCResult(cc.callId, CCResult.successWithNoKey(GsonUtils.toJson(examInfoList)))
                        } else {
                            CC.sendCCResult(cc.callId, CCResult.success())
                        }
                    }
                })
    }

    /**
     * desc : 获取调查任务列表
     * param : cc  企业自定义组件参数
     */
    private fun getSurveyTask(cc: CC) {
        // Fetches 3 survey tasks. Each item keeps the start, end and joined fields that the survey
        // detail action later uses to work out status.
        ServiceManager.getService(QsmService::class.java)
                .getTopSurveyTaskList(3)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(object : Observer<List<SurveyInfo>> {
                    override fun onError(error: Throwable) {
                        val appError = ThrowableUtil.throwableToAppErrorInfo(error)
                        CC.sendCCResult(cc.callId, CCResult.error(appError.cause))
                    }

                    override fun onCompleted() {}

                    override fun onNext(surveyInfoList: List<SurveyInfo>?) {
                        if (null != surveyInfoList) {
                            CC.sendCCResult(cc.callId, CCResult.successWithNoKey(GsonUtils.toJson(surveyInfoList)))
                        } else {
                            CC.sendCCResult(cc.callId, CCResult.success())
                        }
                    }
                })
    }


    /**
     * desc : 获取评估任务列表
     * param : cc  企业自定义组件参数
     */
    private fun getEvaluationTask(cc: CC) {
        // Fetches 3 evaluation tasks. A null list is answered with plain success, not with an
        // empty array.
        ServiceManager.getService(OemService::class.java)
                .getTopOemTaskList(3)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(object : Observer<List<OemInfo>> {
                    override fun onError(error: Throwable) {
                        val appError = ThrowableUtil.throwableToAppErrorInfo(error)
                        CC.sendCCResult(cc.callId, CCResult.error(appError.cause))
                    }

                    override fun onCompleted() {}

                    override fun onNext(oemInfoList: List<OemInfo>?) {
                        if (null != oemInfoList) {
                            CC.sendCCResult(cc.callId, CCResult.successWithNoKey(GsonUtils.toJson(oemInfoList)))
                        } else {
                            CC.sendCCResult(cc.callId, CCResult.success())
                        }
                    }
                })
    }

    /**
     * Holds the optional scan payload. Both fields default to null, so Gson can fill either one
     * alone or neither.
     */
    data class ScanObj(
            var optType: String? = null,
            var signId: String? = null
    )
}
