package com.galmetra.biz.mine.mvp.model.bean

/**
 * 学习统计: 学习课程数, 学习时长(分钟)
 */
data class UserStatisticsBean(
    val courseCount: Int,
    val studyMinutes: Long
)
