// Stand-in for the Polyv SDK PolyvResponseExcutor (sic): runs a request on the io scheduler and
// reports to the callback on the main thread.
package com.easefun.polyv.foundationsdk.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class PolyvResponseExcutor {
    private PolyvResponseExcutor() {
    }

    /** Replies in the {code, message, data} envelope: data to onSuccess on code 200, else onFailure. */
    public static <T> Disposable excute(Observable<PolyvResponseBean<T>> source, PolyvrResponseCallback<T> callback) {
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            if (bean.getCode() == 200) {
                callback.onSuccess(bean.getData());
            } else {
                callback.onFailure(bean);
            }
        }, callback::onError);
    }

    /** Replies with no envelope: the whole reply goes to onSuccess. */
    public static <T> Disposable excuteUndefinData(Observable<? extends T> source, PolyvrResponseCallback<T> callback) {
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::onSuccess, callback::onError);
    }
}
