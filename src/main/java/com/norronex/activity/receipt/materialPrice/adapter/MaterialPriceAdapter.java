/*
 * Shows a list of consumable price entries in a RecyclerView with three row kinds: a top head
 * (type 4), a sticky group header (type 2) and a data row (type 1). getItemLayoutId maps each view
 * type to a layout, and bindData fills rows by the holder's view type. Header rows get their group
 * name, and data rows get name, model and a formatted price. The FullSpanUtil calls make rows of
 * the type passed to them span the full width in multi-column layouts.
 */
package com.norronex.activity.receipt.materialPrice.adapter;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.receipt.materialPrice.entitiy.MaterialPrice;
import com.norronex.activity.receipt.materialPrice.entitiy.StickyHeadEntity;
import com.norronex.activity.receipt.materialPrice.holder.RecyclerViewHolder;
import com.oubowu.stickyitemdecoration.FullSpanUtil;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class MaterialPriceAdapter extends RecyclerViewAdapter<MaterialPrice.ConsumablesBean, StickyHeadEntity<MaterialPrice.ConsumablesBean>>
        implements CompoundButton.OnCheckedChangeListener {

    public static final int TYPE_HEAD = 4;

    public MaterialPriceAdapter(List<StickyHeadEntity<MaterialPrice.ConsumablesBean>> data) {
        super(data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The 2 passed here matches the sticky-header view type in getItemLayoutId; it must change
        // with that case.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 2);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Repeats the full-span setting for each holder as it attaches, using the same view type 2
        // as onAttachedToRecyclerView.
        FullSpanUtil.onViewAttachedToWindow(holder, this, 2);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        // Any view type other than 4, 2 or 1 gets 0 back instead of a layout.
        switch (viewType) {
            case TYPE_HEAD:
                return R.layout.item_material_head;
            case 2:
                return R.layout.item_material_sticky_head;
            case 1:
                return R.layout.item_material_data;
            default:
                return 0;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int viewType, int position, MaterialPrice.ConsumablesBean materialPrice) {
        // Type 4 heads fall to default and get no data bound.
        switch (holder.getItemViewType()) {
            case 2:
                holder.setText(R.id.tv_stick_title_name, materialPrice.stickyHeadName);
                break;
            case 1:
                setData(holder, materialPrice);
                break;
            default:
                break;
        }
    }

    private void setData(RecyclerViewHolder holder, MaterialPrice.ConsumablesBean materialPrice) {
        // The stored price is divided by 100 and rounded half-up to two places. For example, 1250
        // becomes 12.50 and is shown as "¥12.50/" followed by the unit. Dividing by 100 always
        // terminates, so divide without a MathContext cannot throw here.
        String price = BigDecimal.valueOf(materialPrice.getConsumables_price()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString();
        holder.setText(R.id.tv_item_name, materialPrice.getConsumables_name())
                .setText(R.id.tv_item_price, "¥" + price + "/" + materialPrice.getConsumables_unit())
                .setText(R.id.tv_item_model, materialPrice.getConsumables_model());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's tag must hold an Integer, or this unboxing cast throws.
        int position = (int) buttonView.getTag();
    }
}
