/*
 * Shows a centred modal popup that asks the user to enroll or verify their face, with a 60-second
 * countdown on its start button. showPopupWindow picks enrollment mode when GlobalData holds no
 * face image, and verification mode otherwise, with a tip that depends on signType. It stores
 * onNext for the start button and restarts a timer that rewrites the button label each second. If
 * the timer runs out, the popup dismisses and calls onFailed. Any dismissal cancels the timer, so
 * onFailed cannot fire after the popup has closed.
 */
package com.easefun.polyv.cloudclassdemo.ui.popup

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.easefun.polyv.cloudclassdemo.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.BasePopUpShow
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.SignType
import razerdp.basepopup.BasePopupWindow

class LiveFacePopUp(context: Context) : BasePopupWindow(context), BasePopUpShow {

    companion object {
        /**
         * Total length of 60,000 ms, with a tick every 1,000 ms.
         */
        private const val COUNTDOWN_LENGTH = 60 * 1000L
        private const val ONE_SECOND = 1000L
    }

    private var countdownTimer: CountDownTimer? = null

    private var onNextMethod: (() -> Unit)? = null

    init {
        popupGravity = Gravity.CENTER
        // Outside touches and the back key don't close the popup, so the user can leave it only
        // through the start button or by waiting for the timeout.
        isOutSideDismiss = false
        isBackPressEnable = false
        contentView.findViewById<Button>(R.id.btnSourceFacePopStart).setOnClickListener {
            // Dismissing first runs onDismiss, which cancels the countdown, so onFailed cannot
            // also fire after the user has chosen to continue.
            dismiss()
            onNextMethod?.invoke()
        }
    }

    override fun showPopupWindow(
        onNext: (() -> Unit)?,
        onFailed: (() -> Unit)?,
        signType: SignType?,
    ) {
        super.showPopupWindow()
        val startText: String
        if (GlobalData.getInstance().faceImageBase64.isNullOrEmpty()) {
            contentView.findViewById<TextView>(R.id.tvSourceFacePopTitle).text =
                ResUtils.getString(R.string.biz_live_face_entry_popup_title)
            contentView.findViewById<Group>(R.id.groupSourcePopEntry).visibility =
                View.VISIBLE
            contentView.findViewById<Group>(R.id.groupSourcePopVerify).visibility =
                View.GONE
            startText =
                ResUtils.getString(R.string.biz_live_face_entry_popup_start_entry)
        } else {
            contentView.findViewById<TextView>(R.id.tvSourceFacePopTitle).text =
                ResUtils.getString(R.string.biz_live_face_verify_popup_title)
            // For a null signType or any other value, the tip text is left as it already was,
            // either the layout's text or the text from an earlier show.
            when (signType) {
                SignType.SIGN -> {
                    contentView.findViewById<TextView>(R.id.tvSourceVerifyPopTip).text =
                        ResUtils.getString(R.string.biz_live_face_verify_popup_tip)
                }

                SignType.RANDOM_SIGN -> {
                    contentView.findViewById<TextView>(R.id.tvSourceVerifyPopTip).text = ResUtils.getString(
                        R.string.biz_live_face_verify_random_sign_popup_tip
                    )
                }

                else -> {}
            }
            contentView.findViewById<Group>(R.id.groupSourcePopEntry).visibility = View.GONE
            contentView.findViewById<Group>(R.id.groupSourcePopVerify).visibility =
                View.VISIBLE
            startText =
                ResUtils.getString(R.string.biz_live_face_verify_popup_start_verify)
        }
        this.onNextMethod = onNext
        // Cancels a timer left by an earlier show; without this, two countdowns could both reach
        // onFinish and call onFailed twice.
        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(COUNTDOWN_LENGTH, ONE_SECOND) {
            override fun onTick(millisUntilFinished: Long) {
                // startText is used as a format string for the remaining seconds, truncated toward
                // zero. For example, 59,400 ms left gives 59.
                contentView.findViewById<Button>(R.id.btnSourceFacePopStart).text = String.format(
                    startText, millisUntilFinished / ONE_SECOND)
            }

            override fun onFinish() {
                dismiss()
                onFailed?.invoke()
            }
        }
        countdownTimer?.start()
    }

    override fun onDismiss() {
        super.onDismiss()
        countdownTimer?.cancel()
        // Clearing the reference lets the next showPopupWindow start from no timer.
        countdownTimer = null
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_live_face_layout)
    }
}
