package com.galmetra.android.component.bean

/**
 * 时光易培项目（任务组件的无 key JSON 参数）
 */
data class MixH5ProjectBean(
        var projectName: String? = null,
        var type: String? = null,
        var id: String? = null,
        var projectType: String? = null
)
