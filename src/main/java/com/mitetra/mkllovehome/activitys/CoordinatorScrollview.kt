/*
 * A NestedScrollView that accepts every nested scroll and, on upward drags (dy > 0), scrolls
 * itself first until maxScrollY, leaving the rest to the child. At the limit, further upward drags
 * ask the listener for "white"; downward drags below it ask for "black". Set maxScrollY first,
 * because at 0 this view never consumes anything.
 */
package com.mitetra.mkllovehome.activitys

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.core.view.NestedScrollingParent2
import androidx.core.widget.NestedScrollView

open class CoordinatorScrollview : NestedScrollView, NestedScrollingParent2 {

    private var listener: OnNeedChangeColorListener? = null
    /**
     * Upper bound for this view's own scrollY during nested pre-scroll.
     */
    private var maxScrollY: Int = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // 设置自身可滚动的最大距离
    fun setMaxScrollY(maxScrollY: Int) {
        this.maxScrollY = maxScrollY
    }

    // 在滑动发生之前调用, 可以在这个方法内对于滑动的距离进行拦截
    // 将滑动距离设置到自身上, 并通过consumed报告已消耗的距离
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        Log.d("onNestedPreScroll", "dy: $dy scrollY: $scrollY")
        // 需要滚动的部分包括上滑未达到maxScrollY
        if (dy > 0 && scrollY < maxScrollY) {
            // Reports only the part of dy that fits below maxScrollY as consumed, so the child
            // scrolls the remainder of this step.
            val step = minOf(dy, maxScrollY - scrollY)
            // For example, with scrollY 80, maxScrollY 100 and dy 50, step is 20: this view
            // reaches 100 and the child scrolls 30.
            scrollBy(0, step)
            // 更新需要屏蔽掉的距离
            consumed[1] = step
        } else if (dy > 0 && scrollY >= maxScrollY) {
            // 已滚动到maxScrollY, 通知切换为白色
            listener?.changeColor("white")
        } else if (dy < 0 && scrollY < maxScrollY) {
            // Fires on every such step, so the listener may get the same colour repeatedly.
            listener?.changeColor("black")
        }
    }

    open fun setOnScrollerListener(listener: OnNeedChangeColorListener?) {
        this.listener = listener
    }

    interface OnNeedChangeColorListener {
        fun changeColor(color: String)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Accepting every axis and type means fling-driven scrolls also reach onNestedPreScroll.
        return true
    }
}
