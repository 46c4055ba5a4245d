package com.drataza.pad.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.g_2
import com.drataza.pad.databinding.ActivitySelectTableBinding
import com.drataza.pad.databinding.ItemSelectTableBinding
import com.drataza.pad.domain.HastenMealUseCase
import com.drataza.pad.network.req.HastenMealReq
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.util.AdapterFactory
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.DiffAdapter
import coroutine.LaunchOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the dishes of one table and sends the chosen ones in a hasten-meal request.
 */
class ChasingDishesActivity : BaseActivity() {
    private lateinit var binding: ActivitySelectTableBinding
    private val repository = HastenMealUseCase()
    private val allDishes = ArrayList<DishResp>()
    private val selectedDishes = ArrayList<DishResp>()
    /**
     * Stays empty when the intent has no "table_id" extra, and requests are still made with it.
     */
    private var tableId = ""
    private val allDishesAdapter: DiffAdapter<DishResp, ItemSelectTableBinding> =
        AdapterFactory.createListAdapter(DishDiffCallback(), ItemSelectTableBinding::inflate, DishItemBinder(this, 0))
    private val selectedDishesAdapter: DiffAdapter<DishResp, ItemSelectTableBinding> =
        AdapterFactory.createListAdapter(SelectedDishDiffCallback(), ItemSelectTableBinding::inflate, DishItemBinder(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectTableBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        setContentView(binding.rootView)
        tableId = intent.getStringExtra("table_id") ?: ""
        binding.allDishesList.adapter = allDishesAdapter
        binding.allDishesList.layoutManager =
            LinearLayoutManager(binding.allDishesList.context)
        binding.selectedDishesList.adapter = selectedDishesAdapter
        binding.selectedDishesList.layoutManager =
            LinearLayoutManager(binding.selectedDishesList.context)
        g_2.n(binding.tvConfim) {
            lifecycleScope.launch { doRequestConfirmSelected() }
        }
        CommonUtils.launchInActivity(this, LaunchOption(3)) {
            val dishes = withContext(Dispatchers.IO) { repository.getOrderDishList(tableId) }
            if (dishes != null) {
                // Dishes are appended, so a repeated load adds to entries already in the list.
                allDishes.addAll(dishes)
                allDishesAdapter.submitList(allDishes)
                // The selected list starts empty after every successful load.
                selectedDishesAdapter.submitList(emptyList())
            } else {
                // On a null result only a toast is shown, and the lists keep their contents.
                ToastUtils.showShort("获取菜品信息失败")
            }
        }
    }

    private suspend fun doRequestConfirmSelected() {
        showDefaultLoading()
        val req = HastenMealReq(
            tableId = tableId, itemId = selectedDishes.map { dish -> dish.id ?: "" }
        )
        val boolean = repository.hastenMeal(req)
        dismissLoading()
        // The screen closes only when hastenMeal returns true. On false it stays open so the user
        // can confirm again.
        if (boolean) {
            finish()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
