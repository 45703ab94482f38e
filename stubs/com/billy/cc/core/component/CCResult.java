// Stand-in for the CC component bus (billy.cc): the result of a call, with keyed data items.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {
    /**
     * Success is a bare boolean in this stub, with no numeric result code, unlike the CC library's
     * CCResult, which also carries an error code.
     */
    private final boolean success;
    private final String errorMessage;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public static CCResult success() {
        return new CCResult(true, null);
    }

    public static CCResult success(String key, Object value) {
        return success().addData(key, value);
    }

    public static CCResult successWithNoKey(Object value) {
        return success(CC.NO_KEY, value);
    }

    public static CCResult error(String message) {
        return new CCResult(false, message);
    }

    public static CCResult errorUnsupportedActionName() {
        return error("unsupported action name");
    }

    public CCResult addData(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** null when the key is absent */
    @SuppressWarnings("unchecked")
    public <T> T getDataItem(String key) {
        return (T) data.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItemWithNoKey(T defaultValue) {
        return data.containsKey(CC.NO_KEY) ? (T) data.get(CC.NO_KEY) : defaultValue;
    }
}
