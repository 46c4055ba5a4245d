/*
 * Binds a list of HomeTableEntity rows into grid cards of a RecyclerView. Each card's color,
 * status text and badges come from the row's status string and AppSettings.systemConfig, and its
 * size comes from the RecyclerView's inner width divided by columnCount. A full bind runs
 * bindItem, which sets the name and click listener, then calls bindTable and updateLayout. Partial
 * binds dispatch on the payloads "time_update", "status_update" and "layout_update" to just one of
 * those steps. applyUpdates patches showTime in place through rowIndexById, so rebuildIndex must
 * run after the list is replaced or reordered.
 */
package com.drataza.pad.ui

import android.app.Activity
import android.graphics.Color
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.glide.AppSettings
import com.blankj.utilcode.util.ColorUtils
import com.drataza.pad.MainActionHandler
import com.drataza.pad.MainUiListCallback
import com.drataza.pad.R
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.databinding.ItemMainTableBinding
import com.drataza.pad.pop.PopClickListener
import kotlin.math.floor

class TableAdapter(
    context: Activity,
    val tables: ArrayList<HomeTableEntity>,
    val onMoveResult: MainUiListCallback,
    val onItemClick: MainActionHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val appContext = context.applicationContext
    private val layoutCache = ContextCache(appContext)
    var layoutPending = false

    /**
     * Maps each color resource id to its resolved color int once, so binding never resolves
     * resources. Every id bindTable can pick must be a key here, because SparseIntArray.get
     * returns 0 (fully transparent) for a missing key.
     */
    private val colorByStatus = SparseIntArray().apply {
        put(R.color.home_status_start, ColorUtils.getColor(R.color.home_status_start))
        put(R.color.home_status_timeout, ColorUtils.getColor(R.color.home_status_timeout))
        put(R.color.home_status_seafood, ColorUtils.getColor(R.color.home_status_seafood))
        put(R.color.home_status_food, ColorUtils.getColor(R.color.home_status_food))
        put(R.color.FF8C00, ColorUtils.getColor(R.color.FF8C00))
        put(R.color.home_status_custom4, ColorUtils.getColor(R.color.home_status_custom4))
        put(R.color.home_status_custom5, ColorUtils.getColor(R.color.home_status_custom5))
        put(R.color.home_status_nothing, ColorUtils.getColor(R.color.home_status_nothing))
        put(R.color.color_0000FF, ColorUtils.getColor(R.color.color_0000FF))
        put(R.color.home_status_finish, ColorUtils.getColor(R.color.home_status_finish))
    }
    /**
     * Maps a table id to its position in tables. On duplicate ids, the last position wins. It goes
     * stale whenever tables changes until rebuildIndex runs.
     */
    val rowIndexById = HashMap<String, Int>(64)
    /**
     * Read once at construction; later changes to AppSettings.setColumn do not reach the adapter
     * unless this field is reassigned.
     */
    var columnCount = AppSettings.setColumn

    /**
     * Reassigning layoutParams requests a new layout, so it is only done when a size actually
     * differs; rebinding an unchanged card costs no layout pass.
     */
    fun setViewSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams
        if (params.width != width || params.height != height) {
            params.width = width
            params.height = height
            view.layoutParams = params
        }
    }

    fun updateLayout(holder: TableViewHolder, columnSize: Int) {
        // With no attached RecyclerView, or before it has been measured (width 0), nothing is
        // sized and the holder keeps whatever sizes it had.
        recyclerView?.takeIf { it.width > 0 }?.let { rv ->
            val width = rv.width - rv.paddingLeft - rv.paddingRight

            val cache = layoutCache.cache
            val key = Pair(columnSize, width)
            // 按列宽计算卡片、状态栏、台号及角标尺寸，并按 (列数, 宽度) 缓存
            val sizes = cache[key] as TableSizes? ?: run {
                // columnSize must be positive, or the integer division throws. Example: inner
                // width 1000 and 5 columns give itemWidth 200, card 153, status 79, table number
                // 73 and badges 30 px. Flooring leaves status plus number one pixel short of the
                // card.
                val itemWidth = (width / columnSize).toFloat()

                val cardHeight = floor(itemWidth * 0.7692308f).toInt()
                val statusHeight = floor(cardHeight * 0.52f).toInt()
                val tableNumHeight = floor(cardHeight * 0.48f).toInt()
                val circleViewSize = floor(itemWidth * 0.15f).toInt()
                // Converts the badge size from px to sp and takes half of it, because setTextSize
                // takes sp; at a scaledDensity of 2, a 30 px badge gets 7.5 sp text.
                val textSize = circleViewSize / layoutCache.context.resources.displayMetrics.scaledDensity * 0.5f

                TableSizes(cardHeight, statusHeight, tableNumHeight, circleViewSize, textSize)
                    .also { cache[key] = it }
            }

            with(holder.binding) {
                setViewSize(card, -1, sizes.itemHeight)
                setViewSize(tvStatus, -1, sizes.statusHeight)
                setViewSize(tvTableNum, -1, sizes.tableNumHeight)

                // All seven badges share one square size and text size, whether or not they are
                // visible.
                listOf(tvCustom, tvCustom3, tvCustom4, tvCustom5, tvCui, tvPeopleNum, tvAddMealSign).forEach { textView ->
                    setViewSize(textView, sizes.circleSize, sizes.circleSize)
                    textView.setTextSize(sizes.circleTextSize)
                }
            }
        }
    }

    /**
     * Every branch sets both the shown and the hidden state of each view, because holders are
     * recycled and would otherwise keep a previous table's colors, stroke or badges.
     */
    fun bindTable(holder: TableViewHolder,table: HomeTableEntity) {

        val systemConfig = AppSettings.systemConfig

        // 更新状态和颜色
        val color = when (table.status) {
            "0" -> R.color.home_status_nothing
            "1", "6","10" -> R.color.home_status_start
            "3","7" -> R.color.home_status_timeout
            "4" -> R.color.home_status_seafood
            "5" -> R.color.home_status_food
            "8" -> R.color.color_0000FF
            "9" -> R.color.FF8C00
            "11" -> R.color.home_status_custom4
            "12" -> R.color.home_status_custom5
            else -> when {
                    // Status "2" gets the finish color only while isFinishEnabled is on; otherwise
                    // it, like any unlisted status, falls back to the empty color.
                    systemConfig.isFinishEnabled && table.status == "2" -> R.color.home_status_finish

                    else -> R.color.home_status_nothing
                }
            }


        with(holder.binding) {
            // The color chosen above colors the table number; the status strip gets its own
            // background below.
            tvTableNum.setBackgroundColor(colorByStatus.get(color))

            //更新状态值
          val text =  when (table.status) {
              "1","10" -> table.showTime
              "4" -> systemConfig.custom1
              "5" -> systemConfig.custom2
              "6" -> appContext.getString(R.string.status_paused)
              "3" -> table.showTime
              "7" -> appContext.getString(R.string.status_severe_timeout)
              "8" -> appContext.getString(R.string.status_wait_call)
              "9" -> if(systemConfig.isCustom3TimeEnabled) table.showTime else  systemConfig.custom3 ?: ""
              "11" -> systemConfig.custom4
              "12" -> systemConfig.custom5
              else -> when {

                      // With finish enabled, status "2" shows the short end time, or an empty
                      // string when there is none.
                      systemConfig.isFinishEnabled && table.status == "2" -> table.endTimeShort?:""

                      else -> appContext.getString(R.string.status_idle)
                  }
              }

            tvStatus.apply {
                setText(text)
            }

            // 如果表格状态是 空台--使用空台背景色
            if(table.status == "0") {
                //前景色为白色
               tvStatus.setTextColor(colorWhite)
               // The empty status "0" gets white text on the empty color for both strips.
               tvTableNum.setTextColor(colorWhite)
               tvStatus.setBackgroundColor(colorByStatus.get(R.color.home_status_nothing) )
           }
            else{ // 设置前景色和背景色
                if(table.status == "8") {
                    // Status "8" has the dark color_0000FF background on the number strip, so only
                    // it keeps white number text.
                    tvTableNum.setTextColor(colorWhite)
                }else{
                    tvTableNum.setTextColor(Color.BLACK)
                }

                tvStatus.setBackgroundColor(colorHighlight ) // 设置高亮色 (带半透明效果)

                // 2.设置文字颜色（如果表格状态为 "10" 或者 "3"、"7"[超时], 显示红色,否则黑色）
                val isStandby = table.status == "10"
                val timeOut = table.status == "3" || table.status == "7" // "7" 严重超时
                // 设置文字颜色
                tvStatus.setTextColor( if (isStandby || timeOut) colorRed else  colorBlack  )

            }


            // 根据当前列数动态设置textSize
            val colCount = columnCount

            // 设置默认字体大小
            var statusFontSize = 18f
            // Column counts outside 5..15 (for example 4 or 16) keep these defaults of 18 and 20
            // sp. For example, 10 columns give 16 and 21 sp.
            var tableNumFontSize = 20f
            when {
                // 当列数为 5 时：状态文字20sp，台号文字25sp
                colCount == 5 -> {
                    statusFontSize = 20f
                    tableNumFontSize = 25f
                }
                // 当列数在 6-8 范围内：状态文字18sp，台号文字23sp
                colCount in 6..8 -> {
                    statusFontSize = 18f
                    tableNumFontSize = 23f
                }
                // 当列数在 9-11 范围内：状态文字16sp，台号文字21sp
                colCount in 9..11 -> {
                    statusFontSize = 16f
                    tableNumFontSize = 21f
                }
                // 当列数在 12-14 范围内：状态文字14sp，台号文字19sp
                colCount in 12..14 -> {
                    statusFontSize = 14f
                    tableNumFontSize = 19f
                }
                // 当列数为 15 时：状态文字13sp，台号文字15sp
                colCount == 15 -> {
                    statusFontSize = 13f
                    tableNumFontSize = 15f
                }

            }

            // 应用设置的字体大小
            tvStatus.setTextSize(statusFontSize)
            tvTableNum.setTextSize(tableNumFontSize)

            //如果是包厢 boolean
            val isRoom = table.tableType == "1"

            if (isRoom) {
                // Only tableType "1" gets a 1-unit black outline; the else branch clears it for
                // recycled cards.
                card.setStrokeColor(colorBlack)
                card.setStrokeWidth(1)
            } else {
                card.setStrokeWidth(0)
            }

            //判断 催菜 标识
            if (table.tableHasten?.isNotEmpty() == true) {
                tvCui.text = table.tableHasten
                tvCui.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps this badge's space in the layout, while the people and add-meal
                // badges below use GONE and free theirs.
                tvCui.visibility = View.INVISIBLE
            }
            // 动态设置用餐人数文本，空值或"0"时隐藏
            if (table.peopleNum.isNullOrEmpty() || table.peopleNum == "0") {
                tvPeopleNum.visibility = View.GONE
            } else {
                tvPeopleNum.visibility = View.VISIBLE
            }
            // The text is set even when hidden, so a null or "0" value is simply not visible.
            tvPeopleNum.text = table.peopleNum

            // 动态设置添加标识文本，空值或"0"时隐藏
            if (table.addMealSign.isNullOrEmpty() || table.addMealSign == "0") {
                tvAddMealSign.visibility = View.GONE
            } else {
                tvAddMealSign.visibility = View.VISIBLE
            }
            tvAddMealSign.text = table.addMealSign

            // 如果表格状态为 空台 "0" 或 "2" 结束， 隐藏
            val customShow  =  !(table.status == "0" || table.status == "2")



            //判断 自定义2是否显示
            if(!customShow || table.customTwoShort.isNullOrEmpty())
                // The four custom badges are hidden for statuses "0" and "2" even when they have
                // text, and otherwise shown whenever their text is non-empty.
                tvCustom.visibility = View.INVISIBLE
            else{
                tvCustom.text = table.customTwoShort
                tvCustom.visibility = View.VISIBLE
            }
            //判断 自定义3是否显示
            if(!customShow || table.customThreeShort.isNullOrEmpty())
                tvCustom3.visibility = View.INVISIBLE
            else{
                tvCustom3.text = table.customThreeShort
                tvCustom3.visibility = View.VISIBLE
            }

            //判断 自定义4是否显示
            if(!customShow || table.customFourShort.isNullOrEmpty())
                tvCustom4.visibility = View.INVISIBLE
            else{
                tvCustom4.text = table.customFourShort
                tvCustom4.visibility = View.VISIBLE
            }

            //判断 自定义5是否显示
            if(!customShow || table.customFiveShort.isNullOrEmpty())
                tvCustom5.visibility = View.INVISIBLE
            else{
                tvCustom5.text = table.customFiveShort
                tvCustom5.visibility = View.VISIBLE
            }


        }
    }

    /**
     * The name is set here rather than in bindTable, so the "time_update" payload leaves it alone
     * and "status_update" sets it itself.
     */
    fun bindItem(holder: TableViewHolder, position: Int) {
        val table = tables[position]

        // 设置点击事件
        holder.binding.root.setOnClickListener(PopClickListener(1,this,table))

        // 直接更新视图
        holder.binding.tvTableNum.text = table.guestTableName

        // Order matters only in that layout sizing runs last; bindTable then updateLayout each
        // touch separate properties.
        bindTable(holder,table)

        updateLayout(holder, columnCount)
    }

    /**
     * Must run after tables is replaced, reordered or resized, or applyUpdates will patch the
     * wrong rows or skip them.
     */
    fun rebuildIndex() {
        rowIndexById.clear()
        for (i in tables.indices) {
            rowIndexById[tables[i].id] = i
        }
    }

    /**
     * Only showTime is copied; ids not in rowIndexById are ignored. Each hit is redrawn through
     * the "time_update" payload, which rewrites just the status text.
     */
    fun applyUpdates(updatedTables: ArrayList<HomeTableEntity>  ) {
        updatedTables.forEach { table ->
            val index = rowIndexById[table.id]?:-1
            if (index != -1) {
                tables[index].showTime = table.showTime // 更新时间字符串
                notifyItemChanged(index, "time_update")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as TableViewHolder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_table, parent, false)
        val binding = ItemMainTableBinding.bind(view)
        return TableViewHolder(binding)
    }

    override fun getItemCount(): Int = tables.size

    /**
     * Set in onAttachedToRecyclerView and cleared on detach; updateLayout reads it for the
     * available width.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val holder = holder as TableViewHolder
        // RecyclerView passes an empty list for a full rebind, and may hand over several merged
        // payloads, which are applied in order. Unknown payloads are ignored.
        if (payloads.isEmpty()) {
            // 如果是全量更新（如刚进入或滑动回来），直接全绑
            onBindViewHolder(holder, position)
        } else {
            val table = tables[position]
            // 只更新有变化的部分，提升性能
            payloads.forEach { payload ->
                when (payload) {
                    "time_update" -> {
                        // 时间字段更新
                        val systemConfig = AppSettings.systemConfig
                        // Apart from status "9" with the time display off, every status gets
                        // showTime here, including ones whose full bind shows fixed text; colors
                        // and badges are untouched.
                        var text = if (table.status == "9" && !systemConfig.isCustom3TimeEnabled) systemConfig.custom3 else table.showTime

                        holder.binding.tvStatus.setText(text)
                    }

                    "status_update" -> {
                        // The name is rebound too, so a renamed table shows its new name.
                        holder.binding.tvTableNum.text = table.guestTableName
                        // Repaints colors, status text, font sizes and badges without touching the
                        // layout sizes.
                        bindTable(holder, table)
                        // 状态字段更新（如从空台变成使用，颜色等都变了）
                    }

                    "layout_update" -> {
                        // 布局尺寸等变化
                        updateLayout(holder,  columnCount)
                    }

                }
            }
        }
    }

    companion object {
        @JvmField
        val colorWhite = Color.parseColor("#FFFFFF")
        @JvmField
        val colorBlack = Color.parseColor("#000000")
        @JvmField
        val colorRed = Color.parseColor("#ff0000")
        @JvmField
        val colorHighlight = Color.parseColor("#66fff4A8") // 带半透明效果66
    }
}
