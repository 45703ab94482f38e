/*
 * Shows user search results: each row binds a round avatar with a default image, the user name and
 * the organization name from a UserBean.
 */
package com.galmetra.biz.endless.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.UserBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

class EndlessSearchUserAdapter(data: MutableList<UserBean>) :
    BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.biz_endless_search_user_list_item_layout, data) {

    override fun convert(holder: BaseViewHolder, item: UserBean) {
        with(holder.itemView) {
            // Loaded as a circle; R.drawable.ic_avatar_default is handed over as the image for a
            // missing or failed picture.
            ImageLoaderUtils.loadImageCircle(
                context,
                findViewById<ImageView>(R.id.imEndlessSearchFaceUrl),
                item.faceUrl,
                resId = R.drawable.ic_avatar_default
            )
            findViewById<TextView>(R.id.tvEndlessSearchUserName).text = item.userName
            findViewById<TextView>(R.id.tvEndlessSearchOrganizeName).text = item.organizeName
        }
    }

}
