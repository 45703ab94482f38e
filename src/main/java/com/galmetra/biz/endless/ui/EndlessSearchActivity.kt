/*
 * Runs a name search that fills a video list and a user list, each with its own page state and
 * More button. The search button stores the trimmed keyword, resets both pages and requests both
 * lists with type 1. Each More button advances only its own page, then requests again with type 2
 * and the stored keyword. Result callbacks replace rows on type 1 and append on type 2. Tapping a
 * row opens that video or that user's page.
 */
package com.galmetra.biz.endless.ui

import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessSearchVideoUserContract
import com.galmetra.biz.endless.mvp.model.bean.UserListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.biz.endless.mvp.presenter.EndlessSearchVideoUserPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessSearchUserAdapter
import com.galmetra.biz.endless.ui.adapter.EndlessUserVideoItemAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean

/**
 * 搜索：一次查询列出命中的视频和用户，两个列表各自翻页（type 1 新结果，2 下一页）
 */
class EndlessSearchActivity : BaseMvpActivity<EndlessSearchVideoUserPresenter>(),
    EndlessSearchVideoUserContract.View {

    private val videoPage = PageBean()
    private val userPage = PageBean()
    /**
     * The keyword of the last search press. More requests reuse it even if the field has been
     * edited since.
     */
    private var query = ""
    private val videoAdapter = EndlessUserVideoItemAdapter(mutableListOf())
    private val userAdapter = EndlessSearchUserAdapter(mutableListOf())
    private lateinit var btnMoreVideo: Button
    private lateinit var btnMoreUser: Button

    override fun createPresenter() = EndlessSearchVideoUserPresenter()

    override fun layoutId() = R.layout.biz_endless_search_activity

    override fun initView() {
        setActTitle(getString(R.string.biz_endless_title_search))
        list(R.id.rvEndlessSearchVideo, videoAdapter)
        list(R.id.rvEndlessSearchUser, userAdapter)
        videoAdapter.setOnItemClickListener { _, _, p -> EndlessVideoActivity.start(this, videoAdapter.getItem(p).videoId) }
        userAdapter.setOnItemClickListener { _, _, p -> EndlessUserActivity.start(this, userAdapter.getItem(p).userId) }
        findViewById<Button>(R.id.btnEndlessSearch).setOnClickListener {
            query = findViewById<EditText>(R.id.etEndlessSearch).text.toString().trim()
            videoPage.pageNo = 1
            userPage.pageNo = 1
            // An empty keyword resets both pages but sends no request, and the current rows stay.
            if (query.isNotEmpty()) mPresenter.getUserVideoList(videoPage, userPage, query, 1)
        }
        btnMoreVideo = findViewById(R.id.btnEndlessSearchMoreVideo)
        btnMoreVideo.setOnClickListener {
            // Only the video page advances; the user page keeps its number.
            videoPage.pageNo++
            mPresenter.getVideoList(videoPage, query, 2)
        }
        btnMoreUser = findViewById(R.id.btnEndlessSearchMoreUser)
        btnMoreUser.setOnClickListener {
            // Only the user page advances; the video page keeps its number.
            userPage.pageNo++
            mPresenter.getUserList(userPage, query, 2)
        }
    }

    /**
     * Gives a list a LinearLayoutManager, which is vertical by default, and its adapter.
     */
    private fun list(id: Int, adapter: RecyclerView.Adapter<*>) {
        findViewById<RecyclerView>(id).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun getVideoListResult(result: VideoListBean?, type: Int) {
        val list = result?.list ?: mutableListOf()
        if (type == 1) videoAdapter.setList(list) else videoAdapter.addData(list)
        // With pageSize 20, a page of 20 videos keeps More on, and a shorter page turns it off.
        btnMoreVideo.isEnabled = list.size >= videoPage.pageSize
    }

    override fun getUserListResult(result: UserListBean, type: Int) {
        // Here the result itself is non-null; only its list may be null, and a null list counts as
        // empty.
        val list = result.list ?: mutableListOf()
        if (type == 1) userAdapter.setList(list) else userAdapter.addData(list)
        btnMoreUser.isEnabled = list.size >= userPage.pageSize
    }
}
