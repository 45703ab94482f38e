package com.galmetra.lib.base.ui

import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galmetra.lib.base.R
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.constant.WebBizConstant

/**
 * 网页页面：标题栏显示 title，WebView 加载 url
 */
class TbcWebActivity : BaseActivity() {

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_URL = "url"
        const val KEY_WEB_TYPE = "webType"
    }

    private val webView by lazy { findViewById<WebView>(R.id.webViewTbc) }

    private val webType by lazy { intent.getSerializableExtra(KEY_WEB_TYPE) as WebBizConstant.WebType? }

    override fun layoutId() = R.layout.lib_base_web_activity

    override fun initView() {
        setActTitle(intent.getStringExtra(KEY_TITLE) ?: "")
        setLeftViewShowAndListener()
        if (webType == WebBizConstant.WebType.ANTI_SCREENCAST) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        // PLAY_BACKSTAGE：离开页面后音视频继续播放
        if (webType != WebBizConstant.WebType.PLAY_BACKSTAGE) webView.onPause()
    }

    override fun onBackPressedSupport() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressedSupport()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
