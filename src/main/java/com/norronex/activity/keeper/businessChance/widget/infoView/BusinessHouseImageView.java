/*
 * Shows a read-only image grid (ShowPicLayout) of supplementary house documents, with a title and
 * a label naming the image type. initView sets the title and picks the label from it.
 * setOnPreviewListener loads the paths into the grid and opens ViewImageActivity when a thumbnail
 * is tapped. There is no picking here, and no result comes back.
 */
package com.norronex.activity.keeper.businessChance.widget.infoView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norronex.activity.common.ViewImageActivity;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessHouseImageView extends ConstraintLayout {

    public ShowPicLayout mShowPicLayout;

    public ArrayList<String> photoPaths = new ArrayList<>();

    public EditText mEditHouseTip;

    public TextView mTitle;

    public TextView mTypeKey;

    public BusinessHouseImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }

    public BusinessHouseImageView(@NonNull Context context) {
        this(context,null);
    }

    public BusinessHouseImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttr(Context context) {
        LayoutInflater.from(context).inflate(R.layout.business_house_img_view, this);
        mShowPicLayout = findViewById(R.id.house_img);

        mEditHouseTip = findViewById(R.id.report_house_tip);
        mTitle = findViewById(R.id.business_account_info);
        mTypeKey = findViewById(R.id.report_house_type_tv);
    }

    /**
     * An empty or null index returns before anything changes. Any other index becomes the title,
     * but only the three known values below also change the type label; any other value keeps the
     * label from the layout.
     */
    public void initView(String index) {

        if (TextUtils.isEmpty(index)) {
            return;
        }

        mTitle.setText(index);

        if (index.equals("补充房产证")) {

            mTypeKey.setText("房产证/购房合同图片");

        } else if (index.equals("补充房源委托书")) {

            mTypeKey.setText("房源委托书图片");

        } else if (index.equals("补充房屋实勘图")) {

            mTypeKey.setText("房屋实勘图图片");

        }
    }

    /**
     * Passes the drawable resource straight to the grid.
     */
    public void setDefImage(int def){
        mShowPicLayout.setDefImage(def);
    }

    /**
     * The same stringList is shown in the grid and kept by the listener, so a preview copies
     * whatever that list holds at the moment of the tap.
     */
    public void setOnPreviewListener(final Activity context, final List<String> stringList) {

        mShowPicLayout.setPaths(stringList);

        mShowPicLayout.setOnPreviewListener(new OnPreviewListener() {
            @Override
            public void onPreview(int position, boolean showDelete) {
                // Copies the entries into an ArrayList because the Intent extra is put as that
                // type.
                ArrayList<String> list = new ArrayList<>();
                for (String result : stringList) {
                    list.add(result);
                }

                Intent starter = new Intent(context, ViewImageActivity.class);
                starter.putExtra("current_item", position);
                // The delete option is always off here, whatever flag the grid passes in, since
                // this view only shows images.
                starter.putExtra("show_delete", false);
                starter.putExtra("photos", list);
                // Uses plain startActivity, so the viewer returns nothing to this view.
                context.startActivity(starter);
            }

            // Left empty: this grid offers no way to add images.
            @Override
            public void onPick() {

            }
        });
    }
}
