/*
 * Keeps the task count text and the status text and color of this layout in step with the view
 * model's detailEntity. Setting the view model, or a change to the entity's taskCount or status,
 * sets a bit in mDirtyFlags under the object lock and requests a rebind. executeBindings then
 * takes and clears those bits, reads detailEntity again, and re-registers it for change callbacks.
 * It then writes only the views whose masks match. The constructor's invalidateAll makes the first
 * pass fill every view.
 */
package com.aldemex.wyguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.aldemex.wyguide.BR;
import com.aldemex.wyguide.R;

public class ActElderlyPacketDetailIdleBindingImpl extends ActElderlyPacketDetailIdleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewBack, 3);
        sViewsWithIds.put(R.id.rvPacketTask, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ActElderlyPacketDetailIdleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActElderlyPacketDetailIdleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed slot, slot 0, and it holds the detailEntity registered in
        // executeBindings; bindings[2] is tvStatus.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        // Sets flag 0x10 so that the first executeBindings pass writes every bound view.
        invalidateAll();
    }

    /**
     * Bit 0x10 is in every mask executeBindings tests (0x1f, 0x17, 0x1b), so all values are read
     * again and all views are rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Only BR.viewModel (11) is accepted; any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.norronex.activity.elderlynew.packet.PacketTaskDetailIdleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The view model itself is not registered for change callbacks, so a new one takes effect only
     * through this setter. Bit 0x2 matches both the count mask 0x17 and the status mask 0x1b.
     */
    public void setViewModel(@Nullable com.norronex.activity.elderlynew.packet.PacketTaskDetailIdleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the detailEntity, is the only observed object; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDetailEntity((com.norronex.activity.elderlynew.packet.TaskDetailEntity) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true makes the base class schedule a rebind, and property ids other than _all,
     * taskCount and status are ignored. Example: a taskCount change sets 0x4, which matches the
     * count mask 0x17 but not the status mask 0x1b, so only the count text is rewritten.
     */
    private boolean onChangeViewModelDetailEntity(com.norronex.activity.elderlynew.packet.TaskDetailEntity ViewModelDetailEntity, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.taskCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.status) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means that changes arriving during
        // this pass set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norronex.activity.elderlynew.packet.PacketTaskDetailIdleViewModel viewModel = mViewModel;
        java.lang.String viewModelDetailEntityTaskCountIntegerToStringJavaLangStringViewModelDetailEntityTaskCount1 = null;
        int viewModelDetailEntityGetTaskStatusColorViewModelDetailEntityStatusInt5 = 0;
        int viewModelDetailEntityTaskCount2 = 0;
        com.norronex.activity.elderlynew.packet.TaskDetailEntity viewModelDetailEntity = null;
        int viewModelDetailEntityStatus4 = 0;
        java.lang.String viewModelDetailEntityGetTaskStatusStringViewModelDetailEntityStatusString8 = null;

        if ((dirtyFlags & 0x1fL) != 0) {



                // A null view model leaves detailEntity null, so the default values below are
                // written to the views.
                if (viewModel != null) {
                    // read viewModel.detailEntity
                    viewModelDetailEntity = viewModel.getDetailEntity();
                }
                // Moves the change listener in slot 0 to the current entity, so edits to a
                // replaced entity no longer trigger rebinds; null leaves nothing observed.
                updateRegistration(0, viewModelDetailEntity);


                // Mask 0x17 covers the entity, the view model, taskCount and a full refresh. With
                // no entity the count stays 0 and the text becomes "0个"; a count of 5 gives "5个".
                if ((dirtyFlags & 0x17L) != 0) {
                        if (viewModelDetailEntity != null) {
                            // read ViewModel.detailEntity.taskCount
                            viewModelDetailEntityTaskCount2 = viewModelDetailEntity.getTaskCount();
                        }


                        // read ViewModel.detailEntity.taskCount + "个"
                        viewModelDetailEntityTaskCountIntegerToStringJavaLangStringViewModelDetailEntityTaskCount1 = viewModelDetailEntityTaskCount2 + "个";
                }
                // Mask 0x1b covers the entity, the view model, status and a full refresh.
                if ((dirtyFlags & 0x1bL) != 0) {

                        if (viewModelDetailEntity != null) {
                            // read ViewModel.detailEntity.status
                            viewModelDetailEntityStatus4 = viewModelDetailEntity.getStatus();
                        }

                    if((dirtyFlags & 0x1bL) != 0) {
                        // With no entity the color stays 0, which on Android is fully transparent,
                        // and the status text stays null.
                        if(viewModelDetailEntity != null) {
                            // read ViewModel.detailEntity.getTaskStatusColor(ViewModel.detailEntity.status)
                            viewModelDetailEntityGetTaskStatusColorViewModelDetailEntityStatusInt5 = viewModelDetailEntity.getTaskStatusColor(viewModelDetailEntityStatus4);
                            // read ViewModel.detailEntity.getTaskStatusString(ViewModel.detailEntity.status)
                            viewModelDetailEntityGetTaskStatusStringViewModelDetailEntityStatusString8 = viewModelDetailEntity.getTaskStatusString(viewModelDetailEntityStatus4);
                        }
                    }
                }
        }

        if ((dirtyFlags & 0x17L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelDetailEntityTaskCountIntegerToStringJavaLangStringViewModelDetailEntityTaskCount1);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            this.tvStatus.setTextColor(viewModelDetailEntityGetTaskStatusColorViewModelDetailEntityStatusInt5);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, viewModelDetailEntityGetTaskStatusStringViewModelDetailEntityStatusString8);
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x10; only
     * bits 0 to 4 are ever stored here.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.detailEntity
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.detailEntity.taskCount
        flag 3 (0x8L): viewModel.detailEntity.status
        flag 4 (0x10L): null
    flag mapping end*/
}
