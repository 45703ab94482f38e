package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.galmetra.lib.base.utils.LoadingUtils

abstract class BaseActivity : AppCompatActivity(), IBaseView {

    val mContext: Context
        get() = this

    abstract fun layoutId(): Int

    abstract fun initView()

    open fun initData() {}

    open fun startLoad() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initData()
        initView()
        startLoad()
    }

    fun setActTitle(title: String) {
        setTitle(title)
    }

    fun setActTitle(@StringRes titleRes: Int) {
        setTitle(titleRes)
    }

    /**
     * 显示标题栏返回键，点击同返回
     */
    fun setLeftViewShowAndListener() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedSupport()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        onBackPressedSupport()
    }

    open fun onBackPressedSupport() {
        super.onBackPressed()
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }
}
