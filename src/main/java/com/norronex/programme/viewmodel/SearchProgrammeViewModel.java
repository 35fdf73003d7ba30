/*
 * Adds nothing to KnowledgeSpaceViewModel; it only passes the Application to the base constructor.
 */
package com.norronex.programme.viewmodel;

import android.app.Application;

import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;

public class SearchProgrammeViewModel extends KnowledgeSpaceViewModel {
    public SearchProgrammeViewModel(Application application) {
        super(application);
    }
}
