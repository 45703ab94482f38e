// Stand-in for Polyv's repackaged blankj ToastUtils: hands on to com.blankj.utilcode.
package com.easefun.polyv.thirdpart.blankj.utilcode.util;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }

    public static void showLong(CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showLong(text);
    }
}
