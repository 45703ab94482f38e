/*
 * Takes a photo with the front camera, then either saves it as the user's reference face or
 * compares it with the stored reference. It reports the outcome to the CC caller and to a log
 * action. Preview needs both an open camera and a ready surface; both events call startPreview, so
 * whichever happens last starts it. Photos go to the presenter, which calls faceCompareResult or
 * saveFaceDetectResult. Both end in identifyFinish, which either finishes or restarts the preview
 * for another try.
 */
package com.galmetra.biz.face.ui

import android.hardware.Camera
import android.util.Base64
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.Button
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.face.BizFaceComponent
import com.galmetra.biz.face.mvp.contract.FaceCameraContract
import com.galmetra.biz.face.mvp.presenter.FaceCameraPresenter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.R
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.FaceRecognitionType
import com.galmetra.lib.base.utils.PermissionUtils
import java.io.File

/**
 * 人脸拍照：layout_type 1 采集标准人脸，0 与标准人脸比对；结果回复给 face_intent_to_face 的调用方
 */
class FaceCameraActivity : BaseMvpActivity<FaceCameraPresenter>(), FaceCameraContract.View {

    companion object {
        /** 比对分数(0-100)达到此值即为同一人 */
        private const val PASS_SCORE = 80.0
    }

    /** 人脸识别器（录入、修改用户信息）不经 face_intent_to_face，此时 faceCCData 可能尚未赋值 */
    private val faceData: FaceRecognitionType by lazy {
        // If reading faceCCData throws, a copy of the user-record type is used. Writing
        // identifyResult then leaves the shared default unchanged.
        runCatching { BizFaceComponent.faceCCData }
            .getOrDefault(FaceRecognitionType.FaceRecognitionAppUserRecord.copy())
    }

    /**
     * A missing layout_type reads as 0, which means comparison.
     */
    private val isEnrol by lazy { intent.getIntExtra("layout_type", 0) == 1 }

    private val surfaceView by lazy { findViewById<SurfaceView>(R.id.surfaceFaceCamera) }

    private var camera: Camera? = null

    /**
     * True from surfaceCreated to surfaceDestroyed; startPreview checks it before using the
     * holder.
     */
    private var surfaceReady = false

    override fun createPresenter() = FaceCameraPresenter()

    override fun layoutId() = R.layout.biz_face_camera_activity

    override fun initView() {
        setActTitle(if (isEnrol) R.string.biz_face_camera_enrol else R.string.biz_face_camera_verify)
        setLeftViewShowAndListener()
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceReady = true
                startPreview()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceReady = false
                // Preview stops with the surface, but the camera stays open until onDestroy
                // releases it.
                camera?.stopPreview()
            }
        })
        findViewById<Button>(R.id.btnFaceCameraShutter).setOnClickListener {
            // The third callback receives the JPEG data; taking a picture also stops the preview.
            camera?.takePicture(null, null, Camera.PictureCallback { data, _ -> onPhoto(data) })
        }
        // The camera is opened only once permission is granted; denial shows a message and closes
        // the page.
        PermissionUtils.requestPermissions("CAMERA", onGrantedMethod = {
            camera = Camera.open(frontCameraId())
            startPreview()
        }, onDeniedMethod = {
            showToast(R.string.biz_face_camera_denied)
            finish()
        })
    }

    private fun frontCameraId(): Int {
        val info = Camera.CameraInfo()
        // Returns the first front-facing id: with camera 0 facing back and 1 facing front, the
        // result is 1. Without a front camera it falls back to 0.
        return (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        } ?: 0
    }

    private fun startPreview() {
        // Does nothing until the camera is open and the surface exists.
        if (surfaceReady) camera?.run {
            setPreviewDisplay(surfaceView.holder)
            startPreview()
        }
    }

    private fun onPhoto(data: ByteArray) {
        if (isEnrol) {
            // The same cache file is overwritten on every enrolment attempt.
            val file = File(cacheDir, "face.jpg")
            file.writeBytes(data)
            mPresenter.saveFaceDetect(faceData.faceSupplier, file.path)
        } else {
            // The photo is Base64-encoded with NO_WRAP, so the string has no line breaks; a
            // missing stored reference is sent as an empty string.
            mPresenter.faceCompare(
                faceData.faceSupplier,
                Base64.encodeToString(data, Base64.NO_WRAP),
                GlobalData.getInstance().faceImageBase64 ?: ""
            )
        }
    }

    override fun faceCompareResult(score: Double?) {
        if (score == null) {
            identifyFinish(false, getString(R.string.biz_face_compare_error))
        } else {
            // With PASS_SCORE 80, a score of 85.2 passes and 79.9 fails with the mismatch message.
            identifyFinish(score >= PASS_SCORE, getString(R.string.biz_face_compare_fail))
        }
    }

    override fun saveFaceDetectResult(isSuccess: Boolean, errorMessage: String?) {
        // Uses the server's message when present, otherwise a default enrolment failure text.
        identifyFinish(isSuccess, errorMessage ?: getString(R.string.biz_face_enrol_fail))
    }

    /**
     * 回复调用方并记录本次识别；成功或 failExit 时离开，否则可再拍
     */
    private fun identifyFinish(isSuccess: Boolean, errorMessage: String) {
        // Stored in faceData so the logged JSON includes the outcome.
        faceData.identifyResult = isSuccess
        CC.sendCCResult(faceData.ccCallId, if (isSuccess) CCResult.success() else CCResult.error(errorMessage))
        // Logs every attempt through the biz_face component, sending the whole faceData as JSON.
        CC.obtainBuilder("biz_face")
            .setActionName("action_face_log_record")
            .setParamWithNoKey(GsonUtils.toJson(faceData))
            .build()
            .call()
        // A failure finishes the page only when failExit is set; otherwise the user can try again.
        if (isSuccess || faceData.failExit) {
            finish()
        } else {
            showToast(errorMessage)
            // The preview is restarted because takePicture stopped it.
            startPreview()
        }
    }

    override fun onDestroy() {
        // 未拍照就离开：调用方不再等待（已回复过的调用不受影响）
        CC.sendCCResult(faceData.ccCallId, CCResult.error(getString(R.string.biz_face_cancel)))
        // The camera is released so it can be opened again elsewhere.
        camera?.release()
        camera = null
        super.onDestroy()
    }
}
