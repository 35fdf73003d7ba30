/*
 * Wraps a ConvenientBanner carousel of image URLs together with a row of indicator dots in one
 * FrameLayout. The constructor inflates the layout, binds the carousel to a shared URL list and
 * routes its page events to a dot listener. updateImageUrlList refills that list in place,
 * refreshes the carousel and rebuilds the dots. Callers start and stop auto-scrolling with
 * startLoop and stopLoop, and receive taps through onItemClick.
 */
package com.norronex.activity.homePage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.CBPageChangeListener
import com.norronex.activity.common.login.banner.NetworkImageHolderView
import com.aldemex.wyguide.R

/**
 * 轮播图控件
 *
 */

class LeBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Auto-scroll interval in milliseconds as passed to startTurning: 5000 means one page every
     * five seconds.
     */
    companion object {
        /**
         * 轮播图轮转时间间隔
         */
        private const val TURNING_DURATION: Long = 5000
    }

    /**
     * 图片点击事件回调
     * position轮播图的第几张图片
     */
    var onItemClick: ((position: Int) -> Unit)? = null

    /**
     * 轮播图图片地址
     */
    private val imageUrlList: ArrayList<String> by lazy {
        // This same list instance is handed to setPages, so it must be changed in place rather
        // than replaced for the carousel to see new URLs.
        arrayListOf<String>()
    }

    /**
     * 轮播图
     */
    private val convenientBanner: ConvenientBanner<String> by lazy {
        // Found by id, so it works only after the layout has been inflated in init.
        findViewById<ConvenientBanner<String>>(R.id.convenientBanner)
    }

    /**
     * 指示器
     */
    private val indicator: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.layout_indicator)
    }

    /**
     *  指示器点（图片）
     */
    private val mPointViews: ArrayList<ImageView> by lazy {
        // Shared by reference with pageChangeListener; initIndicator clears and refills this list
        // so the listener always styles the current dots.
        arrayListOf<ImageView>()
    }

    /**
     *  指示器样式
     */
    private val indicatorImages: IntArray by lazy {
        // Index 0 is the unselected drawable and index 1 the selected one; initIndicator relies on
        // this order.
        intArrayOf(R.drawable.banner_indicator_unselected, R.drawable.banner_indicator_selected)
    }

    /**
     * 指示器翻页监听
     */
    private val pageChangeListener: CBPageChangeListener by lazy {
        CBPageChangeListener(mPointViews, indicatorImages)
    }

    /**
     * Inflation must come before initView because every lazy view above is looked up by id in the
     * inflated layout.
     */
    init {
        // 加载布局
        inflate(context, R.layout.layout_lebanner, this)
        // 初始化view
        initView()
    }

    /**
     * 初始化view和变量
     */
    private fun initView() {
        // 初始化轮播器
        convenientBanner.setPages({
            // Each carousel page is rendered by a new NetworkImageHolderView.
            NetworkImageHolderView()
        }, imageUrlList).setOnItemClickListener {
            // Passes the tapped page index to the optional callback; nothing happens while
            // onItemClick is null.
            onItemClick?.invoke(it)
        }
        // 初始化指示器
        initIndicator()
        // 绑定指示器翻页监听
        convenientBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Each ViewPager event is forwarded unchanged to the dot listener built from
            // mPointViews and indicatorImages.
            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                pageChangeListener.onPageSelected(position)
            }

        })
    }

    /**
     * 指示器初始化
     */
    private fun initIndicator() {
        // 移出所有指示器view
        indicator.removeAllViews()
        // Clearing both the views and the list keeps the dot count equal to the URL count after
        // repeated updates; with an empty URL list no dots remain.
        mPointViews.clear()

        // Only the count matters, not the URL itself: three URLs give three dots.
        imageUrlList.forEach { _ ->
            // 点
            val pointView = ImageView(context)
            // 点间隔
            pointView.setPadding(5, 0, 5, 0)
            // 第一个点为选中样式，其余为未选中样式
            if (mPointViews.isEmpty()) {
                // mPointViews is still empty only while the first URL is handled, so only the
                // first dot starts selected.
                pointView.setImageResource(indicatorImages[1])
            } else {
                pointView.setImageResource(indicatorImages[0])
            }
            mPointViews.add(pointView)
            indicator.addView(pointView)
        }
        // 设置初始化的选中样式
        pageChangeListener.onPageSelected(convenientBanner.currentItem)
    }

    /**
     * 设置轮播图图片资源
     */
    fun updateImageUrlList(list: List<String>) {
        // Refills the list shared with the carousel instead of reassigning it.
        imageUrlList.clear()
        imageUrlList.addAll(list)
        // 通知数据发生变化
        convenientBanner.notifyDataSetChanged()
        // Dots are rebuilt after the carousel is notified, so their count matches the new list and
        // the selected dot follows currentItem.
        initIndicator()
    }

    /**
     * 开始轮转
     */
    fun startLoop() {
        // Pages advance every TURNING_DURATION milliseconds until stopLoop is called.
        convenientBanner.startTurning(TURNING_DURATION)
    }

    /**
     * 停止轮转
     */
    fun stopLoop() {
        convenientBanner.stopTurning()
    }
}
