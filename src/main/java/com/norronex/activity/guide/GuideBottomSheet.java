/*
 * Shows a non-cancelable bottom sheet that pages through guide images with a dot indicator and
 * skip and next buttons. A caller builds it with a Context, fills the list with
 * updateImageUrlList, sets the jump listener, then calls show. onCreate inflates and wires the
 * whole view once, reading the list at that moment, so the list must be set before the sheet is
 * created. Pages load through Glide as a bitmap or a GIF, chosen per entry. Skipping, or pressing
 * next on the last page, runs the jump listener and then dismisses the sheet. onStart expands the
 * sheet and keeps it expanded whenever the user starts to drag it.
 */
package com.norronex.activity.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.listener.CBPageChangeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norronex.util.DisplayUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class GuideBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener  {
    private View view;
    private ViewPager viewPager;
    private LinearLayout indicator;
    /**
     * Holds one dot view per entry. This same list instance is handed to pageChangeListener below,
     * and initIndicator clears and refills it in place rather than replacing it.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    private ArrayList<GuideBean.DataBean> imageUrlList = new ArrayList<>();
    /**
     * Index 0 is the unselected dot and index 1 the selected one; initIndicator gives index 1 to
     * the first dot.
     */
    private int[] indicatorImages = { R.drawable.banner_indicator_unselected,R.drawable.banner_indicator_selected };
    private Context context;
    private TextView jump1, jump2, next;
    private LinearLayout llBottom1, llBottom2;
    private CBPageChangeListener pageChangeListener = new CBPageChangeListener(mPointViews, indicatorImages);
    private OnJumpListner mOnJumpListner;
    /**
     * Stays null until onStart reads it from the dialog; bottomSheetCallback is registered only
     * after it is set.
     */
    private BottomSheetBehavior<?> behavior;
    private String key;

    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore.
     */
    public GuideBottomSheet() {
    }

    /**
     * The context inflates the sheet layout, the dot views and each page, so the sheet can only
     * build itself when this constructor was used.
     */
    public GuideBottomSheet(Context context){
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system: the context, the images and the jump callback were held only in
        // memory, so the sheet closes; it is not marked as seen and shows again next time.
        if (context == null) {
            dismiss();
            return;
        }
        // The view is built here rather than in onCreateView, so initView sees the list that was
        // set before showing; onCreateView only returns it.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_guide_bottom, null);
        // Back presses and taps outside the sheet do not close it, so only the skip and finish
        // paths in onClick dismiss it.
        setCancelable(false);
        initView(view);
    }

    /**
     * Copies the entries into the existing list rather than keeping the caller's list. initView
     * reads it only once, so later calls do not rebuild the dots or bottom bars. Returns this so
     * calls can be chained.
     */
    public GuideBottomSheet updateImageUrlList(List<GuideBean.DataBean> data, String key)  {
        this.key = key;
        imageUrlList.clear();
        imageUrlList.addAll(data);
        return this;
    }

    private void initView(final View view) {
        viewPager = view.findViewById(R.id.viewPager);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)viewPager.getLayoutParams();
        // The multiplication runs before the division, so a 2401 px screen gives 9604 / 5 = 1920
        // px.
        layoutParams.height = DisplayUtil.getScreenHeight() * 4/5;//高度为屏幕高度的4/5
        viewPager.setLayoutParams(layoutParams);
        indicator = view.findViewById(R.id.layout_indicator);

        llBottom1 = view.findViewById(R.id.llBottom1);
        llBottom2 = view.findViewById(R.id.llBottom2);

        jump1 = view.findViewById(R.id.jump1);
        jump2 = view.findViewById(R.id.jump2);

        next = view.findViewById(R.id.next);

        // With one entry the first page is also the last, so the last-page bar llBottom2 shows
        // from the start; with more entries llBottom1 shows.
        if (imageUrlList != null) {
            llBottom1.setVisibility(imageUrlList.size()==1?View.GONE:View.VISIBLE);
            llBottom2.setVisibility(imageUrlList.size()==1?View.VISIBLE:View.GONE);
        }

        jump1.setOnClickListener(this);
        jump2.setOnClickListener(this);
        next.setOnClickListener(this);
        initIndicator();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // With 3 entries, positions 0 and 1 show llBottom1 and position 2 shows llBottom2;
                // going back from the last page restores llBottom1.
                if (imageUrlList != null) {
                    if (position == (imageUrlList.size()-1)) {
                        llBottom1.setVisibility(View.GONE);
                        llBottom2.setVisibility(View.VISIBLE);
                    } else {
                        llBottom1.setVisibility(imageUrlList.size()==1?View.GONE:View.VISIBLE);
                        llBottom2.setVisibility(imageUrlList.size()==1?View.VISIBLE:View.GONE);
                    }
                }
                // Forwarded after the bars are switched so the dots follow the selected page.
                pageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        });


        // The adapter is set after the listener is registered and the dots are built, and it wraps
        // this same list.
        viewPager.setAdapter(new GuidePageAdapter(imageUrlList));
    }

    private void initIndicator() {
        // Clearing first lets the dots be rebuilt without duplicates if this runs again.
        indicator.removeAllViews();
        mPointViews.clear();
        for (GuideBean.DataBean url : imageUrlList) {
            ImageView imageView = new ImageView(context);
            // Padding values are in pixels, giving 5 px on each side of every dot.
            imageView.setPadding(5, 0, 5, 0);
            if (mPointViews.isEmpty()) {
                imageView.setImageResource(indicatorImages[1]);
            } else {
                imageView.setImageResource(indicatorImages[0]);
            }
            mPointViews.add(imageView);
            indicator.addView(imageView);
        }
        // Before the adapter is set the current item is 0, so this marks the first dot as
        // selected.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when onCreate has dismissed early, because view was never inflated.
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jump1:
            case R.id.jump2:
                if (mOnJumpListner != null) {
                    mOnJumpListner.onJump();
                    // The state-loss variant avoids an exception if the host has already saved its
                    // state when the user taps.
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.next:
                int currentItem = viewPager.getCurrentItem();
                // With 3 entries on page 1, 3 > 2 moves to page 2; on page 2, 3 > 3 is false, so
                // next finishes the guide like a skip.
                if (imageUrlList.size() > currentItem + 1) {
                    viewPager.setCurrentItem(currentItem + 1);
                } else {
                    if (mOnJumpListner != null) {
                        mOnJumpListner.onJump();
                        dismissAllowingStateLoss();
                    }
                }
                break;
        }
    }

    public GuideBottomSheet setOnJumpListner(OnJumpListner onJumpListner) {
        this.mOnJumpListner = onJumpListner;
        return this;
    }

    /**
     * Resets the sheet to expanded whenever a drag begins, so the user cannot pull it down.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            behavior = ((BottomSheetDialog) dialog).getBehavior();
            // The sheet opens fully expanded so the pager, at 4/5 of the screen height, is shown
            // in full.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            behavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    @Override
    public int getTheme() {
        return R.style.TranslucentHalfBottomSheetFragment;
    }

    /**
     * Each page inflates guide_item_pager and loads its image with a placeholder and error
     * drawable and a corner transform.
     */
    public class GuidePageAdapter extends PagerAdapter {

        private List<GuideBean.DataBean> viewList;

        public GuidePageAdapter(List<GuideBean.DataBean> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList!=null?viewList.size():0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pagerView = LayoutInflater.from(context).inflate(R.layout.guide_item_pager,  null);
            ImageView imageView = pagerView.findViewById(R.id.imageView);
            CornerTransform transformation = new CornerTransform(getActivity(), 32);
            //只是绘制左上角和右上角圆角
            transformation.setNeedCorner(true, true, false, false);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.defalt_guide)
                    .error(R.drawable.defalt_guide)
                    .transform(transformation);

            // Type 0 loads as a bitmap and type 1 as a GIF; any other type loads nothing and
            // leaves the page showing no image.
            if (viewList.get(position).urlType==0) {
                Glide.with(GuideBottomSheet.this.getActivity())
                        .asBitmap()
                        .load(viewList.get(position).url)
                        .apply(options)//设置错误图片和占位符
                        .into(imageView);
            } else if (viewList.get(position).urlType==1) {
                Glide.with(GuideBottomSheet.this.getActivity())
                        .asGif()
                        .load(viewList.get(position).url)
                        .apply(options)//设置错误图片和占位符
                        .into(imageView);
            }

            container.addView(pagerView);
            // The page view is itself the key object, which lets isViewFromObject compare by
            // identity and lets destroyItem remove it directly.
            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Called when the user skips or finishes the last page, just before the sheet is dismissed.
     */
    public interface OnJumpListner {
        void onJump();
    }
}
