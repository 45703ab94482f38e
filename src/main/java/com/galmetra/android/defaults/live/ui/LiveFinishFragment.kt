/*
 * Fragment that lists items in live_finish_listview, set up the same way as the broadcast list.
 * initView attaches a click listener that opens LiveDetailActivity with the tapped item and its
 * enableGain flag. It then reads this user's stored order and passes it to updateData, which
 * installs a new LiveFinishAdapter and starts its load.
 */
package com.galmetra.android.defaults.live.ui

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.MainApplication
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.live.adapter.LiveFinishAdapter
import com.galmetra.android.defaults.live.domain.VHallActivityInfo
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.utils.TbcSPUtils
import kotlinx.android.synthetic.main.live_finish.*

class LiveFinishFragment :BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): LiveFinishFragment {
            return LiveFinishFragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.live_finish
    }

    public override fun initView() {

        live_finish_listview.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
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
        // The FINISH key differs from the LIVING and WAIT keys, so this list's order is stored
        // separately for each user. It falls back to 1 when unset.
        val orderValue = TbcSPUtils.getSP().getInt("live_main_orderFINISH" + MainApplication.getUserId(), 1)
        updateData(orderValue)
    }

    public fun updateData(orderValue: Int) {
        var adapter = LiveFinishAdapter(live_finish_listview, mContext,orderValue)
        live_finish_listview.adapter = adapter
        // The load starts only after the adapter is attached to the list view.
        adapter.updateData(true)
    }
}
