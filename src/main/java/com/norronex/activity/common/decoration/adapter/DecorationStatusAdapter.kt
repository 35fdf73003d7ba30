/*
 * Binds each row of a quick-adapter list to the decoration_status_item layout, filling its
 * project, house and status text views in convert.
 */
package com.norronex.activity.common.decoration.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.common.decoration.model.DecorationStatus
import com.aldemex.baseui.adapter.QuickAdapter
import com.aldemex.wyguide.R

class DecorationStatusAdapter : QuickAdapter<DecorationStatus>(R.layout.decoration_status_item) {
    /**
     * When helper is null, every view lookup yields null, so the ?. calls skip the assignments and
     * leave the row unchanged.
     */
    override fun convert(helper: BaseViewHolder?, item: DecorationStatus?) {
        val projectView = helper?.getView<TextView>(R.id.projectId)
        val houseView = helper?.getView<TextView>(R.id.houseId)
        val statusView = helper?.getView<TextView>(R.id.status)

        projectView?.text ="示例苑1单元001"
        houseView?.text ="示例花园"
        statusView?.text ="待巡逻"
    }
}
