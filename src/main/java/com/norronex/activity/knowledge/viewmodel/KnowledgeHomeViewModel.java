/*
 * Home-screen view model that adds nothing to the base channels and lifecycle hooks.
 */
package com.norronex.activity.knowledge.viewmodel;

import android.app.Application;

public class KnowledgeHomeViewModel extends BaseKnowledgeViewModel {
    public KnowledgeHomeViewModel(Application application) {
        super(application);
    }
}
