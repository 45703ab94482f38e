package com.galmetra.biz.course.ui.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter

// The providers read the adapter's Kotlin properties in getter form and BRVAH's getAdapter() in
// property form: these give both forms here.
internal val <T> BaseItemProvider<T>.adapter get() = getAdapter()
internal fun CourseIndexSortRcAdapter.isEditMode() = isEditMode
internal fun CourseIndexSortRcAdapter.getSelectedId() = selectedId
internal fun CourseIndexSortRcAdapter.getShakeItemList() = shakeItemList
internal fun CourseIndexSortRcAdapter.getMItemTouchHelper() = mItemTouchHelper
