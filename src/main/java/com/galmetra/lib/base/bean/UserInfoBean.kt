package com.galmetra.lib.base.bean

data class UserInfoBean(
    var corpCode: String? = null,
    var userId: String? = null,
    var unionId: String? = null,
    var wxNickName: String? = null
)
