/*
 * Shows sale details: rows for the expected price and a remark, plus a text view and an image view
 * for a document. Callers fill the public fields directly. dismissSaleBook hides the document
 * parts when there is none to show.
 */
package com.norronex.activity.keeper.businessChance.widget.infoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.wyguide.R;

public class BusinessSaleView extends ConstraintLayout {
    public CommonMenuItem mSaleExp;
    public CommonMenuItem mSaleTip;
    public QMUIRadiusImageView2 mSaleIamge;
    /**
     * Private, so the only way to change it is dismissSaleBook.
     */
    private TextView mBooke;

    public BusinessSaleView(@NonNull Context context) {
        this(context, null);
    }

    public BusinessSaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessSaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }

    private void initAttr(Context context) {
        LayoutInflater.from(context).inflate(R.layout.business_sale_view, this);

        mSaleExp = findViewById(R.id.sale_expected);
        mSaleTip = findViewById(R.id.sale_tip);
        mSaleIamge = findViewById(R.id.sale_img);
        mBooke = findViewById(R.id.sale_book);
    }

    /**
     * Sets the label and the image to GONE, so they take no space; each is checked for null first,
     * and nothing here shows them again.
     */
    public void dismissSaleBook() {

        if (null != mBooke) {
            mBooke.setVisibility(GONE);
        }

        if (null != mSaleIamge) {
            mSaleIamge.setVisibility(GONE);
        }
    }
}
