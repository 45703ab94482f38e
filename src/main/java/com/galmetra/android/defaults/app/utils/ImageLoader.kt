/*
 * Java-facing overloads for loading images. The Fragment overload takes the fragment's context and
 * forwards to the Context overload, which calls ImageLoaderUtils.loadImage.
 */
package com.galmetra.android.defaults.app.utils

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.galmetra.lib.base.glide.ImageLoaderUtils

/** Java 调用方用的图片加载入口，即 ImageLoaderUtils.loadImage */
object ImageLoader {

    @JvmStatic
    fun setImageView(iv: ImageView, url: String?, resId: Int, fragment: Fragment) = setImageView(iv, url, resId, fragment.requireContext())

    @JvmStatic
    fun setImageView(iv: ImageView, url: String?, resId: Int, context: Context) = ImageLoaderUtils.loadImage(context, iv, url, resId)
}
