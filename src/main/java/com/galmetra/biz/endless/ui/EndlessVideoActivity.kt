/*
 * Plays a vertical feed of short videos, one per page, and shows the comments of the video whose
 * comment button was tapped. Feed pages are loaded through EndlessVideoPresenter. Likes, shares,
 * comments and course checks go through itemPresenter, a second presenter that also reports to
 * this activity; it must be attached in initView and detached in onDestroy. Playback is driven by
 * settle: when scrolling stops or a layout pass finishes, the first fully visible page starts and
 * leave stops the previous one and reports its watched seconds. A video passed as videoId is
 * inserted at the top and scrolled to. Replies and deletes act on target, which select sets.
 */
package com.galmetra.biz.endless.ui

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessVideoContract
import com.galmetra.biz.endless.mvp.contract.EndlessVideoItemContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.biz.endless.mvp.presenter.EndlessVideoItemPresenter
import com.galmetra.biz.endless.mvp.presenter.EndlessVideoPresenter
import com.galmetra.biz.endless.ui.adapter.EndlessCommentAdapter
import com.galmetra.biz.endless.ui.adapter.EndlessVideoAdapter
import com.galmetra.lib.base.ARouterPath
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

/**
 * 短视频：一页一个视频；下方为当前视频的评论，可评论、回复、删除
 * 以 videoId 启动时先打开这条分享的视频
 */
