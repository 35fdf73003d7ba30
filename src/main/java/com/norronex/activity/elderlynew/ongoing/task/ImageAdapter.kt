/*
 * Binds the photo grid of one task inside TaskOnGoingDetailActivity. Each cell is an
 * ElderlyImageBean whose status (ADD, UPLOADING, FAILED or SUCCESS) decides the visible overlays
 * and the click action. convert makes the cell square, wires the clicks and loads the picture with
 * Glide from localUrl and then netUrl. Delete, retry and photo-pick clicks call back into the
 * activity with itemPosition, which identifies this task, and the clicked cell's layout position.
 * Preview opens PhotoPagerActivity over the URLs of all cells.
 */
package com.norronex.activity.elderlynew.ongoing.task

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.elderly.adapt.DimensManager
import com.norronex.activity.elderly.image.TakePickPhotoActivity
import com.norronex.activity.elderly.task.ElderlyImageBean
import com.norronex.activity.mainPage.feigetask.bean.TaskStatusListBean
import com.norronex.util.DensityUtil
import com.aldemex.baseui.widget.LoadingViewLottie
import com.aldemex.wyguide.R
import com.zhihu.matisse.preview.PhotoPagerActivity

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class ImageAdapter(
    private val activity: TaskOnGoingDetailActivity,
    private val itemPosition: Int,
    private val mList: MutableList<ElderlyImageBean>,
    private val taskGroupRspList: TaskStatusListBean.TaskGroupRspList
) : BaseQuickAdapter<ElderlyImageBean, BaseViewHolder>(
    R.layout.adapter_elderly_task_image,
    mList
) {
    /**
     * A single bean whose status is set to ADD in init, so it renders as the add-photo cell.
     */
    val addImageBean = ElderlyImageBean()
    /**
     * Created lazily on first use in onViewRecycled. This plain white drawable replaces the
     * picture of a recycled cell.
     */
    private val defaultDrawable by lazy {
        ColorDrawable(
            ContextCompat
                .getColor(
                    context,
                    android.R.color.white
                )
        )
    }
    /**
     * Read and converted to pixels once, so later changes to DimensManager.currentDimens do not
     * affect this adapter. Example: 80dp at density 2.0 gives 160px.
     */
    private val itemSize by lazy {
        val itemSize = DimensManager.currentDimens.dp.taskImageSize
        ConvertUtils.dp2px(itemSize.toFloat())
    }

    init {
        addImageBean.imageStatus = ElderlyImageBean.Status.ADD

    }

    override fun convert(holder: BaseViewHolder, item: ElderlyImageBean) {
        val viewRoot = holder.getView<View>(R.id.viewRoot)
        val ivAddImage = holder.getView<ImageView>(R.id.ivAddImage)
        val viewUploading = holder.getView<View>(R.id.viewUploading)
        val viewUploadError = holder.getView<View>(R.id.viewUploadError)
        val ivTaskImage = holder.getView<ImageView>(R.id.ivTaskImage)
        val viewDelete = holder.getView<View>(R.id.viewDelete)
        val lvlLoading = holder.getView<LoadingViewLottie>(R.id.lvlLoading)
        val cvTask = holder.getView<View>(R.id.cvTask)
        val layoutParams = cvTask.layoutParams
        layoutParams.width = itemSize
        layoutParams.height = itemSize
        cvTask.layoutParams = layoutParams

        // A recycled holder may still be animating from an earlier bind; only the UPLOADING branch
        // restarts the animation.
        lvlLoading.stopAnim()
        if (item.imageStatus == ElderlyImageBean.Status.ADD) {
            ivAddImage.visibility = View.VISIBLE
            viewDelete.visibility = View.GONE
            // layoutPosition is read when the click happens, not at bind time, so the position is
            // still correct after items move.
            viewRoot.setOnClickListener {
                takeOrSelectPhoto(holder.layoutPosition)
            }
        } else {
            ivAddImage.visibility = View.GONE
            // The delete button shows only while the task group status is HANDLING. The listener
            // is set either way, but a GONE view receives no clicks.
            if ("HANDLING" == taskGroupRspList.taskStatus) {
                viewDelete.visibility = View.VISIBLE
            } else {
                viewDelete.visibility = View.GONE
            }
            viewDelete.setOnClickListener {
                // Cancels any upload still running before the activity removes the cell.
                item.uploadJob?.cancel()
                activity.delete(itemPosition, holder.layoutPosition)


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
                    // indexOf finds the bean's current index. It returns -1 once the bean has left
                    // mList, and startPreView then does nothing.
                    startPreView(mList.indexOf(item))

                }
            }
            ElderlyImageBean.Status.FAILED -> {
                viewUploading.visibility = View.GONE
                viewUploadError.visibility = View.VISIBLE
                viewRoot.setOnClickListener {
                    // Tapping a failed cell asks the activity to upload that image again.
                    activity.reStartUploadImage(itemPosition, holder.layoutPosition)
                }
            }
            ElderlyImageBean.Status.SUCCESS -> {
                viewUploading.visibility = View.GONE
                viewUploadError.visibility = View.GONE
                viewRoot.setOnClickListener {
                    startPreView(mList.indexOf(item))
                }
                ivTaskImage.setOnClickListener {
                    startPreView(mList.indexOf(item))
                }

            }
        }

        // When both URLs are set, the netUrl request below targets the same ImageView, and Glide
        // replaces the local load with it.
        if (!TextUtils.isEmpty(item.localUrl)) {
            Glide.with(holder.itemView.context)
                .load(item.localUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(ivTaskImage)
        }

        if (!TextUtils.isEmpty(item.netUrl)) {
            // The options end with CenterCrop followed by 8dp rounded corners.
            val options: RequestOptions = RequestOptions()
                .transform(
                    RoundedCorners(
                        DensityUtil.dip2px(8f)
                    )
                )
            options.transform(
                CenterCrop(),
                RoundedCorners(
                    DensityUtil.dip2px(8f)
                )
            )
            // The default icon appears while the network image loads and stays if the load fails.
            Glide.with(holder.itemView.context)
                .load(item.netUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_knowledge_space_defalt)
                .error(R.drawable.icon_knowledge_space_defalt)
                .apply(options)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(ivTaskImage)

        }
    }

    /**
     * Builds the pager list from every bean, preferring netUrl to localUrl and skipping beans with
     * neither. If no bean has a URL, nothing opens.
     */
    private fun startPreView(position: Int) {
        if (activity == null || position == -1) return
        val photos = ArrayList<String>()
        for (elderlyImageBean in mList) {
            if (!TextUtils.isEmpty(elderlyImageBean.netUrl)) {
                photos.add(elderlyImageBean.netUrl)
            } else if (!TextUtils.isEmpty(elderlyImageBean.localUrl)) {
                photos.add(elderlyImageBean.localUrl)
            }
        }
        if (photos.isEmpty()) return
        val intent = Intent(activity, PhotoPagerActivity::class.java)
        // Opens the pager at the tapped index with its delete option turned off.
        intent.putExtra("current_item", position)
        intent.putExtra("show_delete", false)
        intent.putExtra("photos", photos)
        activity.startActivity(intent)
    }

    /**
     * Clears the pending Glide request so a late load cannot land in the reused view. The white
     * drawable then hides the old picture.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        val ivTaskImage = holder.getView<ImageView>(R.id.ivTaskImage)
        Glide.with(ivTaskImage).clear(ivTaskImage)
        ivTaskImage.setImageDrawable(defaultDrawable)
    }

    /**
     * The activity's view model counts selected images in mList, with a cap of 3. The remaining
     * quota goes to the picker as key_size, for example 1 selected allows 2 more. setPosition
     * stores the task and cell positions before launch, and the result returns under request code
     * 200001.
     */
    fun takeOrSelectPhoto(imagePosition: Int) {
        val num = activity.mViewModel.getSelectedImageNum(mList)
        if (num >= 3) {
            Toasty.normal(activity, "当前最多支持上传3张照片").show()
            return
        }
        activity.setPosition(itemPosition, imagePosition)
        val intent = Intent(activity, TakePickPhotoActivity::class.java)
        intent.putExtra("key_size", 3 - num)
        intent.putExtra("back", true)
        activity.startActivityForResult(intent, 200001)
    }

}
