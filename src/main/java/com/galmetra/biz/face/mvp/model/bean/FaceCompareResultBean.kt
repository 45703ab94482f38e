/*
 * Holds a result type and a score that can be null.
 */
package com.galmetra.biz.face.mvp.model.bean

data class FaceCompareResultBean(
    val type :String,
    val score :Double?
)
