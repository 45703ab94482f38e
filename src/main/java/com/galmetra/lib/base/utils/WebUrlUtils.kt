/*
 * Arguments are inserted unencoded through toString, so a null id gives "id=null".
 */
package com.galmetra.lib.base.utils

import com.galmetra.lib.base.api.UrlConstant

object WebUrlUtils {
    /**
     * 时光易培项目详情页地址
     */
    fun getMixH5DetailUrl(type: Any?, id: Any?, projectType: Any?): String =
        UrlConstant.WEB_BASE_URL + "/mix-h5/index.html#/detail?type=$type&id=$id&projectType=$projectType"
}
