/*
 * Marks one of three mode choices and scales text for the activity_mode layout according to the
 * integer mode value held by the view model's ModeEntity. Setting the view model, or a change
 * reported by the ModeEntity, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * takes and clears those bits under the object lock, reads modeEntity and its modeValue once, and
 * derives three check icons and three text sizes from that value. The entity is registered again
 * as local field 0 on each pass, so after a new view model is bound its entity is the one
 * observed.
 */
package com.aldemex.wyguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.aldemex.wyguide.R;

public class ActivityModeBindingImpl extends ActivityModeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no binding expression take slots 11 to 16; slots 0 to 10 are the
        // views located through binding tags, with the root at slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.title_bar, 12);
        sViewsWithIds.put(R.id.rv_back, 13);
        sViewsWithIds.put(R.id.viewStandard, 14);
        sViewsWithIds.put(R.id.viewElderlyLarge, 15);
        sViewsWithIds.put(R.id.viewElderlyEasy, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public ActivityModeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots cover indices 0 to 16, the highest index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved for the observed ModeEntity; tvTitle at slot 1 is the
        // only parent-type view field that executeBindings writes.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Forces a first full pass so icons and text sizes are set before any view model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-refresh bit; the bits 0x1, 0x2, 0x4 and 0x8 are all tested
                // together by the 0xf mask, so any of them leads to the same complete update.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 11 matches the id setViewModel reports through notifyPropertyChanged; other ids
        // return false.
        if (11 == variableId) {
            setViewModel((com.norronex.activity.user.mode.SwitchModeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.norronex.activity.user.mode.SwitchModeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model and is written under the same lock that
            // executeBindings uses to read and clear the field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the ModeEntity registered in executeBindings.
                return onChangeViewModelModeEntity((com.norronex.activity.user.mode.ModeEntity) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelModeEntity(com.norronex.activity.user.mode.ModeEntity ViewModelModeEntity, int fieldId) {
        // Field id 0 means the entity reported a change of all its properties; it sets bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear in one locked step, so a change arriving mid-update sets new bits
            // and is handled by a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norronex.activity.user.mode.SwitchModeViewModel viewModel = mViewModel;
        com.norronex.activity.user.mode.ModeEntity viewModelModeEntity = null;
        int viewModelModeEntityModeValue = 0;
        boolean viewModelModeEntityModeValueInt0 = false;
        boolean viewModelModeEntityModeValueInt1 = false;
        boolean viewModelModeEntityModeValueInt2 = false;
        android.graphics.drawable.Drawable viewModelModeEntityModeValueInt0IcModeCheckStandardIcModeCheckNo = null;
        android.graphics.drawable.Drawable viewModelModeEntityModeValueInt1IcModeCheckElderlyIcModeCheckNo = null;
        android.graphics.drawable.Drawable viewModelModeEntityModeValueInt2IcModeCheckElderlyIcModeCheckNo = null;
        int viewModelModeEntityModeValueInt2Int22Int17 = 0;
        int viewModelModeEntityModeValueInt2Int20Int15 = 0;
        int viewModelModeEntityModeValueInt2Int16Int12 = 0;

        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModel != null) {
                    // read viewModel.modeEntity
                    viewModelModeEntity = viewModel.getModeEntity();
                }
                // Registers the current entity as local field 0 so its notifications reach
                // onFieldChange; with a null view model the entity is null as well.
                updateRegistration(0, viewModelModeEntity);

                // Without an entity the value stays 0, which the tests below treat exactly like a
                // real mode 0, so the standard icon shows checked.
                if (viewModelModeEntity != null) {
                    // read viewModel.modeEntity.modeValue
                    viewModelModeEntityModeValue = viewModelModeEntity.getModeValue();
                }

                // read viewModel.modeEntity.modeValue == 0
                viewModelModeEntityModeValueInt0 = (viewModelModeEntityModeValue) == (0);
                // read viewModel.modeEntity.modeValue == 2
                viewModelModeEntityModeValueInt2 = (viewModelModeEntityModeValue) == (2);
                // read viewModel.modeEntity.modeValue == 1
                viewModelModeEntityModeValueInt1 = (viewModelModeEntityModeValue) == (1);
            // These higher bits only note which branch each test took; the view writes at the end
            // are gated by the low four bits only.
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelModeEntityModeValueInt0) {
                        dirtyFlags |= 0x20L;
                } else {
                        dirtyFlags |= 0x10L;
                }
            }
                if((dirtyFlags & 0xfL) != 0) {
                    if(viewModelModeEntityModeValueInt2) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0xfL) != 0) {
                    if(viewModelModeEntityModeValueInt1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // Only one icon can carry a check at once: value 0 puts ic_mode_check_standard on
                // mboundView4, 1 puts ic_mode_check_elderly on mboundView7, and 2 puts it on
                // mboundView10; every other icon gets ic_mode_check_no, and a value outside 0 to 2
                // leaves all three unchecked.
                if(viewModelModeEntityModeValueInt0) {
                        viewModelModeEntityModeValueInt0IcModeCheckStandardIcModeCheckNo = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.ic_mode_check_standard);
                } else {
                        viewModelModeEntityModeValueInt0IcModeCheckStandardIcModeCheckNo = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.ic_mode_check_no);
                }
                    // read viewModel.modeEntity.modeValue == 2 ? 22 : 17
                    viewModelModeEntityModeValueInt2Int22Int17 = ((viewModelModeEntityModeValueInt2) ? (22) : (17));
                    // read viewModel.modeEntity.modeValue == 2 ? 20 : 15
                    viewModelModeEntityModeValueInt2Int20Int15 = ((viewModelModeEntityModeValueInt2) ? (20) : (15));
                if(viewModelModeEntityModeValueInt2) {
                        viewModelModeEntityModeValueInt2IcModeCheckElderlyIcModeCheckNo = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView10.getContext(), R.drawable.ic_mode_check_elderly);
                } else {
                        viewModelModeEntityModeValueInt2IcModeCheckElderlyIcModeCheckNo = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView10.getContext(), R.drawable.ic_mode_check_no);
                }
                    // read viewModel.modeEntity.modeValue == 2 ? 16 : 12
                    viewModelModeEntityModeValueInt2Int16Int12 = ((viewModelModeEntityModeValueInt2) ? (16) : (12));
                if(viewModelModeEntityModeValueInt1) {
                        viewModelModeEntityModeValueInt1IcModeCheckElderlyIcModeCheckNo = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView7.getContext(), R.drawable.ic_mode_check_elderly);
                } else {
                        viewModelModeEntityModeValueInt1IcModeCheckElderlyIcModeCheckNo = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView7.getContext(), R.drawable.ic_mode_check_no);
                }
        }
        // Worked case: modeValue 2 gives 20 to mboundView2, 5 and 8, 16 to mboundView3, 6 and 9,
        // and 22 to tvTitle; any other value, including 0 and 1, gives 15, 12 and 17. All ten
        // views are rewritten whichever of the four bits was set.
        if ((dirtyFlags & 0xfL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView10, viewModelModeEntityModeValueInt2IcModeCheckElderlyIcModeCheckNo);
            com.norronex.activity.user.mode.ModeEntity.bindTextSize(this.mboundView2, viewModelModeEntityModeValueInt2Int20Int15);
            com.norronex.activity.user.mode.ModeEntity.bindTextSize(this.mboundView3, viewModelModeEntityModeValueInt2Int16Int12);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView4, viewModelModeEntityModeValueInt0IcModeCheckStandardIcModeCheckNo);
            com.norronex.activity.user.mode.ModeEntity.bindTextSize(this.mboundView5, viewModelModeEntityModeValueInt2Int20Int15);
            com.norronex.activity.user.mode.ModeEntity.bindTextSize(this.mboundView6, viewModelModeEntityModeValueInt2Int16Int12);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView7, viewModelModeEntityModeValueInt1IcModeCheckElderlyIcModeCheckNo);
            com.norronex.activity.user.mode.ModeEntity.bindTextSize(this.mboundView8, viewModelModeEntityModeValueInt2Int20Int15);
            com.norronex.activity.user.mode.ModeEntity.bindTextSize(this.mboundView9, viewModelModeEntityModeValueInt2Int16Int12);
            com.norronex.activity.user.mode.ModeEntity.bindTextSize(this.tvTitle, viewModelModeEntityModeValueInt2Int22Int17);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
