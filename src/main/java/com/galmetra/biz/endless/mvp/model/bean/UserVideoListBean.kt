package com.galmetra.biz.endless.mvp.model.bean

/** 某用户的视频分页（作品或喜欢的） */
data class UserVideoListBean(val total: Int = 0, val list: MutableList<VideoInfoBean>? = null)
