/*
 * Displays clue details: two CommonMenuItem rows for the ID and the type, and two text views for a
 * tip type and tip info. It has no logic of its own; callers set the content through the public
 * fields after construction.
 */
package com.norronex.activity.keeper.businessChance.widget.infoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.wyguide.R;

public class BusinessInfoView extends ConstraintLayout {
    public CommonMenuItem mClueID;
    public CommonMenuItem mClueType;
    public TextView mClueTipType;
    public TextView mClueTipInfo;
    public BusinessInfoView(@NonNull Context context) {
        this(context,null);
    }

    public BusinessInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }
    private void initAttr(Context context) {
        // Inflating into this attaches the rows, so the four lookups below resolve against this
        // view's children.
        LayoutInflater.from(context).inflate(R.layout.business_info_view, this);

        mClueID = findViewById(R.id.clue_id);
        mClueType = findViewById(R.id.clue_type);
        mClueTipType = findViewById(R.id.business_tip);
        mClueTipInfo = findViewById(R.id.business_tip_info);
    }
}
