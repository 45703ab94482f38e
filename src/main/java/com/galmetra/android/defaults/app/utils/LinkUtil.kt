package com.galmetra.android.defaults.app.utils

/**
 * H5 链接处理
 */
object LinkUtil {

    /**
     * 给链接带上来源 postCode（如 "TASK"）；postCode 为空时原样返回
     */
    @JvmStatic
    fun getFormatLink(link: String, postCode: String?): String =
            if (postCode.isNullOrEmpty()) link else link + (if (link.contains('?')) "&" else "?") + "postCode=" + postCode
}
