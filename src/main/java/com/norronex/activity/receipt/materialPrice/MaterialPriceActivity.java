/*
 * Shows a material price list grouped under sticky section headers and lets the user pick a price
 * item as the activity result. onCreate() calls initView() before getMaterialPriceList() because
 * the success callback writes into materialPriceAdapter, which initView() creates. Each response
 * is flattened into header entries of type 2 and item entries of type 1. StickyItemDecoration
 * watches the type 2 rows and drives the StickyHeadContainer, whose callback reads the header name
 * of the row at a given position. SpaceItemDecoration draws a divider under each row and indents
 * rows of type 1 and 3.
 */
package com.norronex.activity.receipt.materialPrice;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.receipt.materialPrice.adapter.MaterialPriceAdapter;
import com.norronex.activity.receipt.materialPrice.entitiy.MaterialPrice;
import com.norronex.activity.receipt.materialPrice.entitiy.StickyHeadEntity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.oubowu.stickyitemdecoration.DividerHelper;
import com.oubowu.stickyitemdecoration.OnStickyChangeListener;
import com.oubowu.stickyitemdecoration.StickyHeadContainer;
import com.oubowu.stickyitemdecoration.StickyItemDecoration;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialPriceActivity extends BaseActivity {

    public static final String MATERIALPRICE = "materialPrice";
    private RecyclerView mRecyclerView;
    private MaterialPriceAdapter materialPriceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_price);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("材料费用清单");
        initView();
        getMaterialPriceList();
    }

    private void getMaterialPriceList() {
        HttpCall.getApiService().getMaterialPriceList()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<MaterialPrice>(this) {
                    @Override
                    public void onSuccess(MaterialPrice materialPrice) {
                        // A null or empty response leaves the adapter unattached, so the list
                        // stays blank.
                        if (materialPrice != null && materialPrice.getConsumables().size() != 0) {
                            List<StickyHeadEntity> data = new ArrayList<>();
                            for (MaterialPrice.ConsumablesBean consumablesBean : materialPrice.getConsumables()) {
                                String consumables_type = consumablesBean.getConsumables_type();
                                // 类型变化时插入一个粘性头部
                                if (data.isEmpty() || !consumables_type.equals(data.get(data.size() - 1).getStickyHeadName())) {
                                    // The header row wraps a new bean built with type 2 and the
                                    // type name; 2 is the view type the sticky decoration treats
                                    // as a header.
                                    data.add(new StickyHeadEntity(new MaterialPrice.ConsumablesBean(2, consumables_type), 2, consumables_type));
                                }
                                consumablesBean.setItemType(1);
                                data.add(new StickyHeadEntity(consumablesBean, consumablesBean.getItemType(), consumables_type));
                            }
                            materialPriceAdapter.setData(data);
                            // The adapter is attached only after setData() has filled it.
                            mRecyclerView.setAdapter(materialPriceAdapter);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorText) {
                        super.onFailure(errorCode, errorText);
                    }
                });
    }

    private void initView() {
        final StickyHeadContainer container = findViewById(R.id.shc);
        final TextView view = container.findViewById(R.id.tv_stick_title_name);
        // Called with the adapter position of a header row. The cast assumes that row's data is a
        // ConsumablesBean, which holds for both header and item entries built in onSuccess.
        container.setDataCallback(pos ->
                view.setText(((MaterialPrice.ConsumablesBean) ((StickyHeadEntity) materialPriceAdapter.getData().get(pos)).getData()).stickyHeadName));

      container.setOnClickListener(v ->
           Toast.makeText(MaterialPriceActivity.this, "点击了粘性头部：" + view.getText(), Toast.LENGTH_SHORT).show());

        mRecyclerView = findViewById(cn.shuto.aldemex.aurora.R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(MaterialPriceActivity.this, LinearLayoutManager.VERTICAL, false));

        // The 2 tells the decoration which view type is a sticky header, matching the header
        // entries built in onSuccess.
        StickyItemDecoration decoration = new StickyItemDecoration(container, 2);
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onScrollable(int translationY) {
                container.scrollChild(translationY);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInVisible() {
                container.reset();
                container.setVisibility(View.INVISIBLE);
            }
        });
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(mRecyclerView.getContext()));

        materialPriceAdapter = new MaterialPriceAdapter(null);
        materialPriceAdapter.setItemClickListener((view1, consumablesBean, posistion) -> {
            if (consumablesBean != null) {
                // Only items of type 1 return a price; header rows put nothing into the result.
                if (consumablesBean.getItemType() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("MATERIALPRICE", consumablesBean.getConsumables_price());
                    setResult(RESULT_OK, intent);
                }
            }

        });


    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        public SpaceItemDecoration(Context context) {
            // Reads the theme's list divider drawable, and the TypedArray is recycled right after,
            // as the API requires.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                DividerHelper.drawBottomAlignItem(c, mDivider, child, params);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // For example, a header of type 2 gets no inset, while an item of type 1 is shifted
            // right by 16dp, which DensityUtil.dip2px converts to pixels.
            int type = parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(view));
            if (type != 1 && type != 3) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            outRect.set(DensityUtil.dip2px(16), 0, 0, 0);
        }
    }
}
