// Stand-in for the Polyv SDK PolyvrResponseCallback (sic): receives a request's outcome on the main
// thread. Java, so that onSuccess may be overridden with a nullable or a non-null parameter.
package com.easefun.polyv.foundationsdk.net;

import android.util.Log;

import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;

public abstract class PolyvrResponseCallback<T> {
    public abstract void onSuccess(T data);

    /** The server answered with a code other than 200. */
    public void onFailure(PolyvResponseBean<T> responseBean) {
        Log.e("Polyv", "request failed: " + responseBean.getCode() + " " + responseBean.getMessage());
    }

    /** The request failed (network, HTTP status, unreadable reply) or a callback threw. */
    public void onError(Throwable e) {
        PolyvCommonLog.exception(e);
    }
}
