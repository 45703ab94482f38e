/*
 * Exposes one CC action that asks the server whether the course linked to a short video can be
 * studied, and returns the answer fields to the calling component. onCall replies later through
 * CC.sendCCResult, from the stream that EndlessVideoModel returns.
 */
package com.galmetra.biz.endless

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.endless.mvp.model.EndlessVideoModel
import com.galmetra.biz.endless.mvp.model.bean.CourseAuthBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * 短视频对外提供的组件：查询视频关联课程的学习权限
 */
class BizEndlessProvideComponent : IComponent {

    override fun getName(): String = "biz_endless_provide"

    override fun onCall(cc: CC): Boolean {
        // Any other action name is answered at once with an unsupported-action error.
        if (cc.actionName != "endless_check_course_has_auth_provide") {
            CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            return false
        }
        // 结果在 io 线程上送回，调用方在主线程同步等待时也不会卡住
        EndlessVideoModel().checkCourseHasAuth(cc.getParamItem<String>("endless_course_resourceId"))
            .subscribe({
                // If the response carries no bizResult, success is still sent, with every data
                // value null.
                val auth: CourseAuthBean? = it.bizResult
                CC.sendCCResult(
                    cc.callId, CCResult.success("checkCourseHasAuth_hasAuth", auth?.hasAuth)
                        .addData("checkCourseHasAuth_protocol", auth?.protocol)
                        .addData("checkCourseHasAuth_authCause", auth?.authCause)
                        .addData("checkCourseHasAuth_courseStandard", auth?.courseStandard)
                )
            }, {
                // Failures are sent as an error carrying the handled message. These include
                // non-1001 codes, which checkCode turns into ApiException.
                CC.sendCCResult(cc.callId, CCResult.error(ExceptionHandle.handleMessage(it)))
            })
        // Returning true tells CC that the result arrives later through sendCCResult.
        return true
    }
}
