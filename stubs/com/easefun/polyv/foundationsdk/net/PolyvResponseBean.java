// Stand-in for the Polyv SDK PolyvResponseBean: the reply envelope {code, message, data};
// code 200 is success.
package com.easefun.polyv.foundationsdk.net;

public class PolyvResponseBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
