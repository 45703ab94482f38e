/*
 * CC component whose only action starts StudyPlanDetailActivity, passing the plan JSON taken from
 * the keyless param.
 */
package com.galmetra.biz.course

import android.app.Activity
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.course.ui.StudyPlanDetailActivity

/**
 * 组件 biz_task：打开学习计划详情，参数（无 key）为计划的 JSON
 */
class BizTaskComponent : IComponent {
    override fun getName(): String = "biz_task"

    override fun onCall(cc: CC): Boolean {
        if (cc.actionName == "action_task_intent_task_study_plans_detail") {
            // When the caller's context is not an Activity, FLAG_ACTIVITY_NEW_TASK is needed to
            // start an activity from it.
            cc.context.startActivity(
                Intent(cc.context, StudyPlanDetailActivity::class.java)
                    .putExtra(StudyPlanDetailActivity.EXTRA_STUDY_PLAN, cc.getParamItemWithNoKey(""))
                    .apply { if (cc.context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            )
            CC.sendCCResult(cc.callId, CCResult.success())
        } else {
            CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // The result was already sent above, so false marks the call as synchronous.
        return false
    }
}
