/*
 * Null-safe blank check for strings that Java callers can use as a static method.
 */
package com.galmetra.android.mc.character

object StringUtils {
    /** null、空串或全是空白 */
    @JvmStatic
    fun isBlank(s: String?): Boolean = s.isNullOrBlank()
}
