package com.galmetra.biz.endless.mvp.model.bean

/** 用户分页 */
data class UserListBean(val total: Int = 0, val list: MutableList<UserBean>? = null)
