// Stand-in for Matisse's picker screen: the same image list as PhotoPicker's, returning the paths under Matisse's result key.
package com.zhihu.matisse.ui;

import me.iwf.photopicker.PhotoPickerActivity;

public class MatisseActivity extends PhotoPickerActivity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    @Override
    protected String resultKey() {
        return EXTRA_RESULT_SELECTION_PATH;
    }
}
