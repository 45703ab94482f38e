/*
 * Launches and shows one watch screen for either a live channel or a playback video. Each
 * companion starter packs its arguments into an Intent under the EXTRA_ keys. onCreate reads back
 * only the playback flag and either the vid or the channel id. It uses them to set the title and
 * the text of a single TextView. The other extras travel with the Intent but are not read here.
 */
package com.easefun.polyv.cloudclassdemo.watch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 云课堂观看页：直播或回放。Polyv 的播放器、聊天室与连麦不在此重建，页面只展示所给的频道或视频。
 */
class PolyvCloudClassHomeActivity : AppCompatActivity() {

    /**
     * These keys tie the starters to onCreate. Renaming one on only one side makes onCreate read a
     * default instead.
     */
    companion object {
        const val EXTRA_CHANNEL_ID = "channelId"
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_IS_NORMAL_LIVE = "isNormalLive"
        const val EXTRA_IS_PARTICIPANT = "isParticipant"
        const val EXTRA_RTC_TYPE = "rtcType"
        const val EXTRA_ID = "id"
        const val EXTRA_VID = "vid"
        const val EXTRA_IS_NORMAL_LIVE_PLAY_BACK = "isNormalLivePlayBack"
        const val EXTRA_VIDEO_LIST_TYPE = "videoListType"
        const val EXTRA_IS_PLAY_BACK = "isPlayBack"

        /**
         * Never sets EXTRA_IS_PLAY_BACK, so onCreate falls back to false and takes the live
         * branch.
         */
        fun startActivityForLiveWithParticipant(
            activity: Activity, channelId: String?, userId: String, isNormalLive: Boolean,
            isParticipant: Boolean, rtcType: String?, id: String?
        ) {
            activity.startActivity(
                Intent(activity, PolyvCloudClassHomeActivity::class.java)
                    .putExtra(EXTRA_CHANNEL_ID, channelId)
                    .putExtra(EXTRA_USER_ID, userId)
                    .putExtra(EXTRA_IS_NORMAL_LIVE, isNormalLive)
                    .putExtra(EXTRA_IS_PARTICIPANT, isParticipant)
                    .putExtra(EXTRA_RTC_TYPE, rtcType)
                    .putExtra(EXTRA_ID, id)
            )
        }

        /**
         * Marks the Intent as playback. The vid is what onCreate shows; the channel id is only
         * carried along.
         */
        fun startActivityForPlayBack(
            activity: Activity, vid: String?, channelId: String?, userId: String,
            isNormalLivePlayBack: Boolean, videoListType: Int, id: String?
        ) {
            activity.startActivity(
                Intent(activity, PolyvCloudClassHomeActivity::class.java)
                    .putExtra(EXTRA_IS_PLAY_BACK, true)
                    .putExtra(EXTRA_VID, vid)
                    .putExtra(EXTRA_CHANNEL_ID, channelId)
                    .putExtra(EXTRA_USER_ID, userId)
                    .putExtra(EXTRA_IS_NORMAL_LIVE_PLAY_BACK, isNormalLivePlayBack)
                    .putExtra(EXTRA_VIDEO_LIST_TYPE, videoListType)
                    .putExtra(EXTRA_ID, id)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing flag reads as false, so any Intent not built by the playback starter shows the
        // live title.
        val isPlayBack = intent.getBooleanExtra(EXTRA_IS_PLAY_BACK, false)
        title = if (isPlayBack) "直播回放" else "直播"
        setContentView(TextView(this).apply {
            // A missing extra gives null, and the string template prints it as the text "null".
            text = if (isPlayBack) "视频：${intent.getStringExtra(EXTRA_VID)}"
            else "直播间：${intent.getStringExtra(EXTRA_CHANNEL_ID)}"
        })
    }
}
