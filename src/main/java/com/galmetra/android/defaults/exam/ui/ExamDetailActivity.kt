package com.galmetra.android.defaults.exam.ui

import androidx.appcompat.app.AppCompatActivity

/** 考试详情（标题见清单） */
class ExamDetailActivity : AppCompatActivity() {

    /** 考试 id */
    val examId: String? by lazy { intent.getStringExtra("examId") }
}
