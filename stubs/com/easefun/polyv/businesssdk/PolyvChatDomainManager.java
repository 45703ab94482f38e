// Stand-in for the Polyv SDK PolyvChatDomainManager: keeps the chat domain it is given.
package com.easefun.polyv.businesssdk;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;

public final class PolyvChatDomainManager {
    private static final PolyvChatDomainManager INSTANCE = new PolyvChatDomainManager();
    private PolyvChatDomain chatDomain;

    public static PolyvChatDomainManager getInstance() {
        return INSTANCE;
    }

    public PolyvChatDomain getChatDomain() {
        return chatDomain;
    }

    public void setChatDomain(PolyvChatDomain chatDomain) {
        this.chatDomain = chatDomain;
    }
}
