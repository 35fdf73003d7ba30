/*
 * Shows one business record as a title, a labelled expected-value row and a remark line. intView
 * picks the row label and the unit added to the value from the business name. It then hands the
 * finished strings to initView, which writes all three views.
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

public class BusinessCommonView extends ConstraintLayout {

    /**
     * Package-private, unlike mType, so only code in this package can reach it directly.
     */
    TextView mTitle;

    public CommonMenuItem mType;

    TextView mTip;

    public BusinessCommonView(@NonNull Context context) {
        this(context,null);
    }

    public BusinessCommonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessCommonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }

    private void initAttr(Context context) {
        LayoutInflater.from(context).inflate(R.layout.business_common_view, this);

        mTitle = findViewById(R.id.business_title);
        mType = findViewById(R.id.business_type);
        mTip = findViewById(R.id.tip);
    }

    //业务类型，期望值，备注
    public void intView(String BusinessName, String serveIntro,String Escept) {

        // BusinessName must be non-null because equals is called on it; a name matching none of
        // the five branches leaves all views unchanged.
        if (BusinessName.equals("房源出租")) {

            // For rent the value gets a per-month yuan suffix, so serveIntro "3000" shows as
            // "3000元/月".
            initView("房源出租", "期望租金", serveIntro + "元/月",Escept);

        } else if (BusinessName.equals("房源出售")) {

            // For sale the value gets the ten-thousand suffix, so "120" shows as "120万".
            initView("房源出售", "期望售价", serveIntro + "万",Escept);

        } else if (BusinessName.equals("房源求租")) {

            // For the wanted-to-rent, wanted-to-buy and renovation branches, the value is shown as
            // given, with no unit.
            initView("房源求租", "期望房源类型", serveIntro,Escept);

        } else if (BusinessName.equals("房源求购")) {

            initView("房源求购", "期望房源类型", serveIntro,Escept);

        } else if (BusinessName.equals("装修")) {

            initView("装修", "装修类型类型", serveIntro,Escept);
        }

    }

    /**
     * Writes the title, the row's left label, the row's right value, and the remark text.
     */
    private void initView(String title, String type, String serveIntro,String Escept) {
        mTitle.setText(title);
        mType.setLeftTextName(type);
        mType.setRightTextName(serveIntro);
        mTip.setText(Escept);
    }
}
