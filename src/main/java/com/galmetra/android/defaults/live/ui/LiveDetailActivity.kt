/*
 * Reads the VHallActivityInfo extra and shows its name as the title and its start time as the
 * body. A missing extra leaves both empty.
 */
package com.galmetra.android.defaults.live.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmetra.android.defaults.live.domain.VHallActivityInfo

/**
 * 直播活动详情：标题为活动名，正文为开始时间及是否可获得奖励
 */
class LiveDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getParcelableExtra<VHallActivityInfo>("VHallActivityInfo")
        title = info?.activityName
        setContentView(TextView(this).apply {
            // The reward line comes from a separate enableGain boolean extra. A null start time or
            // an unset flag leaves that line out.
            text = listOfNotNull(info?.startTime, "观看可获得奖励".takeIf { intent.getBooleanExtra("enableGain", false) }).joinToString("\n")
        })
    }
}
