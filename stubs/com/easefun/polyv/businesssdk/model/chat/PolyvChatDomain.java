// Stand-in for the Polyv SDK PolyvChatDomain: the chat room domain the login-token check returns;
// the project only stores it (its fields are not read here).
package com.easefun.polyv.businesssdk.model.chat;

public class PolyvChatDomain {
}
