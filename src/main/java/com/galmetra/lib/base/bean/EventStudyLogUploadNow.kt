package com.galmetra.lib.base.bean

/**
 * EventBus 事件：立即上传学习日志
 */
class EventStudyLogUploadNow
