/*
 * Supplies a static header row for a list with several row types; it binds no data from its item.
 */
package com.galmetra.biz.course.ui.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean

/**
 * “其它分类”标题行，itemViewType 3
 */
class CourseSortOtherHeadProvider : BaseItemProvider<CourseSortBean>() {
    /**
     * Rows whose item type is 3 use this provider, so no other provider in the same adapter may
     * use 3.
     */
    override val itemViewType: Int = 3
    override val layoutId: Int = R.layout.biz_course_sort_other_head_item
    override fun convert(helper: BaseViewHolder, item: CourseSortBean) {}
}
