/*
 * Resolves resources through blankj's application instance, so no caller Context is needed.
 * getString needs its empty check: "%d items" with no args comes back unchanged, while formatting
 * it with empty args would fail on %d.
 */
package com.galmetra.lib.base.utils

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

object ResUtils {

    /**
     * 不带参数时原样返回（带占位符的字符串留给调用处格式化）
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) Utils.getApp().getString(id) else Utils.getApp().getString(id, *formatArgs)

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(Utils.getApp(), id)
}
