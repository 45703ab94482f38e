/*
 * Contract for the face camera page: the presenter either compares two Base64 photos or saves an
 * enrolment photo with the given face provider, and answers through the view.
 */
package com.galmetra.biz.face.mvp.contract

import com.galmetra.lib.base.base.IBaseView

interface FaceCameraContract {

    interface View : IBaseView {
        /**
         * score 为 null 表示比对失败
         */
        fun faceCompareResult(score: Double?)

        /**
         * A false isSuccess may carry the server's message for the page to show.
         */
        fun saveFaceDetectResult(isSuccess: Boolean, errorMessage: String?)
    }

    interface Presenter {
        fun faceCompare(faceSupplier: String, image_base64_1: String, image_base64_2: String)

        fun saveFaceDetect(faceSupplier: String, imgPath: String)
    }
}
