/*
 * Sends three biz_mine_provide actions at once and checks that each answers its server value as
 * the unkeyed first data item. MineTestServer routes each endpoint by path, so arrival order does
 * not matter.
 */
package com.galmetra.biz.mine

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BizMineProvideComponentTest {

    @Test
    fun answersCountsAndSignStateUnkeyed() {
        // Building MineTestServer also points UrlConstant.BASE_URL at it, so no separate setup is
        // needed.
        val web = MineTestServer(
            "/mine/getUnreadCommunicationNoticeCount.do" to ok("2"),
            "/mine/getUnreadAppNoticeCount.do" to ok("5"),
            "/mine/getUserHaveSign.do" to ok("true")
        )
        // Keyed by action because the three callbacks can arrive in any order.
        val results = mutableMapOf<String, CCResult>()
        listOf("mine_unread_communication_notice_count_provide", "mine_unread_app_notice_count_provide", "mine_have_sign_provide")
            .forEach { action ->
                CC.obtainBuilder("biz_mine_provide").setActionName(action).build()
                    .callAsyncCallbackOnMainThread { _, result -> results[action] = result }
            }
        // Waits until all three answers are in before any assertion runs.
        waitUntil { results.size == 3 }
        assertEquals(2, results["mine_unread_communication_notice_count_provide"]!!.getDataItemWithNoKey(0))
        assertEquals(5, results["mine_unread_app_notice_count_provide"]!!.getDataItemWithNoKey(0))
        // The default false passed to getDataItemWithNoKey means reading true proves the value
        // came from the server.
        assertEquals(true, results["mine_have_sign_provide"]!!.getDataItemWithNoKey(false))
        web.server.shutdown()
    }
}
