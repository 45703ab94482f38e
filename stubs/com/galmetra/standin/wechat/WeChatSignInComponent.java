// Stand-in for the WeChat sign-in (WeChat authorisation through the sign-in SDK, which hands back the
// WeChat user's profile). It cannot be had here, so this CC component "wechat_sign_in" /
// "wechat_sign_in_get_user" answers one fixed stand-in user, as the unkeyed JSON WeChatVerifyCallback
// reads (unionid, openid, screen_name, profile_image_url).
package com.galmetra.standin.wechat;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

public class WeChatSignInComponent implements IComponent {
    public static final String UNION_ID = "standin-unionid";
    public static final String OPEN_ID = "standin-openid";
    public static final String SCREEN_NAME = "微信用户";

    @Override
    public String getName() {
        return "wechat_sign_in";
    }

    @Override
    public boolean onCall(CC cc) {
        if ("wechat_sign_in_get_user".equals(cc.getActionName())) {
            CC.sendCCResult(cc.getCallId(), CCResult.successWithNoKey("{\"unionid\":\"" + UNION_ID
                    + "\",\"openid\":\"" + OPEN_ID + "\",\"screen_name\":\"" + SCREEN_NAME
                    + "\",\"profile_image_url\":\"\"}"));
        } else {
            CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
        }
        return false;
    }
}
