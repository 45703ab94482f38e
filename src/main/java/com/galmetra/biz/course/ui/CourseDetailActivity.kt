/*
 * Target of the course detail route. It sets a fixed title and shows the courseId extra as the
 * action bar subtitle; the subtitle is skipped when there is no action bar.
 */
package com.galmetra.biz.course.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galmetra.biz.course.R

/**
 * 课程详情（ARouterPath.BIZ_COURSE_DETAIL_ACTIVITY），读取 courseId
 */
class CourseDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.biz_course_detail_title)
        supportActionBar?.subtitle = intent.getStringExtra("courseId")
    }
}
