/*
 * Runs video and user searches by name through EndlessSearchVideoUserModel and reports each result
 * to the view together with a type value. getVideoList and getUserList can be called alone.
 * getUserVideoList chains them: it loads videos first and then calls getUserList, so the user
 * search starts whether or not videos came back, unless the video request fails. Loading is shown
 * only by getUserVideoList and is hidden by getUserList's doFinally, so the combined search
 * depends on getUserList running to clear the indicator.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.galmetra.biz.endless.mvp.contract.EndlessSearchVideoUserContract
import com.galmetra.biz.endless.mvp.model.EndlessSearchVideoUserModel
import com.galmetra.biz.endless.mvp.model.bean.UserListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

class EndlessSearchVideoUserPresenter : BasePresenter<EndlessSearchVideoUserContract.View>(),
        EndlessSearchVideoUserContract.Presenter {

    /**
     * Shared by all three searches.
     */
    private val model = EndlessSearchVideoUserModel()

    /**
     * No loading indicator is shown or hidden here. The caller's type is handed back unchanged
     * with the result.
     */
    override fun getVideoList(pageBean: PageBean, userName: String, type: Int) {
        addSubscription(model.getVideoList(pageBean, userName)
                .subscribe(Consumer<VideoListBean> { t: VideoListBean ->
                    mRootView?.getVideoListResult(t, type)
                }, Consumer { t: Throwable ->
                    mRootView?.showToast(Message = ExceptionHandle.handleMessage(t))
                }))
    }

    /**
     * dismissLoading runs on success and failure alike, and this is how getUserVideoList's loading
     * indicator is cleared on its success paths.
     */
    override fun getUserList(pageBean: PageBean, userName: String, type: Int) {
        addSubscription(model.getUserList(pageBean, userName)
                .doFinally {
                    mRootView?.dismissLoading()
                }
                .subscribe(Consumer<UserListBean> { t: UserListBean ->
                    mRootView?.getUserListResult(t, type)
                }, Consumer { t: Throwable ->
                    mRootView?.showToast(Message = ExceptionHandle.handleMessage(t))
                }))
    }

    /**
     * videoPageBean and userPageBean page the two searches separately.
     */
    override fun getUserVideoList(videoPageBean: PageBean, userPageBean: PageBean, userName: String, type: Int) {
        // Tracks whether a video result arrived; if not, the user list is still loaded on completion
        var successOnNext = false
        // Shown directly rather than in doOnSubscribe, and hidden by the doFinally inside
        // getUserList, or here when the video search fails.
        mRootView?.showLoading()
        addSubscription(
                model.getVideoList(videoPageBean, userName)
                        .flatMap { videoListBean ->
                            getUserList(userPageBean, userName, 1)
                            // getUserList, called just above, starts its own subscription, so the
                            // user result reaches the view separately from this stream. The flag
                            // tells the completion handler that this call already happened.
                            successOnNext = true
                            // The video list is re-emitted unchanged so the onNext consumer can
                            // report it.
                            Observable.just(videoListBean)
                        }
                        .subscribe(Consumer<VideoListBean> { t: VideoListBean ->
                            mRootView?.getVideoListResult(t, 1)
                        }, Consumer { t: Throwable ->
                            mRootView?.dismissLoading()
                            // A failed video search never reaches getUserList, so no user list is
                            // requested and loading has to be dismissed here.
                            mRootView?.showToast(Message = ExceptionHandle.handleMessage(t))
                        }, {
                            // Example: if getVideoList completes without emitting, successOnNext
                            // stays false. The user search is then started here, and the view
                            // receives a null video result.
                            if (!successOnNext) {
                                getUserList(userPageBean, userName, 1)
                                mRootView?.getVideoListResult(null, 1)
                            }
                        })
        )
    }
}
