package com.galmetra.android.defaults.app.business.base

import androidx.appcompat.app.AppCompatActivity

/**
 * 应用页面基类
 */
open class BaseAppCompatActivity : AppCompatActivity()
