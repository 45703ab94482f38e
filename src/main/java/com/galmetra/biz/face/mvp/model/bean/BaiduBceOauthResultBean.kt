/*
 * Carries one field, access_token, with the key name kept as written.
 */
package com.galmetra.biz.face.mvp.model.bean

data class BaiduBceOauthResultBean(
    val access_token :String
)
