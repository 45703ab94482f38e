package com.galmetra.biz.endless.mvp.model.bean

/** 视频分页 */
data class VideoListBean(val total: Int = 0, val list: MutableList<VideoInfoBean>? = null)
