/*
 * Colours the whole text with one span; color is ARGB, not a resource id.
 */
package com.galmetra.lib.base.utils

import androidx.annotation.ColorInt
import com.blankj.utilcode.util.SpanUtils

object StringFormatUtils {
    fun formatColorCharSequence(text: String, @ColorInt color: Int): CharSequence =
        SpanUtils().append(text).setForegroundColor(color).create()
}
