/*
 * Full-screen camera screen that previews on a SurfaceView, takes a JPEG, lets the user retake or
 * accept it, and sends an accepted photo to MeCropImageActivity for cropping. Opening, switching
 * and configuring the camera go through TamCameraCtrl, while the Camera object is held both here
 * and in the controller's camera field, so each release nulls both. The isPreview flag chooses
 * between the capture layout and the review layout; refreshUi flips it, and the right button and
 * the crop result bring the screen back to capture. The surface callbacks open the camera when the
 * surface is created and release it when it is destroyed, and onPause stores a lens position that
 * surfaceCreated hands back to the controller.
 */
package com.galmetra.android.defaults.tam.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.me.ui.MeCropImageActivity;
import com.galmetra.android.defaults.tam.util.TamCameraCtrl;
import com.galmetra.android.mc.character.StringUtils;

public class TamCameraActivity extends BaseAppCompatActivity {

    private Camera camera = null;
    private Camera.Parameters parameters = null;
    private TextView useImageTx;                 // 使用图片按钮
    private Button cameraButton;                 // 照相按钮
    private ImageView switch_camera;             // 切换摄像头
    private TextView rightBtn;                   // 预览界面最右侧按钮
    /**
     * Created anew for each shot by MyPictureCallback; the JPEG bytes sit under the key "bytes",
     * which the use-photo button reads back.
     */
    private Bundle bundle = null;                // 存放照片的字节数组
    /**
     * True while a taken photo is shown for review (shutter and switch hidden), false while
     * shooting from the live preview; refreshUi inverts it on every call.
     */
    private boolean isPreview = false;           // 是否在浏览中
    TamCameraCtrl tamCameraCtrl = null;          // 相机的基本操作类
    private String photoPath;
    int screenWidth, screenHeight;
    /**
     * 3 means nothing recorded yet: surfaceCreated only overrides the controller's lens position
     * after onPause has replaced this with 0 or 1.
     */
    int cameraPosition = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_camera);
        init();
    }

    /**
     * 初始化各个组件
     */
    private void init() {
        initSurfaceView();
        initCameraOkButton();
        initRightOrRecurBtn();
        initSwitchCameraTx();
        initUseTx();
        // init ends in the capture layout because refreshUi runs twice: initUseTx calls it first
        // (isPreview false to true, review layout), and this call turns it back (true to false,
        // shutter and switch shown).
        refreshUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initSurfaceView() {
        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = currentDisplay.getWidth();
        screenHeight = currentDisplay.getHeight();

        // 设置分辨率
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        // 设置辅助工具并初始化
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // camera and parameters are still null here, because the camera is only opened later in
        // SurfaceCallback.surfaceCreated; from then on this activity takes its camera from
        // switchCamera's return value.
        tamCameraCtrl = new TamCameraCtrl(this, surfaceHolder, camera, parameters, screenWidth);
    }

    private void initCameraOkButton() {
        cameraButton = findViewById(R.id.tam_camera_ok);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the JPEG callback is given, with no shutter or raw callback;
                // MyPictureCallback stores the bytes and moves the screen to the review layout.
                camera.takePicture(null, null, new MyPictureCallback());
            }
        });
    }

    private void initRightOrRecurBtn() {
        rightBtn = findViewById(R.id.tam_return_Or_Recur);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In review, a tap discards the shot, restores the capture controls and restarts
                // the live preview, which taking a picture had stopped.
                if (isPreview) {                   // 如果在浏览过程中
                    useImageTx.setVisibility(View.GONE);
                    switch_camera.setVisibility(View.VISIBLE);
                    cameraButton.setVisibility(View.VISIBLE);
                    rightBtn.setText("取消");
                    isPreview = false;
                    camera.startPreview();       // 重新预览
                } else {                       // 不在浏览中则关闭页面
                    // In capture mode the same button closes the screen without setting a result.
                    finish();
                }
            }
        });
    }

    private void initUseTx() {
        useImageTx = findViewById(R.id.tam_image_use);
        useImageTx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                byte[] bytes = bundle.getByteArray("bytes");  // 获取字节数组
                try {
                    photoPath = tamCameraCtrl.saveToSDCard(bytes);
                    Intent intent = new Intent(TamCameraActivity.this, MeCropImageActivity.class);
                    // onActivityResult treats a returned RETURN_TYPE of this value as a request to
                    // reopen the camera for another shot rather than to finish.
                    intent.putExtra("RETURN_TYPE", "custom_constrants");
                    intent.putExtra("PHOTO_PATH", photoPath);
                    intent.putExtra("orientations", tamCameraCtrl.orientations);
                    startActivityForResult(intent, 12);
                    // The camera is released while the crop screen is open; the preview callback
                    // is cleared before stopping, and both references are nulled so
                    // surfaceDestroyed skips a second release.
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    tamCameraCtrl.camera = null;
                } catch (Exception e) {
                    // Any exception here only logs and shows a toast; the layout is left
                    // unchanged.
                    e.printStackTrace();
                    ToastUtils.showShort("照片保存失败");
                }
            }
        });
        // Because this method ends by flipping the layout, each call from MyPictureCallback after
        // a capture moves the screen from capture to review.
        refreshUi();
    }

    private void initSwitchCameraTx() {
        switch_camera = findViewById(R.id.tam_switch_camera);
        switch_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The returned Camera must replace this field so the shutter, retake and release
                // code use the new lens.
                camera = tamCameraCtrl.switchCamera();
                tamCameraCtrl.setCamera();
            }
        });
    }

    private void refreshUi() {
        if (!isPreview) {
            useImageTx.setVisibility(View.VISIBLE);
            rightBtn.setText("重拍");
            useImageTx.setText("使用照片");
            cameraButton.setVisibility(View.GONE);
            switch_camera.setVisibility(View.GONE);
            isPreview = true;
        } else {
            useImageTx.setVisibility(View.GONE);
            switch_camera.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
            rightBtn.setText("取消");
            isPreview = false;
        }
    }

    /**
     * 暂停时记录摄像头位置，供 surface 重建时恢复
     */
    @Override
    public void onPause() {
        super.onPause();
        if (tamCameraCtrl != null) {
            // Stores the opposite of the controller's position (0 becomes 1, anything else becomes
            // 0); surfaceCreated writes it back before calling switchCamera.
            if (tamCameraCtrl.cameraPosition == 0) {
                cameraPosition = 1;
            } else {
                cameraPosition = 0;
            }
        }
    }

    /**
     * 最终收获相片
     */
    private final class MyPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            bundle = new Bundle();
            bundle.putByteArray("bytes", data);
            initUseTx();
        }
    }

    /**
     * SurfaceView 实例化时  预览类
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {
            // Reconfigures through the controller on every surface change, including the one that
            // follows surfaceCreated.
            tamCameraCtrl.setCamera();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Skipped while cameraPosition still holds 3, so the first open uses the
                // controller's own starting position.
                if (cameraPosition != 3) {
                    tamCameraCtrl.cameraPosition = cameraPosition;
                }
                camera = tamCameraCtrl.switchCamera();

            } catch (Exception e) {
                e.printStackTrace();
                // Without a camera the shutter has nothing to use, so the screen closes.
                ToastUtils.showShort("相机打开失败");
                finish();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Null when the use-photo button already released the camera or opening failed, so no
            // second release happens.
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                tamCameraCtrl.camera = null;
                camera = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, and requestCode is not checked.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String path = bundle.getString("MODIFY_PORTRAIT");
                    String return_type = bundle.getString("RETURN_TYPE");
                    // 如果return_type=null 则说明是更新用户信息，需要关闭此activity
                    // 如果return_type!=null 还有其他常量，则不需要关闭裁剪activity
                    if (StringUtils.isBlank(return_type)) {
                        // Passes the cropped image path on to this screen's caller with RESULT_OK,
                        // under the same extra names.
                        Bundle bundle1 = new Bundle();
                        Intent intent = new Intent();
                        bundle1.putString("MODIFY_PORTRAIT", path);
                        bundle1.putString("RETURN_TYPE", null);
                        intent.putExtras(bundle1);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (return_type.equals("custom_constrants")) {
                        // isPreview is true here, left by the shot that was used, so refreshUi
                        // returns to the capture layout before the camera released for cropping is
                        // reopened.
                        refreshUi();
                        camera = tamCameraCtrl.switchCamera();
                        tamCameraCtrl.setCamera();
                    }
                }
                break;
        }
    }
}
