/*
 * Shows one Owner's account profile. The name, mobile, ID type label and ID number go into menu
 * items. Then an avatar section and an ID photo section are each passed a visibility flag based on
 * whether their data is present. Tapping the avatar or either ID image opens ImagePreview with the
 * download button turned off.
 */
package com.norronex.activity.keeper.delivery.adapter

import android.view.View
import cc.shinichi.library.ImagePreview
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.keeper.delivery.Owner
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.baseui.widget.CommonMenuItem
import com.aldemex.wyguide.R

/**
 *  @Description:   账号资料
 */
class ProfileInfoAdapter : QuickAdapter<Owner>(R.layout.adapter_delivery_profile_info) {

    /**
     * Maps ID type codes 1 to 10 to label strings. The map is built on first access, which happens
     * inside convert.
     */
    val idTypes: Map<Int, String> by lazy {
        mapOf(
            1 to context.getString(R.string.account_modify_item_id_type_id_card),
            2 to context.getString(R.string.account_modify_item_id_type_passport),
            3 to context.getString(R.string.account_modify_item_id_type_hk_marcao_pass),
            4 to context.getString(R.string.account_modify_item_id_type_tw_pass),
            5 to context.getString(R.string.account_modify_item_id_type_foreigner_permanent_id_card),
            6 to context.getString(R.string.account_modify_item_id_type_residence_for_hk_macao),
            7 to context.getString(R.string.account_modify_item_id_type_residence_for_tw),
            8 to context.getString(R.string.account_modify_item_id_type_hk_id_card),
            9 to context.getString(R.string.account_modify_item_id_type_macao_id_card),
            10 to context.getString(R.string.account_modify_item_id_type_tw_id_card)
        )
    }

    override fun convert(helper: BaseViewHolder?, item: Owner?) {
        if (helper == null || item == null) return
        val name = helper.getView<CommonMenuItem>(R.id.item_name)
        val mobile = helper.getView<CommonMenuItem>(R.id.item_mobile)
        val type = helper.getView<CommonMenuItem>(R.id.item_id_type)
        val number = helper.getView<CommonMenuItem>(R.id.item_id_num)
        name.setRightTextName(item.name)
        mobile.setRightTextName(item.mobile)
        // An idType outside 1..10 gives empty text instead of a label.
        type.setRightTextName(idTypes[item.idType] ?: "")
        number.setRightTextName(item.idNumber)

        // head is true when there is no avatar. The heading, the divider and the image all get
        // !head, so they follow the same flag.
        val head = item.avatar.isNullOrEmpty()
        val image = helper.getView<QMUIRadiusImageView2>(R.id.image_head)
        helper.getView<View>(R.id.text_head_title).fillVisible(!head)
        helper.getView<View>(R.id.divider).fillVisible(!head)
        image.fillVisible(!head)
        // The image is loaded and a click listener is attached only when an avatar exists.
        if (!head) {
            Glide.with(context).load(item.avatar).into(image)
            image.setOnClickListener {
                // The preview holds just the avatar and opens at index 0.
                ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(0)
                    .setShowDownButton(false)
                    .setImage(item.avatar)
                    .start()
            }
        }

        // images is true when the list is null or empty. The title and both image views then get
        // false, and nothing is loaded or given a listener.
        val images = item.images.isNullOrEmpty()
        val left = helper.getView<QMUIRadiusImageView2>(R.id.image_id_left)
        val right = helper.getView<QMUIRadiusImageView2>(R.id.image_id_right)
        helper.getView<View>(R.id.text_id_title).fillVisible(!images)
        left.fillVisible(!images)
        right.fillVisible(!images)
        if (!images) {
            // The first two list entries fill the left and right views. With a one-element list,
            // the right view gets the getOrElse default instead of a second entry.
            Glide.with(context).load(item.images.orEmpty().getOrElse(0) { "" })
                .into(left)
            Glide.with(context).load(item.images.orEmpty().getOrElse(1) { "" })
                .into(right)
            // Both views share one listener that previews the whole list from index 0. So tapping
            // the right image still opens on the first picture, and a list of three entries shows
            // all three in the preview, though only two are bound here.
            val listener = View.OnClickListener {
                ImagePreview.getInstance().setContext(context)
                    .setIndex(0)
                    .setShowDownButton(false)
                    .setImageList(item.images)
                    .start()
            }
            left.setOnClickListener(listener)
            right.setOnClickListener(listener)
        }
    }

}
