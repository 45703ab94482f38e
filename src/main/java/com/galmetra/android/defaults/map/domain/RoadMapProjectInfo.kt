package com.galmetra.android.defaults.map.domain

/** 学习地图项目 */
data class RoadMapProjectInfo(
        var projectName: String? = null,
        var projectId: String? = null,
        var mobileMapTemplate: String? = null
)
