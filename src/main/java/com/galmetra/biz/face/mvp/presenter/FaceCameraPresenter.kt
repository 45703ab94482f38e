/*
 * Connects the face camera view to two actions: comparing two base64 images through the model, and
 * saving a face image by asynchronously calling the mine_face_info_upload action of the biz_mine
 * component. Both actions show loading first and hide it once they finish.
 */
package com.galmetra.biz.face.mvp.presenter

import com.billy.cc.core.component.CC
import com.galmetra.biz.face.mvp.contract.FaceCameraContract
import com.galmetra.biz.face.mvp.model.FaceCameraModel
import com.galmetra.lib.base.base.BasePresenter

class FaceCameraPresenter :BasePresenter<FaceCameraContract.View>(),FaceCameraContract.Presenter {

    private val faceCameraModel = FaceCameraModel()

    override fun faceCompare(faceSupplier: String ,image_base64_1 :String ,image_base64_2 :String) {
        // Loading shows on subscribe and is hidden in doFinally after success or error. An error
        // reports a null score, the same value as a result that has no score.
        val disposable = faceCameraModel.faceCompare(faceSupplier,image_base64_1,image_base64_2)
            .doOnSubscribe { mRootView?.showLoading() }
            .doFinally { mRootView?.dismissLoading() }
            .subscribe({
                mRootView?.faceCompareResult(it.score)
            },{
                mRootView?.faceCompareResult(null)
            })
        addSubscription(disposable)
    }

    override fun saveFaceDetect(faceSupplier :String ,imgPath :String) {
        mRootView?.showLoading()
        CC.obtainBuilder("biz_mine")
            .setActionName("mine_face_info_upload")
            .addParam("faceSupplier",faceSupplier)
            .addParam("imgPath",imgPath)
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                mRootView?.run {
                    // Skipped if the view is null by then; otherwise loading is hidden before the
                    // success flag and error message are passed on.
                    this.dismissLoading()
                    this.saveFaceDetectResult(result.isSuccess,result.errorMessage)
                }
            }
    }
}
