/*
 * The top-level getSP forwards here; both return blankj's default SPUtils instance.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.SPUtils

/**
 * 应用的 SharedPreferences（blankj SPUtils）
 */
object TbcSPUtils {
    fun getSP(): SPUtils = SPUtils.getInstance()
}

fun getSP(): SPUtils = TbcSPUtils.getSP()
