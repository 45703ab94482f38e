package com.galmetra.android.defaults.headline.ui

import androidx.appcompat.app.AppCompatActivity

/** 头条新闻（标题见清单） */
class HeadlineIndexActivity : AppCompatActivity()
