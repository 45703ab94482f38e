/*
 * Holds two reassignable base URLs and one constant path segment.
 */
package com.galmetra.lib.base.api

object UrlConstant {

    var BASE_URL: String = "https://app.example"
    var WEB_BASE_URL = "https://app.example"

    const val BIZ_OIM = "/biz-oim/"
}
