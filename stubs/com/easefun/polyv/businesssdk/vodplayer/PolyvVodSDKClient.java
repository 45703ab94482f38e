// Stand-in for the Polyv SDK PolyvVodSDKClient (the vod player client): keeps the app id and secret it is given;
// no player, chat or link-mic screen is rebuilt.
package com.easefun.polyv.businesssdk.vodplayer;

public final class PolyvVodSDKClient {
    private static final PolyvVodSDKClient INSTANCE = new PolyvVodSDKClient();
    private String appId;
    private String appSecret;

    public static PolyvVodSDKClient getInstance() {
        return INSTANCE;
    }

    public void initConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
