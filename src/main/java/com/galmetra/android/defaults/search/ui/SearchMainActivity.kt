package com.galmetra.android.defaults.search.ui

import androidx.appcompat.app.AppCompatActivity

/** 搜索（标题见清单） */
class SearchMainActivity : AppCompatActivity()
