/*
 * Shows rental details: rows for the expected rent, the time and a remark, plus a text view and an
 * image view for a document. Callers fill the public fields directly. dismissRentBook hides the
 * document parts when there is none to show.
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

public class BusinessRentView extends ConstraintLayout {
    public CommonMenuItem mRentExp;
    public CommonMenuItem mRentTime;
    public CommonMenuItem mRentTip;
    public QMUIRadiusImageView2 mRentIamge;
    /**
     * Private, so it can only be hidden through dismissRentBook.
     */
    private TextView mBooke;
    public BusinessRentView(@NonNull Context context) {
        this(context,null);
    }

    public BusinessRentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessRentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }

    private void initAttr(Context context) {
        LayoutInflater.from(context).inflate(R.layout.business_rent_view, this);

        mRentExp = findViewById(R.id.rent_expected);
        mRentTime = findViewById(R.id.rent_time);
        mRentTip = findViewById(R.id.rent_tip);
        mRentIamge = findViewById(R.id.rent_img);
        mBooke = findViewById(R.id.rent_book);
    }

    /**
     * Hides both the document label and its image; the null checks allow layouts that lack either
     * id. Nothing in this class makes them visible again.
     */
    public void dismissRentBook(){
        if (null != mBooke) {
            mBooke.setVisibility(GONE);
        }

        if (null != mRentIamge ){
            mRentIamge.setVisibility(GONE);
        }
    }

}
