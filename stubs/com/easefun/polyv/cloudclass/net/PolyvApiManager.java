// Stand-in for the Polyv SDK PolyvApiManager: the live-status API, an HTTP call to
// PolyvStandIn.baseUrl (a path of the stand-in's own). The reply is the bare PolyvLiveStatusVO.
package com.easefun.polyv.cloudclass.net;

import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.foundationsdk.net.PolyvStandIn;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public final class PolyvApiManager {
    public interface PolyvLiveStatusApi {
        @GET("live/status")
        Observable<PolyvLiveStatusVO<Object>> geLiveStatusJson(@Query("channelId") String channelId);
    }

    private PolyvApiManager() {
    }

    public static PolyvLiveStatusApi getPolyvLiveStatusApi() {
        return PolyvStandIn.create(PolyvLiveStatusApi.class);
    }
}
