/*
 * Contract for submitting practice answers from a web page and handing the server's result back to
 * that page.
 */
package com.galmetra.biz.exam.mvp.contract

/**
 * desc: 练习页 JS 桥契约
 */
interface ExerJSBridgeContract {

    interface View {
        fun showLoading()
        fun dismissLoading()
        fun showExerAnswerResult(result: Any?)
        fun showToast(Message: String)
    }

    interface Presenter {
        fun submitExerAnswer(exerInfo: Any)
    }
}
