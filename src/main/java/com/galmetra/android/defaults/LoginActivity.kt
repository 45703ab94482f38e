package com.galmetra.android.defaults

import androidx.appcompat.app.AppCompatActivity

/**
 * 登录页：这里只被打开（标题见清单）
 */
class LoginActivity : AppCompatActivity()
