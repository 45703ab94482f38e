/*
 * Drives a legacy android.hardware.Camera on a portrait screen. switchCamera releases the current
 * camera, picks the other index, records that sensor's rotation and opens it. setCamera then binds
 * that camera's preview to the holder using the matching display rotation, so switchCamera has to
 * run before setCamera. saveToSDCard writes JPEG bytes to a timestamped file.
 */
package com.galmetra.android.defaults.tam.util

import android.app.Activity
import android.hardware.Camera
import android.os.Environment
import android.view.SurfaceHolder
import java.io.File

/**
 * 相机的基本操作：按 cameraPosition（0 后置，1 前置）打开、切换摄像头，在 holder 上预览，保存照片。
 * 页面竖屏；orientations 为照片需顺时针旋转的角度
 */
class TamCameraCtrl(
    private val activity: Activity,
    private val holder: SurfaceHolder,
    @JvmField var camera: Camera?,
    parameters: Camera.Parameters?,
    screenWidth: Int
) {
    /** 当前摄像头；switchCamera 先换到另一个再打开，故初值 1 时首次打开后置 */
    @JvmField
    var cameraPosition = 1

    /**
     * Rotation of the sensor in degrees, copied from the CameraInfo of the camera opened last.
     */
    @JvmField
    var orientations = 0

    /**
     * Preview rotation derived from orientations. For a front camera it is mirrored, so a sensor
     * at 270 gives (360-270)%360 = 90, while a back sensor at 90 keeps 90.
     */
    private var displayOrientation = 0

    /** 关闭当前摄像头，打开另一个（只有一个时仍打开它） */
    fun switchCamera(): Camera {
        camera?.release()
        camera = null
        // From 0 it moves to 1 only when a second camera exists. From 1 it always goes to 0, so
        // with a single camera the result stays 0.
        cameraPosition = if (cameraPosition == 0 && Camera.getNumberOfCameras() > 1) 1 else 0
        val info = Camera.CameraInfo().also { Camera.getCameraInfo(cameraPosition, it) }
        orientations = info.orientation
        // 前置预览是镜像的
        displayOrientation = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (360 - orientations) % 360 else orientations
        // The opened camera is stored in camera, so setCamera and the next switch act on it.
        return Camera.open(cameraPosition).also { camera = it }
    }

    /** 在 holder 上开始预览 */
    fun setCamera() {
        // Does nothing while camera is null. Stopping first lets it rebind a preview that is
        // already running.
        camera?.run {
            stopPreview()
            setPreviewDisplay(holder)
            setDisplayOrientation(displayOrientation)
            startPreview()
        }
    }

    /** JPEG 写入应用的图片目录，返回文件路径 */
    fun saveToSDCard(bytes: ByteArray): String {
        // getExternalFilesDir returns null when external storage is unavailable, and the app's
        // internal files dir is used instead.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        return File(dir, "tam_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes) }.path
    }
}
