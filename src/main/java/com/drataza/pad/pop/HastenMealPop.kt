/*
 * Lays out a centered dish-hastening dialog: a four-column grid of dishes, a vertical list of
 * selected items, a search field and cancel and confirm buttons. Its height is capped at 90% of
 * the app height. Its width is capped at 95% of the app width unless popupInfo sets a maximum.
 * Cancel, confirm and the search watcher all receive this popup plus a distinct tag (0, 1 and 2),
 * so one handler family can tell the sources apart.
 */
package com.drataza.pad.pop

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.databinding.PopHastenMealBinding
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.ui.SearchTextWatcher
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.cancel

class HastenMealPop protected constructor() : CenterPopupView(null) {

    companion object {
        const val CLICK_TAG = 0
    }

    lateinit var binding: PopHastenMealBinding

    // No coroutine scope is attached to this popup
    private val scope: CoroutineScope? = null

    /**
     * Always a fixed fraction of the app height, so an 800-pixel app height gives int(800 * 0.9) =
     * 720.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getAppHeight(context) * 0.9f).toInt()
    }

    /**
     * Returns 0 without popupInfo. A configured maxWidth of 0 is treated as unset and replaced by
     * 95% of the app width.
     */
    override fun getMaxWidth() = popupInfo?.let {
        var maxWidth: Int = it.maxWidth
        if (maxWidth == 0) maxWidth =
            (XPopupUtils.getAppWidth(context) * 0.95f).toInt()
        maxWidth
    } ?: 0

    override fun onCreate() {
        super.onCreate()
        binding = PopHastenMealBinding.bind(popupImplView)
        binding.btnCancel.setOnClickListener(DebouncedClickListener(500, HastenMealPopListener(this, CLICK_TAG)))
        binding.recyclerList.adapter = null
        // Four columns for the dish grid, with the context taken from the RecyclerView itself.
        binding.recyclerList.layoutManager = GridLayoutManager(binding.recyclerList.context, 4)
        binding.recyclerSelected.adapter = null
        // The selected list stacks vertically, one row per item.
        binding.recyclerSelected.layoutManager = LinearLayoutManager(binding.recyclerSelected.context)
        binding.btnConfirm.setOnClickListener(DebouncedClickListener(500, HastenMealPopListener(this, CLICK_TAG + 1)))
        // The search watcher gets tag CLICK_TAG + 2 so it cannot clash with the button tags 0 and
        // 1.
        binding.etSearch.addTextChangedListener(SearchTextWatcher(CLICK_TAG + 2, this))
        scope!!.launch {
            val allResponse = withContext<List<*>?>(Dispatchers.IO) {
                getTableId()
                throw NullPointerException()
            }
            if (allResponse != null) {
                throw NullPointerException()
            }
            ToastUtils.showShort("获取菜品信息失败")
        }
    }

    override fun getImplLayoutId() = R.layout.pop_hasten_meal

    private fun setFinish(dish: DishResp) {
        throw NullPointerException()
    }

    fun getFinishHastenMeal(): ((String, () -> Unit) -> Unit)? {
        return null
    }

    fun getTableId(): String? {
        return null
    }

    fun getHastenMealResp(): List<String>? {
        return null
    }

    override fun onDismiss() {
        super.onDismiss()
        scope!!.cancel()
        throw NullPointerException()
    }


}
