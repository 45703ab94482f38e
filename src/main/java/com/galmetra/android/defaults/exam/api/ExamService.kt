package com.galmetra.android.defaults.exam.api

import com.galmetra.android.defaults.exam.domain.ExamInfo
import com.galmetra.lib.base.net.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/** 考试接口（RxJava 1） */
interface ExamService {

    /** 首页任务：考试前 size 条 */
    @POST("exam/getTopExamTaskList.do")
    fun getTopExamTaskList(@Query("size") size: Int): Observable<BaseResponse<List<ExamInfo>>>
}
