package com.galmetra.android.defaults.els.ui

import androidx.appcompat.app.AppCompatActivity

/** 看一看（课程推荐）首页（标题见清单） */
class ElsIndexActivity : AppCompatActivity()
