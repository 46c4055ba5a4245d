/*
 * Builds the settings screen: a six-column grid of six menu tiles, a version label and the app
 * update flow. Tile clicks reach the companion's handleMenuClick, which picks an action by tile
 * name: a column picker, table selection, a dish list request, the hasten-meal popup, an update
 * check or a logout dialog. Those handlers reach the activity's SettingViewModel through the
 * public viewModel property. onCreate wires the observers: dish lists on the "get_dish_list"
 * FlowBus channel, the versionState flow that offers a new version, and the progress, completion
 * and error LiveData of the update, all tied to this activity's lifecycle.
 */
package com.drataza.pad.ui

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.drataza.pad.BuildConfig
import com.drataza.pad.FunctionObserver
import com.drataza.pad.R
import com.drataza.pad.ViewActionDispatcher
import com.drataza.pad.data.SettingMenuEntity
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.databinding.ItemSettingMenuBinding
import com.drataza.pad.databinding.SettingActivityBinding
import com.drataza.pad.pop.HastenMealSwitchPop
import com.drataza.pad.pop.VersionUpdatePop
import com.drataza.pad.util.AdapterFactory
import com.drataza.pad.util.CommonUtils
import com.drataza.pad.util.FlowBus
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import app.glide.AppSettings
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SettingActivity : BaseActivity() {
    /**
     * The viewModels delegate creates this lazily on first access and keeps it across
     * configuration changes. It is public because the companion's handlers reach it through their
     * activity argument.
     */
    val viewModel by viewModels<SettingViewModel>()

    // The tile binder (ItemBindingFunction's settings branch) sets icon, title, colour and the
    // update dot, and sends clicks to onMenuItemClick. `this` is the SettingActivity that owns the
    // adapter, because the binder is created in a property initializer.
    val menuAdapter = AdapterFactory.createListAdapter(
        ItemDiffCallback<SettingMenuEntity>(),
        ItemSettingMenuBinding::inflate,
        ItemBindingFunction(4, this)
    )
    /**
     * Set at the start of onCreate. Any access before that throws.
     */
    private lateinit var binding: SettingActivityBinding

    //新版本更新对话框
    lateinit var versionUpdatePop: VersionUpdatePop


    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Only forwards to handleMenuClick, so both names behave the same.
         */
        fun onMenuItemClick(entity: SettingMenuEntity, activity: SettingActivity, view: View) =
            handleMenuClick(entity, activity, view)

        fun handleMenuClick(entity: SettingMenuEntity, activity: SettingActivity, view: View) {
            // Matches the tile title exactly against the six names built in onCreate. A title
            // changed there but not here falls into the else branch, and the click then does
            // nothing.
            when (entity.menuName) {
                "设置列数" -> SettingActivity.showColumnDialog(activity)
                "选定桌位" -> ActivityUtils.startActivity(
                    SelectTableActivity::class.java
                )

                "查看菜品" -> activity.viewModel.getDishList()

                "催菜展示" -> showHasteServeSwitch(activity)
                "检查更新" -> activity.viewModel.updateVersion()
                "退出登录" -> showQuitDialog(activity)
                else -> {}
            }
        }

        private fun showColumnDialog(activity: SettingActivity) {
            val items = arrayOf("6", "7", "8", "9", "10", "11", "12", "13", "14", "15")
            // indexOf returns -1 when the stored column count is outside 6 to 15, and the dialog
            // then opens with no item checked. For example, a stored 8 gives index 2.
            val checkedItem = items.indexOf(AppSettings.setColumn.toString())
            MaterialAlertDialogBuilder(activity)
                .setTitle("设置列数")
                .setSingleChoiceItems(
                    items,
                    checkedItem,
                    DialogClickListener(2, items)
                )
                .setNegativeButton("取消", null)
                .show()
        }

        /**
         * 催菜展示是否开启
         */
        private fun showHasteServeSwitch(activity: SettingActivity) {
            // Shows HastenMealSwitchPop centred horizontally and offset by 200 on the y axis,
            // without moving focus into any edit text.
            XPopup.Builder(activity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .autoFocusEditText(false)
                .isCenterHorizontal(true)
                .offsetY(200)
                .asCustom(HastenMealSwitchPop(activity))
                .show()
        }

        /**
         * 退出登录提示框
         */
        private fun showQuitDialog(activity: SettingActivity) {
            // Not cancelable, so back presses and outside touches leave it open. Only the two
            // buttons close it, and only the positive one runs DialogClickListener.
            MaterialAlertDialogBuilder(activity)
                .setTitle("确认退出")
                .setMessage("你确定要退出登录吗?")
                .setCancelable(false)
                .setPositiveButton(
                    "确定",
                    DialogClickListener(1, activity)
                )
                .setNegativeButton("取消", null)
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingActivityBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Runs in lifecycleScope, so bindLoadFlow is cancelled when the activity is destroyed.
        lifecycleScope.launch { bindLoadFlow(viewModel) }

        binding.toolbar.setNavigationOnClickListener(
            FinishActivityClickListener(this, 5)
        )
        // Attached only after the toolbar on the inflated binding has been set up as the action
        // bar.
        setContentView(binding.root)

        versionUpdatePop = VersionUpdatePop(
            this,
            SettingDownloadAction(this, 0),
            ClearStateAction(1),
            SettingDownloadAction(this, 1),
            false,
            "正在下载更新..."
        )

        binding.recyclerMenu.run {
            adapter = menuAdapter
            // Six spans with six menus put every tile in one row. A seventh menu would wrap to a
            // second row.
            layoutManager = GridLayoutManager(context, 6)
        }

        // 获取版本号
        binding.tvVersion.text = "当前版本号:${BuildConfig.VERSION_NAME}"
        // Colours are resolved once here and stored in each SettingMenuEntity as colour ints, not
        // resource ids.
        val columnColor = ContextCompat.getColor(this, R.color.color_B99A48)
        val selectTableColor = ContextCompat.getColor(this, R.color.color_9470DC)
        val queryDishColor = ContextCompat.getColor(this, R.color.color_228B24)
        val hastenMealColor = ContextCompat.getColor(this, R.color.color_FF6600)
        val checkUpdateColor = ContextCompat.getColor(this, R.color.color_3B4043)
        val logoutColor = ContextCompat.getColor(this, R.color.color_9D2338)
        val menus = listOf(
            SettingMenuEntity(
                "设置列数",
                R.drawable.ic_settings_column,
                columnColor
            ),
            SettingMenuEntity(
                "选定桌位",
                R.drawable.ic_settings_table,
                selectTableColor
            ),
            SettingMenuEntity(
                "查看菜品",
                R.drawable.ic_settings_dish,
                queryDishColor
            ),
            SettingMenuEntity(
                "催菜展示",
                R.drawable.ic_settings_hasten,
                hastenMealColor
            ),
            SettingMenuEntity(
                "检查更新",
                R.drawable.ic_settings_update,
                checkUpdateColor
            ),
            SettingMenuEntity(
                "退出登录",
                R.drawable.ic_settings_exit,
                logoutColor
            )
        )
        // submitList diffs against the current list with ItemDiffCallback before updating the
        // grid.
        menuAdapter.submitList(menus)
        // Receives the same menus list that was submitted, so it works on the same entity objects
        // the adapter binds.
        val actionHandler = ViewActionDispatcher(7, menus, this)
        // 自动检查更新
        viewModel.checkVersion { actionHandler(it) }

        val outMetrics = DisplayMetrics()
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(outMetrics)
        // The height in pixels of the default display is read once here and captured by the
        // dish-list observer below.
        val screenHeight = outMetrics.heightPixels
        // 监听菜单——计算显示高度
        FlowBus.getBus("get_dish_list").observe(this) {
            // Null events on the channel are ignored.
            it ?: return@observe
            // Only the List type is checked at runtime. Elements are cast to DishResp when they
            // are used, so anything posted to "get_dish_list" must be a List of DishResp.
            @Suppress("UNCHECKED_CAST")
            DishSelectionCallback(this, screenHeight).invoke(it as List<DishResp>)
        }

        CommonUtils.launchWithDefaultError(this) {
            // Collection starts each time the activity reaches STARTED and is cancelled when it
            // stops. collectLatest also cancels unfinished handling of an older state when a newer
            // one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.versionState.collectLatest { currentState ->
                    // 有新版本
                    if (currentState.hasNewVersion) {
                        // If lastVersion is null, the message shows the text null after the colon,
                        // because Kotlin string templates print null that way.
                        MaterialAlertDialogBuilder(this@SettingActivity)
                            .setMessage("您有一个新版本需要更新,版本号:${currentState.lastVersion?.apkVersion}")
                            .setPositiveButton(
                                "更新",
                                DialogClickListener(0, this@SettingActivity)
                            )
                            .setNegativeButton("跳过", null)
                            .show()
                        // Marked as handled, so the next check with the same reply is shown again
                        // and returning to STARTED does not reopen the dialog.
                        viewModel.versionState.value = VersionState()
                    }
                }
            }
        }

        // 只监听更新接口的回调情况
        viewModel.liveDataHolder.progress.observe(
            this,
            FunctionObserver(
                1,
                VersionUpdateCallback(
                    this,
                    0
                )
            )
        )

        // LiveData observers bound to this activity deliver only while it is started or resumed
        // and are removed when it is destroyed.
        viewModel.liveDataHolder.completed.observe(
            this,
            FunctionObserver(
                1,
                VersionUpdateCallback(
                    this,
                    1
                )
            )
        )
        // All three update observers share one wrapper and differ only in the second
        // VersionUpdateCallback argument. Keep 0, 1 and 2 paired with progress, completion and
        // error as shown.
        viewModel.liveDataHolder.error.observe(
            this,
            FunctionObserver(
                1,
                VersionUpdateCallback(
                    this,
                    2
                )
            )
        )
    }

}
