/*
 * A new SimpleDateFormat is built on every call in the default locale, so no formatter is shared
 * across threads.
 */
package com.galmetra.lib.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * 毫秒时间戳按 pattern 格式化；null 返回空串
     */
    fun transferLongToDate(pattern: String, time: Long?): String =
        if (time == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
