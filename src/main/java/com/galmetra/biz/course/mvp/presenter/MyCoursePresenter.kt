package com.galmetra.biz.course.mvp.presenter

import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.base.IBaseView

/**
 * 我的课程页：数据都由三个列表页各自加载，这里没有请求
 */
class MyCoursePresenter : BasePresenter<IBaseView>()
