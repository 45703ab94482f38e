package com.galmetra.lib.base.constant

object WebBizConstant {
    enum class WebType {
        /** 离开页面后继续播放 */
        PLAY_BACKSTAGE,

        /** 禁止截屏、录屏 */
        ANTI_SCREENCAST
    }
}
