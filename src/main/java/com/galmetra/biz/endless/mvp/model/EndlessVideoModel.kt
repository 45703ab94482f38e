/*
 * Holds the Retrofit calls behind the short-video feed, video actions, comments and the course
 * access check, plus two shared helpers. Each request builds a map body and runs through
 * checkCode, so only code 1001 reaches subscribers. Most calls then switch threads through the
 * private handle extension. Reporting viewing time and the like, collect, share and cancel calls
 * turn any error into plain completion. The access check runs on the io scheduler only, with no
 * hop to the main thread.
 */
package com.galmetra.biz.endless.mvp.model

import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.CourseAuthBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.exception.ApiException
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 短视频、评论与点赞收藏分享
 */
class EndlessVideoModel {

    /**
     * Built from RetrofitManager on the first call, then reused for every request.
     */
    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    /**
     * The body is only the page fields; for example, pageNo 2 and pageSize 10 give {pageNo=2,
     * pageSize=10}.
     */
    fun getVideoInfoList(pageBean: PageBean): Observable<BaseResponse<VideoListBean>> =
        apiService.getVideoInfoList(page(pageBean)).handle()

    fun getVideoInfoById(videoId: String): Observable<BaseResponse<VideoInfoBean>> =
        apiService.getVideoInfoById(mapOf("videoId" to videoId)).handle()

    /**
     * Any error, including a non-1001 code, ends this stream with completion and no item, so
     * callers never see the failure.
     */
    fun saveVideoViewedAndTime(time: Int, videoId: String): Observable<BaseResponse<Any>> =
        apiService.saveVideoViewedAndTime(mapOf("time" to time, "videoId" to videoId)).handle()
            .onErrorComplete()

    /** 点赞、收藏、分享计数与取消：失败不打扰用户 */
    fun countAgreeCollectionShare(type: Int, videoId: String): Observable<BaseResponse<Any>> =
        apiService.countAgreeCollectionShare(mapOf("type" to type, "videoId" to videoId)).handle()
            .onErrorComplete()

    /**
     * Sends the same type and videoId keys as countAgreeCollectionShare.
     */
    fun cancelCollectionOrAgree(type: Int, videoId: String): Observable<BaseResponse<Any>> =
        apiService.cancelCollectionOrAgree(mapOf("type" to type, "videoId" to videoId)).handle()
            .onErrorComplete()

    /**
     * The body is the page fields plus contentId. The envelope is kept, with the CommentInfoBean
     * page in it.
     */
    fun getCommentList(pageBean: PageBean, contentId: String): Observable<BaseResponse<CommentInfoBean>> =
        apiService.getCommentList(page(pageBean) + ("contentId" to contentId)).handle()

    /**
     * All six keys are put in the map even when commentId, replyUserId or replyCommentId is null.
     */
    fun saveComment(
        contentId: String, comment: String, commentType: String,
        commentId: String?, replyUserId: String?, replyCommentId: String?
    ): Observable<BaseResponse<Any>> = apiService.saveComment(
        mapOf(
            "contentId" to contentId, "comment" to comment, "commentType" to commentType,
            "commentId" to commentId, "replyUserId" to replyUserId, "replyCommentId" to replyCommentId
        )
    ).handle()

    /**
     * Both commentId and commentType go in the body, and the envelope is typed with Void.
     */
    fun deleteComment(commentId: String, commentType: String): Observable<BaseResponse<Void>> =
        apiService.deleteComment(mapOf("commentId" to commentId, "commentType" to commentType)).handle()

    /**
     * Pages the replies under one comment. The body is the page fields plus the parent commentId.
     */
    fun getMoreReplyCommentList(
        pageBean: PageBean, commentId: String
    ): Observable<BaseResponse<CommentInfoBean.CommentListBean.AllReplyListBean>> =
        apiService.getMoreReplyCommentList(page(pageBean) + ("commentId" to commentId)).handle()

    /** 只在 io 线程上运行：组件在 io 线程上直接应答 CC */
    fun checkCourseHasAuth(resourceId: String?): Observable<BaseResponse<CourseAuthBean>> =
        apiService.checkCourseHasAuth(mapOf("resourceId" to resourceId)).flatMap(::checkCode)
            .subscribeOn(Schedulers.io())

    /**
     * Shared tail: checkCode first, then ioToMain. A response with code 1001 passes unchanged,
     * while code 500 becomes ApiException(msg, 500) and reaches the subscriber as an error.
     */
    private fun <T> Observable<BaseResponse<T>>.handle(): Observable<BaseResponse<T>> =
        flatMap(::checkCode).compose(SchedulerUtils.ioToMain())

    /**
     * Every endpoint is a POST whose JSON body is the map. The wildcard suppression keeps Retrofit
     * from refusing the parameter type.
     */
    interface ApiService {
        @POST("endless/getVideoInfoList.do")
        fun getVideoInfoList(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<VideoListBean>>

        @POST("endless/getVideoInfoById.do")
        fun getVideoInfoById(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<VideoInfoBean>>

        @POST("endless/saveVideoViewedAndTime.do")
        fun saveVideoViewedAndTime(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<Any>>

        @POST("endless/countAgreeCollectionShare.do")
        fun countAgreeCollectionShare(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<Any>>

        @POST("endless/cancelCollectionOrAgree.do")
        fun cancelCollectionOrAgree(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<Any>>

        @POST("endless/getCommentList.do")
        fun getCommentList(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<CommentInfoBean>>

        @POST("endless/saveComment.do")
        fun saveComment(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<Any>>

        @POST("endless/deleteComment.do")
        fun deleteComment(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<Void>>

        @POST("endless/getMoreReplyCommentList.do")
        fun getMoreReplyCommentList(
            @Body body: Map<String, @JvmSuppressWildcards Any?>
        ): Observable<BaseResponse<CommentInfoBean.CommentListBean.AllReplyListBean>>

        @POST("endless/checkCourseHasAuth.do")
        fun checkCourseHasAuth(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<CourseAuthBean>>
    }
}

/** 分页参数 */
internal fun page(pageBean: PageBean): Map<String, Any?> =
    mapOf("pageNo" to pageBean.pageNo, "pageSize" to pageBean.pageSize)

/** 信封：code 1001 为成功，其余转为 ApiException（保留整个信封给调用方） */
internal fun <T> checkCode(response: BaseResponse<T>): Observable<BaseResponse<T>> =
    if (response.code == 1001) Observable.just(response) else Observable.error(ApiException(response.msg, response.code))
