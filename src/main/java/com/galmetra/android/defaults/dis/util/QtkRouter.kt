/*
 * Fetches a link from the discover service and opens it in a web page, using a title from string
 * resources and a fixed web type. A loading indicator is shown before the request starts. The
 * request is composed with the shared scheduler and error helper. Both the success and error
 * callbacks dismiss the indicator, while onCompleted does nothing.
 */
package com.galmetra.android.defaults.dis.util

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil
import com.galmetra.android.defaults.app.core.net.util.ServiceManager
import com.galmetra.android.defaults.dis.api.DiscoverService
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.utils.LoadingUtils
import com.galmetra.lib.base.utils.ResUtils
import kotlin.jvm.JvmStatic
import rx.Observer

object QtkRouter {

    @JvmStatic
    fun getLinkAndNavigate(context: Context) {
        LoadingUtils.showLoading(context)
        val discoverService = ServiceManager.getService(DiscoverService::class.java)
        discoverService.xmlyUrl
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(object : Observer<String> {
                    override fun onNext(linkUrl: String) {
                        LoadingUtils.dismissLoading()
                        intent2TbcWeb(context, ResUtils.getString(R.string.qtk_index_title), linkUrl, WebBizConstant.WebType.PLAY_BACKSTAGE)
                    }

                    override fun onError(e: Throwable) {
                        LoadingUtils.dismissLoading()
                        val errorInfo = ThrowableUtil.throwableToAppErrorInfo(e)
                        // On failure, the throwable is mapped to app error info and its cause text
                        // is shown as a short toast, so no page opens.
                        ToastUtils.showShort(errorInfo.getCause())
                    }

                    override fun onCompleted() {}
                })

    }
}
