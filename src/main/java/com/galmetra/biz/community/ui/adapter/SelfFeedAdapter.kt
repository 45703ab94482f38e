/*
 * Binds each ColleagueComment to one list row. A row holds the comment text or an icon, a
 * review-status message, a name and time, an avatar, and a thumbnail or text preview of the item
 * that was commented on. BaseQuickAdapter calls convert for every row it binds. convert first
 * resets the optional views, then fills them in fixed blocks, and later blocks overwrite what
 * earlier blocks wrote to the same views. paintUserContent is the helper that replaces the comment
 * text with a left-hand icon.
 */
package com.galmetra.biz.community.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.setCompoundDrawableLeft
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * The given list becomes the adapter's backing data, and every row inflates
 * biz_community_itemview.
 */
class SelfFeedAdapter(data: MutableList<ColleagueComment>) : BaseQuickAdapter<ColleagueComment, BaseViewHolder>(R.layout.biz_community_itemview, data), DraggableModule {

    /**
     * Block order decides the result. For example, a COMMENT item with statusType 2 ends up
     * showing the verify-pass string, not item.content, because the status block runs after the
     * type block.
     */
    override fun convert(holder: BaseViewHolder, item: ColleagueComment) {
        // The views are looked up again on each bind, not cached in the holder.
        val iv_content_pic = holder.itemView.findViewById<ImageView>(R.id.ivContentPic)
        val tv_message_content = holder.itemView.findViewById<AppCompatTextView>(R.id.tvMessageContent)
        val iv_play_button = holder.itemView.findViewById<AppCompatImageView>(R.id.ivPlayButton)
        val iv_bottom_icon = holder.itemView.findViewById<AppCompatImageView>(R.id.ivBottomIcon)
        val tv_user_content = holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserContent)
        val tv_user_name = holder.itemView.findViewById<AppCompatTextView>(R.id.tvUserName)
        val tv_date_time = holder.itemView.findViewById<AppCompatTextView>(R.id.tvDateTime)
        val iv_user_image = holder.itemView.findViewById<AppCompatImageView>(R.id.ivUserImage)
        // Rows are recycled, so every optional view is hidden first and each branch below shows
        // only what it needs; otherwise a previous row's picture, play button or like icon would
        // remain visible.
        tv_user_content.setCompoundDrawableLeft(null)
        iv_content_pic.visibility = View.GONE
        tv_message_content.visibility = View.GONE
        iv_play_button.visibility = View.GONE
        iv_bottom_icon.visibility = View.GONE
        // COMMENT shows the text capped at three lines. AGREE and REWARD clear the text and show
        // only a like icon or a packet icon.
        when (item.commentType) {
            "COMMENT" -> {
                tv_user_content.maxLines = 3
                tv_user_content.text = item.content
            }
            "AGREE" -> paintUserContent(tv_user_content, R.drawable.dis_work_circle_like_normal)
            "REWARD" -> paintUserContent(tv_user_content, R.drawable.small_packet)
        }
        // Statuses 2 and 3 replace whatever the type branch wrote and raise the line cap to 99 so
        // the whole message fits. A left icon set by AGREE or REWARD is not removed here.
        if (item.statusType == 2) {
            tv_user_content.maxLines = 99
            tv_user_content.text = ResUtils.getString(R.string.biz_community_verify_pass)
        } else if (item.statusType == 3) {
            //设置评论内容
            tv_user_content.maxLines = 99
            // reasonType stays empty for any violationType outside 1 to 4, so then only the
            // bracketed detail, if present, is shown. For violationType 3 with violationContent
            // "x", the text becomes the verify-failed string, then "。 ", the image-not-compliant
            // string, and " (x )".
            var reasonType = ""
            when (item.violationType) {
                1 -> reasonType = ResUtils.getString(R.string.biz_community_verify_failed) + "。 " + ResUtils.getString(R.string.biz_community_content_is_not_compliant)
                2 -> reasonType = ResUtils.getString(R.string.biz_community_verify_failed) + "。 " + ResUtils.getString(R.string.biz_community_text_is_not_compliant)
                3 -> reasonType = ResUtils.getString(R.string.biz_community_verify_failed) + "。 " + ResUtils.getString(R.string.biz_community_image_is_not_compliant)
                4 -> reasonType = ResUtils.getString(R.string.biz_community_verify_failed) + "。 " + ResUtils.getString(R.string.biz_community_content_sensitive)
            }
            // StringBuffer is a CharSequence, so it is assigned to the text directly at the end.
            val reason = StringBuffer(reasonType)
            val violationContent = item.violationContent
            if (violationContent != null && violationContent.isNotEmpty()) {
                reason.append(" (" + violationContent + " )")
            }
            tv_user_content.text = reason
        }
        // nickName pairs with the preformatted dateString.
        if (item.nickName != null) {
            tv_user_name.text = item.nickName
            tv_date_time.text = item.dateString
        }

