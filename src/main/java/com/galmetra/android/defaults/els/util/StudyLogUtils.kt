/*
 * Stamps the shared log bean with an event type and the current time, then sends it as JSON to a
 * course component action. One event type also posts an immediate-upload event.
 */
package com.galmetra.android.defaults.els.util

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.lib.base.bean.EventStudyLogUploadNow
import com.galmetra.lib.base.dao.CourseStudyLogBean
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

object StudyLogUtils {

    @JvmField
    var logBean: CourseStudyLogBean? = null

    @JvmStatic
    fun saveStudyLog(eventType: String) {
        // When no bean is set nothing is saved, but the upload event below is still posted.
        logBean?.apply {
            this.eventType = eventType
            this.eventTime = System.currentTimeMillis().toString()
            val json = GsonUtils.toJson(this)
            CC.obtainBuilder("name_course")
                    .setActionName("action_course_save_study_log")
                    .setParamWithNoKey(json)
                    .build()
                    .call()
        }
        if ("PREVENT_CHEAT_LOGOUT" == eventType) {
            EventBus.getDefault().post(EventStudyLogUploadNow())
        }
    }
}
