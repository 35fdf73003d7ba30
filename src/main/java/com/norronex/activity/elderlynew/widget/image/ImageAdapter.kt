/*
 * Shows a task's photos in a grid of square cells, where a shared ADD placeholder opens the photo
 * picker and every other cell shows an image loaded by Glide, with upload, error and delete
 * overlays. Deletes and upload results change mList directly and then redraw the whole adapter;
 * deletes also rebuild the RecyclerView's grid layout manager. Successful uploads and deletes
 * rewrite the task's cached list of uploaded URLs through updateImageCache. Uploads go through
 * CosUploadHelper, and the returned job is kept on the bean so that a delete can cancel it. For
 * WORKING_SUSPEND tasks, adding and deleting are hidden and retrying is ignored, so only preview
 * remains.
 */
package com.norronex.activity.elderlynew.widget.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderly.adapt.DimensManager
import com.norronex.activity.elderly.image.TakePickPhotoActivity
import com.norronex.activity.elderly.task.ElderlyImageBean
import com.norronex.activity.elderlynew.ElderlyCache
import com.norronex.upload.cos.CosUploadHelper
import com.aldemex.baseui.widget.LoadingViewLottie
import com.aldemex.wyguide.R
import com.zhihu.matisse.preview.PhotoPagerActivity
import es.dmoral.toasty.Toasty

