/*
 * Binds a grid of task photos in which each ElderlyImageBean is drawn in one of four states: the
 * add tile, uploading, failed or uploaded. Taps lead to photo capture, a retried upload, a preview
 * or a delete. The list is shared with the owning ElderlyFragment, so deleting a photo rewrites
 * mList and rebuilds the fragment's grid layout manager. Once only the add tile would remain, the
 * list is emptied and the task goes back to WORKING_STARTED. Capture goes through
 * TakePickPhotoActivity with its result returned to the fragment, and failed tiles re-upload
 * through the fragment's view model.
 */
package com.norronex.activity.elderly.task

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderly.adapt.DimensManager
import com.norronex.activity.elderly.image.TakePickPhotoActivity
import com.aldemex.baseui.widget.LoadingViewLottie
import com.aldemex.wyguide.R
import com.zhihu.matisse.preview.PhotoPagerActivity

import es.dmoral.toasty.Toasty

class ElderlyImageAdapter(private val fragment: ElderlyFragment, private val mList: MutableList<ElderlyImageBean>) :
        BaseQuickAdapter<ElderlyImageBean, BaseViewHolder>(
                R.layout.adapter_elderly_task_image,
                mList) {


    /**
     * Single shared placeholder bean; the delete logic checks membership by this instance, so
     * re-adding it never yields a second add tile.
     */
    val addImageBean = ElderlyImageBean().also {
        it.imageStatus = ElderlyImageBean.Status.ADD
    }

    /**
     * Lazy because the adapter's context is only usable once attached; this white fill is shown in
     * a recycled image view until a new load lands.
     */
    private val defaultDrawable: Drawable by lazy {
        ColorDrawable(
                ContextCompat.getColor(context, android.R.color.white)
        )
    }

    /**
     * Square tile edge in pixels, computed once from the current dimension set.
     */
    private val itemSize by lazy {
        ConvertUtils.dp2px(DimensManager.currentDimens.dp.taskImageSize)
    }

    /**
     * Runs on every bind of a reused holder, so sizes, visibilities, animation and click listeners
     * are all reset here instead of relying on the holder's previous state.
     */
    override fun convert(holder: BaseViewHolder, item: ElderlyImageBean) {
        val viewRoot = holder.getView<View>(R.id.viewRoot)
        val ivAddImage = holder.getView<ImageView>(R.id.ivAddImage)
        val viewUploading = holder.getView<View>(R.id.viewUploading)
        val viewUploadError = holder.getView<View>(R.id.viewUploadError)
        val ivTaskImage = holder.getView<ImageView>(R.id.ivTaskImage)
        val viewDelete = holder.getView<View>(R.id.viewDelete)
        val lvlLoading = holder.getView<LoadingViewLottie>(R.id.lvlLoading)
        val cardView = holder.getView<View>(R.id.cvTask)
        val layoutParams = cardView.layoutParams
        layoutParams.width = itemSize
        layoutParams.height = itemSize
        cardView.layoutParams = layoutParams
        // Stopped first so a holder last bound to an uploading item doesn't keep animating; only
        // the UPLOADING branch restarts it.
        lvlLoading.stopAnim()
        if(item.imageStatus == ElderlyImageBean.Status.ADD) {
            ivAddImage.visibility = View.VISIBLE
            viewDelete.visibility = View.GONE
            // For the add tile the root tap opens capture; every other state sets its own root
            // listener in the when below.
            viewRoot.setOnClickListener {
                takeOrSelectPhoto()
            }
        } else {
            ivAddImage.visibility = View.GONE
            viewDelete.visibility = View.VISIBLE
            viewDelete.setOnClickListener {
                // Cancels any in-flight upload so a removed photo is not reported back after
                // deletion.
                item.uploadJob?.cancel()
                mList.remove(item)
                if(!mList.contains(addImageBean)) {
                    mList.add(addImageBean)
                }
                // The column count follows the list size, e.g. two photos plus the add tile give 3
                // columns; an empty list falls back to 3.
                val layoutManager = GridLayoutManager(context, if(mList.size > 0) mList.size else 3)
                fragment.rvTaskImage.layoutManager = layoutManager
                notifyDataSetChanged()

                // Reached when the last real photo was deleted: the lone add tile is dropped too
                // and the fragment redraws the task status.
                if(mList.contains(addImageBean) && mList.size == 1) {
                    mList.clear()
                    notifyDataSetChanged()

                    fragment.taskBean.taskType = ElderlyTaskBean.TaskType.WORKING_STARTED
                    fragment.refreshTaskStatus()
                }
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
                // Uploading items can still be previewed; indexOf gives -1 if the bean was removed
                // meanwhile, which startPreView ignores.
                viewRoot.setOnClickListener {
                    startPreView(mList.indexOf(item))
                }
            }
            ElderlyImageBean.Status.FAILED -> {
                viewUploading.visibility = View.GONE
                viewUploadError.visibility = View.VISIBLE
                // Retry hands the same bean and this adapter to the view model.
                viewRoot.setOnClickListener {
                    fragment.viewModel.startUploadImage(item, this)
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

        // Loads only from a local path; items without one keep whatever drawable the view holds,
        // which after recycling is defaultDrawable.
        if(!TextUtils.isEmpty(item.localUrl)) {
            Glide.with(holder.itemView.context)
                    .load(item.localUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache( false )
                    .dontAnimate()
                    .into(ivTaskImage)
        }
    }

    private fun startPreView(position: Int) {
        val activity = fragment.activity
        if(activity != null) {
            // Guards against an item no longer in mList.
            if(position == -1) return
            // Collects the local paths of items in list order, skipping any entry without a path,
            // such as the add tile.
            val photoList = arrayListOf<String>()
            mList.forEach {
                if(!TextUtils.isEmpty(it.localUrl)) {
                    photoList.add(it.localUrl!!)
                }
            }
            if(photoList.isEmpty()) return
            val intent = Intent(activity, PhotoPagerActivity::class.java)
            intent.putExtra("current_item", position)
            intent.putExtra("show_delete", false)
            intent.putExtra("photos", photoList)
            activity.startActivity(intent)
        }
    }

    /**
     * Clears the pending Glide request so a late load cannot land on a view now bound to a
     * different item.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        val ivTaskImage = holder.getView<ImageView>(R.id.ivTaskImage)
        Glide.with(ivTaskImage).clear(ivTaskImage)
        ivTaskImage.setImageDrawable(defaultDrawable)
    }

    /**
     * Enforces the limit of three photos and asks the picker only for the remaining slots, e.g.
     * one already selected gives key_size 2.
     */
    fun takeOrSelectPhoto() {
        val activity = fragment.activity ?: return
        val selectedImageNum = fragment.viewModel.getSelectedImageNum(mList)
        if(selectedImageNum >= 3) {
            Toasty.normal(activity, "当前最多支持上传3张照片").show()
        } else {

            val intent = Intent(activity, TakePickPhotoActivity::class.java)
            intent.putExtra("key_size", 3 - selectedImageNum)
            intent.putExtra("back", true)
            // The result comes back through the fragment's onActivityResult with request code
            // 200001.
            fragment.startActivityForResult(intent, 200001)
        }

    }
}
