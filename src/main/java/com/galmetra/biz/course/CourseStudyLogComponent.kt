/*
 * CC component that stores one study log. The keyless JSON param is parsed only to read courseId,
 * and the raw JSON is then inserted into the local database under that id.
 */
package com.galmetra.biz.course

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.lib.base.dao.AppLocalDatabase
import com.galmetra.lib.base.dao.CourseStudyLogBean

/**
 * desc: 课程学习日志：action_course_save_study_log 把不带 key 的 CourseStudyLogBean JSON 存入本地，待 ElsSyncJobService 上传
 */
class CourseStudyLogComponent : IComponent {

    override fun getName(): String = "name_course"

    override fun onCall(cc: CC): Boolean {
        if (cc.actionName != "action_course_save_study_log") {
            CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            return false
        }
        // The parse and the database insert both run synchronously on whatever thread CC calls
        // onCall on.
        val json = cc.getParamItemWithNoKey("")
        AppLocalDatabase.getInstance().getCourseStudyLogDao()
            .insert(GsonUtils.fromJson(json, CourseStudyLogBean::class.java).courseId, json)
        CC.sendCCResult(cc.callId, CCResult.success())
        // The result was already sent, so the call is reported as synchronous.
        return false
    }
}
