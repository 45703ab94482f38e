/*
 * Gson model of a face comparison reply; both levels are nullable because an error reply leaves
 * them out.
 */
package com.galmetra.biz.face.mvp.model.bean

/**
 * 百度人脸比对结果：result.score 为相似度(0-100)，出错时没有 result
 */
data class BaiduBceCompareResultBean(
    val result: BaiduBceCompareResult?
) {
    data class BaiduBceCompareResult(
        val score: Double?
    )
}
