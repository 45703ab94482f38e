/*
 * Shows the text of one message, passed in EXTRA_TEXT, inside a padded TextView built in code
 * without a layout file. A missing extra leaves the view blank.
 */
package com.galmetra.biz.community.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmetra.biz.community.R

/**
 *  Description  :  消息详情：显示该条消息的文字
 */
class ColleagueDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.biz_community_detail_title)
        setContentView(TextView(this).apply {
            // These padding values are raw pixels, not dp.
            setPadding(32, 32, 32, 32)
            text = intent.getStringExtra(EXTRA_TEXT)
        })
    }

    companion object {
        const val EXTRA_TEXT = "text"
    }
}
