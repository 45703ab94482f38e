/*
 * Sets up shared libraries when the process starts: the utility context, logging, and ARouter with
 * its own group plus the course route group. It also registers with EventBus, so an
 * EventStudyLogUploadNow event enqueues ElsSyncJobService work. getUserId reads the cached user
 * from GlobalData.
 */
package com.galmetra.android.defaults

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.blankj.utilcode.util.Utils
import com.galmetra.android.defaults.els.service.ElsSyncJobService
import com.galmetra.biz.course.CourseRouteGroup
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.EventStudyLogUploadNow
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 应用入口：在任何页面或组件运行前完成初始化
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        Logger.addLogAdapter(AndroidLogAdapter())
        // ARouter's own group (its interceptor service) is found by scanning the APK's dex, which a JVM host lacks
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        // The course routes are added in code after init instead of being found by ARouter's own
        // lookup.
        ARouter.getInstance().addRouteGroup(CourseRouteGroup())
        // EventBus throws if a subscriber registers twice, so the isRegistered check makes a
        // repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        super.onTerminate()
    }

    /** 立即上传学习日志 */
    @Subscribe
    fun onStudyLogUploadNow(event: EventStudyLogUploadNow) = ElsSyncJobService.enqueueWork(this)

    /**
     * Returns an empty string, not null, when no user is cached or the user has no id.
     */
    companion object {
        /** 当前用户 id */
        @JvmStatic
        fun getUserId(): String = GlobalData.getInstance().userInfo?.userId ?: ""
    }
}
