/*
 * Shows the two sides of an ID card as rounded image tiles. setImageView takes the list of paths
 * and loads the first two non-empty paths into the two tiles through Glide. If a load fails, the
 * tile shows an add-picture drawable.
 */
package com.norronex.activity.keeper.businessChance.widget.infoView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.norronex.commonview.RoundCornersTransformation;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.aldemex.wyguide.R;

import java.util.List;

public class BusinessIdCardView extends ConstraintLayout {

    public QMUIRadiusImageView2 ivIDCardF;
    public QMUIRadiusImageView2 ivIDCardZ;

    public BusinessIdCardView(@NonNull Context context) {
        this(context, null);
    }

    public BusinessIdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessIdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }

    private void initAttr(Context context) {

        LayoutInflater.from(context).inflate(R.layout.business_id_card_view, this);

        ivIDCardZ = findViewById(R.id.ivIDCard_z);
        ivIDCardF = findViewById(R.id.ivIDCard_f);
    }

    /**
     * imagePath must be non-null, and an empty list returns at once. Index 0 fills ivIDCardZ and
     * index 1 fills ivIDCardF, each only when its string is non-empty. Entries beyond the second
     * are ignored, and a skipped tile keeps its layout image.
     */
    public void setImageView(Context context, List<String> imagePath){

        if (imagePath.isEmpty()){
            return;
        }

        if (!TextUtils.isEmpty(imagePath.get(0))) {
            showImageContent(context, imagePath.get(0), ivIDCardZ, R.drawable.addpic_id);
        }

        // The size check comes first, so a one-item list never reads index 1.
        if (imagePath.size() >= 2 && !TextUtils.isEmpty(imagePath.get(1))){
            showImageContent(context, imagePath.get(1), ivIDCardF, R.drawable.addpic_id);
        }
    }
    /**
     * Glide is bound to the given context, while the corner transformation uses this view's own
     * context with a 6.0F radius. The error drawable is shown when the load fails, and centerCrop
     * fills the tile.
     */
    private void showImageContent(Context context, String imagePath, final ImageView imageView, int drawable) {
        Glide.with(context).load(imagePath)
                .transform(new RoundCornersTransformation(getContext(), 6.0F))
                .error(drawable)
                .centerCrop().into(imageView);

    }
}
