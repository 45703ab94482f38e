// Stand-in for the Polyv SDK PolyvLiveSDKClient (the live SDK client): keeps the app id and secret it is given;
// no player, chat or link-mic screen is rebuilt.
package com.easefun.polyv.cloudclass.config;

public final class PolyvLiveSDKClient {
    private static final PolyvLiveSDKClient INSTANCE = new PolyvLiveSDKClient();
    private String appId;
    private String appSecret;

    public static PolyvLiveSDKClient getInstance() {
        return INSTANCE;
    }

    public void setAppIdSecret(String appId, String appSecret) {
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
