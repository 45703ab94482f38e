/*
 * On click, asks the biz_face component to run face recognition for the login scene and waits
 * asynchronously. Success closes LoginCheckActivity; any failure opens the login page through the
 * child_provide component.
 */
package com.galmetra.biz.login.ui

import android.view.View
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.lib.base.bean.FaceRecognitionType

/**
 * 打开人脸识别（登录场景：未录入时录入，已录入时验证）；通过则关闭本页，失败回到登录
 */
class FaceVerifyClickListener(private val activity: LoginCheckActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The login type is serialised as the parameter so the face component knows which scene it
        // serves.
        CC
            .obtainBuilder("biz_face")
            .setActionName("face_intent_to_face")
            .setContext(activity)
            .setParamWithNoKey(GsonUtils.toJson(FaceRecognitionType.FaceRecognitionAppLogin))
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                if (result.isSuccess) {
                    activity.finish()
                } else {
                    // A synchronous call with the check page as context, made on any unsuccessful
                    // face result.
                    CC
                        .obtainBuilder("child_provide")
                        .setActionName("child_intent_login_provide")
                        .setContext(activity)
                        .build()
                        .call()
                }
            }
    }
}
