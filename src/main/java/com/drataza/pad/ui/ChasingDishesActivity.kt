/*
 * Shows the dishes ordered at one table and sends a hasten request for the ones in selectedDishes.
 * onCreate reads the table id, attaches two lists, and loads the table's dishes on the IO
 * dispatcher into allDishes. The confirm button is debounced to 500 ms and hands off to
 * ChasingDishesCallback. doRequestConfirmSelected then sends the selected names and closes the
 * screen on success.
 */
package com.drataza.pad.ui

import app.ui.list.DebouncedClickListener
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.databinding.ActivitySelectTableBinding
import com.drataza.pad.databinding.ItemSelectTableBinding
import com.drataza.pad.domain.HastenMealUseCase
import com.drataza.pad.network.req.HastenMealReq
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.util.AdapterFactory
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.DelegateAdapter
import app.di.ModuleDefinitions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChasingDishesActivity : BaseActivity() {
    private lateinit var binding: ActivitySelectTableBinding
    private val repository = HastenMealUseCase()
    /**
     * The adapters get copies of these lists, so later edits here are not seen by an adapter until
     * a list is submitted again.
     */
    val allDishes = ArrayList<DishResp>()
    val selectedDishes = ArrayList<DishResp>()
    private var tableId = ""
    val allDishesAdapter: DelegateAdapter<DishResp> =
        AdapterFactory.createListAdapter(ItemDiffCallback<DishResp>(), ItemSelectTableBinding::inflate, DishItemBinder(this, 0))
    val selectedDishesAdapter: DelegateAdapter<DishResp> =
        AdapterFactory.createListAdapter(ItemDiffCallback<DishResp>(), ItemSelectTableBinding::inflate, DishItemBinder(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectTableBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        setContentView(binding.rootView)
        // A missing table_id extra leaves tableId empty, and the dish load and the hasten request
        // still go out with it.
        tableId = intent.getStringExtra("table_id") ?: ""
        binding.rvAllTable.adapter = allDishesAdapter
        binding.rvAllTable.layoutManager =
            LinearLayoutManager(binding.rvAllTable.context)
        binding.rvSelectedTable.adapter = selectedDishesAdapter
        binding.rvSelectedTable.layoutManager =
            LinearLayoutManager(binding.rvSelectedTable.context)
        // A failed request closes the loading popup and shows "催菜失败:".
        binding.tvConfim.setOnClickListener(DebouncedClickListener(500) { ChasingDishesCallback(this, 0)(it) })
        CommonUtils.launchInActivity(this, { ModuleDefinitions(3)(it) }) {
            // Only a null result takes the toast branch; an empty list just shows an empty screen.
            val dishes = withContext(Dispatchers.IO) { repository.getOrderDishList(tableId) }
            if (dishes != null) {
                allDishes.addAll(dishes)
                // A copy is submitted, because DishSelectionListener edits allDishes in place.
                allDishesAdapter.submitList(allDishes.toList())
                selectedDishesAdapter.submitList(emptyList())
            } else {
                ToastUtils.showShort("获取菜品信息失败")
            }
        }
    }

    /**
     * It does not switch dispatchers itself, so hastenMeal runs on the caller's context. Loading
     * is dismissed either way, and on failure the screen stays open with the selection kept.
     * Dishes with a null name are sent as empty strings.
     */
    suspend fun doRequestConfirmSelected() {
        showDefaultLoading(this)
        // The request carries dish names, as the hasten detail screen sends them.
        val req = HastenMealReq(
            tableId = tableId, dishNameList = selectedDishes.map { dish -> dish.dishName ?: "" }.toMutableList()
        )
        val success = repository.hastenMeal(req)
        dismissLoading()
        if (success) {
            finish()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
