/*
 * Shows what a tenant wants in three CommonMenuItem rows: house, price and remark. It has no logic
 * of its own; callers write into the public rows after construction.
 */
package com.norronex.activity.keeper.businessChance.widget.infoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.wyguide.R;

public class BusinessTenantView extends ConstraintLayout {
    public CommonMenuItem mTenantHouse;
    public CommonMenuItem mTenantPrice;
    public CommonMenuItem mTenantTip;
    public BusinessTenantView(@NonNull Context context) {
        this(context,null);
    }

    public BusinessTenantView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessTenantView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }
    private void initAttr(Context context) {
        // Inflating into this view lets the three lookups below find the rows among its children.
        LayoutInflater.from(context).inflate(R.layout.business_tenant_view, this);

        mTenantHouse = findViewById(R.id.tenant_house);
        mTenantPrice = findViewById(R.id.tenant_price);
        mTenantTip = findViewById(R.id.tenant_tip);
    }
}
