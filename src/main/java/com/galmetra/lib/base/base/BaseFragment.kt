package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galmetra.lib.base.utils.LoadingUtils

abstract class BaseFragment : Fragment(), IBaseView {

    val mContext: Context
        get() = requireContext()

    abstract fun layoutId(): Int

    abstract fun initView()

    open fun initData() {}

    open fun startLoad() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        startLoad()
    }

    override fun showLoading() {
        LoadingUtils.showLoading(requireActivity())
    }
}
