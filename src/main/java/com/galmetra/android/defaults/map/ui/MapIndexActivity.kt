package com.galmetra.android.defaults.map.ui

import androidx.appcompat.app.AppCompatActivity

/** 学习地图首页（标题见清单） */
class MapIndexActivity : AppCompatActivity()
