package com.galmetra.lib.base.dao

/**
 * 课程学习日志
 */
class CourseStudyLogBean(var eventType: String? = null, var eventTime: String? = null, var courseId: String? = null)
