package com.galmetra.biz.mine

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.blankj.utilcode.util.EncodeUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import java.io.File
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * desc: 我的 业务组件：上传人脸照片，后台收下后作为用户的标准人脸
 */
class BizMineComponent : IComponent {

    override fun getName() = "biz_mine"

    override fun onCall(cc: CC): Boolean {
        if (cc.actionName != "mine_face_info_upload") {
            CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            return false
        }
        val imgPath: String = cc.getParamItem("imgPath") ?: ""
        val faceSupplier: String = cc.getParamItem("faceSupplier") ?: ""
        Observable.fromCallable { EncodeUtils.base64Encode2String(File(imgPath).readBytes()) }
            .flatMap { image ->
                RetrofitManager.createApiService(MineFaceService::class.java)
                    .faceInfoUpload(mapOf("faceSupplier" to faceSupplier, "faceImageBase64" to image))
                    .compose(ResponseUtils.handleResultNullable())
                    .map { image }
            }
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                GlobalData.getInstance().faceImageBase64 = it
                CC.sendCCResult(cc.callId, CCResult.success())
            }, {
                CC.sendCCResult(cc.callId, CCResult.error(ExceptionHandle.handleMessage(it)))
            })
        return true
    }

    interface MineFaceService {
        @POST("mine/faceInfoUpload.do")
        fun faceInfoUpload(@Body params: Map<String, String>): Observable<BaseResponse<Any>>
    }
}
