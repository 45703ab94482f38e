/*
 * Shows face recognition guidance, then opens FaceCameraActivity in enrolment or comparison mode
 * depending on whether a reference face is stored.
 */
package com.galmetra.biz.face.ui

import android.content.Intent
import android.widget.Button
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.R
import com.galmetra.lib.base.base.BaseActivity

/**
 * 人脸识别说明与引导：开始后进入拍照页面（未录入标准人脸时采集，否则验证）
 */
class FaceInfoAndGuideActivity : BaseActivity() {

    override fun layoutId() = R.layout.biz_face_guide_activity

    override fun initView() {
        setActTitle(R.string.biz_face_guide_title)
        setLeftViewShowAndListener()
        findViewById<Button>(R.id.btnFaceGuideStart).setOnClickListener {
            // A null or empty stored face gives 1 (enrol); any stored face gives 0 (compare).
            val layoutType = if (GlobalData.getInstance().faceImageBase64.isNullOrEmpty()) 1 else 0
            startActivity(Intent(this, FaceCameraActivity::class.java).putExtra("layout_type", layoutType))
            // The guide closes, so going back from the camera does not return here.
            finish()
        }
    }
}
