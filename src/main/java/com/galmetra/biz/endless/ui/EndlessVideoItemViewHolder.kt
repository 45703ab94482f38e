/*
 * Binds one feed page and controls its VideoView. Holders are reused, so createItem first stops
 * any earlier playback and shows the cover. startPlay loads videoUrl, hides the cover once
 * prepared and loops the video; destroyPlay stops it and brings the cover back.
 * EndlessVideoActivity calls startPlay when it settles on a page, then playedSeconds and
 * destroyPlay when it leaves it.
 */
package com.galmetra.biz.endless.ui

import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.VideoView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * 一个视频：封面、标题、作者、计数，用系统 VideoView 播放；只有当前页的视频在播
 */
class EndlessVideoItemViewHolder(view: View) : BaseViewHolder(view) {

    private val videoView: VideoView = view.findViewById(R.id.vvEndlessVideo)
    private val cover: ImageView = view.findViewById(R.id.ivEndlessVideoCover)
    /**
     * Kept so startPlay works without the item; when it is null, startPlay does nothing.
     */
    private var videoUrl: String? = null

    fun createItem(item: VideoInfoBean) {
        destroyPlay()
        videoUrl = item.videoUrl
        ImageLoaderUtils.loadImage(
            itemView.context, cover, item.videoCover, resId = R.drawable.biz_endless_img_svideo_cover_default
        )
        setText(R.id.tvEndlessVideoTitle, item.videoTitle)
        setText(R.id.tvEndlessVideoAuthor, item.userName)
        // Hidden when the video has no course, so the course button only shows for items with an
        // id.
        setGone(R.id.btnEndlessVideoCourse, item.courseResourceId.isNullOrEmpty())
        showCounts(item)
    }

    fun showCounts(item: VideoInfoBean) {
        getView<CheckBox>(R.id.cbxEndlessVideoLike).isChecked = item.isLike
        getView<CheckBox>(R.id.cbxEndlessVideoCollect).isChecked = item.isCollect
        // The format strings take the counts; showCounts is also called alone after a like,
        // collect or share.
        setText(R.id.cbxEndlessVideoLike, ResUtils.getString(R.string.biz_endless_video_like, item.likeCount))
        setText(R.id.cbxEndlessVideoCollect, ResUtils.getString(R.string.biz_endless_video_collect, item.collectCount))
        setText(R.id.btnEndlessVideoShare, ResUtils.getString(R.string.biz_endless_video_share, item.shareCount))
        setText(R.id.btnEndlessVideoComment, ResUtils.getString(R.string.biz_endless_video_comment, item.commentCount))
    }

    fun startPlay() {
        val url = videoUrl ?: return
        videoView.setOnPreparedListener {
            // The cover stays over the video until the player reports it is prepared.
            cover.visibility = View.GONE
            it.isLooping = true
        }
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
    }

    /** 已看的秒数，须在 destroyPlay 之前取 */
    fun playedSeconds(): Int = videoView.currentPosition / 1000

    fun destroyPlay() {
        // After stopPlayback, a later startPlay sets the URI again before starting.
        videoView.stopPlayback()
        cover.visibility = View.VISIBLE
    }
}
