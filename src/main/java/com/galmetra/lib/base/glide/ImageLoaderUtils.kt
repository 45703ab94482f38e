/*
 * Both loaders run the same Glide chain, tied to context's lifecycle, showing resId while loading
 * and on failure; the circle variant only adds a circular crop. Glide treats a null url as a
 * failed load, so resId stays shown.
 */
package com.galmetra.lib.base.glide

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.galmetra.lib.base.R

/**
 * Glide 加载图片，resId 为加载中与失败时的占位图
 */
object ImageLoaderUtils {

    fun loadImage(context: Context, imageView: ImageView, url: String?, @DrawableRes resId: Int = R.drawable.lib_base_img_default) {
        Glide.with(context).load(url).placeholder(resId).error(resId).into(imageView)
    }

    fun loadImageCircle(context: Context, imageView: ImageView, url: String?, @DrawableRes resId: Int = R.drawable.lib_base_img_default) {
        Glide.with(context).load(url).placeholder(resId).error(resId).circleCrop().into(imageView)
    }
}
