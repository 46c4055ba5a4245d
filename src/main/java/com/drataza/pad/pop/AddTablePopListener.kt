/*
 * Handles clicks on the add-table popup. Mode 0 only closes it. Other modes read the table number,
 * name and size, check that the number and name are filled in, dismiss the popup, and pass all
 * three values to the popup's confirmListener.
 */
package com.drataza.pad.pop

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.R

class AddTablePopListener(
    private val pop: AddTablePop,
    private val mode: Int = DEFAULT_VALUE
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            DEFAULT_VALUE -> {
                pop.dismiss()
            }

            else -> {
                val tableNum = pop.binding.etTableNum.text.trim().toString()
                val tableName = pop.binding.etTableName.text.trim().toString()
                // Any checked id other than R.id.small_table gives "2", including -1 when nothing
                // is checked. So only the small button yields "1".
                val tableType =
                    if (pop.binding.radioGroupTable.checkedRadioButtonId == R.id.small_table) SMALL_TABLE else BIG_TABLE
                // The name is checked before the number, even though the number is read first. A
                // blank name stops here even when the number is blank too.
                if (tableName.isBlank()) {
                    ToastUtils.showShort("请输入桌位名称")
                    return
                }
                if (tableNum.isBlank()) {
                    ToastUtils.showShort("请输入桌位号")
                    return
                }
                pop.dismiss()
                pop.confirmListener(tableNum, tableName, tableType)
            }
        }
    }

    companion object {
        private const val SMALL_TABLE = "1"  // 小桌
        private const val BIG_TABLE = "2"
        private const val DEFAULT_VALUE: Int = 0
    }
}
