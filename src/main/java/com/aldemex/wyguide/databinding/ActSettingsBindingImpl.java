/*
 * Connects a SettingsViewModel to the settings screen: three of its observables drive the fortune
 * menu item's clickability, colors and extra text, and the visibility of a progress bar. Setting
 * the model, or a change in one of its observables, only ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes a snapshot of those bits, clears them, and updates only the
 * views whose bits are set. During each pass, updateRegistration attaches listeners to the
 * observables the current model holds, and onFieldChange sends their callbacks back to the
 * matching bit. The constructor finishes with invalidateAll, so the first pass binds everything.
 */
package com.aldemex.wyguide.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.aldemex.wyguide.R;

public class ActSettingsBindingImpl extends ActSettingsBinding  {

    /**
     * Null because the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array that the constructor reads. Slots 5 to 13
        // are found by id. Slots 0 to 4 are not listed here; mapBindings fills them from the
        // layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.arrow, 5);
        sViewsWithIds.put(R.id.iv_head_img, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
        sViewsWithIds.put(R.id.edittips, 8);
        sViewsWithIds.put(R.id.menu_skill, 9);
        sViewsWithIds.put(R.id.extra_btns_layout, 10);
        sViewsWithIds.put(R.id.menu_version, 11);
        sViewsWithIds.put(R.id.menu_wallet, 12);
        sViewsWithIds.put(R.id.clear_data, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView4;

    /**
     * 14 is the size of the bindings array, one past the highest slot index, 13.
     */
    public ActSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observables this binding listens to; they match local field ids 0 to
        // 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[5]
            , (com.norronex.commonview.BlockMenuItem) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (com.norronex.commonview.CircleImageView) bindings[6]
            , (com.norronex.commonview.BlockMenuItem) bindings[3]
            , (com.norronex.commonview.BlockMenuItem) bindings[9]
            , (com.norronex.commonview.BlockMenuItem) bindings[11]
            , (com.norronex.commonview.BlockMenuItem) bindings[12]
            , (android.widget.TextView) bindings[7]
            );
        // Once mapped, the tags on the views bound by tag are cleared, including menuFortune in
        // slot 3.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.menuFortune.setTag(null);
        // Tags the root with this binding so that a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 is inside every mask that executeBindings tests
                // (0x1f, 0x19, 0x1a, 0x1c), so the next pass recomputes and re-applies every bound
                // value.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any dirty bit has not yet been consumed by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the id of the settings variable, the same id passed to notifyPropertyChanged below.
        // Any other id returns false so the caller knows it was not handled.
        if (5 == variableId) {
            setSettings((com.norronex.activity.user.viewmodel.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettings(@Nullable com.norronex.activity.user.viewmodel.SettingsViewModel Settings) {
        this.mSettings = Settings;
        synchronized(this) {
            // Bit 0x8 sits in all three masks, so a new model, or null, makes the next pass read
            // all three of its observables again and re-register listeners on them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches the first argument that executeBindings passes to updateRegistration:
        // 0 isEnable, 1 fortuneText, 2 isLoading. An unknown id returns false and requests no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsIsEnable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeSettingsFortuneText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSettingsIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingsIsEnable(androidx.databinding.ObservableBoolean SettingsIsEnable, int fieldId) {
        // fieldId 0 is the whole-value notification that ObservableBoolean and ObservableField
        // send on set. Any other field id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsFortuneText(androidx.databinding.ObservableField<java.lang.String> SettingsFortuneText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsIsLoading(androidx.databinding.ObservableBoolean SettingsIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives while views are
        // updating sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean settingsIsEnable = null;
        int settingsMenuFortuneColorAndroidColorBlackAndSettingsMenuFortuneColorAndroidColorCommonGray = 0;
        com.norronex.activity.user.viewmodel.SettingsViewModel settings = mSettings;
        boolean settingsIsEnableGet = false;
        int settingsIsLoadingViewVISIBLEViewGONE = 0;
        int settingsMenuFortuneColorAndroidColorCommonGreenAndSettingsMenuFortuneColorAndroidColorCommonGray = 0;
        java.lang.String settingsFortuneText = null;
        androidx.databinding.ObservableField<java.lang.String> settingsFortuneText1 = null;
        androidx.databinding.ObservableBoolean settingsIsLoading = null;
        boolean settingsIsLoadingGet = false;

        // 0x1f covers all five tracked bits; no bit set means no value needs to be read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10, 0x8 and 0x1 combined: a full invalidate, a new model, or an isEnable
            // change. For example, toggling only isEnable leaves 0x1. Then 0x1 & 0x19 is nonzero,
            // but 0x1 & 0x1a and 0x1 & 0x1c are zero, so only the fortune item's enable styling is
            // redone.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (settings != null) {
                        // read settings.isEnable
                        settingsIsEnable = settings.isEnable;
                    }
                    // Passing null when there is no model or field removes any listener left on
                    // slot 0 from a previous model.
                    updateRegistration(0, settingsIsEnable);


                    if (settingsIsEnable != null) {
                        // read settings.isEnable.get()
                        settingsIsEnableGet = settingsIsEnable.get();
                    }
                // When isEnable is true, the fortune item gets black text and common_green extra
                // text. When it is false, or when settings or its isEnable field is null, both
                // colors become common_gray.
                if((dirtyFlags & 0x19L) != 0) {
                    if(settingsIsEnableGet) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                // read settings.isEnable.get() ? @color/black : @color/common_gray
                settingsMenuFortuneColorAndroidColorBlackAndSettingsMenuFortuneColorAndroidColorCommonGray = ((settingsIsEnableGet) ? (getColorFromResource(menuFortune, R.color.black)) : (getColorFromResource(menuFortune, R.color.common_gray)));
                // read settings.isEnable.get() ? @color/common_green : @color/common_gray
                settingsMenuFortuneColorAndroidColorCommonGreenAndSettingsMenuFortuneColorAndroidColorCommonGray = ((settingsIsEnableGet) ? (getColorFromResource(menuFortune, R.color.common_green)) : (getColorFromResource(menuFortune, R.color.common_gray)));
            }
            // 0x1a is invalidate, a new model or a fortuneText change. A null model or field
            // leaves the text null.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (settings != null) {
                        // read settings.fortuneText
                        settingsFortuneText1 = settings.fortuneText;
                    }
                    updateRegistration(1, settingsFortuneText1);


                    if (settingsFortuneText1 != null) {
                        // read settings.fortuneText.get()
                        settingsFortuneText = settingsFortuneText1.get();
                    }
            }
            // 0x1c is invalidate, a new model or an isLoading change. The progress bar is VISIBLE
            // only when isLoading is true; false or null gives GONE.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (settings != null) {
                        // read settings.isLoading
                        settingsIsLoading = settings.isLoading;
                    }
                    updateRegistration(2, settingsIsLoading);


                    if (settingsIsLoading != null) {
                        // read settings.isLoading.get()
                        settingsIsLoadingGet = settingsIsLoading.get();
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(settingsIsLoadingGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read settings.isLoading.get() ? View.VISIBLE : View.GONE
                settingsIsLoadingViewVISIBLEViewGONE = ((settingsIsLoadingGet) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Views are written only after every value is read. Each write uses the same mask as its
        // computation, so defaults from skipped branches never reach a view.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView4.setVisibility(settingsIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Clickability follows isEnable directly, so a disabled or missing model makes the
            // fortune item ignore taps.
            this.menuFortune.setClickable(settingsIsEnableGet);
            this.menuFortune.setExtendTextColor(settingsMenuFortuneColorAndroidColorCommonGreenAndSettingsMenuFortuneColorAndroidColorCommonGray);
            this.menuFortune.setTextColor(settingsMenuFortuneColorAndroidColorBlackAndSettingsMenuFortuneColorAndroidColorCommonGray);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Shows the fortuneText value as the item's extra text; the value is null when there
            // is no model or field.
            this.menuFortune.setExtendText(settingsFortuneText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settings.isEnable
        flag 1 (0x2L): settings.fortuneText
        flag 2 (0x4L): settings.isLoading
        flag 3 (0x8L): settings
        flag 5 (0x20L): settings.isLoading.get() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): settings.isLoading.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
