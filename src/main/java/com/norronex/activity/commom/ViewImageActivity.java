/*
 * Full-screen swipeable image viewer: the launching intent supplies a list of image URLs, a
 * starting index and an optional save flag. Each ViewPager page is a zoomable PhotoView whose
 * image Universal Image Loader fetches, and disposeBitmap scales each finished bitmap to fit the
 * screen before it is stored by page position. The loader callbacks and onPageSelected share two
 * lists that run parallel to the URL list, one of loaded flags and one of bitmaps. Together they
 * decide whether the progress bar or the save button shows for the current page. Tapping an image
 * closes the activity.
 */
package com.norronex.activity.commom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.norronex.commonview.numberprogressbar.NumberProgressBar;
import com.norronex.util.BitMapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ViewImageActivity extends Activity implements ViewPager.OnPageChangeListener {

    @Deprecated
    public static final String EXTRA_SHOW_DELETE = "show_delete";
    //当前的图片位置 Integer
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    //图片url list
    public static final String EXTRA_PHOTOS = "photos";
    //是否显示保存按钮
    public static final String EXTRA_SHOW_SAVE = "show_save";
    /**
     * Log tag used when a load fails.
     */
    private String TAG = ViewImageActivity.class.getSimpleName();
    private ViewPager mPager;
    private List<String> imageUrlList = new ArrayList<String>();
    private TextView index_tips;
    /**
     * Screen size in pixels, read in onCreate; while either stays zero, disposeBitmap returns
     * bitmaps unscaled.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Index of the page on screen, kept in step by onPageSelected and used by the save button to
     * pick the bitmap.
     */
    private int currentItem;
    private NumberProgressBar progressBar;
    /**
     * One flag per URL, at the same index as imageUrlList; set true when that page's image
     * finishes and false when the pager destroys the page, so returning to a destroyed page shows
     * the progress bar again.
     */
    private List<Boolean> isImgLoadedList = new ArrayList<Boolean>();
    private boolean isShowSave = false;
    private TextView saveTv;
    /**
     * Scaled bitmaps by page position, null until a load completes; destroyItem does not clear
     * them, so a page keeps its last bitmap.
     */
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        saveTv = (TextView) findViewById(R.id.saveTv);
        index_tips = (TextView) findViewById(R.id.index_tips);
        progressBar = (NumberProgressBar) findViewById(R.id.tips_progress);
        mPager = (ViewPager) findViewById(R.id.pager);
        // A 12 dp gap between pages, converted to pixels; for example, density 3.0 gives 36 px.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 12));
        mPager.addOnPageChangeListener(this);
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        imageUrlList = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // Fill both parallel lists up to the URL count so that set(position, ...) in the callbacks
        // stays in range.
        for (int i = 0; i < imageUrlList.size(); i++) {
            isImgLoadedList.add(i, false);
            bitmapList.add(i, null);
        }
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // A new PhotoView per page; enable() switches on its zoom gestures, and a tap
                // anywhere on it finishes the activity.
                final PhotoView photoView = new PhotoView(ViewImageActivity.this);
                photoView.enable();
                photoView.setOnClickListener(v -> ViewImageActivity.this.finish());
                // Loads the URL into the page with the shared options; the listener handles
                // completion, and the trailing lambda reports download progress.
                ImageLoader.getInstance().displayImage(
                        imageUrlList.get(position), photoView,
                        viewImageOption, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Log.e(TAG, failReason.toString());
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // An empty URI gets the failure drawable instead of a bitmap, but
                                // the page still counts as loaded.
                                if (TextUtils.isEmpty(imageUri)) {
                                    photoView.setImageResource(R.drawable.toast_fail);
                                } else {
                                    // Store the screen-fitted bitmap in this page's slot so the
                                    // save button can find it later.
                                    Bitmap bm = disposeBitmap(loadedImage);
                                    bitmapList.set(position, bm);
                                    photoView.setImageBitmap(bm);
                                }
                                isImgLoadedList.set(position, true);
                                // The pager also builds neighbouring pages off screen; only the
                                // page being shown may hide the progress bar and reveal the save
                                // button.
                                if (position == mPager.getCurrentItem()) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    if (isShowSave) {
                                        saveTv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        }, (imageUri, view, current, total) -> {
                            if (position == mPager.getCurrentItem()) {
                                // Integer percentage: 512 of 2048 gives 51200 / 2048 = 25.
                                progressBar.setProgress(current * 100 / total);
                            }
                        });

                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                // Reset so that onPageSelected shows the progress bar if this position is
                // recreated and reloads.
                isImgLoadedList.set(position, false);

            }
        });

        // Jump to the requested page; index_tips counts from 1, so item 2 of 5 shows "3/5".
        mPager.setCurrentItem(currentItem);
        index_tips.setText((currentItem + 1) + "/" + imageUrlList.size());
        // The flag changes only when the extra is present; without it the save button never
        // becomes visible.
        if (getIntent().getExtras().containsKey(EXTRA_SHOW_SAVE)) {
            isShowSave = getIntent().getBooleanExtra(EXTRA_SHOW_SAVE, true);
        }

        saveTv.setOnClickListener(view -> {
            // Saves the bitmap stored for the page on screen, then confirms with a toast.
            BitMapUtil.saveImageToGallery(ViewImageActivity.this, bitmapList.get(currentItem));
            Toast.makeText(getApplicationContext(), "已保存到相册", Toast.LENGTH_SHORT).show();
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Start from the loaded state (progress hidden, save shown if allowed), then flip both if
        // this page's image has not finished.
        currentItem = position;
        progressBar.setVisibility(View.INVISIBLE);
        if (isShowSave) {
            saveTv.setVisibility(View.VISIBLE);
        }
        index_tips.setText((position + 1) + "/" + imageUrlList.size());
        if (!isImgLoadedList.get(position)) {
            progressBar.setVisibility(View.VISIBLE);
            saveTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Scales a bitmap that is narrower or shorter than the screen so that it fills one dimension
     * while keeping its aspect ratio. With a 1080x1920 screen, a 540x600 image gives fitHeight
     * 1200, which fits, so it becomes 1080x1200. A 400x1000 image gives fitHeight 2700, which is
     * too tall, so fitWidth 768 is used and it becomes 768x1920. Bitmaps at least as large as the
     * screen in both dimensions are returned as they are.
     */
    private Bitmap disposeBitmap(Bitmap tempBitmap) {
        if (screenHeight != 0 && screenWidth != 0) {
            Bitmap bm = tempBitmap;
            int width = bm.getWidth();
            int height = bm.getHeight();
            int cWidth = screenWidth;       //screen width
            int cHeight = screenHeight;      //screen height
            //Scale a bitmap smaller than the screen up so that it fits the screen
            if (width < cWidth || height < cHeight) {
                //height when scaled to the screen width
                float fitHeight = (float) height * cWidth / width;
                // True only when fitHeight exceeds the screen height, that is, when fitting to the
                // width would overflow vertically.
                if (!(fitHeight < cHeight) && fitHeight != cHeight) {
                    //width when scaled to the screen height
                    float fitWidth = (float) width * cHeight / height;
                    // Fitting to the height is applied only if the resulting width does not exceed
                    // the screen; otherwise bm stays unchanged.
                    if (fitWidth < cWidth || fitWidth == cWidth) {
                        bm = BitMapUtil.resizeImage(bm, (int) fitWidth, cHeight);
                    }
                } else {
                    // Here fitHeight is at most the screen height, so the image is fitted to the
                    // full screen width.
                    bm = BitMapUtil.resizeImage(bm, cWidth, (int) fitHeight);
                }
            }
            return bm;
        }
        return tempBitmap;
    }

    /**
     * Options shared by every page: images are decoded downsampled by an integer factor in RGB_565
     * (2 bytes per pixel) and cached in memory and on disk. The three false flags of the fade
     * displayer turn the 200 ms fade off for network, disk and memory loads alike.
     */
    DisplayImageOptions viewImageOption = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .displayer(new FadeInBitmapDisplayer(200, false, false, false))
            .build();

}
