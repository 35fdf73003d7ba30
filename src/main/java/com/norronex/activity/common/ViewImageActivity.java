/*
 * Full-screen pager of images given as URLs or local paths, starting at a requested index. Each
 * page is a PhotoView loaded by Universal Image Loader using in-sample scaling, RGB_565 pixels,
 * memory and disk caching and a 200 ms fade-in. disposeBitmap then scales each image to the
 * screen, and the result is kept for the save button. isImgLoadedList and bitmapList run parallel
 * to imageUrlList by position. The single progress bar and save button follow the page currently
 * shown. Tapping an image closes the activity.
 */
package com.norronex.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norronex.activity.common.viewImage.PhotoView;
import com.norronex.commonview.numberprogressbar.NumberProgressBar;
import com.norronex.util.BitMapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ViewImageActivity extends Activity implements ViewPager.OnPageChangeListener {

	private String TAG = ViewImageActivity.class.getSimpleName();
	private ViewPager mPager;
	private List<String> imageUrlList = new ArrayList<>();
	public static final String EXTRA_PHOTOS = "photos";
	public static final String EXTRA_CURRENT_ITEM = "current_item";
	public static final String EXTRA_SHOW_SAVE = "show_save";
	@Deprecated
	public static final String EXTRA_SHOW_DELETE = "show_delete";

	private int screenWidth = 0;
	private int screenHeight = 0;
	private TextView index_tips;
	private NumberProgressBar progressBar;
	private int currentItem;
	/**
	 * Sized to match imageUrlList in onCreate. destroyItem resets a page's flag but keeps its
	 * bitmap, so saving still uses the last bitmap loaded for that page.
	 */
	private List<Boolean> isImgLoadedList = new ArrayList<>();
	private TextView saveTv;
	private boolean isShowSave = false;
	private List<Bitmap> bitmapList = new ArrayList<>();


	// 缓存的DisplayOptions
	DisplayImageOptions viewImageOption = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(200/* duration */, false, false, false)/* FadeIn */).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);
		saveTv = (TextView) findViewById(R.id.saveTv);
		index_tips = (TextView)findViewById(R.id.index_tips);
		progressBar = (NumberProgressBar) findViewById(R.id.tips_progress);
		mPager = (ViewPager) findViewById(R.id.pager);
		// 12 dp converted to pixels, e.g. density 3 gives a 36 px gap between pages.
		mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 12));
		mPager.addOnPageChangeListener(this);

		currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
		// The photos extra is required; without it the list is null and the loop below throws.
		imageUrlList = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
		for (int i = 0; i < imageUrlList.size(); i++) {
			isImgLoadedList.add(i,false);
			bitmapList.add(i,null);
		}
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		mPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return imageUrlList.size();
			}

			@Override
			public Object instantiateItem(final ViewGroup container, final int position) {
				final PhotoView photoView = new PhotoView(ViewImageActivity.this);
				photoView.enable();
				photoView.setOnClickListener(view -> {
					finish();
				});
				String url = imageUrlList.get(position);
				//本地图片路径需加上file://前缀
				if (url != null && url.contains("norronex/waterImages") && !url.startsWith("file")) {
					url = ImageDownloader.Scheme.FILE.wrap(url);
				}//否则就是普通链接，不用管
    
    
				//显示图片
				ImageLoader.getInstance().displayImage(url, photoView, viewImageOption, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						Log.e(TAG, failReason.toString());
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// An empty URI shows the failure drawable and leaves bitmapList null at
						// this position; otherwise the screen-scaled bitmap is both stored and
						// displayed.
						if (TextUtils.isEmpty(imageUri)){
							photoView.setImageResource(R.drawable.toast_fail);
						}else {
							Bitmap bitmap = disposeBitmap(loadedImage);
							bitmapList.set(position,bitmap);
							photoView.setImageBitmap(bitmap);
						}
						isImgLoadedList.set(position,true);
						// The pager also builds neighbouring pages off screen, so their callbacks
						// must not change the shared progress bar or save button; only the current
						// page's callback may.
						if (position == mPager.getCurrentItem()){
							progressBar.setVisibility(View.INVISIBLE);
							if (isShowSave){
								saveTv.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}, (imageUri, view, current, total) -> {
					if (position == mPager.getCurrentItem()){
						// Percent from bytes, e.g. 512 of 2048 gives 25; integer division rounds
						// down.
						progressBar.setProgress(current*100/total);
					}
				});
				container.addView(photoView);

				return photoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Resetting the flag makes the progress bar show again when this page is selected
				// before it reloads.
				container.removeView((View) object);
				isImgLoadedList.set(position,false);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		});

		mPager.setCurrentItem(currentItem);
		// One-based position, e.g. item 0 of 5 shows "1/5".
		index_tips.setText((currentItem + 1) + "/" + imageUrlList.size());

		//是否显示保存按钮
		if (getIntent().getExtras().containsKey(EXTRA_SHOW_SAVE)) {
			// The save button is enabled only when the extra is present, and then its value
			// decides; without the extra it stays off.
			isShowSave = getIntent().getBooleanExtra(EXTRA_SHOW_SAVE, true);
		}
		// Saves the bitmap of the current page, which is null until that page has finished
		// loading.
		saveTv.setOnClickListener(view -> {
			BitMapUtil.saveImageToGallery(this,bitmapList.get(currentItem));
			Toast.makeText(getApplicationContext(), "已保存到相册", Toast.LENGTH_SHORT).show();
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// First assumes the page is loaded, hiding progress and showing save if enabled; the check
		// below reverses both for a page not yet loaded.
		currentItem = position;
		progressBar.setVisibility(View.INVISIBLE);
		if (isShowSave){
			saveTv.setVisibility(View.VISIBLE);
		}
		index_tips.setText((position + 1) + "/" + imageUrlList.size());
		if (!isImgLoadedList.get(position)) {
			progressBar.setVisibility(View.VISIBLE);
			saveTv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 处理加载出来的bitmap。
	 * 屏幕大小來决定要不要处理加载出来的bitmap
	 */
	private Bitmap disposeBitmap(Bitmap loadedImage) {
		// Screen sizes of zero would break the ratios below, so the image is returned unchanged.
		if (screenHeight == 0|| screenWidth == 0 ){
			return loadedImage;
		}
		int bitmapWidth = loadedImage.getWidth();
		int bitmapHeight = loadedImage.getHeight();
		// Only an image at least as large as the screen in both directions is kept as is. One
		// larger in just one direction is still rescaled, so it may shrink.
		if (bitmapWidth >= screenWidth && bitmapHeight >= screenHeight){
			return loadedImage;
		}
		//按照宽度的比例放大
		float newHeight = screenWidth * (float)bitmapHeight / bitmapWidth;
		// Fit to width first: on a 1080x1920 screen a 540x720 image gets height 1080*720/540 =
		// 1440, which fits, so it becomes 1080x1440. A 2000x500 image gets height 270 and shrinks
		// to 1080x270.
		if (newHeight < screenHeight || newHeight == screenHeight){
			//当放大到刚好比设备屏幕高度小或者相等的时候
			return BitMapUtil.resizeImage(loadedImage, screenWidth, (int) newHeight);
		}
		//按高的比例来放大
		float newWidth = (float)bitmapWidth * screenHeight / bitmapHeight;
		// Otherwise fit to height: a 300x1000 image gives width 1080 too tall (3600), so width
		// 300*1920/1000 = 576 is used and it becomes 576x1920.
		if (newWidth < screenWidth || newWidth == screenWidth){
			//当放大到刚好比设备的屏幕宽度小或相等的时候
			return BitMapUtil.resizeImage(loadedImage, (int) newWidth, screenHeight);
		}
		// Reached only if neither fitted size passes its check; the image is then used as loaded.
		return loadedImage;
	}

}
