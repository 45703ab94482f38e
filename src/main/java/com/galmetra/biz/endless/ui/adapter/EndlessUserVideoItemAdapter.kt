/*
 * Binds the video grid on a user's page: each row loads the cover image with a default cover
 * drawable and shows the like count.
 */
package com.galmetra.biz.endless.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

/**
 * 无限好文个人主页视频列表的adapter
 */
class EndlessUserVideoItemAdapter(data: MutableList<VideoInfoBean>) :
    BaseQuickAdapter<VideoInfoBean, BaseViewHolder>(R.layout.biz_endless_user_video_item_layout, data) {

    override fun convert(holder: BaseViewHolder, item: VideoInfoBean) {
        with(holder.itemView){
            ImageLoaderUtils.loadImage(
                context,
                findViewById<ImageView>(R.id.ivEndlessUserVideoItemCover),
                item.videoCover,
                resId = R.drawable.biz_endless_img_svideo_cover_default
            )
            // The count is a number and must become a string because the text property takes a
            // CharSequence.
            findViewById<TextView>(R.id.tvEndlessUserVideoItemAgreeCount).text = item.likeCount.toString()
        }
    }

}
