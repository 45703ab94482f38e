// Stand-in for the Polyv SDK PolyvLoginManager: the login-token check and a vid's playback type,
// as HTTP calls to PolyvStandIn.baseUrl (paths of the stand-in's own).
package com.easefun.polyv.businesssdk.service;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.model.video.PolyvPlayBackVO;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvStandIn;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public final class PolyvLoginManager {
    interface Api {
        /** null values are left out of the form */
        @FormUrlEncoded
        @POST("live/checkLoginToken")
        Observable<PolyvResponseBean<PolyvChatDomain>> checkLoginToken(@Field("userId") String userId,
                @Field("appSecret") String appSecret, @Field("appId") String appId,
                @Field("channelId") String channelId, @Field("vid") String vid);

        @GET("vod/playBackType")
        Observable<PolyvResponseBean<PolyvPlayBackVO>> getPlayBackType(@Query("vid") String vid);
    }

    private PolyvLoginManager() {
    }

    /** Checks the account and returns the chat room's domain. */
    public static Disposable checkLoginToken(String userId, String appSecret, String appId, String channelId,
            String vid, PolyvrResponseCallback<PolyvChatDomain> callback) {
        return PolyvResponseExcutor.excute(
                PolyvStandIn.create(Api.class).checkLoginToken(userId, appSecret, appId, channelId, vid), callback);
    }

    public static Disposable getPlayBackType(String vid, PolyvrResponseCallback<PolyvPlayBackVO> callback) {
        return PolyvResponseExcutor.excute(PolyvStandIn.create(Api.class).getPlayBackType(vid), callback);
    }
}
