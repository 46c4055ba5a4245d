/*
 * Lets the user choose tables. It loads every table and the user's current tables, shows them in
 * two lists, and saves the chosen set. refreshOriginAllTableData fills the allTables and
 * selectedTables backing lists and submits copies to the two adapters. Later,
 * doRequestConfirmSelected reads selectedTables, sends their ids to the repository and, on
 * success, posts a refresh and closes the screen. Both adapter binders get the activity itself,
 * with flag 0 for the full list and 1 for the chosen list.
 */
package com.drataza.pad.ui

import app.ui.list.DebouncedClickListener
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.databinding.ActivitySelectTableBinding
import com.drataza.pad.databinding.ItemSelectTableBinding
import com.drataza.pad.domain.HastenMealUseCase
import com.drataza.pad.util.AdapterFactory
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.DelegateAdapter
import com.drataza.pad.util.FlowBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SelectTableActivity : BaseActivity() {

    private val repository = HastenMealUseCase()

    private lateinit var mBinding: ActivitySelectTableBinding

    /**
     * Backing list for the full-table adapter; once loading succeeds it holds only tables that are
     * not in selectedTables.
     */
    val allTables = arrayListOf<HomeTableEntity>()

    /**
     * Tables the user has chosen; their order is the order in which ids are sent on confirm.
     */
    val selectedTables = arrayListOf<HomeTableEntity>()

    companion object{
        const val initialFlag = 0
    }

    val mAllTableAdapter: DelegateAdapter<HomeTableEntity> =
        AdapterFactory.createListAdapter(diffCallback = ItemDiffCallback(),
        viewBindingInflater = ItemSelectTableBinding::inflate,
        bind = SelectTableAdapterBinder(this, initialFlag))

    val mSelectTableAdapter: DelegateAdapter<HomeTableEntity> =
        AdapterFactory.createListAdapter(diffCallback = ItemDiffCallback(),
        viewBindingInflater = ItemSelectTableBinding::inflate,
        bind = SelectTableAdapterBinder(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySelectTableBinding.inflate(layoutInflater)
        setSupportActionBar(mBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mBinding.toolbar.setNavigationOnClickListener { finish() }
        setContentView(mBinding.root)

        initViews()
        refreshOriginAllTableData()
    }

    private fun initViews() {
        mBinding.rvAllTable.apply {
            adapter = mAllTableAdapter
            layoutManager = LinearLayoutManager(context)
        }
        mBinding.rvSelectedTable.apply {
            adapter = mSelectTableAdapter
            layoutManager = LinearLayoutManager(context)
        }
        // 确定; a failed request closes the loading popup and shows "选定失败:".
        mBinding.tvConfim.setOnClickListener(DebouncedClickListener(500) { SelectTableConfirmAction(this, 0)(it) })

    }

    /**
     * Must run in a coroutine. Ids are sent in selection order, so an empty selection sends an
     * empty list. On failure only the loading popup is dismissed and the screen stays open; on
     * success an empty string is posted on the "refresh_table" bus before finish().
     */
    suspend fun doRequestConfirmSelected(){
        showDefaultLoading(this)
        val tableIds = arrayListOf<String>().apply {
            selectedTables.forEach {
                add(it.id)
            }
        }
        val isSuccess = repository.setUserTable(tableIds)
        dismissLoading()
        if(isSuccess){
            FlowBus.getBus("refresh_table").post("")
            finish()
        }
    }

    /**
     * Both requests run one after the other on the IO dispatcher. It appends rather than replaces,
     * so it relies on both backing lists being empty, as they are when onCreate calls it.
     */
    private fun refreshOriginAllTableData() {
        CommonUtils.launchInActivity(this) {
            withContext(Dispatchers.IO) {
                val allTables = repository.getTableList()
                val selectedTables = repository.getUserTable()
                // If the table list fails, the user-table result is dropped and neither adapter
                // gets a list.
                if (allTables == null){
                    ToastUtils.showShort("获取桌位信息失败")
                }else{
                    this@SelectTableActivity.allTables.addAll(allTables)

                    if (selectedTables == null){
                        withContext(Dispatchers.Main){
                            mAllTableAdapter.submitList(this@SelectTableActivity.allTables.toList())
                        }
                        ToastUtils.showShort("获取选定桌位信息失败")
                    }else{
                        this@SelectTableActivity.selectedTables.addAll(selectedTables)
                        // Tables that are already selected are left out of the full list
                        this@SelectTableActivity.selectedTables.forEach { table ->
                            this@SelectTableActivity.allTables.find {
                                it.id == table.id
                            }?.let {
                                this@SelectTableActivity.allTables.remove(it)
                            }
                        }

                        // Both lists are submitted together on the main thread, so no table shows
                        // in both lists. Copies are submitted, because the move actions edit the
                        // backing lists in place.
                        withContext(Dispatchers.Main){
                            mAllTableAdapter.submitList(this@SelectTableActivity.allTables.toList())
                            mSelectTableAdapter.submitList(this@SelectTableActivity.selectedTables.toList())
                        }
                    }
                }
            }
        }
    }

}
