/*
 * @JvmStatic lets Java call ResourcesUtils.getString directly, without INSTANCE.
 */
package com.galmetra.android.defaults.app.utils

import com.galmetra.lib.base.utils.ResUtils

/** Java 调用方用的字符串资源入口，即 ResUtils.getString */
object ResourcesUtils {

    @JvmStatic
    fun getString(id: Int): String = ResUtils.getString(id)
}
