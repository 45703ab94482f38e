// Stand-in for the Polyv SDK PolyvLinkMicClient (the link-mic client): keeps the app id and secret it is given;
// no player, chat or link-mic screen is rebuilt.
package com.easefun.polyv.linkmic;

public final class PolyvLinkMicClient {
    private static final PolyvLinkMicClient INSTANCE = new PolyvLinkMicClient();
    private String appId;
    private String appSecret;

    public static PolyvLinkMicClient getInstance() {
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
