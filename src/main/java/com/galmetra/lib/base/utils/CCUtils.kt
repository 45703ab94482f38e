/*
 * Only cc.context is checked, so a CC built with an Application or Service context fails here with
 * an error result.
 */
package com.galmetra.lib.base.utils

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult

object CCUtils {
    /**
     * 调用方没有传入 Activity 上下文时返回 true，并直接回复错误结果，调用方无需等待
     */
    fun checkContextInstanceOfActivity(cc: CC): Boolean {
        if (cc.context is Activity) return false
        CC.sendCCResult(cc.callId, CCResult.error("context 不是 Activity"))
        return true
    }
}
