package com.galmetra.biz.course.ui

/**
 * 我的课程页的列表页：搜索框的关键字推给每一页
 */
interface UpdateRecyclerViewList {
    /** 搜索时隐藏筛选按钮 */
    fun hideRadioGroup()

    /** 按关键字重新加载第一页；关键字为空时筛选按钮复位并显示 */
    fun updateRecyclerViewListAndVisibleOfRadioGroup(keyword: String)
}
