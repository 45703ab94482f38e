/*
 * Turns a Throwable into an AppErrorInfo holding the text produced by ExceptionHandle, so callers
 * show the same wording as other error paths.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.lib.base.net.exception.ExceptionHandle;

/**
 * 把异常转成可展示的错误信息（Java 类：调用方既读 cause 也调 getCause()）
 */
public class ThrowableUtil {

    public static AppErrorInfo throwableToAppErrorInfo(Throwable e) {
        return new AppErrorInfo(ExceptionHandle.INSTANCE.handleMessage(e));
    }

    public static class AppErrorInfo {
        /**
         * Final, set once in the constructor.
         */
        private final String cause;

        public AppErrorInfo(String cause) {
            this.cause = cause;
        }

        /** 错误原因（给用户看的文字） */
        public String getCause() {
            return cause;
        }
    }
}
