/*
 * Shows one user's videos in a paged list: the ones they posted (type 1), or the ones they liked
 * (type 2) when the checkbox is ticked. Ticking or unticking the box resets to page 1 and reloads,
 * and the More button asks for the next page. Results come back through getUserVideoListResult. It
 * replaces the list on page 1, appends on later pages, and drops any result whose type no longer
 * matches the checkbox.
 */
package com.galmetra.biz.endless.ui

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessUserContract
import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.biz.endless.mvp.presenter.EndlessUserPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessUserVideoItemAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean

/**
 * 用户主页：TA 发布的视频（type 1），勾选后为 TA 喜欢的视频（type 2），分页
 */
class EndlessUserActivity : BaseMvpActivity<EndlessUserPresenter>(), EndlessUserContract.View {

    private val page = PageBean()
    private var type = 1
    /**
     * Empty when the intent carries no user id; requests are still sent with the empty id.
     */
    private lateinit var userId: String
    private val adapter = EndlessUserVideoItemAdapter(mutableListOf())
    private lateinit var btnMore: Button

    override fun createPresenter() = EndlessUserPresenter()

    override fun layoutId() = R.layout.biz_endless_user_activity

    override fun initView() {
        setActTitle(getString(R.string.biz_endless_title_user))
        userId = intent.getStringExtra(EXTRA_USER_ID) ?: ""
        findViewById<RecyclerView>(R.id.rvEndlessUserVideo).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Opens the tapped video in EndlessVideoActivity, which shows that video first.
        adapter.setOnItemClickListener { _, _, position -> EndlessVideoActivity.start(this, adapter.getItem(position).videoId) }
        findViewById<CheckBox>(R.id.cbxEndlessUserLiked).setOnCheckedChangeListener { _, isChecked ->
            type = if (isChecked) 2 else 1
            page.pageNo = 1
            startLoad()
        }
        btnMore = findViewById(R.id.btnEndlessMore)
        btnMore.setOnClickListener {
            // The same PageBean serves both types, so this asks for the page after the last one
            // loaded for the type now selected.
            page.pageNo++
            startLoad()
        }
    }

    override fun startLoad() {
        mPresenter.getUserVideoList(page, type, userId)
    }

    override fun getUserVideoListResult(type: Int, result: UserVideoListBean?) {
        // 切换后迟到的另一类结果不显示
        if (type != this.type) return
        val list = result?.list ?: mutableListOf()
        if (page.pageNo == 1) adapter.setList(list) else adapter.addData(list)
        // A short page means the end. With a page size of 10, a page of 7 items disables More,
        // while a page of exactly 10 leaves it enabled.
        btnMore.isEnabled = list.size >= page.pageSize
    }

    companion object {
        private const val EXTRA_USER_ID = "userId"

        fun start(context: Context, userId: String) {
            context.startActivity(Intent(context, EndlessUserActivity::class.java).putExtra(EXTRA_USER_ID, userId))
        }
    }
}
