/*
 * Fragment that lists items in live_will_listview, ordered by a per-user value under the WAIT key.
 * initView sets the row click, which opens LiveDetailActivity with the tapped item, then loads the
 * list through updateData. updateData can be called again with a new order to rebuild the list.
 */
package com.galmetra.android.defaults.live.ui

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.MainApplication
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.live.adapter.LiveWillAdapter
import com.galmetra.android.defaults.live.domain.VHallActivityInfo
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.utils.TbcSPUtils
import kotlinx.android.synthetic.main.live_will.*

class LiveWillFragment :BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): LiveWillFragment {
            return LiveWillFragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.live_will
    }

    override fun initView() {


        live_will_listview.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The callback's parent is nullable, so a missing parent or item gives null here
                // and shows the toast.
                val vhallInfo = parent?.getItemAtPosition(position) as VHallActivityInfo?
                if (vhallInfo == null) {
                    ToastUtils.showShort("数据源错误")
                } else {
                    mContext.startActivity(Intent(mContext, LiveDetailActivity::class.java)
                            .putExtra("enableGain",vhallInfo.enableGain)
                            .putExtra("VHallActivityInfo",vhallInfo))
                }
            }
        }
        // The key is the WAIT prefix plus the user id. A missing value falls back to 1.
        val orderValue = TbcSPUtils.getSP().getInt("live_main_orderWAIT" + MainApplication.getUserId(), 1)
        updateData(orderValue)
    }
    public fun updateData(orderValue: Int) {
        // Replacing the adapter means a new order rebuilds the list from scratch through
        // updateData(true).
        var adapter = LiveWillAdapter(live_will_listview, mContext,orderValue)
        live_will_listview.adapter = adapter
        adapter.updateData(true)
    }
}