class ImageAdapter(
    private val taskBean: ElderlyTaskBean,
    private val rvTaskImage: RecyclerView,
    private val callback: ImageCallback,
    private val mList: MutableList<ElderlyImageBean>
) : BaseQuickAdapter<ElderlyImageBean, BaseViewHolder>(R.layout.adapter_elderly_task_image, mList) {
    /**
     * One shared placeholder instance; the delete handler finds it with contains and re-adds this
     * same object, so at most one add cell is put back.
     */
    val addImageBean = ElderlyImageBean().apply {
        imageStatus = ElderlyImageBean.Status.ADD
    }

    private val defaultDrawable by lazy {
        ColorDrawable(ContextCompat.getColor(context, android.R.color.white))
    }
    /**
     * Cell edge in pixels, converted from the dp size the current DimensManager dimens give, and
     * read on first use.
     */
    private val itemSize by lazy {
        ConvertUtils.dp2px(
            DimensManager.currentDimens.dp.taskImageSize.toFloat()
        )
    }

    /**
     * Binding resets every overlay and listener for the item's status, because recycled holders
     * keep what an earlier item set.
     */
    override fun convert(holder: BaseViewHolder, item: ElderlyImageBean) {
        val viewRoot = holder.getView<View>(R.id.viewRoot)
        val ivAddImage = holder.getView<ImageView>(R.id.ivAddImage)
        val viewUploading = holder.getView<View>(R.id.viewUploading)
        val viewUploadError = holder.getView<View>(R.id.viewUploadError)
        val ivTaskImage = holder.getView<ImageView>(R.id.ivTaskImage)
        val viewDelete = holder.getView<View>(R.id.viewDelete)
        val lvlLoading = holder.getView<LoadingViewLottie>(R.id.lvlLoading)

        // Forces the card to a square of itemSize so the grid cells match the configured dimens.
        val cvTask = holder.getView<View>(R.id.cvTask)
        val layoutParams = cvTask.layoutParams
        layoutParams.width = itemSize
        layoutParams.height = itemSize
        cvTask.layoutParams = layoutParams


        // Stopped first so a holder reused from an UPLOADING item does not keep animating; only
        // the UPLOADING branch starts it again.
        lvlLoading.stopAnim()
        if (item.imageStatus == ElderlyImageBean.Status.ADD) {
            ivAddImage.visibility = View.VISIBLE
            viewDelete.visibility = View.GONE
            // A suspended task hides the add cell but keeps its space (INVISIBLE), so the grid
            // keeps its layout.
            if (taskBean.taskType == ElderlyTaskBean.TaskType.WORKING_SUSPEND) {
                ivTaskImage.visibility = View.INVISIBLE
                ivAddImage.visibility = View.INVISIBLE
            }
        } else {
            ivTaskImage.visibility = View.VISIBLE
            ivAddImage.visibility = View.GONE
            if (taskBean.taskType != ElderlyTaskBean.TaskType.WORKING_SUSPEND) {
                viewDelete.visibility = View.VISIBLE
            } else {
                viewDelete.visibility = View.GONE
            }
            // Example of a delete: from [A, B, C] with no placeholder, removing B gives [A, C,
            // add], so the grid gets 3 columns. From [A, add], removing A leaves [add]; for a task
            // that is not a packet task the list is then cleared and the grid shows nothing.
            viewDelete.setOnClickListener {
                // Cancelled so a pending upload cannot later change the status of a bean that is
                // no longer listed.
                item.uploadJob?.cancel()
                mList.remove(item)
                if (!mList.contains(addImageBean)) {
                    mList.add(addImageBean)
                }
                // The placeholder was just ensured, so the size is at least 1 here and the column
                // count equals the item count, putting every cell on one row.
                val manager = GridLayoutManager(
                    context, if (mList.size > 0) mList.size else 3
                )
                rvTaskImage.layoutManager = manager
                notifyDataSetChanged()
                if (!taskBean.isPacketTask && mList.contains(addImageBean) && mList.size == 1) {
                    mList.clear()
                }
                notifyDataSetChanged()
                callback.onWorkStatusStarted()
                updateImageCache()
            }
        }
        when (item.imageStatus) {
            ElderlyImageBean.Status.ADD -> {
                viewUploading.visibility = View.GONE
                viewUploadError.visibility = View.GONE
            }
            ElderlyImageBean.Status.UPLOADING -> {
                lvlLoading.startAnim()
                viewUploading.visibility = View.VISIBLE
                viewUploadError.visibility = View.GONE

                viewRoot.setOnClickListener {
                    startPreView(mList.indexOf(item))
                }
            }
            ElderlyImageBean.Status.FAILED -> {
                viewUploading.visibility = View.GONE
                viewUploadError.visibility = View.VISIBLE
                viewRoot.setOnClickListener {
                    startUploadImage(item)
                }
            }
            ElderlyImageBean.Status.SUCCESS -> {
                viewUploading.visibility = View.GONE
                viewUploadError.visibility = View.GONE
                viewRoot.setOnClickListener {
                    startPreView(mList.indexOf(item))
                }
            }
        }

        // Registered last, so it replaces any listener the when above set, and the click behaviour
        // is decided here from the status at tap time.
        viewRoot.setOnClickListener {
            when (item.imageStatus) {
                ElderlyImageBean.Status.ADD -> {
                    if (taskBean.taskType != ElderlyTaskBean.TaskType.WORKING_SUSPEND) {
                        pickOrTakePhoto()
                    }
                }
                ElderlyImageBean.Status.UPLOADING, ElderlyImageBean.Status.SUCCESS -> {
                    startPreView(
                        mList.indexOf(item)
                    )
                }
                ElderlyImageBean.Status.FAILED -> {
                    if (taskBean.taskType != ElderlyTaskBean.TaskType.WORKING_SUSPEND) {
                        startUploadImage(item)
                    }
                }
            }
        }

        // The local file wins over the server URL. If both are empty nothing is loaded, and the
        // cell keeps whatever image it had, such as the white drawable set on recycle.
        if (!TextUtils.isEmpty(item.localUrl)) {
            Glide.with(holder.itemView.context)
                .load(item.localUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL) //设置缓存策略
                .skipMemoryCache(false)
                .dontAnimate()
                .into(ivTaskImage)
        } else if (!TextUtils.isEmpty(item.netUrl)) {
            Glide.with(holder.itemView.context)
                .load(item.netUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(ivTaskImage)
        }
    }

    /**
     * Only SUCCESS beans with a server URL count, so uploading, failed and placeholder items never
     * reach the cache for taskId.
     */
    private fun updateImageCache() {
        val list = mutableListOf<String>()
        for (bean in mList) {
            if (bean.imageStatus == ElderlyImageBean.Status.SUCCESS) {
                if (!TextUtils.isEmpty(bean.netUrl)) {
                    list.add(bean.netUrl!!)
                }
            }
        }
        ElderlyCache.cacheTaskImageUrlList(taskBean.taskId, list)
    }

    /**
     * Gives the pager every item that has an image, with the local path before the server URL.
     * Nothing opens when no URL exists or when the context is not an Activity.
     */
    private fun startPreView(position: Int) {
        val list = arrayListOf<String>()
        for (bean in mList) {
            if (!TextUtils.isEmpty(bean.localUrl)) {
                list.add(bean.localUrl!!)
            } else if (!TextUtils.isEmpty(bean.netUrl)) {
                list.add(bean.netUrl!!)
            }
        }
        if (list.isEmpty()) {
            return
        }
        val activity: Activity? = context as? Activity
        if (activity != null) {
            val intent = Intent(activity, PhotoPagerActivity::class.java)
            intent.putExtra("current_item", position)
            intent.putExtra("show_delete", false)
            intent.putExtra("photos", list)
            activity.startActivity(intent)
        }
    }

    /**
     * Clears the Glide request and sets plain white so a reused cell does not flash the previous
     * item's photo while the new one loads.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        // 当Item回收时，取消对应ImageView的Glide请求
        super.onViewRecycled(holder)
        val ivTaskImage = holder.getView<ImageView>(R.id.ivTaskImage)
        Glide.with(ivTaskImage).clear(ivTaskImage)
        ivTaskImage.setImageDrawable(defaultDrawable)
    }

    /**
     * Allows at most 3 photos. With 2 selected, key_size is 1. The result goes back to the hosting
     * Activity under request code 200001.
     */
    fun pickOrTakePhoto() {
        val selectedImageNum: Int = getSelectedImageNum(mList)
        val activity: Activity? = context as? Activity
        if (activity != null) {
            if (selectedImageNum >= 3) {
                Toasty.normal(activity, "当前最多支持上传3张照片").show()
            } else {
                val intent = Intent(activity, TakePickPhotoActivity::class.java)
                intent.putExtra("key_size", 3 - selectedImageNum)

                intent.putExtra("back", true)
                activity.startActivityForResult(intent, 200001)
            }
        }
    }

    /**
     * Counts every item except the placeholder, including uploading and failed ones. Example:
     * [SUCCESS, FAILED, ADD] gives 2.
     */
    fun getSelectedImageNum(elderlyImageBeanList: List<ElderlyImageBean>): Int {
        var i = 0
        for (bean in elderlyImageBeanList) {
            if (bean.imageStatus != ElderlyImageBean.Status.ADD) i++
        }
        return i
    }

    /**
     * The status changes to UPLOADING before the call, so the cell shows progress at once. On
     * success the server URL is stored and the cache is refreshed. On error the cell only moves to
     * FAILED, and tapping it retries outside WORKING_SUSPEND.
     */
    fun startUploadImage(elderlyImageBean: ElderlyImageBean) {
        elderlyImageBean.imageStatus = ElderlyImageBean.Status.UPLOADING
        notifyDataSetChanged()
        elderlyImageBean.uploadJob =
            CosUploadHelper.getInstance().uploadFile(elderlyImageBean.localUrl, object : CosUploadHelper.CosCallBack {
                override fun process(currentSize: Long, totalSize: Long) {}
                override fun onSuccess(url: String?, metaData: String?) {
                    elderlyImageBean.netUrl = url
                    elderlyImageBean.imageStatus = ElderlyImageBean.Status.SUCCESS
                    notifyDataSetChanged()
                    updateImageCache()
                }

                override fun onError(clientException: Exception?, serviceException: Exception?) {
                    elderlyImageBean.imageStatus = ElderlyImageBean.Status.FAILED
                    notifyDataSetChanged()
                }
            })
    }
}
