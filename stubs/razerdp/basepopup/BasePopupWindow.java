// Stand-in for razerdp BasePopup 2.x BasePopupWindow: the subclass supplies its content view
// (onCreateContentView, called from the constructor); an android.widget.PopupWindow shows it on the
// activity's decor view at the popup gravity (centred by default).
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Activity activity;
    private final Context inflateContext;
    private final View contentView;
    private final PopupWindow popup;
    private int popupGravity = Gravity.CENTER;
    private boolean outSideDismiss = true;
    private boolean backPressEnable = true;
    private boolean closing;

    public BasePopupWindow(Context context) {
        inflateContext = context;
        activity = findActivity(context);
        contentView = onCreateContentView();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int width = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        popup = new PopupWindow(contentView, width, height, true) {
            @Override
            public void dismiss() {
                if (closing) {
                    super.dismiss();
                } else if (backPressEnable) {
                    // the Back key (outside taps are handled by the interceptor below)
                    BasePopupWindow.this.dismiss();
                }
            }
        };
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_OUTSIDE) return false;
            if (outSideDismiss) dismiss();
            return true;
        });
        popup.setOnDismissListener(this::onDismiss);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected abstract View onCreateContentView();

    /** Inflates a layout keeping its root layout params (they size the popup). */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(inflateContext).inflate(layoutId, new FrameLayout(inflateContext), false);
    }

    public View getContentView() {
        return contentView;
    }

    /** The activity the popup was made with, or null when its context wraps none. */
    public Activity getContext() {
        return activity;
    }

    public void showPopupWindow() {
        if (activity == null || activity.isFinishing() || popup.isShowing()) return;
        popup.showAtLocation(activity.getWindow().getDecorView(), popupGravity, 0, 0);
    }

    public void dismiss() {
        closing = true;
        try {
            popup.dismiss();
        } finally {
            closing = false;
        }
    }

    /** Called once the popup has been dismissed, however it was closed. */
    public void onDismiss() {
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public int getPopupGravity() {
        return popupGravity;
    }

    public void setPopupGravity(int popupGravity) {
        this.popupGravity = popupGravity;
    }

    public boolean isOutSideDismiss() {
        return outSideDismiss;
    }

    public void setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
    }

    public boolean isBackPressEnable() {
        return backPressEnable;
    }

    public void setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
    }
}
