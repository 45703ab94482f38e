/*
 * Holds a check-in result: the next time as text and a status flag.
 */
package com.galmetra.android.defaults.live.model.bean

data class ClockInBean(
        val nextTime: String,
        val status: Boolean
)
