/*
 * CC component with a single action. It opens the learning map detail through MapUtil, passing
 * three string params and the caller's Activity.
 */
package com.galmetra.biz.course

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.android.defaults.map.util.MapUtil

/**
 * 组件 biz_course_provider：course_intent_map_detail 以 projectName、projectId、mobileMapTemplate 打开学习地图详情
 */
class BizCourseComponent : IComponent {
    override fun getName(): String = "biz_course_provider"

    /**
     * Every branch sends its result before returning, so returning false tells CC that no
     * asynchronous result will follow.
     */
    override fun onCall(cc: CC): Boolean {
        val activity = cc.context as? Activity
        when {
            cc.actionName != "course_intent_map_detail" -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            // A non-Activity context is rejected with an error result instead of being used to
            // start anything.
            activity == null -> CC.sendCCResult(cc.callId, CCResult.error("学习地图详情需要 Activity 上下文"))
            else -> {
                MapUtil.navigateToMapDetail(
                    cc.getParamItem("projectName"), cc.getParamItem("projectId"), cc.getParamItem("mobileMapTemplate"), activity
                )
                CC.sendCCResult(cc.callId, CCResult.success())
            }
        }
        return false
    }
}
