// Stand-in for the Matisse fork's preview.PhotoPagerActivity: the same photo pager as PhotoPicker's, with its extras and result.
package com.zhihu.matisse.preview;

public class PhotoPagerActivity extends me.iwf.photopicker.PhotoPagerActivity {
}
