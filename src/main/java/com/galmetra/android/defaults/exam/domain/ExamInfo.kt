package com.galmetra.android.defaults.exam.domain

/** 考试任务 */
data class ExamInfo(var examId: String? = null, var examName: String? = null)
