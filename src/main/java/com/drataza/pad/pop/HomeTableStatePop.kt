/*
 * Shows a centered dialog with a three-column grid of state options for one table, with the table
 * name as its title. A ListAdapter built by createListAdapter from a diff callback, the item
 * inflater and bindViewHolder renders each HomePopStateBean's text, enabled flag, background and
 * loading spinner. Tapping an item passes its position and this popup to confirmListener.
 */
package com.drataza.pad.pop

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import com.drataza.pad.R
import com.drataza.pad.data.HomePopStateBean
import com.drataza.pad.databinding.ItemHomeStateBinding
import com.drataza.pad.databinding.PopHomeStateBinding
import com.drataza.pad.ui.BaseActivity
import com.drataza.pad.ui.HomeTableStateAction
import com.drataza.pad.util.BindingViewHolder
import com.drataza.pad.util.createListAdapter
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class HomeTableStatePop(
    context: BaseActivity, list: ArrayList<HomePopStateBean>,
    var tableName: String, private val confirmListener: HomeTableStateAction
) : CenterPopupView(context) {

    companion object {
        const val CLICK_TAG = 0
    }

    lateinit var binding: PopHomeStateBinding

    /**
     * Only submitted to the adapter in onCreate. Assigning a new list later does not refresh the
     * grid by itself; it has to go through mAdapter.submitList.
     */
    var list: List<HomePopStateBean> = list

    val mAdapter: ListAdapter<HomePopStateBean, BindingViewHolder> =
        createListAdapter(HomePopStateDiffCallback(), ItemHomeStateBinding::inflate, ::bindViewHolder)

    /**
     * Reapplies text, enabled state and background on every bind, so a recycled holder shows only
     * the current item's values.
     */
    private fun bindViewHolder(holder: BindingViewHolder, item: HomePopStateBean, position: Int) {
        val itemBinding = holder.binding as ItemHomeStateBinding
        itemBinding.tvContent.text =
            item.content
        itemBinding.tvContent.isEnabled = item.enable
        itemBinding.tvContent.setBackgroundResource(item.bg)
        // The progress bar shows only while the item is loading; every bind sets it, so a recycled
        // holder never keeps showing it.
        itemBinding.progressBar.visibility = if (item.isLoading) View.VISIBLE else View.GONE
        // The position captured at bind time is what is reported. A value of -1 is ignored instead
        // of being forwarded to confirmListener.
        itemBinding.tvContent.setOnClickListener {
            if (position > -1) {
                confirmListener(position, this@HomeTableStatePop)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        binding = PopHomeStateBinding.bind(popupImplView)
        // Three columns, using the RecyclerView's own context.
        binding.recyclerView.layoutManager = GridLayoutManager(binding.recyclerView.context, 3)
        binding.recyclerView.adapter = mAdapter
        binding.tvTableNum.text = tableName
        mAdapter.submitList(list)
    }

    override fun getImplLayoutId() = R.layout.pop_home_state


    override fun onDismiss() {
        super.onDismiss()
    }


}
