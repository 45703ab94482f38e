/*
 * Queues study-record syncing as background work under one fixed job ID. It syncs either a single
 * course or all courses, depending on a boolean extra. Callers shape the queued intent through a
 * lambda applied to it before it is enqueued.
 */
package com.galmetra.android.defaults.els.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.galmetra.android.defaults.els.util.ElsSyncUtil
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class ElsSyncJobService : JobIntentService() {

    companion object {
        private const val JOB_ID = 1001

        const val SINGLE_SYNC = "singleSync"

        const val COURSE_ID = "courseId"

        @JvmStatic
        @JvmOverloads
        fun enqueueWork(context: Context, configIntent: Intent.() -> Unit = {}) {
            val intent = Intent(context, ElsSyncJobService::class.java).apply(configIntent)
            JobIntentService.enqueueWork(context, ElsSyncJobService::class.java, JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // Skips the work if the system has already stopped this job.
        if (isStopped) {
            return
        }

        // Locks on the runtime class object, so works handled by different instances of this
        // service never sync at once.
        synchronized(this::class.java) {
            val singleSync = intent.getBooleanExtra(SINGLE_SYNC, false)
            val isComplete = intent.getBooleanExtra("isComplete", false)
            if (singleSync) {
                val courseId = intent.getStringExtra(COURSE_ID)
                ElsSyncUtil.syncSingleCourseStudyRecord(null, courseId, isComplete)
            } else {
                ElsSyncUtil.syncAllCourseStudyRecord()
            }
        }
    }

}
