/*
 * Starts MapDetailActivity with the project name, id and mobile template as string extras. The
 * receiver reads projectName as its title.
 */
package com.galmetra.android.defaults.map.util

import android.app.Activity
import android.content.Intent
import com.galmetra.android.defaults.map.ui.MapDetailActivity

/**
 * 学习地图跳转
 */
object MapUtil {

    /**
     * 打开学习地图详情：项目名作标题，项目 id 与移动端模板随 Intent 带过去
     */
    @JvmStatic
    fun navigateToMapDetail(projectName: String?, projectId: String?, mobileMapTemplate: String?, activity: Activity) {
        // Null arguments are still put, and they read back as null.
        activity.startActivity(Intent(activity, MapDetailActivity::class.java)
                .putExtra("projectName", projectName)
                .putExtra("projectId", projectId)
                .putExtra("mobileMapTemplate", mobileMapTemplate))
    }
}
