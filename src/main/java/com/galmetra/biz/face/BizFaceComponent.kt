/*
 * Routes component calls by action name: one opens a face screen, one posts a face log record, and
 * any other name gets an unsupported-action error. Both handled actions parse a JSON parameter
 * into FaceRecognitionType and store it in the shared companion field, overwriting whatever an
 * earlier call left there. For detection requests the call id is saved on that object, and onCall
 * returns true so that the result can be sent later rather than here.
 */
package com.galmetra.biz.face

import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.face.mvp.model.FaceLogModel
import com.galmetra.biz.face.ui.FaceCameraActivity
import com.galmetra.biz.face.ui.FaceInfoAndGuideActivity
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.FaceRecognitionType
import com.galmetra.lib.base.utils.CCUtils

/**
 * desc: 人脸业务组件化
 */
class BizFaceComponent : IComponent {
    companion object {
        /**
         * Reading this before any call has parsed a request throws
         * UninitializedPropertyAccessException.
         */
        lateinit var faceCCData: FaceRecognitionType
    }

    override fun onCall(cc: CC): Boolean {
        return when (cc.actionName) {
            "face_intent_to_face" -> {
                intent2Face(cc, cc.context)
                true
            }
            "action_face_log_record" -> {
                faceLogRecord(cc)
                false
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                false
            }
        }
    }


    /**
     * 跳转人脸界面
     */
    private fun intent2Face(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) {
            // When the CCUtils check returns true, no screen is opened and this method sends no
            // result.
            return
        }
        faceCCData = GsonUtils.fromJson(
                cc.getParamItemWithNoKey(""),
                FaceRecognitionType::class.java
        )
        if (faceCCData.isDetector) {
            faceCCData.ccCallId = cc.callId
            val intent = Intent()
            if (faceCCData.guide) {
                intent.setClass(context, FaceInfoAndGuideActivity::class.java)
            } else {
                intent.setClass(context, FaceCameraActivity::class.java)
                //如果标准人脸为空则采集新的标准人脸
                if (GlobalData.getInstance().faceImageBase64.isNullOrEmpty()) {
                    intent.putExtra("layout_type", 1)
                } else {
                    intent.putExtra("layout_type", 0)
                }
            }
            context.startActivity(intent)
        } else {
            // Without detection, the guide screen opens and success is reported at once, even
            // though onCall still returns true.
            context.startActivity(Intent(context, FaceInfoAndGuideActivity::class.java))
            CC.sendCCResult(cc.callId, CCResult.success())
        }
    }

    /**
     * 人脸日志记录
     */
    private fun faceLogRecord(cc: CC) {
        faceCCData = GsonUtils.fromJson(
                cc.getParamItemWithNoKey(""),
                FaceRecognitionType::class.java
        )
        // The comparison with true turns a null identifyResult into false.
        FaceLogModel().faceLogRecord(
                faceCCData.faceSupplier,
                faceCCData.fromScene,
                true == faceCCData.identifyResult
        ).subscribe({}, {})
        // Success is sent without waiting for the log request to finish; a failed post is dropped.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    override fun getName(): String {
        return "biz_face"
    }
}
