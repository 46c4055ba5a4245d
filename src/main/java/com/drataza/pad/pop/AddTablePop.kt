/*
 * Shows a centered dialog for creating or editing a table. With a TableResp it pre-fills the size
 * choice, table number and table name from it; with null the fields stay empty and the small table
 * is selected. Cancel and confirm each get an AddTablePopListener holding this popup and a tag,
 * and the caller's AddTableCallback is kept as confirmListener. Width uses the same 95% fallback
 * as the other popups.
 */
package com.drataza.pad.pop

import app.ui.list.DebouncedClickListener
import com.drataza.pad.R
import com.drataza.pad.databinding.PopEditTableBinding
import com.drataza.pad.network.resp.TableResp
import com.drataza.pad.ui.AddTableCallback
import com.drataza.pad.ui.QueryTableActivity
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class AddTablePop(
    context: QueryTableActivity, val table: TableResp?,
    val confirmListener: AddTableCallback
) :
    CenterPopupView(context) {

    companion object {
        const val CLICK_TAG = 0
    }

    lateinit var binding: PopEditTableBinding

    override fun getMaxWidth() = popupInfo?.let {
        var maxWidth: Int = it.maxWidth
        if (maxWidth == 0) maxWidth =
            (XPopupUtils.getAppWidth(context) * 0.95f).toInt()
        maxWidth
    } ?: 0

    override fun onCreate() {
        super.onCreate()
        binding = PopEditTableBinding.bind(popupImplView)
        // Cancel uses tag 0 and confirm, wired below, uses tag 1.
        binding.btnCancel.setOnClickListener(DebouncedClickListener(500, AddTablePopListener(this, CLICK_TAG)))
        // Selecting small first means a new table always starts with a size chosen; an existing
        // table overrides this just below.
        binding.radioGroupTable.check(R.id.small_table)
        table?.let {
            // Only tableType "1" maps to small. Any other value, null included, selects big, so
            // "2" gives big_table.
            binding.radioGroupTable.check(if (it.tableType != "1") R.id.big_table else R.id.small_table)
            binding.etTableNum.setText(it.guestTableNum)
            binding.etTableName.setText(it.guestTableName)
        }
        binding.btnConfirm.setOnClickListener(DebouncedClickListener(500, AddTablePopListener(this, CLICK_TAG + 1)))
    }

    override fun getImplLayoutId() = R.layout.pop_edit_table

}
