/*
 * Sets the title from the projectName extra. When that extra is absent, the default title stays.
 */
package com.galmetra.android.defaults.map.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * 学习地图详情（MapUtil 打开），标题为项目名
 */
class MapDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("projectName")?.let { title = it }
    }
}
