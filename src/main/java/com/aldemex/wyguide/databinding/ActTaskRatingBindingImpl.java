/*
 * Keeps the hint text, the comment box, the success panel and the rating bar in step with the view
 * model's observable ratingSuc flag for the act_task_rating layout. setRating and changes to
 * ratingSuc each set a bit in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object lock, reads ratingSuc once, and pushes the derived
 * visibility, indicator mode and hint string to the views. The flag is registered again as local
 * field 0 on every pass, so after a new view model is bound its flag is the one observed.
 */
package com.aldemex.wyguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.aldemex.wyguide.R;

public class ActTaskRatingBindingImpl extends ActTaskRatingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 6 to 9 in the array
        // mapBindings fills; slots 0 to 5 hold the views found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_back, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.btn_right, 8);
        sViewsWithIds.put(R.id.btn2, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActTaskRatingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9, the highest index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActTaskRatingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 reserves one observable slot, index 0, for ratingSuc; each array slot is
        // cast to the view type the layout declares there.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.norronex.commonview.Textarea) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RatingBar) bindings[3]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // Clearing the tags mapBindings used to find these views frees their tag slot for other
        // code.
        this.etRating.setTag(null);
        this.llRatingSuc.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.ratingBar.setTag(null);
        this.tvHint.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every bound view even before
        // a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-refresh bit; assigning it drops other pending bits, which is
                // harmless because executeBindings tests all three low bits together with the 0x7
                // mask.
                mDirtyFlags = 0x4L;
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
        // Id 5 is the same id setRating reports through notifyPropertyChanged; any other id
        // returns false so the caller knows this layout has no such variable.
        if (5 == variableId) {
            setRating((com.norronex.activity.common.task.viewmodel.TaskRatingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRating(@Nullable com.norronex.activity.common.task.viewmodel.TaskRatingViewModel Rating) {
        this.mRating = Rating;
        synchronized(this) {
            // Bit 0x2 marks a new view model; it is set under the lock because executeBindings
            // reads and clears the field under the same lock.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the ratingSuc observable registered in executeBindings.
                return onChangeRatingRatingSuc((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRatingRatingSuc(androidx.databinding.ObservableBoolean RatingRatingSuc, int fieldId) {
        // Field id 0 signals a change of the whole value and sets bit 0x1; returning true asks the
        // base class to schedule a rebind, while other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the bits and clearing them in one locked step means a change arriving while
            // views are being updated sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean ratingRatingSuc = null;
        com.norronex.activity.common.task.viewmodel.TaskRatingViewModel rating = mRating;
        boolean ratingRatingSucGet = false;
        int ratingEtRatingAndroidViewVisibilityGone = 0;
        java.lang.String javaLangStringTvHintAndroidStringTitleRatingSucTvHintAndroidStringAssistTaskToRate = null;
        int ratingLlRatingSucAndroidViewVisibilityGone = 0;
        java.lang.String tvHintAndroidStringTitleRatingSuc = null;
        java.lang.String tvHintAndroidStringAssistTaskToRate = null;

        if ((dirtyFlags & 0x7L) != 0) {

                    if (rating != null) {
                        // read Rating.ratingSuc
                        ratingRatingSuc = rating.ratingSuc;
                    }
                    // Registers the current flag as local field 0 so its changes reach
                    // onFieldChange; when the model or its flag is null, the flag reads as false.
                    updateRegistration(0, ratingRatingSuc);

                    if (ratingRatingSuc != null) {
                        // read Rating.ratingSuc.get()
                        ratingRatingSucGet = ratingRatingSuc.get();
                    }
            // These higher bits only record which branch the flag chose; the view updates below
            // are gated by the low three bits alone.
            if((dirtyFlags & 0x7L) != 0) {
                if(ratingRatingSucGet) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }

                if(ratingRatingSucGet) {
                        tvHintAndroidStringTitleRatingSuc = tvHint.getResources().getString(R.string.title_rating_suc);
                } else {
                        tvHintAndroidStringAssistTaskToRate = tvHint.getResources().getString(R.string.assist_task_to_rate);
                }
                    // Worked case: with ratingSuc true, etRating becomes GONE, llRatingSuc
                    // VISIBLE, the rating bar turns indicator-only so the user cannot change the
                    // stars, and tvHint shows title_rating_suc; with false or no model the comment
                    // box shows, the panel hides, the bar is editable and tvHint shows
                    // assist_task_to_rate.
                    ratingEtRatingAndroidViewVisibilityGone = ((ratingRatingSucGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    ratingLlRatingSucAndroidViewVisibilityGone = ((ratingRatingSucGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if(ratingRatingSucGet) {
                    javaLangStringTvHintAndroidStringTitleRatingSucTvHintAndroidStringAssistTaskToRate = tvHintAndroidStringTitleRatingSuc;
                } else {
                    javaLangStringTvHintAndroidStringTitleRatingSucTvHintAndroidStringAssistTaskToRate = tvHintAndroidStringAssistTaskToRate;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.etRating.setVisibility(ratingEtRatingAndroidViewVisibilityGone);
            this.llRatingSuc.setVisibility(ratingLlRatingSucAndroidViewVisibilityGone);
            this.ratingBar.setIsIndicator(ratingRatingSucGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHint, javaLangStringTvHintAndroidStringTitleRatingSucTvHintAndroidStringAssistTaskToRate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
