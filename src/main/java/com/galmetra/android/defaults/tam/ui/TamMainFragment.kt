package com.galmetra.android.defaults.tam.ui

import androidx.appcompat.app.AppCompatActivity

/** 活动分类首页：名字叫 Fragment，但调用方把它当 Activity 启动（标题见清单） */
class TamMainFragment : AppCompatActivity()
