/*
 * Shows the network request logs stored in the local database as a list and lets the user copy
 * their details. The list field and the adapter share one mutable list: startLoad fills it from
 * the database and then notifies the adapter. Each row shows the request method, URL and formatted
 * time. Tapping a row opens a dialog with six labelled sections. Tapping a section copies that
 * text, and the positive button copies the whole record as JSON.
 */
package com.galmetra.android.defaults.me.ui

import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.android.defaults.R
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.dao.AppLocalDatabase
import com.galmetra.lib.base.dao.NetworkLocalLogBean
import com.galmetra.lib.base.utils.ClipboardUtils
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.debug_invisible_activity.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * desc：调试不可见
 */
class DebugInvisibleActivity : BaseActivity() {
    /**
     * This same list object is handed to the adapter. It is changed in place, so the adapter only
     * redraws after it is told to.
     */
    private val networkLocalLogList by lazy {
        mutableListOf<NetworkLocalLogBean>()
    }

    /**
     * Built lazily on first access, from initView or startLoad, and both use this one instance.
     */
    private val networkLocalLogAdapter by lazy {
        NetworkLocalLogAdapter(
            networkLocalLogList
        )
    }

    class NetworkLocalLogAdapter(data: MutableList<NetworkLocalLogBean>) :
        BaseQuickAdapter<NetworkLocalLogBean, BaseViewHolder>(
            R.layout.debug_network_local_log_item_layout, data
        ) {
        /**
         * Each row is two lines: "<method> URL: <url>", then "Time: " followed by the timestamp
         * formatted as yyyy-MM-dd HH:mm:ss.
         */
        override fun convert(holder: BaseViewHolder, item: NetworkLocalLogBean) {
            holder.setText(
                R.id.tvDebugNetworkLocalLog,
                SpanUtils()
                    .appendLine("${item.requestMethod} URL: " + item.url)
                    .append("Time: " + DateUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", item.timestamp))
                    .create()
            )
        }
    }


    override fun layoutId() = R.layout.debug_invisible_activity
    override fun initView() {
        setActTitle("网络请求日志")
        setLeftViewShowAndListener()

        // A divider is drawn between rows; the adapter is configured inside apply so the click
        // listener is set before it is attached.
        rvDebugNetworkLocalLog.addItemDecoration(RecycleViewDivider())
        rvDebugNetworkLocalLog.adapter =
            networkLocalLogAdapter.apply {
                setOnItemClickListener { _, _, position ->
                    val item = getItem(position)
                    // Six entries, each a header line followed by its value. Request and response
                    // bodies go through JsonUtils.formatJson so they display indented. The list
                    // order is the order shown in the dialog.
                    val list =
                        arrayListOf<CharSequence>(
                            SpanUtils()
                                .appendLine("TraceId")
                                .append(item.traceId)
                                .create(),
                            SpanUtils()
                                .appendLine("${item.requestMethod} URL")
                                .append(item.url)
                                .create(),
                            SpanUtils()
                                .appendLine("请求头")
                                .append(item.requestHeaders)
                                .create(),
                            SpanUtils()
                                .appendLine("请求体")
                                .append(JsonUtils.formatJson(item.requestBody))
                                .create(),
                            SpanUtils()
                                .appendLine("返回体")
                                .append(JsonUtils.formatJson(item.responseBody))
                                .create(),
                            SpanUtils()
                                .appendLine("报错信息")
                                .append(item.errorMsg)
                                .create()
                        )

                    MaterialDialog(mContext).show {
                        message(
                            text = StringFormatUtils.formatColorCharSequence("点击复制单项", ResUtils.getColor(R.color.gray_3))
                        )
                        // With waitForPositiveButton false, the callback runs as soon as an item
                        // is tapped. The text it receives is the whole entry, so the copy includes
                        // the header line as well as the value.
                        listItems(
                            items = list,
                            waitForPositiveButton = false
                        ) { _, _, text ->

                            // 拷贝数据
                            ClipboardUtils.copyText(text)
                            // 提示复制成功
                            ToastUtils.showShort("复制成功")
                        }

                        // Copies the full record as serialized by Gson, not only the six sections
                        // shown in the list.
                        positiveButton(text =
                        StringFormatUtils.formatColorCharSequence("JSON 复制全部", ResUtils.getColor(R.color.blue_link))
                        ) {
                            // 拷贝数据
                            ClipboardUtils.copyText(GsonUtils.toJson(item))
                            // 提示复制成功
                            ToastUtils.showShort("复制成功")
                        }
                    }
                }
            }
    }


    override fun startLoad() {
        // Runs on Dispatchers.Main, so the list change and the notify both happen on the UI
        // thread, which RecyclerView adapters expect.
        GlobalScope.launch(Dispatchers.Main) {
            networkLocalLogList.addAll(
                AppLocalDatabase.getInstance()
                    .getNetworkLocalLogDao().queryAllCourseStudyLog()
            )
            // A full refresh is needed because rows were added to the backing list directly rather
            // than through the adapter's own add methods.
            networkLocalLogAdapter.notifyDataSetChanged()
        }
    }

}
