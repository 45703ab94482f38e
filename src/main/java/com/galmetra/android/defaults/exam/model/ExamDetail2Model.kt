/*
 * Wraps the exam service's paper calls. Each method packs its arguments into a string-keyed map,
 * calls the matching endpoint and composes the result with the shared ioToMain transformer. The
 * service is looked up lazily on first use and then reused for every later call.
 */
package com.galmetra.android.defaults.exam.model

import com.galmetra.android.defaults.app.core.net.util.ServiceManager
import com.galmetra.android.defaults.exam.api.Exam2Service
import com.galmetra.android.defaults.exam.domain.ExamPagerBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable

class ExamDetail2Model {

    private val apiService by lazy {
        ServiceManager.getService(Exam2Service::class.java)
    }

    fun enterMyExamPaper(confirmCode: String, examId: String)
            : Observable<BaseResponse<ExamPagerBean>> =
            apiService.enterMyExamPaper(mapOf("confirmCode" to confirmCode, "examId" to examId))
                    .compose(SchedulerUtils.ioToMain())

    fun myExamPaperView(examId: String)
            : Observable<BaseResponse<ExamPagerBean>> =
            apiService.myExamPaperView(mapOf("examId" to examId))
                    .compose(SchedulerUtils.ioToMain())

    /**
     * The nullable exercise ID and version go into the map as they are, so a null value can reach
     * the request.
     */
    fun getEnterMyExercisePaper(exerciseId: String?, version: String?)
            : Observable<BaseResponse<ExamPagerBean>> =
            apiService.getEnterMyExercisePaper(mapOf("exerciseId" to exerciseId, "version" to version))
                    .compose(SchedulerUtils.ioToMain())

    fun getExercisePaperErrorView(exerciseId: String?, version: String?)
            : Observable<BaseResponse<ExamPagerBean>> =
            apiService.getExercisePaperErrorView(mapOf("exerciseId" to exerciseId, "version" to version))
                    .compose(SchedulerUtils.ioToMain())

}
