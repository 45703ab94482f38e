package com.galmetra.android.defaults.oem.domain

/** 评估项目 */
data class OemInfo(var projectId: String? = null, var projectName: String? = null)
