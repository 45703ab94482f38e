package com.galmetra.android.defaults.qsm.domain

/** 调查：起止时间为毫秒时间戳，joined 为已参与 */
data class SurveyInfo(
        var surveyId: String? = null,
        var surveyName: String? = null,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var joined: Boolean = false
)
