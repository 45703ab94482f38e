/*
 * Retrofit interface for the exam and exercise paper screens. All four POSTs return an RxJava 3
 * Observable of BaseResponse<ExamPagerBean>. The two exercise calls accept null values in their
 * body map; the two exam calls do not.
 */
package com.galmetra.android.defaults.exam.api

import com.galmetra.android.defaults.exam.domain.ExamPagerBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** 考试、练习试卷接口（RxJava 3） */
interface Exam2Service {

    @POST("exam/enterMyExamPaper.do")
    fun enterMyExamPaper(@Body params: Map<String, String>): Observable<BaseResponse<ExamPagerBean>>

    @POST("exam/myExamPaperView.do")
    fun myExamPaperView(@Body params: Map<String, String>): Observable<BaseResponse<ExamPagerBean>>

    @POST("exam/getEnterMyExercisePaper.do")
    fun getEnterMyExercisePaper(@Body params: Map<String, String?>): Observable<BaseResponse<ExamPagerBean>>

    @POST("exam/getExercisePaperErrorView.do")
    fun getExercisePaperErrorView(@Body params: Map<String, String?>): Observable<BaseResponse<ExamPagerBean>>
}
