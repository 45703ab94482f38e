/*
 * Crops a photo file to a centered square, rotated by the given degrees, and saves it beside the
 * original as JPEG at quality 90. The saved path is the result. All decoding and writing happen in
 * onCreate on the main thread. Only then is the preview built, with one or two buttons whose
 * results differ only in RETURN_TYPE.
 */
package com.galmetra.android.defaults.me.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * 裁剪照片：PHOTO_PATH 的照片按 orientations 转正后取居中正方形，另存为 crop_ 文件。
 * “使用”返回 MODIFY_PORTRAIT（裁剪后的路径）、RETURN_TYPE 为 null；传入了 RETURN_TYPE 时另有“重拍”，原样返回 RETURN_TYPE
 */
class MeCropImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val photo = File(intent.getStringExtra("PHOTO_PATH") ?: "")
        // A missing or unreadable file ends the activity without setting a result.
        val src = BitmapFactory.decodeFile(photo.path) ?: return finish()
        val side = minOf(src.width, src.height)
        val rotate = Matrix().apply { postRotate(intent.getIntExtra("orientations", 0).toFloat()) }
        // Example: a 4000x3000 photo gives side 3000, x offset 500 and y offset 0. The rotation
        // applies to the cut square, so it does not change which area is kept.
        val square = Bitmap.createBitmap(src, (src.width - side) / 2, (src.height - side) / 2, side, side, rotate, true)
        // The name is crop_ plus the original name, so cropping the same photo again overwrites
        // the earlier crop.
        val out = File(photo.parentFile, "crop_" + photo.name)
        out.outputStream().use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val returnType = intent.getStringExtra("RETURN_TYPE")
        fun back(type: String?) {
            setResult(RESULT_OK, Intent().putExtra("MODIFY_PORTRAIT", out.path).putExtra("RETURN_TYPE", type))
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 lets the image take all space left above the buttons.
            addView(ImageView(this@MeCropImageActivity).apply { setImageBitmap(square) }, LinearLayout.LayoutParams(-1, 0, 1f))
            if (returnType != null) addView(Button(context).apply { text = "重拍"; setOnClickListener { back(returnType) } })
            addView(Button(context).apply { text = "使用"; setOnClickListener { back(null) } })
        })
    }
}
