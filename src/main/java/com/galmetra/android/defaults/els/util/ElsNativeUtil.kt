/*
 * Decides whether a course may be opened. It asks the server through the RxJava 1 ElsService, and
 * the shared transformer turns any code other than 1001 into an ApiException. On success it
 * navigates by ARouter to the course detail route. On error it shows a short toast with the text
 * from ThrowableUtil.
 */
package com.galmetra.android.defaults.els.util

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil
import com.galmetra.android.defaults.app.core.net.util.ServiceManager
import com.galmetra.android.defaults.els.api.ElsService
import com.galmetra.lib.base.ARouterPath

/**
 * 原生课程入口
 */
object ElsNativeUtil {

    /**
     * 先问服务端能否学习该课程：可以则打开课程详情（参数 "courseId"），否则提示原因
     */
    @JvmStatic
    fun checkUserCanLoadCourse(courseId: String?, activity: Activity) {
        ServiceManager.getService(ElsService::class.java)
                .checkUserCanLoadCourse(mapOf("courseId" to courseId))
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe({
                    // The transformer emits bizResult, which may be null; RxJava 1 allows a null
                    // item. So an approval with no payload still reaches this branch, and the
                    // payload is not read.
                    ARouter.getInstance().build(ARouterPath.BIZ_COURSE_DETAIL_ACTIVITY)
                            .withString("courseId", courseId)
                            .navigation(activity)
                }, { ToastUtils.showShort(ThrowableUtil.throwableToAppErrorInfo(it).cause) })
    }
}
