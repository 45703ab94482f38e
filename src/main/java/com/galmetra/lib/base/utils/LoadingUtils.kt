/*
 * Shows one shared circular loading popup at a time and hides it again from any thread.
 * showLoading creates or reuses the popup and remembers it only through a weak reference, so once
 * nothing else holds it the popup can be collected and the next call builds a fresh one.
 * dismissLoading acts on whichever popup is still reachable. Both hop to the UI thread through the
 * popup's own context before showing or dismissing.
 */
package com.galmetra.lib.base.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.galmetra.lib.base.R
import java.lang.ref.WeakReference
import razerdp.basepopup.BasePopupWindow

object LoadingUtils {

    private var loadingWeak: WeakReference<LoadingPopup>? = null

    private val loading: LoadingPopup?
        get() {
            return loadingWeak?.get()
        }

    @JvmOverloads
    @Synchronized
    fun showLoading(context: Context, allowManualDismiss: Boolean = true) {
        // A popup built for another context is replaced; one popup is reused per context. The
        // local reference keeps a new popup alive until it is shown.
        var popup = loading
        if (popup?.context != context) {
            popup = LoadingPopup(context)
            loadingWeak = WeakReference(popup)
        }
        // A popup already on screen is left alone, so a repeated call neither shows it twice nor
        // changes its dismiss setting.
        if (popup?.isShowing == false) {
            popup?.apply {
                allowManualDismiss(allowManualDismiss)
                // 使用弹窗自身持有的 Activity 切换到主线程
                this.context?.runOnUiThread { showPopupWindow() }
            }
        }
    }

    /**
     * Does nothing if no popup was made or it has been collected, and unlike showLoading it is not
     * synchronized.
     */
    fun dismissLoading() {
        loading?.apply {
            context?.runOnUiThread { dismiss() }
        }
    }

    /**
     * Pairs the popup's visibility with the spinner: the drawable is set once, started after each
     * show and stopped after each dismiss.
     */
    private class LoadingPopup(context: Context) : BasePopupWindow(context) {

        private val ivCircularProgress by lazy {
            contentView.findViewById<ImageView>(R.id.ivCircularProgress)
        }

        private val progressDrawable by lazy {
            CircularProgressDrawable(context)
        }

        /**
         * Both lazy members are first read here, so the image view is looked up once, during
         * construction.
         */
        init {
            ivCircularProgress.setImageDrawable(progressDrawable)
        }

        override fun onCreateContentView(): View {
            return createPopupById(R.layout.circular_progress_layout)
        }

        /**
         * One flag governs both outside taps and the back key.
         */
        fun allowManualDismiss(outSideDismiss: Boolean) {
            setOutSideDismiss(outSideDismiss)
            setBackPressEnable(outSideDismiss)
        }

        override fun showPopupWindow() {
            super.showPopupWindow()
            progressDrawable.start()
        }

        override fun dismiss() {
            super.dismiss()
            progressDrawable.stop()
        }
    }
}
