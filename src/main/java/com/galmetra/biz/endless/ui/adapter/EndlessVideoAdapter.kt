/*
 * Drives the full video list. Each row's EndlessVideoItemViewHolder builds its own content in
 * createItem and releases playback in destroyPlay when the row is recycled. getViewHolder lets
 * callers reach the holder at a position to control its playback.
 */
package com.galmetra.biz.endless.ui.adapter

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.ui.EndlessVideoItemViewHolder

/**
 * 无限好文视频列表的adapter
 */
class EndlessVideoAdapter(data: MutableList<VideoInfoBean>) :
    BaseQuickAdapter<VideoInfoBean, EndlessVideoItemViewHolder>(R.layout.biz_endless_video_info_item_layout, data) {

    /**
     * All rows use the same layout. The type is taken from the orientation at the time the row is
     * bound, so holders made in landscape and in portrait are kept apart in the recycled pool.
     */
    override fun getDefItemViewType(position: Int): Int {
        // 横屏为1，竖屏为0
        return if (!ScreenUtils.isPortrait()) {
            1
        } else {
            0
        }
    }

    override fun convert(helper: EndlessVideoItemViewHolder, item: VideoInfoBean) {
        helper.createItem(item)
    }

    override fun onViewRecycled(holder: EndlessVideoItemViewHolder) {
        super.onViewRecycled(holder)
        // Playback is torn down once a row leaves the screen and goes into the pool, so a reused
        // holder starts without a running player.
        holder.destroyPlay()
    }

    fun getViewHolder(position: Int): EndlessVideoItemViewHolder? {
        // Returns null when no holder is laid out at that position, for example when it is
        // scrolled off screen; the nullable cast lets that null pass through.
        return recyclerView.findViewHolderForLayoutPosition(position) as EndlessVideoItemViewHolder?
    }
}
