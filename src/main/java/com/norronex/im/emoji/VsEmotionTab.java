/*
 * A sticker-package tab for the IM kit's emoticon panel. The constructor parses the package's
 * sticker list from JSON; obtainTabDrawable gives the tab icon, and obtainTabPager builds a
 * ViewPager2 whose pages are grids of up to eight stickers, plus a row of indicator dots that
 * follows the selected page. Tapping a sticker wraps it in an EmotionMessage and hands it to the
 * listener set through setOnItemClickListener. Page count, per-page count, screen width and the
 * inflater are shared state set in initView and read by the adapters.
 */
package com.norronex.im.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.entity.EmojiResult;
import com.norronex.util.BitMapUtil;
import com.norronex.util.MD5Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VsEmotionTab implements IEmoticonTab {
    private static final String TAG = VsEmotionTab.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private int mPageCount;
    private int mEmotionCountPerPage;
    private int mEmotionCount;
    private int mCurrentPage;
    private LinearLayout mIndicatorLl;
    private IEmotionItemClickListener mOnItemClickListener;
    /**
     * Options for sticker cells: RGB_565 drops alpha and uses half the memory per pixel of
     * ARGB_8888, and images are cached in memory and on disk.
     */
    private DisplayImageOptions noTipsDisplayImageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .considerExifParams(true)
            .build();
    private int screenWidth = 0;
    private List<EmojiResult.EmotionListBean> emotionListBeans = new ArrayList<>();
    private EmojiResult emojiResult;

    public VsEmotionTab(EmojiResult emojiResult) {
        mCurrentPage = 0;
        this.emojiResult = emojiResult;
        // The sticker list arrives as a JSON string inside emojiResult and is decoded into
        // EmotionListBean objects with Gson; this list backs every grid cell.
        emotionListBeans = new Gson().fromJson(emojiResult.getEmotionListBeanJson(),
                new TypeToken<List<EmojiResult.EmotionListBean>>() {
                }.getType());
    }


    /**
     * The listener is read when a cell is tapped, not when cells are built, so it may be set
     * before or after the pager exists.
     */
    public void setOnItemClickListener(IEmotionItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(emojiResult.getPackage_url())) {
            // The file name is the MD5 of the package URL plus ".png", the same name DownLoadImage
            // writes to, so the read below looks at that download's path.
            final String fileName = MD5Util.packetMD5(emojiResult.getPackage_url()) + ".png";
            // The download runs on its own thread and is not waited for; the read below finds a
            // file only if one was already saved under this name, otherwise the built-in emoji
            // icon is used.
            new Thread(new DownLoadImage(context, emojiResult.getPackage_url(), fileName)).start();
            try {
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + fileName;
                drawable = BitMapUtil.getImageDrawable(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.emoji);
        }
        return drawable;
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup viewGroup) {
        return initView(context);
    }

    private View initView(Context context) {
        mContext = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mEmotionCount = emotionListBeans.size();
        mEmotionCountPerPage = 8;
        // Ceiling division: 17 stickers at 8 per page gives (17 + 7) / 8 = 3 pages, and zero
        // stickers gives zero pages.
        mPageCount = (mEmotionCount + mEmotionCountPerPage - 1) / mEmotionCountPerPage;

        View view = LayoutInflater.from(context).inflate(R.layout.rc_ext_emoji_pager, null);

        ViewPager2 viewPager = (ViewPager2) view.findViewById(R.id.rc_view_pager);

        mIndicatorLl = (LinearLayout) view.findViewById(R.id.rc_indicator);

        // The inflater must be set before initIndicator below and before the adapters inflate
        // pages.
        mLayoutInflater = LayoutInflater.from(context);
        viewPager.setAdapter(new VsEmotionPagerAdapter1(mPageCount, mEmotionCount));
        // Unhighlights the dot of the old page and highlights the new one, then records the new
        // page as current for the next change.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onIndicatorChanged(mCurrentPage, position);
                mCurrentPage = position;
            }
        });
        viewPager.setOffscreenPageLimit(1);
        initIndicator(mPageCount, mIndicatorLl);
        // Highlights the first dot with no previous dot to clear; with zero pages the guard in
        // onIndicatorChanged makes this do nothing.
        onIndicatorChanged(-1, 0);
        return view;
    }


    /**
     * Adds one dot per page, all in the normal state; onIndicatorChanged then picks which one is
     * highlighted.
     */
    private void initIndicator(int pageCount, LinearLayout indicatorLl) {
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = (ImageView) mLayoutInflater.inflate(R.layout.rc_ext_indicator, null);
            imageView.setImageResource(R.drawable.rc_ext_indicator);
            indicatorLl.addView(imageView);
        }
    }

    private void onIndicatorChanged(int preIdx, int curIdx) {
        int childCount = mIndicatorLl.getChildCount();
        // 指示点数量或者下标越界
        if (childCount <= 0 || preIdx >= childCount || curIdx >= childCount) return;

        // A negative index means there is no dot to change, as with the -1 passed for the initial
        // highlight.
        if (preIdx >= 0) {
            ImageView imageViewPre = (ImageView) mIndicatorLl.getChildAt(preIdx);
            imageViewPre.setImageResource(R.drawable.rc_ext_indicator);
        }
        if (curIdx >= 0) {
            ImageView imageViewCur = (ImageView) mIndicatorLl.getChildAt(curIdx);
            imageViewCur.setImageResource(R.drawable.rc_ext_indicator_hover);
        }
    }

    @Override
    public void onTableSelected(int i) {

    }

    @Override
    public LiveData<String> getEditInfo() {
        return null;
    }

    private class VsEmotionPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View rootView = mLayoutInflater.inflate(R.layout.vk_rc_extension_emotion_gv, null);
            GridView gv = rootView.findViewById(R.id.gv);
            gv.setAdapter(new VsEmotionPagerItemAdapter(position * mEmotionCountPerPage, mEmotionCount));

            container.addView(gv);
            return gv;
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * ViewPager2 adapter with one item per page, each a GridView whose cell adapter starts at
     * position times eight in the sticker list.
     */
    private class VsEmotionPagerAdapter1 extends RecyclerView.Adapter<PluginPagerViewHolder> {

        int mPageCount;
        int mEmotionCount;
        Set<GridView> pageSet;

        public VsEmotionPagerAdapter1(int mPageCount, int mEmotionCount) {
            this.mPageCount = mPageCount;
            this.mEmotionCount = mEmotionCount;
            pageSet = new HashSet<>();
        }

        @NonNull
        @Override
        public PluginPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = mLayoutInflater.inflate(R.layout.vk_rc_extension_emotion_gv, null);
            // ViewPager2 requires its pages to fill it, so the root gets MATCH_PARENT in both
            // directions.
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new PluginPagerViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull PluginPagerViewHolder holder, int position) {
            GridView gv = holder.gridView;
            // A fresh cell adapter on every bind, since a recycled holder may have shown another
            // page.
            gv.setAdapter(new VsEmotionPagerItemAdapter(position * mEmotionCountPerPage, mEmotionCount));
        }

        @Override
        public int getItemCount() {
            return mPageCount;
        }
    }

    private class PluginPagerViewHolder extends RecyclerView.ViewHolder {
        GridView gridView;

        public PluginPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gv);
        }
    }

    private class VsEmotionPagerItemAdapter extends BaseAdapter {
        int count;
        int index;

        // index: 本页第一个表情在列表中的下标
        public VsEmotionPagerItemAdapter(int index, int total) {
            // The last page holds the remainder: with 17 stickers, page 2 starts at index 16 and
            // gets min(8, 17 - 16) = 1 cell.
            count = Math.min(mEmotionCountPerPage, total - index);
            this.index = index;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches the cell's views in the convertView tag so reused cells skip findViewById.
         */
        class ViewHolder {
            ImageView imageView;
            LinearLayout linearLayout;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.vk_rc_extension_emotion_item, null);
                viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.emotion_ll);
                // Each cell is a square a fifth of the screen width, for example 216 px on a 1080
                // px screen, or 200 px if the width is still 0.
                int imageWH = screenWidth != 0 ?
                        (screenWidth / 5) : 200;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageWH, imageWH);
                viewHolder.linearLayout.setLayoutParams(params);

                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.emotion_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Cell position is relative to the page, so the page's start index is added to reach
            // the sticker in the full list.
            EmojiResult.EmotionListBean entity = emotionListBeans.get(index + position);

            String url = entity.getEmotion_url();
            ImageLoader.getInstance().displayImage(url, viewHolder.imageView,
                    noTipsDisplayImageOptions);

            // The listener is replaced on every bind so a reused cell sends the sticker it now
            // shows; the package id comes from the package, not from the sticker entry.
            convertView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    EmotionMessage e = EmotionMessage.obtain(
                            entity.getEmotion_id(), emojiResult.getPackage_id()
                            , entity.getEmotion_type()
                            , entity.getEmotion_title(), entity.getEmotion_url());
                    mOnItemClickListener.onItemClick(e);
                }
            });
            return convertView;
        }
    }

    /**
     * Receives a ready-to-send EmotionMessage for the tapped sticker.
     */
    public interface IEmotionItemClickListener {
        void onItemClick(EmotionMessage data);
    }
}
