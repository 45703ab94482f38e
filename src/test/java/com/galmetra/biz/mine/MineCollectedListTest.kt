/*
 * Covers the four collection list screens. Each screen loads page 1 (pageNo 1, pageSize 50) from
 * its module's list endpoint into rvMineCollected. Cancelling a chosen row posts its id to that
 * module's cancleCollection.do and then reloads the list. MineTestServer answers by path and keeps
 * the last body sent to each path, which is how the tests read what the screens sent. Replies are
 * replaced between steps so the reload sees the shorter list.
 */
package com.galmetra.biz.mine

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.mine.ui.MineCollectedCoursesActivity
import com.galmetra.biz.mine.ui.MineCollectedKmsActivity
import com.galmetra.biz.mine.ui.MineCollectedQasActivity
import com.galmetra.biz.mine.ui.MineCollectedSvsActivity
import com.galmetra.lib.base.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineCollectedListTest {

    private val web = MineTestServer()

    @After
    fun tearDown() = web.server.shutdown()

    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rvMineCollected)

    /**
     * Assumes each row's item view is itself a TextView.
     */
    private fun rowText(activity: Activity, position: Int) =
        (rows(activity).findViewHolderForAdapterPosition(position)!!.itemView as TextView).text.toString()

    /** Opens [screen]: page 1 answered with [page]. */
    private fun open(screen: Class<out Activity>, module: String, list: String, page: String): Activity {
        // Replies are set before the activity is built, because the screen requests page 1 during
        // setup.
        web.replies["/$module/$list.do"] = ok(page)
        web.replies["/$module/cancleCollection.do"] = ok("null")
        val activity = Robolectric.buildActivity(screen).setup().get()
        // Waits for the first row to be bound, which happens only after the io request answers.
        waitUntil { rows(activity).findViewHolderForAdapterPosition(0) != null }
        assertEquals("""{"pageNo":1,"pageSize":50}""", web.bodies["/$module/$list.do"])
        return activity
    }

    /** Chooses row [chosen] and cancels it; the reload answers [rest]. */
    private fun cancelRow(activity: Activity, module: String, list: String, chosen: Int, rest: String) {
        // Clicking a row marks it as chosen for the cancel button.
        rows(activity).findViewHolderForAdapterPosition(chosen)!!.itemView.performClick()
        // Replaced before cancel so the reload that follows gets the shorter list.
        web.replies["/$module/$list.do"] = ok(rest)
        activity.findViewById<TextView>(R.id.btnMineCancelCollection).performClick()
        // The expected count is the number of objects in rest, counted by '{': one object gives 1,
        // and "[]" gives 0. The wait covers both the cancel request and the reload.
        waitUntil { web.bodies.containsKey("/$module/cancleCollection.do") && rows(activity).adapter!!.itemCount == rest.count { it == '{' } }
    }

    @Test
    fun coursesShowPageOneAndCancelChosenRowsThenReload() {
        val activity = open(
            MineCollectedCoursesActivity::class.java, "els", "getMyCollectionCourse",
            """[{"id":"c1","courseName":"课程一"},{"id":"c2","courseName":"课程二"}]"""
        )
        assertEquals("课程二", rowText(activity, 1))
        cancelRow(activity, "els", "getMyCollectionCourse", 1, """[{"id":"c1","courseName":"课程一"}]""")
        // Only row 1 was chosen, so only its id c2 is sent, as a JSON array.
        assertEquals("""["c2"]""", web.bodies["/els/cancleCollection.do"])
    }

    @Test
    fun otherCollectionsShowTheirTitlesAndSendTheirOwnIds() {
        // Each entry gives the module, list endpoint, id key and title key; the id key proves each
        // screen sends its own id field.
        listOf(
            MineCollectedKmsActivity::class.java to listOf("km", "getMyCollectionKnowledges", "knowledgeId", "knowledgeName"),
            MineCollectedQasActivity::class.java to listOf("qa", "getMyCollectionQuestions", "questionId", "title"),
            MineCollectedSvsActivity::class.java to listOf("sv", "getCollectionVideoList", "videoId", "title")
        ).forEach { (screen, keys) ->
            val (module, list, idKey, titleKey) = keys
            val activity = open(screen, module, list, """[{"$idKey":"x1","$titleKey":"标题一"}]""")
            assertEquals("标题一", rowText(activity, 0))
            // Reloading with "[]" empties the list, so the wait ends at zero rows.
            cancelRow(activity, module, list, 0, "[]")
            assertEquals("""["x1"]""", web.bodies["/$module/cancleCollection.do"])
        }
    }
}
