package com.norronex.activity;

import com.aldemex.libvanke.base.BaseProgressFragment;

/**
 * The progress dialog of the app's interactor views: libvanke's spinner.
 */
public class BaseProgressFragmentLB extends BaseProgressFragment {
}
