package com.galmetra.android.defaults.exam.domain

/**
 * 试卷（考试/练习）；com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean 是它的别名。调用方未读任何字段
 */
class ExamPagerBean
