/*
 * Uploads locally stored study logs and deletes them once the server answers code 1001. The upload
 * blocks the calling thread on the RxJava 1 observable. Any failure leaves the logs in place for
 * the next run. syncAllCourseStudyRecord is the variant with a null courseId and isComplete false.
 */
package com.galmetra.android.defaults.els.util

import com.galmetra.android.defaults.els.api.ElsService
import com.galmetra.lib.base.dao.AppLocalDatabase
import com.galmetra.lib.base.net.RetrofitManager
import com.google.gson.JsonParser
import com.orhanobut.logger.Logger

/**
 * 学习日志同步：在调用线程上传本地存的学习日志，服务端收下（code 1001）后删除；失败的留待下次
 */
object ElsSyncUtil {

    /** 上传 courseId 课程的日志（courseId 为 null 时为全部），结束后调用 onDone */
    fun syncSingleCourseStudyRecord(onDone: (() -> Unit)?, courseId: String?, isComplete: Boolean) {
        val dao = AppLocalDatabase.getInstance().getCourseStudyLogDao()
        val logs = dao.query(courseId)
        // With no stored logs, no request is made and only onDone runs.
        if (logs.isNotEmpty()) try {
            // Each stored string is parsed as JSON, so it goes out as a nested element rather than
            // an escaped string. A string that does not parse throws into the catch below.
            val params = mapOf("courseId" to courseId, "isComplete" to isComplete, "studyLogs" to logs.map { JsonParser.parseString(it.second) })
            val response = RetrofitManager.createApiService(ElsService::class.java).uploadCourseStudyLog(params).toBlocking().single()
            // Only the ids of the logs just sent are deleted, so logs saved during the upload
            // remain for the next run.
            if (response.code == 1001) dao.delete(logs.map { it.first }) else Logger.w("学习日志上传失败: ${response.msg}")
        } catch (e: Exception) {
            Logger.e(e, "学习日志上传失败")
        }
        // Runs on every path: empty, rejected and failed uploads alike.
        onDone?.invoke()
    }

    fun syncAllCourseStudyRecord() = syncSingleCourseStudyRecord(null, null, false)
}