        // If both nickName and statusType are set, this block wins: userName and lastModifyTime,
        // formatted as month-day hour:minute, overwrite the values set just above.
        if (item.statusType != null) {
            tv_user_name.text = item.userName
            tv_date_time.text = DateUtils.transferLongToDate("MM-dd HH:mm", item.lastModifyTime)
        }

        val url = item.faceUrl
        // The avatar is loaded as a circle, with ic_avatar_default passed as the default image.
        ImageLoaderUtils.loadImageCircle(context, iv_user_image, url,R.drawable.ic_avatar_default)

        // A shared resource takes priority over the message's own fields. Every branch below shows
        // the content picture, and live and video types also show the play button.
        val imColleagueShare = item.imColleagueShare
        if (imColleagueShare != null) {
                when (imColleagueShare.resourceType) {
                    "live_mobile" -> {//直播
                        iv_content_pic.visibility = View.VISIBLE
                        iv_play_button.visibility = View.VISIBLE
                        // The live logo is passed as the default image in case imageUrl cannot be
                        // shown.
                        ImageLoaderUtils.loadImage(context, iv_content_pic, imColleagueShare.imageUrl,R.mipmap.biz_community_ic_live_logo)
                    }
                    "KM" -> {
                        iv_content_pic.visibility = View.VISIBLE
                        iv_content_pic.setImageResource(R.mipmap.biz_community_ic_data_logo)
                    }
                    "QA" -> {// 问答
                        iv_content_pic.visibility = View.VISIBLE
                        iv_content_pic.setImageResource(R.mipmap.biz_community_ic_qa_logo)
                    }
                    "els" -> {// 课程
                        iv_content_pic.visibility = View.VISIBLE
                        iv_content_pic.setImageResource(R.mipmap.biz_community_ic_course_logo)
                    }

                    "SVM_VIDEO_COURSE","MICRO_VIDEO" -> {
                        iv_content_pic.visibility = View.VISIBLE
                        iv_play_button.visibility = View.VISIBLE
                        iv_content_pic.setImageResource(R.drawable.ic_endless_circle_preview)
                    }
                    "STUDY_BILL","QTK_ALBUM","QTK_TRACK" -> {// 学习清单
                        iv_content_pic.visibility = View.VISIBLE
                        // Unlike the other loading branches, no default image is passed here.
                        ImageLoaderUtils.loadImage(context, iv_content_pic, imColleagueShare.imageUrl)
                    }
                    else -> {
                        iv_content_pic.visibility = View.VISIBLE
                        ImageLoaderUtils.loadImage(context, iv_content_pic, imColleagueShare.imageUrl,R.mipmap.biz_community_ic_url_logo)
                    }
                }
        } else {

            // Without a shared resource, the publish type picks the preview. Video adds the play
            // button and audio adds the bottom icon.
            when (item.colleagueMessagePublishType) {
                "MICRO_VIDEO" -> {
                    iv_content_pic.visibility = View.VISIBLE
                    iv_play_button.visibility = View.VISIBLE
                    // A null or empty pictures list passes a null url to the loader.
                    ImageLoaderUtils.loadImage(context, iv_content_pic, item.pictures?.firstOrNull())
                }

                "AUDIO_COURSE" -> {
                    iv_content_pic.visibility = View.VISIBLE
                    iv_bottom_icon.visibility = View.VISIBLE
                    ImageLoaderUtils.loadImage(context, iv_content_pic, item.pictures?.firstOrNull())
                }

                else -> if (null == item.statusId) {
                    if (item.messagePic != null) {
                        iv_content_pic.visibility = View.VISIBLE
                        ImageLoaderUtils.loadImage(context,iv_content_pic, item.messagePic)
                    } else {
                        tv_message_content.visibility = View.VISIBLE
                        tv_message_content.text = item.messageContent
                    }
                } else {
                    // The emptiness check guarantees at least one element, so get(0) has an index
                    // to read.
                    if (!item.pictures.isNullOrEmpty()) {
                        iv_content_pic.visibility = View.VISIBLE
                        ImageLoaderUtils.loadImage(context, iv_content_pic, item.pictures?.get(0))
                    } else {
                        tv_message_content.visibility = View.VISIBLE
                        tv_message_content.text = item.messageContent
                    }
                }
            }
        }
    }


    /**
     * 删除所有字并添加左侧图标
     * @param textView 目标文本控件
     * @param drawableID 图标资源
     */
    private fun paintUserContent(textView: AppCompatTextView, drawableID: Int) {
        textView.text = null
        // The icon is fetched from resources each time a row is bound.
        textView.setCompoundDrawableLeft(ResUtils.getDrawable(drawableID))
    }

}
