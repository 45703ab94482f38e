/*
 * Fragment that lists items in live_broadcast_listview, sorted by an order value stored per user
 * in shared preferences. initView wires the row click, reads the stored order and passes it to
 * updateData, which installs a fresh adapter and starts its load. updateData can be called again
 * later with a different order. Tapping a row opens LiveDetailActivity with that row's item and
 * its enableGain flag.
 */
package com.galmetra.android.defaults.live.ui

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.MainApplication
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.live.adapter.LiveBroadcastAdapter
import com.galmetra.android.defaults.live.domain.VHallActivityInfo
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.utils.TbcSPUtils
import kotlinx.android.synthetic.main.live_broadcast.*

class LiveBroadcastFragment :BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): LiveBroadcastFragment {
            return LiveBroadcastFragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.live_broadcast
    }

    override fun initView() {
        live_broadcast_listview.setDefalutEmptyView(null)
        live_broadcast_listview.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A null parent or a null item both lead to the toast branch below.
                val vhallInfo = parent?.getItemAtPosition(position) as VHallActivityInfo?
                if (vhallInfo == null) {
                    ToastUtils.showShort("数据源错误")
                } else {
                    // Extras are read back by key name, so these strings must match the receiving
                    // activity.
                    mContext.startActivity(Intent(mContext, LiveDetailActivity::class.java)
                             .putExtra("enableGain",vhallInfo.enableGain)
                             .putExtra("VHallActivityInfo",vhallInfo))
                }
            }
        }
        // The key includes the user id, so each user keeps a separate order. If no value is
        // stored, the order is 1.
        val orderValue = TbcSPUtils.getSP().getInt("live_main_orderLIVING" + MainApplication.getUserId(), 1)
        updateData(orderValue)
    }

    public fun updateData(orderValue: Int) {
        // Each call creates a new adapter instead of changing the current one, so the previous
        // adapter and the rows it held are dropped.
        var adapter = LiveBroadcastAdapter(live_broadcast_listview, mContext,orderValue)
        live_broadcast_listview.adapter = adapter
        adapter.updateData(true)
    }
}
