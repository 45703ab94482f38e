package com.galmetra.biz.exam.mvp.model.bean

/** 试卷：与 defaults 的考试模块共用一个类 */
typealias ExamPagerBean = com.galmetra.android.defaults.exam.domain.ExamPagerBean
