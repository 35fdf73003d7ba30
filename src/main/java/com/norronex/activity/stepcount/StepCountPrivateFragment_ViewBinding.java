/*
 * Binds the fragment's emptyDataTips to the empty_data_tips view under a given root, failing when
 * that view is absent, and clears it on unbind.
 */
package com.norronex.activity.stepcount;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class StepCountPrivateFragment_ViewBinding implements Unbinder {
    private StepCountPrivateFragment target;

    public StepCountPrivateFragment_ViewBinding(StepCountPrivateFragment target, View source) {
        this.target = target;

        target.emptyDataTips = Utils.findRequiredViewAsType(source, R.id.empty_data_tips, "field 'emptyDataTips'", TextView.class);
    }

    @Override
    public void unbind() {
        StepCountPrivateFragment target = this.target;
        // A second unbind throws, since target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyDataTips = null;
    }
}
