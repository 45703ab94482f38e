package com.galmetra.biz.face.mvp.model.bean

/**
 * Face++ 比对结果：confidence 为置信度(0-100)，出错时没有
 */
data class FacePPCompareResultBean(
    val confidence: Double?
)
