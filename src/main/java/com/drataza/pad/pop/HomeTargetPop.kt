/*
 * Shows a centered popup listing HomeTableEntity rows vertically, with a confirm button. onCreate
 * binds the layout, attaches mAdapter and submits the constructor's list once, and the item binder
 * is given this popup. A confirm tap passes the tapped view to a MiscLambdaDispatcher made with 1
 * and this popup.
 */
package com.drataza.pad.pop

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.list.DebouncedClickListener
import com.drataza.pad.MiscLambdaDispatcher
import com.drataza.pad.R
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.databinding.ItemHomeTargetBinding
import com.drataza.pad.databinding.PopHomeTargetBinding
import com.drataza.pad.mqtt.ChangeTableConfirmListener
import com.drataza.pad.ui.BaseActivity
import com.drataza.pad.util.DelegateAdapter
import com.drataza.pad.util.createListAdapter
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class HomeTargetPop(
    context: BaseActivity,
    var list: List<HomeTableEntity>?,
    val confirmListener: ChangeTableConfirmListener,
) :
    CenterPopupView(context) {

    /**
     * Starts at NO_SELECTION, which is -1: no row is picked.
     */
    var selectIndex = NO_SELECTION

    /**
     * 设置最大宽度，看需要而定
     */
    override fun getMaxWidth(): Int {
        // A null popupInfo gives 0. A maxWidth of 0 means 70 percent of the app width, so a 1000
        // px app gives 700. Any other maxWidth is used as is.
        return if (popupInfo == null) 0 else if (popupInfo.maxWidth == 0) (XPopupUtils.getAppWidth(context) * .7f).toInt() else popupInfo.maxWidth

    }

    /**
     * 返回自定义弹窗的布局
     */
    override fun getImplLayoutId(): Int = R.layout.pop_home_target

    private lateinit var binding: PopHomeTargetBinding

    override fun onCreate() {
        super.onCreate()
        binding = PopHomeTargetBinding.bind(popupImplView)
        binding.apply {
            recyclerView.run {
                layoutManager = LinearLayoutManager(context)
                adapter = mAdapter
            }
            mAdapter.submitList(list)
            btnConfirm.setOnClickListener(DebouncedClickListener(500) { MiscLambdaDispatcher(1, this@HomeTargetPop)(it) })
        }

    }

    // 列表adapter
    private val mAdapter: DelegateAdapter<HomeTableEntity> = createListAdapter(
        diffCallBack = TargetDiffCallback(),
        bindingFactory = ItemHomeTargetBinding::inflate,
        HomeTargetItemBinder(this@HomeTargetPop)
    )

    companion object {

        const val NO_SELECTION = -1

    }
}
