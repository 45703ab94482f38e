/*
 * Swings the view between -2 and 2 degrees around its centre, 100 ms per swing, so one left-right
 * cycle takes 200 ms and repeats forever.
 */
package com.galmetra.lib.base.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation

object AnimUtils {
    /**
     * 左右抖动，直到 view.clearAnimation()
     */
    fun viewAnimShake(view: View) {
        view.startAnimation(
            RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 100
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
            }
        )
    }
}
