/*
 * Connects a practice WebView to ExerJSBridgePresenter. It registers itself on the page as
 * ExerJSBridge, parses the submitted JSON, and hands it to the presenter on the main thread. The
 * result goes back to the page by evaluating exerAnswerResult with the result as JSON. It also
 * shows loading and toasts for the presenter, and detaches the presenter when the owner reaches
 * ON_DESTROY.
 */
package com.galmetra.biz.exam.ui

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.exam.mvp.contract.ExerJSBridgeContract
import com.galmetra.biz.exam.mvp.presenter.ExerJSBridgePresenter
import com.galmetra.lib.base.utils.LoadingUtils
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * 练习页的 JS 桥：页面调用 window.ExerJSBridge.submitExerAnswer(json) 提交答案，
 * 提交结果以 exerAnswerResult(result) 交回页面。页面销毁时解绑。
 */
class ExerJSBridge(owner: LifecycleOwner, private val webView: WebView) : ExerJSBridgeContract.View {

    /**
     * Attached at construction so calls from the page have a view to report to at once.
     */
    private val presenter = ExerJSBridgePresenter().also { it.attachView(this) }

    init {
        // The page sees only the methods marked with @JavascriptInterface.
        webView.addJavascriptInterface(this, "ExerJSBridge")
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) presenter.detachView()
        })
    }

    /**
     * 页面在 JS 线程调用，转到主线程提交
     */
    @JavascriptInterface
    fun submitExerAnswer(exerInfo: String) {
        // The JSON string is parsed inside the posted block, so parsing happens on the main thread
        // too.
        webView.post { presenter.submitExerAnswer(JsonParser.parseString(exerInfo)) }
    }

    override fun showExerAnswerResult(result: Any?) {
        // Gson writes the result as a JSON literal that becomes the script argument: {"ok":true}
        // gives exerAnswerResult({"ok":true}), and null gives exerAnswerResult(null).
        webView.evaluateJavascript("exerAnswerResult(${Gson().toJson(result)})", null)
    }

    override fun showLoading() = LoadingUtils.showLoading(webView.context)

    override fun dismissLoading() = LoadingUtils.dismissLoading()

    override fun showToast(Message: String) {
        ToastUtils.showShort(Message)
    }
}
