// Stand-in for Polyv's repackaged blankj StringUtils: hands on to com.blankj.utilcode.
package com.easefun.polyv.thirdpart.blankj.utilcode.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isTrimEmpty(String s) {
        return com.blankj.utilcode.util.StringUtils.isTrimEmpty(s);
    }
}
