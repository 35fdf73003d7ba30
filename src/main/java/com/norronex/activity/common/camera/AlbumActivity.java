/*
 * Lists the folders that hold images named as the "waterImages" bucket in the device's external
 * image store, one row per folder, and opens ImageGalleryActivity for the tapped row. loadAlbums
 * runs the MediaStore query inside an RxJava flatMap, builds a fresh list, and onSuccess copies it
 * into albums, the same list the adapter shows and the click handler indexes. A ContentObserver
 * registered after the first load calls loadAlbums again whenever the image store reports a
 * change, and onDestroy unregisters it. The optional "album" extra narrows the rows to one bucket
 * name.
 */
package com.norronex.activity.common.camera;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norronex.activity.BaseCommonTopBarActivity;
import com.norronex.activity.common.camera.adapter.CustomAlbumSelectAdapter;
import com.norronex.activity.common.camera.model.Album;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 水印相机的相册管理类
 */
public class AlbumActivity extends BaseCommonTopBarActivity {

    /**
     * Refilled in place by onSuccess and handed to the adapter as its data, so a click position
     * indexes the same entries the list displays.
     */
    private ArrayList<Album> albums = new ArrayList<>();//相册目录
    /**
     * The loop reads these by position: index 0 is the bucket id used for de-duplication, 1 the
     * display name, and 2 the file path of one image.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};//ImageColumns.BUCKET_ID=bucket_id
    private ContentObserver mObserver;
    /**
     * Created in initViewsAndEvents on the activity's thread, so observer callbacks and the
     * reloads they start are posted there.
     */
    private Handler handler;//内容解析改变队列
    @BindView(cn.shuto.aldemex.aurora.R.id.recycler_view)
    RecyclerView mRecyclerView;
    private CustomAlbumSelectAdapter mAdapter;

    /**
     * When non-empty, only rows whose bucket name equals it are kept; null or empty keeps every
     * bucket the query returns.
     */
    private String mFilterAlbums;

    @Override
    protected int getChildContentViewLayoutID() {
        return com.aldemex.wyguide.R.layout.act_recycler_view;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mFilterAlbums = getIntent().getStringExtra("album");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new CustomAlbumSelectAdapter();

        mRecyclerView.setAdapter(mAdapter);

        // The row's name is passed to the gallery as its "title" extra.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(AlbumActivity.this, ImageGalleryActivity.class);
                intent.putExtra("title", albums.get(position).name);
                startActivity(intent);
            }
        });

        // The first load runs before the observer exists, so changes from this moment on trigger a
        // reload.
        loadAlbums();

        handler = new Handler();
        mObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        //注册内容观察者
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mObserver);

    }


    /**
     * Each call queries again from scratch; albums is replaced only on a non-empty result.
     */
    private void loadAlbums() {
        Observable<ArrayList<Album>> arrayListObservable = Observable.just(albums)
                .flatMap(new Function<Object, ObservableSource<ArrayList<Album>>>() {
                    @Override
                    public ObservableSource<ArrayList<Album>> apply(Object o) throws Exception {
                        ContentResolver resolver = getApplicationContext().getContentResolver();

                        //只查询水印相册中的图片
                        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                                new String[]{"waterImages"}, MediaStore.Images.Media.DATE_ADDED);
                        if (albums == null) {
                            albums = new ArrayList<Album>();
                        }
                        if (cursor != null) {
                            // The row count is only an upper bound for capacity, since at most one
                            // entry per bucket is kept.
                            int count = cursor.getCount();
                            ArrayList<Album> albums_temp = new ArrayList<>(count);
                            HashSet<Long> albumSet = new HashSet<>();
                            File file;
                            // Rows come sorted by DATE_ADDED ascending, so walking from the last
                            // row visits the newest image first. Example: bucket 7 has a.jpg added
                            // first and b.jpg later; if b.jpg exists on disk its Album uses b.jpg
                            // and a.jpg is skipped, but if b.jpg is gone, a.jpg is used.
                            if (cursor.moveToLast()) {
                                do {
                                    long albumId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                                    String albumName = cursor.getString(cursor.getColumnIndex(projection[1]));
                                    String albumPath = cursor.getString(cursor.getColumnIndex(projection[2]));
                                    // A bucket id enters albumSet only once its file check passes,
                                    // so a bucket whose newest file is missing still gets an older
                                    // image.
                                    if (!albumSet.contains(albumId)) {
                                        file = new File(albumPath);
                                        if (!TextUtils.isEmpty(mFilterAlbums)) {
                                            if (file.exists() && !TextUtils.isEmpty(albumName) && albumName.equals(mFilterAlbums)) {
                                                albums_temp.add(new Album(albumName, albumPath));
                                                albumSet.add(albumId);
                                            }
                                        } else {
                                            if (file.exists()) {
                                                albums_temp.add(new Album(albumName, albumPath));
                                                albumSet.add(albumId);
                                            }
                                        }
                                    }
                                } while (cursor.moveToPrevious());
                            }
                            // Closed before the result is emitted.
                            cursor.close();

                            return Observable.just(albums_temp);
                        } else {
                            // A null cursor becomes an error, which reaches onFail and shows the
                            // error state.
                            throw new IllegalArgumentException("can not read from cursor");
                        }
                    }
                });


        mRxManager.addSubscription(arrayListObservable, new RxSubscriber<ArrayList<Album>>(this) {
            @Override
            protected void onSuccess(ArrayList<Album> t) {

                // An empty result shows the empty state and leaves albums and the adapter as they
                // were.
                if (t == null || t.size() <= 0) {
                    showEmpty("水印相册暂无数据", com.aldemex.wyguide.R.mipmap.icon_empty_contentx, null, null);
                } else {
                    // Clears any empty or error state shown earlier before the list is refilled.
                    restore();
                    albums.clear();
                    albums.addAll(t);
                    // The adapter receives the albums instance itself, not the temporary list.
                    mAdapter.setNewData(albums);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onFail(Throwable e) {
                showError("无法读取相册", com.aldemex.wyguide.R.mipmap.icon_empty_contentx, null, null);
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        // Gives the base class the view its loading, empty and error states act on.
        return mRecyclerView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this no further change notifications start a reload, and removing queued messages
        // drops any that were already posted.
        getContentResolver().unregisterContentObserver(mObserver);
        mObserver = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    public CharSequence getTopTitle() {
        return "相册";
    }
}
