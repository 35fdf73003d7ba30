/*
 * Shows a photo grid (AddPicLayout) for rental info and keeps the list of chosen photo paths in
 * step with it across activity results. setOnPreviewListener wires the grid to the host Activity.
 * Tapping a photo opens PhotoPagerActivity, and tapping add opens the Matisse picker, each under
 * its own request code. The Intents those requests return are applied through pickPaths, which
 * appends, or previewPaths, which replaces. Both then push photoPaths back into the grid.
 */
package com.norronex.activity.keeper.businessChance.widget.editView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.util.ArrayList;

public class BusinessRentEdit extends ConstraintLayout {

    /**
     * The host's onActivityResult tells the two results apart by these codes: picking adds to the
     * list, previewing replaces it.
     */
    public static final int RENT_PICK_PHOTO_REQUEST_CODE = 0x112;
    public static final int RENT_PREVIEW_PHOTO_REQUEST_CODE = 0x111;

    /**
     * Stays null if the inflated layout has no R.id.rent_img, which is why every public method
     * checks it first.
     */
    public AddPicLayout mAddPicLayout;
    /**
     * One list instance that is mutated in place and never reassigned here; it is the list sent to
     * the preview screen and handed to the grid.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();

    public BusinessRentEdit(@NonNull Context context) {
        this(context, null);
    }

    public BusinessRentEdit(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessRentEdit(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }
    private void initAttr(Context context) {
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // call below can find them.
        LayoutInflater.from(context).inflate(R.layout.report_rent_info_view, this);

        mAddPicLayout = findViewById(R.id.rent_img);
    }

    /**
     * The Activity is both the Intent source and the caller of startActivityForResult, so both
     * results come back to that Activity.
     */
    public void setOnPreviewListener(final Activity context) {
        if (null == mAddPicLayout) {
            return;
        }
        mAddPicLayout.setOnPreviewListener(new OnPreviewListener() {
            @Override
            public void onPreview(int position, boolean isShowDelete) {
                // Passes the tapped index, the grid's delete flag and the full current path list
                // to the preview screen.
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                intent.putExtra("show_delete", isShowDelete);
                intent.putExtra("photos", photoPaths);
                context.startActivityForResult(intent, RENT_PREVIEW_PHOTO_REQUEST_CODE);
            }

            @Override
            public void onPick() {
                // Selectable count is the grid's max minus photos already held; for example, a max
                // of 9 with 3 held lets the picker choose 6. Camera capture saves through the
                // given FileProvider authority into a "Pictures" directory.
                Matisse.from(context)
                        .choose(MimeType.ofOnlyImage(), false)
                        .theme(R.style.Matisse_Dracula)
                        .showSingleMediaType(true)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.aldemex.wyguide.PhotoFileProvider", "Pictures"))
                        .maxSelectable(mAddPicLayout.getMaxSize() - photoPaths.size())
                        .isOnlyWater(false)
                        .originalEnable(false)
                        .maxOriginalSize(10)
                        .imageEngine(new GlideEngine())
                        .forResult(RENT_PICK_PHOTO_REQUEST_CODE);
            }
        });
    }

    public void pickPaths(Intent data){

        if (photoPaths == null || null == mAddPicLayout) {
            return;
        }

        // Reads the picked paths from the "SELECTED_PHOTOS" extra of the result Intent.
        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("SELECTED_PHOTOS");

        // Appends without checking for duplicates, then refreshes the grid from the whole list.
        photoPaths.addAll(stringArrayListExtra);
        mAddPicLayout.setPaths(photoPaths);
    }

    public void previewPaths(Intent data){
        if (photoPaths == null || null == mAddPicLayout) {
            return;
        }

        // Clearing first makes the returned list replace the old one rather than extend it; a null
        // Intent leaves the list and the grid empty.
        photoPaths.clear();

        if (data == null) {
            mAddPicLayout.setPaths(photoPaths);
        }else {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("SELECTED_PHOTOS");
            photoPaths.addAll(stringArrayListExtra);
            mAddPicLayout.setPaths(photoPaths);
        }
    }
}
