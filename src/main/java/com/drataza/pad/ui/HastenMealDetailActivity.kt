/*
 * Shows one table's dishes so they can be hastened. Tabs switch between the table's own dishes and
 * the full menu, and each list has its own search box. A third list holds the table's hasten
 * records. The table id and name come from intent extras and are used in every table-specific
 * repository call. Tapping a dish in either list, or confirming the custom dialog, sends a hasten
 * request for that one name. Tapping a record that has not been served asks for confirmation,
 * marks it served, updates that row in place and then reloads.
 */
package com.drataza.pad.ui

import app.ui.list.DebouncedClickListener
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.R
import com.drataza.pad.databinding.ActivityHastenMealDetailBinding
import com.drataza.pad.databinding.ItemHastenMealDetailDishBinding
import com.drataza.pad.databinding.ItemHastenMealDetailRecordBinding
import com.drataza.pad.domain.HastenMealUseCase
import com.drataza.pad.network.req.HastenMealReq
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.util.launchWithDefaultError
import com.drataza.pad.util.launchWithError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.list.AdapterFactory
import java.util.Locale

/**
 * 催菜详情 Activity
 */
class HastenMealDetailActivity : BaseActivity() {
    companion object {
        /**
         * Compared against tab positions: even positions show the table's dishes panel and odd
         * positions show the full-menu panel.
         */
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: ActivityHastenMealDetailBinding
    val viewModel: HastenMealViewModel by viewModels()
    val repository = HastenMealUseCase()

    // 菜品列表
    val originAllDishes: ArrayList<DishResp> = arrayListOf()
    /**
     * Holds the full menu, which is filled the first time a tab past the first is selected and is
     * filtered by etSearchAll.
     */
    val allDishes: ArrayList<DishResp> = arrayListOf()
    var tableId = ""
    var tableName = ""
    /**
     * Set before the menu request starts, so later tab selections never request the menu again,
     * even if that first request failed.
     */
    var dataLoaded = false
    val selectedDishes = ArrayList<DishResp>()

    /**
     * 全部菜品 Adapter; rows are bound by HastenDishItemBinder, the lambda runs on a row tap.
     */
    val mAllDishesAdapter =
        AdapterFactory.create<DishResp, ItemHastenMealDetailDishBinding>(
            ItemDiffCallback(),
            ItemHastenMealDetailDishBinding::inflate,
            HastenDishItemBinder(this, 0)
        ) { _, _, _, item ->
            doRequestConfirmSelected(item)
        }

    /**
     * 菜品列表 Adapter
     */
    val mDishesAdapter =
        AdapterFactory.create<DishResp, ItemHastenMealDetailDishBinding>(
            ItemDiffCallback(),
            ItemHastenMealDetailDishBinding::inflate,
            HastenDishItemBinder(this, 1)
        ) { _, _, _, item ->
            doRequestConfirmSelected(item)
        }

    /**
     * 催菜记录 Adapter
     */
    val mRecordAdapter =
        AdapterFactory.create<DishResp, ItemHastenMealDetailRecordBinding>(
            ItemDiffCallback(),
            ItemHastenMealDetailRecordBinding::inflate,
            HastenDishItemBinder(this, 2)
        ) { _, binding, _, item ->
            // 只有未上桌的菜品才能设置上桌
            if (!item.isSendDish()) {
                // A record without a name gets no dialog, so tapping it does nothing.
                item.dishName?.let {
                    MaterialAlertDialogBuilder(this@HastenMealDetailActivity)
                        .setTitle("确定设置为上菜？").setMessage(it)
                        .setNegativeButton("取消上菜") { dialog, which -> }
                        .setPositiveButton("确认上菜") { dialog, which ->
                            // 设置上菜
                            item.dishId?.let {
                                // binding belongs to the tapped row, so the row shows as served
                                // right away, before the record reload that setFinish starts.
                                setFinish(it) {
                                    binding.ivState.setImageResource(R.drawable.ic_meal_done)
                                    binding.tvState.text = "已上桌"
                                    binding.tvTime.setTextColor(Color.GRAY)
                                    binding.tvTime.visibility = View.GONE
                                }
                            }
                        }.show()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated first because the toolbar setup and listeners below read binding before it
        // becomes the content view.
        binding = ActivityHastenMealDetailBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        // 绑定加载状态
        lifecycleScope.launch { bindLoadFlow(viewModel) }

        // Missing extras fall back to empty strings, which are then sent unchanged in the table
        // requests.
        tableId = intent.getStringExtra("tableId") ?: ""
        tableName = intent.getStringExtra("tableName") ?: ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        setContentView(binding.rootLayout)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 gives 0 % 2 == 0, so the dishes panel is shown and the menu panel is
                // hidden; position 1 gives 1, which reverses them.
                binding.panelAll.isVisible = tab.position % 2 != DEFAULT_VALUE
                binding.panelDishes.isVisible = tab.position % 2 == DEFAULT_VALUE
                // Only tabs past the first trigger requests; going back to the first tab loads
                // nothing.
                if (tab.position > DEFAULT_VALUE) {
                    // 首次切换时获取所有菜品
                    if (!dataLoaded) {
                        dataLoaded = true
                        refreshAllDishData()
                    }
                    // 获取催菜记录
                    hastenDishByTableId()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // 列表控件设置 Action
        binding.dishesRecycler.adapter = mDishesAdapter
        binding.dishesRecycler.layoutManager = LinearLayoutManager(this)
        binding.allDishesRecycler.adapter = mAllDishesAdapter
        binding.allDishesRecycler.layoutManager = LinearLayoutManager(this)
        binding.recordRecycler.adapter = mRecordAdapter
        binding.recordRecycler.layoutManager = LinearLayoutManager(this)
        // 初始化文本监听
        binding.etSearch.doAfterTextChanged { text ->
            mDishesAdapter.submitList(originAllDishes.refreshAllDishes(text ?: ""))
        }
        // Each edit filters this panel's own backing list into a new list. Emptying the box
        // therefore restores every dish that has a name or a spelling.
        binding.etSearchAll.doAfterTextChanged { text ->
            mAllDishesAdapter.submitList(allDishes.refreshAllDishes(text ?: ""))
        }
        // 自定义催菜点击事件
        binding.btnCustomHasten.setOnClickListener(DebouncedClickListener(500) {
            showCustomHastenDialog()
        })
        // Both panels' custom buttons open the same dialog, and each is wrapped in a 500 ms
        // DebouncedClickListener.
        binding.btnCustomHastenAll.setOnClickListener(DebouncedClickListener(500) {
            showCustomHastenDialog()
        })

        // The table's dishes load at once because position 0, the first tab, shows their panel.
        refreshOriginAllDishesData()
        // The record panel beside the tabs is shown from the start, so its records load with it.
        hastenDishByTableId()
    }

    /**
     * 获取本桌菜品
     */
    fun refreshOriginAllDishesData() {
        // The repository call runs on the IO dispatcher. A null result keeps the previous list and
        // shows a failure toast.
        launchWithDefaultError {
            // 获取本桌菜品
            withContext(Dispatchers.IO) {
                repository.getDishListByTable(tableId)
            }?.let { data ->
                originAllDishes.clear() // 清空之前的数据
                originAllDishes.addAll(data)
                mDishesAdapter.submitList(originAllDishes)
            } ?: ToastUtils.showShort("获取菜品信息失败")
        }
    }

    /**
     * 根据桌号获取已催菜品
     */
    fun hastenDishByTableId() {
        // Called at startup, on tab selection and after each successful hasten or serve; the
        // server's reply replaces the whole record list.
        launchWithDefaultError {
            // 获取催菜记录
            withContext(Dispatchers.IO) {
                repository.hastenDishByTableId(tableId)
            }?.let { data ->
                mRecordAdapter.submitList(data)
            } ?: ToastUtils.showShort("获取菜品信息失败")
        }
    }

    /**
     * 通过搜索获取 全部菜品 / 待上桌菜品 子集
     */
    fun ArrayList<DishResp>.refreshAllDishes(search: CharSequence): ArrayList<DishResp> {
        // 创建一个新的临时列表来存储筛选结果，避免修改原始列表
        return ArrayList<DishResp>().apply {
            // A search for "hsr" becomes "HSR", and a dish whose dishSp is "hsr" uppercases to
            // "HSR" and matches. Chinese names have no case, so they match by plain substring. An
            // empty search matches any dish with a non-null field, and a dish with both fields
            // null never matches.
            this@refreshAllDishes.filter { dish ->
                // 菜品名直接匹配，简拼转大写后匹配
                val pattern = search.toString().uppercase()
                val nameMatches = dish.dishName?.contains(pattern) ?: false
                val spellingMatches = dish.dishSp?.uppercase(Locale.CHINA)?.contains(pattern) ?: false
                nameMatches || spellingMatches
            }.also { filteredList ->
                // 将筛选出的结果添加到临时列表中
                addAll(filteredList)
            }
        }
    }

    /**
     * 显示自定义催菜的对话框
     */
    fun showCustomHastenDialog() {
        // 创建输入框
        val etDish = TextInputEditText(this).apply {
            hint = "请输入菜品名称"
            setSingleLine()
            // These paddings are raw pixel values, not dp.
            setPadding(48, 24, 48, 24)
        }
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(48, 24, 48, 24)
            addView(TextView(this@HastenMealDetailActivity).apply {
                text = "催"
                textSize = 16f
                setPadding(0,0,16,0)
            })
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the field fills the row beside the
            // "催" label.
            addView(etDish, LinearLayout.LayoutParams(-1, -2))
        }

        MaterialAlertDialogBuilder(this).apply {
            setTitle("自定义催菜（$tableName）")
            setView(container)
            setPositiveButton("确定催菜") { dialog, _ ->
                val dishName = etDish.text?.toString()
                 // An empty name only shows a toast, and the dialog still closes because
                 // AlertDialog buttons dismiss after their listener runs. Whitespace-only text is
                 // not trimmed, so it gets sent.
                 if (dishName.isNullOrEmpty()) {
                    ToastUtils.showShort("菜品名称不能为空")
                } else {
                    // Only the name is set, so the hasten request goes through the same path as a
                    // tapped dish.
                    val dish = DishResp().apply {
                        this.dishName = dishName
                    }
                    doRequestConfirmSelected(dish)
                }
            }
            setNegativeButton("取消", null)
        }.show()
    }

    /**
     * 点击确认
     */
    fun doRequestConfirmSelected(item: DishResp) {
        // 选中的菜品名
        val selectedNames = arrayListOf(item.dishName ?: "")
        // 创建请求对象
        val data = HastenMealReq(tableId, selectedNames)
        // 催菜结果回调，成功后刷新催菜记录
        val result: (Boolean) -> Unit = { success ->
            if (success) {
                // A successful hasten reloads the records; false does nothing.
                hastenDishByTableId()
            }
        }
        // The first lambda given to launchWithError clears the loading indicator and calls
        // result(false), which has no effect.
        launchWithError({
            dismissLoading()
            result(false)
        }) {
            showDefaultLoading(this@HastenMealDetailActivity)
            val success = repository.hastenMeal(data)
            dismissLoading()
            // A false reply only dismisses loading and shows no toast.
            if (success) {
                ToastUtils.showShort("催菜成功!")
                // 催菜成功，刷新数据
                viewModel.hastenMealList()
                result(true)
            } else {
                result(false)
            }
        }
    }

    /**
     * When the call returns false, only the loading indicator is cleared and no message is shown;
     * a thrown error also shows "上桌失败:".
     */
    fun setFinish(id: String, result: () -> Unit) {
        launchWithError(MealEventHandler(this, 4)) {
            showDefaultLoading(this@HastenMealDetailActivity)
            val success = repository.setFinish(id)
            dismissLoading()
            // result runs first, so the tapped row changes before the records and the view model
            // list reload.
            if (success) {
                ToastUtils.showShort("上桌成功")
                result.invoke()
                // 上桌成功，刷新数据
                hastenDishByTableId()
                viewModel.hastenMealList()
            }
        }
    }

    fun refreshAllDishData() {
        // Works like the table-dish load but fetches the whole menu, which backs the second tab's
        // list and its search.
        launchWithDefaultError {
            withContext(Dispatchers.IO) {
                // 获取菜品数据
                repository.getDishList()
            }?.let { data ->
                // 避免重复添加，先清空原有数据
                allDishes.clear()
                allDishes.addAll(data)
                mAllDishesAdapter.submitList(allDishes)
            } ?: ToastUtils.showShort("获取菜品信息失败")
        }
    }
}
