/*
 * Delegates copying to blankj's ClipboardUtils, which has the same name.
 */
package com.galmetra.lib.base.utils

object ClipboardUtils {
    fun copyText(text: CharSequence) {
        com.blankj.utilcode.util.ClipboardUtils.copyText(text)
    }
}
