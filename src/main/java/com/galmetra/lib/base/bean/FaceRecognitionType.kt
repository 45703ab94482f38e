/*
 * Describes how a face recognition run behaves: whether it guides the user, exits on failure, uses
 * a detector or a recognizer, which supplier serves it and which scene started it. The companion
 * keeps one fixed preset per scene. ccCallId and identifyResult are declared in the body, so they
 * carry per-run data outside equals, hashCode, toString and copy. The presets are shared
 * instances, so a value written to either property on a preset is seen by every holder of it.
 */
package com.galmetra.lib.base.bean

import com.google.gson.annotations.Expose

/**
 * 功能：人脸识别模式
 */
data class FaceRecognitionType(
        val guide: Boolean,//是否引导
        val failExit: Boolean,//是否识别失败退出
        val isDetector: Boolean,//true人脸检测器,false人脸识别器
        val faceSupplier: String = "",//人脸识别供应商
        val fromScene: String = ""//识别页面
) {
    companion object {
        @JvmField
        val FaceRecognitionAppExam = FaceRecognitionType(guide = true, failExit = true, isDetector = true, faceSupplier = "face++", fromScene = "FaceRecognitionAppExam")//考试
        /**
         * This is the only preset with isDetector false, so it is the only one that uses the
         * recognizer.
         */
        @JvmField
        val FaceRecognitionAppUserRecord = FaceRecognitionType(guide = true, failExit = false, isDetector = false, faceSupplier = "face++", fromScene = "FaceRecognitionAppUserRecord")//录入、修改用户信息
        @JvmField
        val FaceRecognitionAppLogin = FaceRecognitionType(guide = false, failExit = true, isDetector = true, faceSupplier = "baidu", fromScene = "FaceRecognitionAppLogin")//登录
        /**
         * This preset and the ones after it have identical flags and supplier, so only fromScene
         * tells them apart.
         */
        @JvmField
        val FaceRecognitionAppCoursePunch = FaceRecognitionType(guide = false, failExit = false, isDetector = true, faceSupplier = "baidu", fromScene = "FaceRecognitionAppCoursePunch")//app课程打卡
        @JvmField
        val FaceRecognitionAppLiveSign = FaceRecognitionType(guide = false, failExit = false, isDetector = true, faceSupplier = "baidu", fromScene = "FaceRecognitionAppLiveSign")//app直播签到
        @JvmField
        val FaceRecognitionAppLivePunch = FaceRecognitionType(guide = false, failExit = false, isDetector = true, faceSupplier = "baidu", fromScene = "FaceRecognitionAppLivePunch")//app直播打卡
        @JvmField
        val FaceRecognitionPCCourseSign = FaceRecognitionType(guide = false, failExit = false, isDetector = true, faceSupplier = "baidu", fromScene = "FaceRecognitionPCCourseSign")//pc课程签到
        @JvmField
        val FaceRecognitionPCCoursePunch = FaceRecognitionType(guide = false, failExit = false, isDetector = true, faceSupplier = "baidu", fromScene = "FaceRecognitionPCCoursePunch")//pc课程打卡
        @JvmField
        val FaceRecognitionPCLiveSign = FaceRecognitionType(guide = false, failExit = false, isDetector = true, faceSupplier = "baidu", fromScene = "FaceRecognitionPCLiveSign")//pc直播签到
        @JvmField
        val FaceRecognitionPCLivePunch = FaceRecognitionType(guide = false, failExit = false, isDetector = true, faceSupplier = "baidu", fromScene = "FaceRecognitionPCLivePunch")//pc直播打卡
    }

    /**
     * 人脸识别调用的ccCallId,不参与序列化
     */
    @Expose(serialize = false, deserialize = false)
    var ccCallId: String? = null

    /**
     * 人脸识别结果
     */
    var identifyResult: Boolean? = null
}
