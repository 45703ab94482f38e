package com.galmetra.lib.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.ui.TbcWebActivity

/**
 * 打开网页：标题 title，地址 url
 */
@JvmName("intent2TbcWebExt")
fun Context.intent2TbcWeb(title: String?, url: String?, webType: WebBizConstant.WebType?) =
    intent2TbcWeb(this, title, url, webType)

fun intent2TbcWeb(context: Context, title: String?, url: String?, webType: WebBizConstant.WebType?) {
    val intent = Intent(context, TbcWebActivity::class.java)
        .putExtra(TbcWebActivity.KEY_TITLE, title)
        .putExtra(TbcWebActivity.KEY_URL, url)
        .putExtra(TbcWebActivity.KEY_WEB_TYPE, webType)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * 设置左侧图标，其余方向的图标保留
 */
fun TextView.setCompoundDrawableLeft(drawable: Drawable?) {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3])
}
