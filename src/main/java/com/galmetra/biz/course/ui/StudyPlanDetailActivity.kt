/*
 * Sets the screen title from the study plan passed as JSON. If parsing gives no bean, or the
 * bean's planName is null, the fixed detail title string is used instead.
 */
package com.galmetra.biz.course.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean

/**
 * 学习计划详情：标题为计划名，计划以 JSON 放在 EXTRA_STUDY_PLAN
 */
class StudyPlanDetailActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_STUDY_PLAN = "studyPlan"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = GsonUtils.fromJson(intent.getStringExtra(EXTRA_STUDY_PLAN), CourseArrangeBean::class.java)?.planName
            ?: getString(R.string.biz_course_study_plan_detail_title)
    }
}
