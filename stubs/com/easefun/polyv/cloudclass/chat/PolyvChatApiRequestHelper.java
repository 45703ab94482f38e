// Stand-in for the Polyv SDK PolyvChatApiRequestHelper: a channel's class detail, an HTTP call to
// PolyvStandIn.baseUrl (a path of the stand-in's own). The reply is the bare PolyvLiveClassDetailVO.
package com.easefun.polyv.cloudclass.chat;

import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;
import com.easefun.polyv.foundationsdk.net.PolyvStandIn;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public final class PolyvChatApiRequestHelper {
    interface Api {
        @GET("live/classDetail")
        Observable<PolyvLiveClassDetailVO> requestLiveClassDetail(@Query("channelId") String channelId);
    }

    private static final PolyvChatApiRequestHelper INSTANCE = new PolyvChatApiRequestHelper();

    public static PolyvChatApiRequestHelper getInstance() {
        return INSTANCE;
    }

    public Observable<PolyvLiveClassDetailVO> requestLiveClassDetailApi(String channelId) {
        return PolyvStandIn.create(Api.class).requestLiveClassDetail(channelId);
    }
}
