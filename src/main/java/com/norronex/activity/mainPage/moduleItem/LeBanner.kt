/*
 * Wraps a ConvenientBanner of image URLs together with a row of indicator dots. initView gives the
 * banner the one imageUrlList instance, so updateImageUrlList refills that list in place, tells
 * the banner to refresh and rebuilds the dots. Page events go to a CBPageChangeListener that
 * shares the dot list and switches the dot images. startLoop and stopLoop turn automatic paging on
 * and off.
 */
package com.norronex.activity.mainPage.moduleItem

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.CBPageChangeListener
import com.norronex.activity.common.login.banner.NetworkImageHolderView
import com.aldemex.wyguide.R

class LeBanner @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, set, defStyle) {

    private val imageUrlList: ArrayList<String> by lazy {
        arrayListOf()
    }

    /**
     * These lazy lookups work only after inflate in init has added the layout.
     */
    private val convenientBanner: ConvenientBanner<String> by lazy {
        findViewById(R.id.convenientBanner)
    }

    private val indicator: LinearLayout by lazy {
        findViewById(R.id.layout_indicator)
    }

    // 指示器图标
    private val mPointViews: ArrayList<ImageView> by lazy {
        arrayListOf<ImageView>()
    }
    /**
     * Index 0 is the unselected dot image and index 1 is the selected one. Both initIndicator and
     * the page listener use this order.
     */
    private val indicatorImages: IntArray by lazy {
        intArrayOf(
            R.drawable.banner_indicator_unselected,
            R.drawable.banner_indicator_selected
        )
    }

    /**
     * The listener holds the mPointViews instance itself, so initIndicator must clear and refill
     * that list rather than assign a new one.
     */
    private val pageChangeListener: CBPageChangeListener by lazy {
        CBPageChangeListener(mPointViews, indicatorImages)
    }

    // 条目点击回调
    var onItemClick: ((position: Int) -> Unit)? = null

    init {
        // The layout must be inflated before initView, because initView's lazy view lookups depend
        // on it.
        inflate(context, R.layout.layout_lebanner, this)
        initView()
    }

    private fun initView() {
        // The banner receives the live backing list. Later updates only work because they change
        // this same list.
        convenientBanner.setPages(
            CBViewHolderCreator { NetworkImageHolderView() }, imageUrlList
        ).setOnItemClickListener { position ->
            onItemClick?.invoke(position)
        }
        initIndicator()
        // All three callbacks go to the shared listener, which keeps the dots in step with swipes
        // and automatic paging.
        convenientBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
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

    private fun initIndicator() {
        // During construction the URL list is still empty, so no dots are created until
        // updateImageUrlList runs.
        indicator.removeAllViews()
        mPointViews.clear()
        for (item in imageUrlList) {
            val mImageView = ImageView(context)
            mImageView.setPadding(5, 0, 5, 0)
            // The first dot starts as selected. For example, three URLs give the dots selected,
            // unselected, unselected.
            if (mPointViews.isEmpty()) {
                mImageView.setImageResource(indicatorImages[1])
            } else {
                mImageView.setImageResource(indicatorImages[0])
            }
            mPointViews.add(mImageView)
            indicator.addView(mImageView)
        }
        // The selection is then matched to the banner's current item, so the highlight follows the
        // page actually shown.
        pageChangeListener.onPageSelected(convenientBanner.currentItem)
    }

    fun updateImageUrlList(list: List<String>) {
        imageUrlList.clear()
        imageUrlList.addAll(list)
        convenientBanner.notifyDataSetChanged()
        initIndicator()
    }

    /**
     * 开始自动轮播
     */
    fun startLoop() {
        // Pages turn automatically every 5000 ms until stopLoop is called.
        convenientBanner.startTurning(TURNING_DURATION)
    }

    /**
     * 停止自动轮播
     */
    fun stopLoop() {
        convenientBanner.stopTurning()
    }

    companion object {
        // 自动轮播时间间隔
        private const val TURNING_DURATION = 5000L
    }

}
