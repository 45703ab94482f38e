/*
 * Sends one face identification log entry to the backend on each call and returns it as an
 * Observable that runs on IO and delivers on the main thread.
 */
package com.galmetra.biz.face.mvp.model

import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.POST

class FaceLogModel {

    /**
     * Created on the first faceLogRecord call, then reused for later calls.
     */
    private val apiService :ApiService by lazy {
        Http.getService(ApiService::class.java)
    }

    fun faceLogRecord(
        faceSupplier :String,
        fromScene :String,
        identifyResult :Boolean
    ) :Observable<Unit> {
        // The three values go inside FaceLog, which is nested in FaceLogSuperBean, so the body
        // sends them under faceLog; terminal keeps its default value.
        return apiService.faceLogRecord(
            ApiService.FaceLogSuperBean(ApiService.FaceLogSuperBean.FaceLog(faceSupplier,fromScene,identifyResult))
        ).compose(SchedulerUtils.ioToMain())
    }

    interface ApiService {

        @POST("face/faceLogRecord.do")
        fun faceLogRecord(
            @Body faceLogSuperBean :FaceLogSuperBean
        ) :Observable<Unit>

        data class FaceLogSuperBean(val faceLog :FaceLog) {
            data class FaceLog(
                val faceSupplier :String,
                val fromScene :String,
                val identifyResult :Boolean,
                val terminal :String = "ANDROID"
            )
        }
    }
}