class EndlessVideoActivity : BaseMvpActivity<EndlessVideoPresenter>(), EndlessVideoContract.View,
    EndlessVideoItemContract.View {

    /**
     * Created here rather than through createPresenter, so attaching and detaching it is done by
     * hand in initView and onDestroy.
     */
    private val itemPresenter = EndlessVideoItemPresenter()
    private val page = PageBean()
    private var hasMore = false // set by each page: no page 2 before a full page 1
    private val adapter = EndlessVideoAdapter(mutableListOf())
    private val commentAdapter = EndlessCommentAdapter(mutableListOf())
    private lateinit var rvVideo: RecyclerView
    private lateinit var rvComment: RecyclerView
    private lateinit var etComment: EditText

    /** 正在播放的位置及其 ViewHolder（划走后它已不在屏幕上，位置找不回它） */
    private var current = RecyclerView.NO_POSITION
    private var playing: EndlessVideoItemViewHolder? = null

    /** 评论区所属视频 */
    private var contentId: String? = null

    /** 选中的评论或回复：parentId 为所属评论，commentId 为它自己 */
    private class Target(val parentId: String, val userId: String?, val commentId: String, val isReply: Boolean)

    /**
     * Null means sendComment posts a new top-level comment on contentId. Otherwise it posts a
     * reply to this target, and the delete button removes it.
     */
    private var target: Target? = null
    /**
     * Remembered from the tapped item because checkCourseHasAuthResult receives no id to open the
     * course with.
     */
    private var courseResourceId: String? = null

    override fun createPresenter() = EndlessVideoPresenter()

    override fun layoutId() = R.layout.biz_endless_video_activity

    override fun initView() {
        setActTitle(getString(R.string.biz_endless_title_video))
        // Attached before any click can start an itemPresenter request, since every result comes
        // back to this view.
        itemPresenter.attachView(this)
        rvVideo = findViewById(R.id.rvEndlessVideo)
        rvVideo.layoutManager = LinearLayoutManager(this)
        // The snap helper settles each fling on one whole item, so
        // findFirstCompletelyVisibleItemPosition in settle names the page on screen.
        PagerSnapHelper().attachToRecyclerView(rvVideo)
        rvVideo.adapter = adapter
        rvVideo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the idle state settles, so pages passed during a fling are never started.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) settle()
            }
        })
        // 数据变化后，布局完成时再定位当前页（post 时布局可能尚未更新）
        rvVideo.viewTreeObserver.addOnGlobalLayoutListener {
            if (rvVideo.scrollState == RecyclerView.SCROLL_STATE_IDLE) settle()
        }
        adapter.addChildClickViewIds(
            R.id.cbxEndlessVideoLike, R.id.cbxEndlessVideoCollect, R.id.btnEndlessVideoShare,
            R.id.btnEndlessVideoComment, R.id.btnEndlessVideoCourse, R.id.tvEndlessVideoAuthor
        )
        // Every child click goes to onVideoAction with the bound item and its adapter position.
        adapter.setOnItemChildClickListener { _, view, position -> onVideoAction(view.id, adapter.getItem(position), position) }

        rvComment = findViewById(R.id.rvEndlessComment)
        rvComment.layoutManager = LinearLayoutManager(this)
        rvComment.adapter = commentAdapter
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            val comment = commentAdapter.getItem(position)
            if (view.id == R.id.tvEndlessCommentItem) {
                // A top-level comment is its own parent, so parentId and commentId are both its
                // own id.
                select(Target(comment.commentId, comment.commentUserId, comment.commentId, false), comment.commentUserName)
            } else {
                // Any other child view opens the full reply page for this comment; if no comment
                // area is open, contentId is passed as an empty string.
                EndlessCommentReplyActivity.start(this, contentId ?: "", comment.commentId, comment.commentUserId)
            }
        }
        commentAdapter.setOnCommentReplyClickListener(object : EndlessCommentAdapter.OnCommentReplyClickListener {
            override fun onCommentReplyClick(parentCommentId: String, replyBean: ReplyListBean) {
                // A reply keeps its parent comment's id as parentId, so an answer to it is filed
                // under the same top-level comment.
                select(Target(parentCommentId, replyBean.createUserId, replyBean.commentId, true), replyBean.createUserName)
            }
        })
        etComment = findViewById(R.id.etEndlessComment)
        findViewById<Button>(R.id.btnEndlessCommentSend).setOnClickListener { sendComment() }
        findViewById<Button>(R.id.btnEndlessCommentDelete).setOnClickListener {
            // Deletes only a selected comment or reply; the type tells the server whether
            // commentId names a comment or a reply.
            target?.let { itemPresenter.deleteComment(it.commentId, if (it.isReply) REPLY else COMMENT) }
        }
    }

    override fun startLoad() {
        // The shared video is requested alongside page 1. Whenever it arrives,
        // getVideoInfoByIdResult puts it at index 0.
        intent.getStringExtra(EXTRA_VIDEO_ID)?.let { mPresenter.getVideoInfoById(it) }
        mPresenter.getVideoInfoList(page)
    }

    private fun onVideoAction(id: Int, item: VideoInfoBean, position: Int) {
        when (id) {
            R.id.cbxEndlessVideoLike -> {
                // Flags and counts change locally at once, without waiting for the server. For
                // example, a liked video with 12 likes becomes unliked with 11.
                item.isLike = toggle(1, item, item.isLike)
                item.likeCount += if (item.isLike) 1 else -1
            }
            R.id.cbxEndlessVideoCollect -> {
                item.isCollect = toggle(2, item, item.isCollect)
                item.collectCount += if (item.isCollect) 1 else -1
            }
            R.id.btnEndlessVideoShare -> {
                // Sharing is only counted, as type 3, next to type 1 (like) and type 2 (collect)
                // used by toggle.
                itemPresenter.countAgreeCollectionShare(3, item.videoId)
                item.shareCount++
            }
            R.id.btnEndlessVideoComment -> {
                contentId = item.videoId
                // Moving the comment area to another video clears the selection, so a reply cannot
                // be aimed at a comment of the previous video.
                select(null, null)
                // A fresh PageBean makes every video's comments start from the first page.
                itemPresenter.getCommentList(PageBean(), item.videoId)
            }
            R.id.btnEndlessVideoCourse -> {
                courseResourceId = item.courseResourceId
                // The course button is gone when courseResourceId is null or empty (see
                // EndlessVideoItemViewHolder.createItem), so a tap here has an id.
                itemPresenter.checkCourseHasAuth(item.courseResourceId, this)
            }
            R.id.tvEndlessVideoAuthor -> EndlessUserActivity.start(this, item.userId)
        }
        // Redraws the checkboxes and counts in place; when no holder is showing this position,
        // getViewHolder returns null and nothing is redrawn here.
        adapter.getViewHolder(position)?.showCounts(item)
    }

    /** 点赞或收藏：已选则取消，否则计数；返回新的状态 */
    private fun toggle(type: Int, item: VideoInfoBean, on: Boolean): Boolean {
        // Type 1 is a like and 2 a collect. An active flag is cancelled on the server; an inactive
        // one is counted.
        if (on) itemPresenter.cancelCollectionOrAgree(type, item.videoId)
        else itemPresenter.countAgreeCollectionShare(type, item.videoId)
        return !on
    }

    private fun select(t: Target?, name: CharSequence?) {
        target = t
        // The hint names the person being answered, or falls back to the plain comment hint when
        // nothing is selected.
        etComment.hint = if (t == null) getString(R.string.biz_endless_comment_hint)
        else getString(R.string.biz_endless_reply_hint, name)
    }

    private fun sendComment() {
        val text = etComment.text.toString().trim()
        val videoId = contentId
        // Nothing is sent for blank text, or before a comment area has been opened.
        if (text.isEmpty() || videoId == null) return
        val t = target
        // The input is cleared only in saveCommentResult, so text whose send gets no result stays
        // in the field.
        if (t == null) itemPresenter.saveComment(videoId, text, COMMENT, null, null, null)
        else itemPresenter.saveComment(videoId, text, REPLY, t.parentId, t.userId, t.commentId)
    }

    /** 停下后播放当前页；离开的视频上报观看时长；到最后一条时取下一页 */
    private fun settle() {
        // The cast holds because initView installs a LinearLayoutManager.
        val position = (rvVideo.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // Returning on an unchanged position keeps repeated layout passes from restarting the
        // video that is playing.
        if (position == RecyclerView.NO_POSITION || position == current) return
        // The old page must be stopped and reported before current changes, because leave finds
        // its video through current.
        leave()
        current = position
        // Kept so leave can still reach this holder after the page has scrolled away.
        playing = adapter.getViewHolder(position)?.apply { startPlay() }
        // The next page is fetched only on the last loaded video, and only if the previous page
        // was full. For example, with a page size of 10 and 10 videos loaded, settling on index 9
        // requests page 2.
        if (hasMore && position == adapter.data.size - 1) {
            page.pageNo++
            mPresenter.getVideoInfoList(page)
        }
    }

    private fun leave() {
        // Nothing to do when no page is current; otherwise the item at current supplies the video
        // id for the report.
        val item = adapter.data.getOrNull(current) ?: return
        playing?.let {
            // playedSeconds is read first because destroyPlay stops the player it reads from.
            mPresenter.saveVideoViewedAndTime(it.playedSeconds(), item.videoId)
            it.destroyPlay()
        }
        playing = null
        // Resetting current lets settle start the same position again, for example after onResume
        // or after a shared video is inserted at 0.
        current = RecyclerView.NO_POSITION
    }

    override fun onResume() {
        super.onResume()
        // Posting waits until the list has been laid out, so settle can find the visible page.
        rvVideo.post { settle() }
    }

    override fun onPause() {
        // Stops and reports the current video before the activity leaves the foreground; onResume
        // starts it again through settle.
        leave()
        super.onPause()
    }

    override fun onDestroy() {
        // Detached by hand because the base class manages only mPresenter.
        itemPresenter.detachView()
        super.onDestroy()
    }

    override fun getVideoInfoListResult(result: VideoListBean?) {
        val list = result?.list ?: mutableListOf()
        // A full page means more may follow; with a page size of 10, a page of 6 items stops
        // further loading.
        hasMore = list.size >= page.pageSize
        // Every page is appended, so items already loaded keep their positions.
        adapter.addData(list)
    }

    override fun getVideoInfoByIdResult(response: BaseResponse<VideoInfoBean>) {
        // Gson 可能给出 null
        val video: VideoInfoBean? = response.bizResult
        if (video == null) return
        // 先离开正在播的（它的位置要后移），再播这条分享的视频
        leave()
        // Inserting shifts every loaded video down by one. Because leave reset current, the layout
        // listener then settles on position 0 and starts the shared video.
        adapter.addData(0, video)
        rvVideo.scrollToPosition(0)
    }

    override fun getCommentListResult(result: CommentInfoBean?) {
        // Replaces the whole list with this video's comments; a null list leaves it empty.
        commentAdapter.setList(result?.commentList)
    }

    override fun saveCommentResult(commentType: String, commentId: String?, bizResultJson: String) {
        if (commentType == COMMENT) {
            // The server returns the new comment as JSON. It is put first and the list is scrolled
            // to show it.
            commentAdapter.addData(0, GsonUtils.fromJson(bizResultJson, CommentListBean::class.java))
            rvComment.scrollToPosition(0)
        } else {
            // commentId is matched against top-level comments, and the reply is appended under the
            // match; if none matches, the reply is not shown.
            val i = commentAdapter.data.indexOfFirst { it.commentId == commentId }
            if (i >= 0) {
                commentAdapter.data[i].allReplyList.apply {
                    replyList.add(GsonUtils.fromJson(bizResultJson, ReplyListBean::class.java))
                    // The total follows the appended reply, for example 3 becomes 4.
                    replyTotal++
                }
                commentAdapter.notifyItemChanged(i)
            }
        }
        // After success the input is emptied and the selection reset, so the next send is a new
        // top-level comment.
        etComment.setText("")
        select(null, null)
    }

    override fun deleteCommentResult(commentId: String) {
        // The id is first looked for among top-level comments. If none matches, it is treated as a
        // reply and removed from every reply list holding it, and each such list's total drops by
        // one.
        val i = commentAdapter.data.indexOfFirst { it.commentId == commentId }
        if (i >= 0) {
            commentAdapter.removeAt(i)
        } else {
            commentAdapter.data.forEachIndexed { index, comment ->
                if (comment.allReplyList.replyList.removeAll { it.commentId == commentId }) {
                    comment.allReplyList.replyTotal--
                    commentAdapter.notifyItemChanged(index)
                }
            }
        }
        // The selection is cleared so the deleted item can no longer be targeted.
        select(null, null)
    }

    override fun checkCourseHasAuthResult(hasAuth: Boolean?, protocol: String?, authCause: String?, courseStandard: String?) {
        // Only an explicit true opens the course; null counts as no access.
        if (hasAuth == true) {
            ARouter.getInstance().build(ARouterPath.BIZ_COURSE_DETAIL_ACTIVITY)
                .withString("courseId", courseResourceId).navigation()
        } else {
            // Shows the server's reason when given, otherwise a default message.
            showToast(authCause ?: getString(R.string.biz_endless_course_no_auth))
        }
    }

    companion object {
        const val EXTRA_VIDEO_ID = "videoId"

        /** saveComment / deleteComment 的 commentType */
        const val COMMENT = "1"
        const val REPLY = "2"

        /**
         * Passing videoId makes startLoad fetch that video and show it before the feed.
         */
        fun start(context: Context, videoId: String) {
            context.startActivity(Intent(context, EndlessVideoActivity::class.java).putExtra(EXTRA_VIDEO_ID, videoId))
        }
    }
}
