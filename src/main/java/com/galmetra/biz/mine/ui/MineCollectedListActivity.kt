package com.galmetra.biz.mine.ui

import android.widget.CheckedTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.mine.mvp.contract.MineCollectedCoursesContract
import com.galmetra.biz.mine.mvp.contract.MineCollectedKmsContract
import com.galmetra.biz.mine.mvp.contract.MineCollectedQasContract
import com.galmetra.biz.mine.mvp.contract.MineCollectedSvsContract
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.biz.mine.mvp.presenter.MineCollectedCoursesPresenter
import com.galmetra.biz.mine.mvp.presenter.MineCollectedKmsPresenter
import com.galmetra.biz.mine.mvp.presenter.MineCollectedQasPresenter
import com.galmetra.biz.mine.mvp.presenter.MineCollectedSvsPresenter
import com.galmetra.lib.base.R
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import kotlinx.android.synthetic.main.mine_activity_collected_list.*

/**
 * 我的收藏: 四种收藏共用的列表页, 显示第 1 页; 点行选中/取消选中, 按钮取消选中行的收藏后重新加载
 */
abstract class MineCollectedListActivity<P : Any, B> : BaseMvpActivity<P>() {

    private val page = PageBean()
    private val chosen = LinkedHashSet<B>()

    private val adapter = object : BaseQuickAdapter<B, BaseViewHolder>(R.layout.mine_item_collected) {
        override fun convert(holder: BaseViewHolder, item: B) {
            (holder.itemView as CheckedTextView).apply {
                text = itemTitle(item)
                isChecked = item in chosen
            }
        }
    }

    abstract val titleRes: Int

    abstract fun itemTitle(item: B): String?

    abstract fun load(page: PageBean)

    abstract fun cancel(chosenList: MutableList<B>)

    override fun layoutId() = R.layout.mine_activity_collected_list

    override fun initView() {
        setActTitle(titleRes)
        setLeftViewShowAndListener()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (!chosen.remove(item)) chosen.add(item)
            adapter.notifyItemChanged(position)
        }
        rvMineCollected.layoutManager = LinearLayoutManager(this)
        rvMineCollected.adapter = adapter
        btnMineCancelCollection.setOnClickListener { cancel(chosen.toMutableList()) }
    }

    override fun startLoad() {
        load(page)
    }

    fun show(list: List<B>?) {
        chosen.clear()
        adapter.setList(list)
    }
}

class MineCollectedCoursesActivity : MineCollectedListActivity<MineCollectedCoursesPresenter, ElsCourseBean>(),
    MineCollectedCoursesContract.View {
    override val titleRes = R.string.mine_collected_courses
    override fun createPresenter() = MineCollectedCoursesPresenter()
    override fun itemTitle(item: ElsCourseBean) = item.courseName
    override fun load(page: PageBean) = mPresenter.getMyCollectionCourse(page)
    override fun cancel(chosenList: MutableList<ElsCourseBean>) = mPresenter.cancelCollection(chosenList)
    override fun showMyCollectedCourses(list: List<ElsCourseBean>?) = show(list)
    override fun refreshCollectedCourses() = startLoad()
}

class MineCollectedKmsActivity : MineCollectedListActivity<MineCollectedKmsPresenter, KmBean>(),
    MineCollectedKmsContract.View {
    override val titleRes = R.string.mine_collected_knowledges
    override fun createPresenter() = MineCollectedKmsPresenter()
    override fun itemTitle(item: KmBean) = item.knowledgeName
    override fun load(page: PageBean) = mPresenter.getMyCollectionKnowledges(page)
    override fun cancel(chosenList: MutableList<KmBean>) = mPresenter.cancelCollection(chosenList)
    override fun showMyCollectedKnowledges(list: List<KmBean>?) = show(list)
    override fun refreshCollectedKnowledges() = startLoad()
}

class MineCollectedQasActivity : MineCollectedListActivity<MineCollectedQasPresenter, QaBean>(),
    MineCollectedQasContract.View {
    override val titleRes = R.string.mine_collected_questions
    override fun createPresenter() = MineCollectedQasPresenter()
    override fun itemTitle(item: QaBean) = item.title
    override fun load(page: PageBean) = mPresenter.getMyCollectionQuestions(page)
    override fun cancel(chosenList: MutableList<QaBean>) = mPresenter.cancelCollection(chosenList)
    override fun showMyCollectedQuestions(list: List<QaBean>?) = show(list)
    override fun refreshCollectedQuestions() = startLoad()
}

class MineCollectedSvsActivity : MineCollectedListActivity<MineCollectedSvsPresenter, SvBean>(),
    MineCollectedSvsContract.View {
    override val titleRes = R.string.mine_collected_short_videos
    override fun createPresenter() = MineCollectedSvsPresenter()
    override fun itemTitle(item: SvBean) = item.title
    override fun load(page: PageBean) = mPresenter.getMyCollectedShortVideos(page)
    override fun cancel(chosenList: MutableList<SvBean>) = mPresenter.cancelCollection(chosenList)
    override fun showMyCollectedShortVideos(list: List<SvBean>?) = show(list)
    override fun refreshCollectedShortVideos() = startLoad()
}
