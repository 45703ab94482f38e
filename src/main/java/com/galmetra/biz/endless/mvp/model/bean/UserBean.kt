/*
 * One user record; only userId is non-null, and it defaults to an empty string.
 */
package com.galmetra.biz.endless.mvp.model.bean

data class UserBean(
    val userId: String = "",
    val faceUrl: String? = null,
    val userName: String? = null,
    val organizeName: String? = null
)
