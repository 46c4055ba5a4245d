/*
 * Loads the table list from the server into a scrolling list and sends new or edited table records
 * back. onCreate builds the views first, then fetches the list on the IO dispatcher and hands it
 * to the adapter on the main thread. doAddTable shows a loading popup, posts four string fields,
 * reports the outcome in a toast, then dismisses the popup.
 */
package com.drataza.pad.ui

import app.di.ModuleDefinitions
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.databinding.ActivityQueryTableBinding
import com.drataza.pad.databinding.ItemQueryTableBinding
import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.resp.TableResp
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.createListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryTableActivity : BaseActivity() {

    private lateinit var binding: ActivityQueryTableBinding
    /**
     * The list load and the add request share this one service instance.
     */
    private val apiService = ApiClient.getApiService()

    // Rows show number and name; the button opens AddTablePop for that table.
    private val tableAdapter = createListAdapter(ItemDiffCallback<TableResp>(),
        ItemQueryTableBinding::inflate,
        ItemBindingFunction(3, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityQueryTableBinding.inflate(layoutInflater)
        // This must come before the next line, because supportActionBar is null until a toolbar is
        // set.
        setSupportActionBar(binding.toolbar) // Set up the toolbar

        supportActionBar?.setDisplayHomeAsUpEnabled(true) // Enable the back button

        binding.toolbar.setNavigationOnClickListener { finish() }

        setContentView(binding.root)

        binding.recyclerView.apply {
            adapter = tableAdapter
            layoutManager = LinearLayoutManager(context)
        }

        CommonUtils.launchInActivity(this, { ModuleDefinitions(7)(it) }) {
            withContext(Dispatchers.IO) {
                val response = apiService.tableList()
                // On failure nothing is submitted, so the list keeps whatever it already showed.
                if (response.success) {
                    withContext(Dispatchers.Main) {
                        // submitList is called on the main thread, and ItemDiffCallback decides
                        // which rows change.
                        tableAdapter.submitList(response.data)
                    }
                } else {
                    ToastUtils.showShort("获取桌位信息失败:${response.msg}")
                }
            }
        }
    }

    fun doAddTable(
        tableName: String,
        tableNum: String,
        tableType: String,
        id: String = "",
    ) {
        // A failed request closes the loading popup and shows "添加失败:".
        CommonUtils.launchInActivity(this, { UiCallbackDispatcher(2, this)(it) }) {
            showLoading("正在添加...")
            withContext(Dispatchers.IO) {
                // All four values are sent exactly as passed, with no checks, under these keys.
                val map = mapOf(
                    "guestTableName" to tableName,
                    "guestTableNum" to tableNum,
                    "tableType" to tableType,
                    "id" to id,
                )

                val apiResponse = apiService.addTable(map)
                if (apiResponse.success) {
                    ToastUtils.showShort("添加成功!")
                } else {
                    ToastUtils.showShort("添加失败:${apiResponse.msg}")
                }
            }
            // This runs once the IO block returns, whether the success flag was true or false.
            dismissLoading()
        }
    }
}
