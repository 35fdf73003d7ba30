/*
 * Shows camera images from the device's MediaStore in a three-column grid, newest first, and lets
 * the user select and delete them. `loadImage` opens a cursor sorted by date added, walks it
 * backwards from the last row and fills the first page. `loadMore` continues from wherever that
 * walk left the cursor. Both run their cursor work inside an RxJava `flatMap` and share `mCursor`,
 * `mCurrentCount`, `mCurrentMax` and `isEnd`, so `loadImage` must position the cursor before any
 * `loadMore` call. Edit mode marks every loaded `Image` as selectable, and `onDelete` removes the
 * selected ones through the content resolver on a background scheduler.
 */
package com.norronex.activity.common.camera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.a1anwang.okble.common.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.baseui.utils.ImageLoader.RegionBitmapDecoder;
import com.norronex.activity.common.camera.model.Image;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.util.ToastUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.widget.BaseLoadMoreView;
import com.aldemex.libvanke.base.BaseActivity;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.sylanor.opengl.util.Size;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class ImageGalleryActivity extends BaseActivity {
    @BindView(cn.shuto.aldemex.aurora.R.id.recycler_view)
    RecyclerView mRecyclerView;
    QuickAdapter<Image> mAdapter;
    /**
     * List the grid shows after the first page; edit mode and delete iterate this list, so its
     * entries carry the `isEdit` and `selected` flags the item views read.
     */
    private ArrayList<Image> images = new ArrayList<Image>();
    /**
     * Current edit-mode flag; new `Image` objects built during loading copy it, so rows loaded
     * while editing also show the edit overlay.
     */
    private boolean isEdit;
    private TextView errorDisplay;
    private ContentObserver observer;
    private Handler handler;
    private TextView btnRight;
    private TextView delete;
    private ImageView close;
    private TextView tvTitle;

    private void initView() {
        close = ((ImageView) findViewById(com.aldemex.wyguide.R.id.close));
        delete = ((TextView) findViewById(com.aldemex.wyguide.R.id.delete));
        tvTitle = ((TextView) findViewById(io.rong.imkit.R.id.tv_title));
        btnRight = ((TextView) findViewById(com.aldemex.wyguide.R.id.btn_right));
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

        initView();

        // The intent must carry a "title" extra: a null value makes `from.equalsIgnoreCase` throw.
        // The same string becomes `album`, which only `loadMore`'s fallback query uses.
        String from = getIntent().getStringExtra("title");
        album = getIntent().getStringExtra("title");

        String title = from;
        // The bucket name "waterImages" (any case) is shown under a localized title; any other
        // value is displayed as passed.
        if (from.equalsIgnoreCase("waterImages")) {
            title = "水印相机";
        }
        handler = new Handler();

        tvTitle.setText(title);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getGridItemDecoration(this));
        mAdapter = new QuickAdapter<Image>(com.aldemex.wyguide.R.layout.layout_image_item) {

            @Override
            protected void convert(BaseViewHolder helper, final Image item) {
                ImageView imageView = helper.getView(com.aldemex.baseui.R.id.iv);
                RelativeLayout rvEdit = helper.getView(com.aldemex.wyguide.R.id.rvEdit);
                ImageView ivSelected = helper.getView(com.aldemex.wyguide.R.id.ivSelected);
                // Both overlays are driven only by flags on the `Image`, so toggling those flags
                // plus a notify is enough to redraw a cell.
                rvEdit.setVisibility(item.isEdit ? View.VISIBLE : View.GONE);
                ivSelected.setVisibility(item.selected ? View.VISIBLE : View.GONE);
                // Each bind squares the cell to the column width and passes that size to Glide, so
                // the bitmap is decoded at cell size rather than full resolution.
                Size size = adjustItemView(mRecyclerView, helper.itemView, 3);
                Glide.with(ImageGalleryActivity.this).asBitmap().load(item.path).override(size.getWidth(), size.getHeight())
                        .set(RegionBitmapDecoder.DECODE_REGION, true).placeholder(com.aldemex.wyguide.R.drawable.bg_place_holder).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode a tap flips the selection and rebinds only that row;
                        // outside edit mode it opens a single-image preview at index 0 of a
                        // one-item list.
                        if (item.isEdit) {
                            item.selected = !item.selected;
                            int itemPosition = mAdapter.getItemPosition(item);
                            notifyItemChanged(itemPosition);
                        } else {
                            ImagePreview.getInstance().setContext(ImageGalleryActivity.this).setShowDownButton(false).setIndex(0).setImage(item.path).start();
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // Paging is driven by the adapter's load-more callback; `setEnableLoadMore(false)`
        // elsewhere stops further calls once the cursor is exhausted.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new BaseLoadMoreView());
        LogUtils.e("wft ", "init --->loadImage ");
        loadImage();
    }

    /**
     * Reads the next page of up to `mPreLimit` images from the cursor's current position, moving
     * toward older rows, and appends it to the adapter. It relies on `loadImage` having left the
     * cursor on the first unread row.
     */
    private void loadMore() {
        Observable observable = Observable.just(images).flatMap(new Function<Object, ObservableSource<ArrayList<Image>>>() {
            @Override
            public ObservableSource<ArrayList<Image>> apply(Object o) throws Exception {
                // Fallback only: if no cursor exists yet, this opens one filtered by `album`, not
                // by the two fixed bucket names that `loadImage` uses.
                if (mCursor == null) {
                    mCursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            "bucket_display_name =?",
                            new String[]{album},
                            MediaStore.Images.ImageColumns.DATE_ADDED);
                }

                if (images == null) {
                    images = new ArrayList<>();
                }
                if (mCursor == null) {
                    throw new IllegalArgumentException("can not read from cursor");
                }
                // This local list shadows the field, so the field list is not touched here. The id
                // set only removes duplicates within this one batch.
                ArrayList<Image> images = new ArrayList<>(mPreLimit);
                HashSet<Long> set = new HashSet<Long>();
                // The do-while reads the current row before moving, because the previous loop
                // already stepped onto the next unread row. Any exception, for example reading
                // when the cursor is not on a row, is logged, and the rows gathered so far are
                // still returned.
                try {
                    do {
                        long id = mCursor.getLong(mCursor.getColumnIndex(projection[0]));
                        String name = mCursor.getString(mCursor.getColumnIndex(projection[1]));
                        String path = mCursor.getString(mCursor.getColumnIndex(projection[2]));
                        if (!set.contains(id)) {
                            if (new File(path).exists()) {
                                images.add(new Image(id, name, path, isEdit, false));
                                set.add(id);
                                mCurrentCount++;
                            }
                        }
                    } while (mCursor.moveToPrevious() && mCurrentCount < mCurrentMax);
                } catch (Exception e) {
                    LogUtils.e("wft ", " " + e.getLocalizedMessage());
                }
                // Raising the cap by one page sets the stopping point for the next batch. For
                // example, after 20 images have been loaded the cap becomes 30.
                mCurrentMax += mPreLimit;
                // isEnd is set once the cursor has been walked past its first row.
                if (mCursor.isBeforeFirst()) {
                    isEnd = true;
                }
                LogUtils.e("wft ", "just mCurrentCount " + mCurrentCount + " mCursor.getCount() " + mCursor.getCount());
                return Observable.just(images);
            }
        });


        mRxManager.addSubscription(observable, new RxSubscriber<ArrayList<Image>>() {
            @Override
            protected void onSuccess(ArrayList<Image> image) {
                LogUtils.e("wft ", "loadMore onSuccess " + isEnd);
                // An empty or null batch adds nothing, but the load-more state is still reset so
                // the footer does not stay in its loading state.
                if (mAdapter != null && image != null && image.size() > 0) {
                    mAdapter.addData(image);
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.loadMoreEnd();
                mAdapter.loadMoreComplete();
                if (isEnd) {
                    mAdapter.setEnableLoadMore(false);
                }
            }

            @Override
            protected void onFail(Throwable e) {
                LogUtils.e("wft ", "loadMore onFail " + e.getLocalizedMessage());
                mAdapter.loadMoreComplete();
            }
        });

    }

    /**
     * Computes a square cell size from the parent's measured width minus horizontal padding,
     * divided by `spanCount`. For example, width 1080 with 24 px padding on each side gives (1080
     * - 48) / 3 = 344. It sets the item's height to that value. If the parent has not been
     * measured yet, the width is 0, so the height is 0.
     */
    private Size adjustItemView(ViewGroup parent, View holderView, int spanCount) {
        int width = parent.getMeasuredWidth();
        int itemSize = (width - parent.getPaddingLeft() - parent.getPaddingRight()) / spanCount;
        ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
        layoutParams.height = itemSize;
        holderView.setLayoutParams(layoutParams);
        return new Size(itemSize, itemSize);
    }


    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }

    private String album;
    /**
     * One cursor is shared by both loaders and kept open between pages. `onDestroy` closes it.
     */
    private Cursor mCursor;
    /**
     * The loops read columns through `projection[0..2]` as id, display name and file path, so this
     * order must not change.
     */
    private final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA
    };

    /**
     * Page size: the number of images, with existing files, that each batch adds.
     */
    private int mPreLimit = 10;
    /**
     * Running total of images added across all batches. Rows whose file no longer exists are
     * skipped and not counted.
     */
    private int mCurrentCount = 0;
    /**
     * The total at which the current batch's loop stops; it always sits one page above the count
     * already reached.
     */
    private int mCurrentMax = mPreLimit;
    private boolean isEnd = false;

    /**
     * Loads the first page from the "waterImages"/"waterimages" buckets and replaces the grid's
     * data. An empty result shows the empty state, and a failure shows the error state.
     */
    private void loadImage() {
        Observable<ArrayList<Image>> observable = Observable.just(images).flatMap(new Function<Object, ObservableSource<ArrayList<Image>>>() {
            @Override
            public ObservableSource<ArrayList<Image>> apply(Object o) throws Exception {
                // Resets the cap and the end flag for a fresh first page. `mCurrentCount` and an
                // already-open cursor are left as they are.
                mCurrentMax = mPreLimit;
                isEnd = false;
                if (mCursor == null) {
                    // Sorting ascending by `DATE_ADDED` and then starting at `moveToLast` yields
                    // the newest images first.
                    mCursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            "bucket_display_name =? or bucket_display_name =?",
                            new String[]{"waterImages", "waterimages"},
                            MediaStore.Images.ImageColumns.DATE_ADDED);
                }

                if (images == null) {
                    images = new ArrayList<>();
                }
                if (mCursor == null) {
                    throw new IllegalArgumentException("can not read from cursor");
                }
                ArrayList<Image> images = new ArrayList<>(mPreLimit);
                HashSet<Long> set = new HashSet<Long>();
                // newest images first: walk the cursor backwards from the last row
                if (mCursor.moveToLast()) {
                    // The loop condition calls `moveToPrevious` before it checks the count, so the
                    // cursor stops one row past the last image added. With 25 rows, this page
                    // reads rows 24..15 and stops on row 14, and the next two `loadMore` calls
                    // read rows 14..5 and then 4..0. After row 0, `moveToPrevious` fails, which
                    // leaves the cursor before the first row.
                    do {
                        long id = mCursor.getLong(mCursor.getColumnIndex(projection[0]));
                        String name = mCursor.getString(mCursor.getColumnIndex(projection[1]));
                        String path = mCursor.getString(mCursor.getColumnIndex(projection[2]));
                        if (!set.contains(id)) {
                            if (new File(path).exists()) {
                                images.add(new Image(id, name, path, isEdit, false));
                                set.add(id);
                                mCurrentCount++;
                            }
                        }
                    } while (mCursor.moveToPrevious() && mCurrentCount < mCurrentMax);
                }
                // After the first page the cap becomes 20, so `loadMore` continues from there.
                mCurrentMax += mPreLimit;
                if (mCursor.isBeforeFirst()) {
                    isEnd = true;
                }
                return Observable.just(images);
            }
        });

        mRxManager.addSubscription(observable, new RxSubscriber<ArrayList<Image>>(this) {
            @Override
            protected void onSuccess(ArrayList<Image> image) {
                // A non-empty page replaces the field list's contents and passes that list to the
                // adapter. When everything fit in one page, load-more is switched off immediately.
                if (image != null && image.size() > 0) {
                    restore();
                    ImageGalleryActivity.this.images.clear();
                    ImageGalleryActivity.this.images.addAll(image);

                    mAdapter.setNewData(ImageGalleryActivity.this.images);
                    mAdapter.notifyDataSetChanged();
                    if (isEnd) {
                        mAdapter.loadMoreEnd();
                        mAdapter.loadMoreComplete();
                        mAdapter.setEnableLoadMore(false);
                    }
                } else {
                    // No existing image files in those buckets counts as empty, not as an error.
                    showEmpty("找不到相册", com.aldemex.wyguide.R.mipmap.icon_empty_contentx, null, null);
                }
            }

            @Override
            protected void onFail(Throwable e) {
                showError("无法读取相册", com.aldemex.wyguide.R.mipmap.icon_empty_contentx, null, null);
            }

            @Override
            public int getLoadType() {
                return 0;
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.aldemex.wyguide.R.layout.act_image_gallery;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing and nulling the cursor here means that any later `query` branch would open a new
        // cursor instead of reusing a closed one.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Toggling edit mode clears every selection, so leaving edit mode and entering it again starts
     * with nothing selected. A full refresh then redraws every overlay.
     */
    public void onRightBtnClick(View view) {
        isEdit = !isEdit;
        for (Image image : images) {
            image.isEdit = isEdit;
            image.selected = false;
        }
        if (isEdit) {
            close.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            btnRight.setText("取消");
        } else {
            close.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            btnRight.setText("编辑");
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onClose(View view) {
        finish();
    }

    /**
     * Deletion needs at least one selected image; otherwise only a prompt is shown and no sheet
     * opens.
     */
    public void onDelete(View view) {
        boolean hasDel = false;
        for (Image image : images) {
            if (image.selected) {
                hasDel = true;
                break;
            }
        }
        if (hasDel) {
            new DeleteBottomSheet(ImageGalleryActivity.this).setOnItemClickListner(new DeleteBottomSheet.OnItemClickListner() {
                @Override
                public void ondelete() {
                    // The selected images are captured on the main thread when the user confirms.
                    // The background work then deletes this snapshot instead of reading the
                    // selection flags again.
                    final ArrayList<Image> toDelete = new ArrayList<>();
                    for (Image image : images) {
                        if (image.selected) {
                            toDelete.add(image);
                        }
                    }
                    // Filled on the io thread before `onNext` is emitted. The `observeOn` handoff
                    // delivers `onNext` on the main thread after that, so the handlers there see
                    // the finished list.
                    final ArrayList<Image> removed = new ArrayList<>();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                    HttpUiTips.showDialog(ImageGalleryActivity.this,"删除中...");
                                    // Images whose deletion failed stay in the list and stay
                                    // selected.
                                    for (Image image : toDelete) {
                                        // Only images whose deletion succeeded are recorded.
                                        // Removing `removed` from `images` afterwards therefore
                                        // leaves the failed ones in place.
                                        if (deleteImage(image.path)) {
                                            removed.add(image);
                                        }
                                    }
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String s) {
                                    HttpUiTips.dismissDialog(ImageGalleryActivity.this);
                                    // The list is modified here, on the main thread, before the
                                    // adapter is notified.
                                    images.removeAll(removed);
                                    mAdapter.notifyDataSetChanged();
                                    LogUtils.e("wft ", "onNext --->loadImage ");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    HttpUiTips.dismissDialog(ImageGalleryActivity.this);
                                    // On error, any images already deleted before the failure are
                                    // still removed from the grid.
                                    images.removeAll(removed);
                                    mAdapter.notifyDataSetChanged();
                                    LogUtils.e("wft ", "delete onError " + e.getLocalizedMessage());
                                    ToastUtil.toast("删除失败");
                                }

                                @Override
                                public void onComplete() {
                                    HttpUiTips.dismissDialog(ImageGalleryActivity.this);
                                }
                            });
                        }
                    }).start();
                }
            }).show(getSupportFragmentManager(), "delete");
        } else {
            ToastUtil.toast("请选择要删除的照片");
        }
    }

    /**
     * Deletes one image by its file path and returns whether it succeeded. If MediaStore has a row
     * whose data column equals the path, that row is deleted through its content URI, and success
     * means exactly one row was deleted. Otherwise the file itself is deleted.
     */
    private boolean deleteImage(String imgPath) {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{imgPath}, null);
        boolean isDelSucc = false;
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            isDelSucc = getContentResolver().delete(uri, null, null) == 1;
        } else {
            // Path not indexed by MediaStore: falls back to `File.delete`, which returns false if
            // the file is missing or cannot be removed.
            File file = new File(imgPath);
            isDelSucc = file.delete();
        }
        if (cursor != null) {
            cursor.close();
        }

        LogUtils.e("wft --deleteImage--imgPath:" + imgPath + "--result:" + isDelSucc);

        return isDelSucc;
    }


}
