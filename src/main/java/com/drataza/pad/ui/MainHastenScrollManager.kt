/*
 * Drives the hasten-order list's automatic scrolling and its page-dot indicator. start() must run
 * first: it caches the indicator view, launches a loop that clears the pause flag every 5 s and
 * restarts auto-scroll, turns single taps into clicks that toggle pausing, and attaches the scroll
 * listener that refreshes the dots. updateScrollState() and the pause flag decide when
 * startAutoScroll() runs, and startAutoScroll() keeps at most one active autoScrollJob.
 * UiCallbackDispatcher toggles paused, and MainLifecycleManager cancels the job on release.
 */
package com.drataza.pad.ui

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.DebouncedClickListener
import com.blankj.utilcode.util.SizeUtils
import com.drataza.pad.R
import com.drataza.pad.databinding.ActivityMainBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 加急订单列表滚动管理器
 * 负责自动滚动、手动滚动和指示器更新
 */
class MainHastenScrollManager(
  val lifecycleOwner: LifecycleOwner,
  val binding: ActivityMainBinding
) {
  // 自动滚动任务
  var autoScrollJob: Job? = null

  // 列表当前是否可滚动
  var scrollable = false

  // 自动滚动是否被点击暂停
  var paused = false

  /**
   * Set only in start(), so calling updateIndicator() before start() throws because this is still
   * uninitialized.
   */
  lateinit var scrollIndicator: LinearLayout

  // 指示器上次更新时间，用于节流
  var lastIndicatorTime = 0L

  var currentPage = 0

  var pageCount = 0

  /**
   * 检查列表是否可滚动，变为可滚动且未暂停时启动自动滚动
   */
  fun updateScrollState() {
    val rv = binding.mRvHastenMeal
    val lm = rv.layoutManager as LinearLayoutManager

    // 没有数据，不需要处理
    if (lm.itemCount == 0) return

    // An empty list returns above without touching scrollable, so a list that empties keeps its
    // previous value.
    val wasScrollable = scrollable

    // 查询滚动状态
    val canScrollDown = rv.canScrollVertically(1)
    val canScrollUp = rv.canScrollVertically(-1)
    val hasScrollRange = rv.computeVerticalScrollRange() > rv.height
    // Both conditions must hold: a 1200 px range in an 800 px tall list that can scroll down
    // counts, while a range equal to the height does not.
    scrollable = (canScrollDown || canScrollUp) && hasScrollRange

    // 变为可滚动时，自动启动滚动
    if (scrollable != wasScrollable && scrollable && !paused) {
      // Only a false-to-true change while not paused starts scrolling; becoming unscrollable does
      // not cancel a running job here.
      startAutoScroll()
    }
  }

  /**
   * 启动所有滚动监听和事件处理
   */
  fun start() {
    // 预先获取指示器引用，避免每次访问 binding
    scrollIndicator = binding.scrollIndicator

    // 自动滚动检测循环
    lifecycleOwner.lifecycleScope.launch {
      // Clears paused every 5 s and resumes scrolling if the list can scroll.
      while (true) {
        delay(5_000)
        paused = false
        if (scrollable) startAutoScroll()
      }
    }
    // Re-checks every 10 s whether the list has become scrollable (after the list is laid out).
    lifecycleOwner.lifecycleScope.launch { autoScrollCheckOnLifecycle() }

    // 点击事件：切换暂停/恢复自动滚动
    binding.mRvHastenMeal.setOnClickListener(DebouncedClickListener(500) { UiCallbackDispatcher(0, this)(it) })
    // RecyclerView takes its touches without ever clicking itself, so a tap is turned into that click here.
    val tapDetector = GestureDetector(binding.root.context, object : GestureDetector.SimpleOnGestureListener() {
      // Returns performClick()'s result, and that click goes through the 500 ms debounced listener
      // to UiCallbackDispatcher kind 0.
      override fun onSingleTapUp(e: MotionEvent) = binding.mRvHastenMeal.performClick()
    })
    binding.mRvHastenMeal.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
      override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        tapDetector.onTouchEvent(e)
        // Returning false only observes the touch, so scrolling and item touches still reach the
        // RecyclerView.
        return false
      }
    })

    // 手动滚动监听
    binding.mRvHastenMeal.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // 停止时按最终位置更新，不受节流限制
          lastIndicatorTime = 0L
          updateIndicator()
        }
      }

      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        updateIndicator()
      }
    })
  }

  /**
   * 按需启动自动滚动，已有活动的 Job 时不重复创建
   */
  fun startAutoScroll() {
    // 如果已经有活动的 Job，不重复创建
    if (autoScrollJob?.isActive == true) return
    autoScrollJob = lifecycleOwner.lifecycleScope.launch {
      autoScrollLoop()
    }
  }

  /**
   * 更新滚动指示器
   * 使用 scrollIndicator 缓存引用，并添加时间节流，避免 onScrolled 高频调用
   */
  fun updateIndicator() {
    // 时间节流：避免 onScrolled 每帧都调用
    val currentTime = System.currentTimeMillis()
    if (currentTime - lastIndicatorTime < 100L) return
    lastIndicatorTime = currentTime

    val layoutManager = binding.mRvHastenMeal.layoutManager as LinearLayoutManager
    val totalItems = layoutManager.itemCount
    val visibleItems = layoutManager.childCount

    // 边界检查
    if (visibleItems == 0) {
      // With no laid-out children there is nothing to page by, so the dots are hidden.
      if (scrollIndicator.visibility != View.GONE) {
        scrollIndicator.visibility = View.GONE
      }
      return
    }

    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
    // 向上取整计算总页数
    val totalPages = (totalItems + visibleItems - 1) / visibleItems
    // Example: 23 items with 5 child views give (23 + 4) / 5 = 5 pages, and a first visible
    // position of 12 gives page 12 / 5 = 2.
    val currentPage = firstVisiblePosition / visibleItems

    // 状态未变化：跳过所有更新操作
    if (currentPage == this.currentPage && totalPages == pageCount && scrollIndicator.visibility == View.VISIBLE) return

    this.currentPage = currentPage

    // 如果只有1页，隐藏指示器
    if (totalPages <= 1) {
      if (scrollIndicator.visibility != View.GONE) {
        scrollIndicator.visibility = View.GONE
      }
      return
    }

    // 显示指示器
    scrollIndicator.visibility = View.VISIBLE

    // 调整指示器点数量
    val currentCount = scrollIndicator.childCount
    // New dots are 8 dp squares with 2 dp side margins and the indicator_dot drawable. Surplus
    // dots are removed from the end, so existing dots are reused.
    when {
      totalPages > currentCount -> {
        // 需要添加更多点
        for (i in currentCount until totalPages) {
          val dotSize = SizeUtils.dp2px(8f)
          val margin = SizeUtils.dp2px(2f)
          val dot = View(binding.root.context).apply {
            layoutParams = LinearLayout.LayoutParams(dotSize, dotSize).apply {
              setMargins(margin, 0, margin, 0)
            }
            background = binding.root.context.getDrawable(R.drawable.indicator_dot)
          }
          scrollIndicator.addView(dot)
        }
      }
      totalPages < currentCount -> {
        // 需要移除多余的点
        while (scrollIndicator.childCount > totalPages) {
          scrollIndicator.removeViewAt(scrollIndicator.childCount - 1)
        }
      }
    }

    // 高亮当前页的点
    val indicatorChildCount = scrollIndicator.childCount
    // Only the current page's dot is fully opaque and selected, and the others are half
    // transparent. With 5 dots on page 2, index 2 is highlighted.
    for (i in 0 until indicatorChildCount) {
      val dot = scrollIndicator.getChildAt(i)
      val isCurrent = i == currentPage
      dot.alpha = if (isCurrent) 1.0f else 0.5f
      dot.isSelected = isCurrent
    }
    // Recorded last, so the early-exit check above skips a call only after a full update has
    // completed.
    pageCount = totalPages
  }
}
