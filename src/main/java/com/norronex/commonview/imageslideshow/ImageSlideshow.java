/*
 * Hosts a ViewPager filled from a list of image URLs and moves it on with a main-thread timer.
 * Callers use setImageList and optionally setOnItemClickListener, then commit, which installs a
 * fresh adapter over the list and restarts the timer. releaseResource removes the pending step.
 * The list, the pager and the handler are shared between the adapter and the timer runnable.
 */
package com.norronex.commonview.imageslideshow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of images (URLs) that turns to the next one every few seconds once committed; a tap
 * reports the image's position. releaseResource stops the turning.
 */
public class ImageSlideshow extends FrameLayout {

    private static final long DELAY = 4000;

    private final ViewPager viewPager;
    private final List<String> imageList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one image or none there is no page to move to, but the runnable still
            // reschedules itself every DELAY ms until removed. The modulo wraps the last page back
            // to the first: with 3 images, page 2 goes to 0.
            if (imageList.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageList.size());
            }
            handler.postDelayed(this, DELAY);
        }
    };
    private OnItemClickListener onItemClickListener;

    public ImageSlideshow(Context context) {
        this(context, null);
    }

    public ImageSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageList(List<String> images) {
        imageList.clear();
        // The contents are replaced in place because the adapter reads this same list object. A
        // null argument throws.
        imageList.addAll(images);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the images set and starts turning them.
     */
    public void commit() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Pages are built on demand, and Glide loads the URL into the new view
                // asynchronously.
                Glide.with(getContext()).load(imageList.get(position)).into(imageView);
                imageView.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        // position is the page's index in imageList, captured when the page is
                        // built.
                        onItemClickListener.onItemClick(v, position);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The ViewPager keeps only pages near the current one and removes the others here.
                container.removeView((View) object);
            }
        });
        // Removing first keeps a repeated commit from running two timers at once.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, DELAY);
    }

    public void releaseResource() {
        handler.removeCallbacks(turn);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
