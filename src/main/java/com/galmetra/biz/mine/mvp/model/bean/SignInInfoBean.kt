package com.galmetra.biz.mine.mvp.model.bean

/**
 * 签到结果: 连续签到天数
 */
data class SignInInfoBean(
    val signDays: Int
)
