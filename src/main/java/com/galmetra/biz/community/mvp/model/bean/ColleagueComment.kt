/*
 * Mutable beans filled from JSON. Every field has a default, so a missing key leaves null, or 0
 * for lastModifyTime.
 */
package com.galmetra.biz.community.mvp.model.bean

/**
 * 同事圈消息：对自己发布内容的评论(COMMENT)、点赞(AGREE)、打赏(REWARD)或审核结果(statusType 2 通过 / 3 未通过)
 */
class ColleagueComment {
    var commentId: String? = null
    var commentType: String? = null
    var content: String? = null
    /**
     * Only 2 and 3 are given a meaning in the class doc; other values are not interpreted here.
     */
    var statusType: Int? = null
    /** 1 内容不合规 2 文字不合规 3 图片不合规 4 内容敏感 */
    var violationType: Int? = null
    var violationContent: String? = null
    var nickName: String? = null
    var dateString: String? = null
    var userName: String? = null
    var lastModifyTime: Long = 0
    var faceUrl: String? = null
    var imColleagueShare: ColleagueShare? = null
    var colleagueMessagePublishType: String? = null
    var pictures: List<String>? = null
    var statusId: String? = null
    /**
     * When the detail screen opens, messageContent is preferred over content.
     */
    var messagePic: String? = null
    var messageContent: String? = null
}

/**
 * 消息所分享的资源（直播、知识、问答、课程……）
 */
class ColleagueShare {
    var resourceType: String? = null
    var imageUrl: String? = null
}
