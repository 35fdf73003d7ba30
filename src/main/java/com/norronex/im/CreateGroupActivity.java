/*
 * Lets the user create a chat group and gives the group a composite avatar. On start it looks up
 * the passed member ids in RongUserInfoManager and renders up to four 400-pixel tiles. Each tile
 * is a loaded portrait or the last character of a name drawn on a color. The tiles are zipped into
 * one 800x800 image, which is shown and uploaded. The user may instead pick an album photo or take
 * a camera shot; that image is cropped and uploaded, and the upload overwrites the same qiniuURL
 * field. Once the name passes validation, createIMGroup posts the name, ids, avatar URL and
 * creator id, then either returns a share payload as the activity result or opens the new group
 * chat.
 */
package com.norronex.im;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.knowledge.model.KnowledgeShareBean;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.cache.CacheConfig;
import com.norronex.im.utils.DealUtil;
import com.norronex.im.wigget.ClearWriteEditText;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.CreateGroupResult;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.BitMapUtil;
import com.norronex.util.FileStorage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives its own view clicks, and the EasyPermissions callbacks that onRequestPermissionsResult
 * forwards.
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on these three to tell
     * album, camera and crop results apart.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final int REQUEST_PICTURE_CUT = 3;
    private static final int CREATE_GROUP = 16;
    private static final int SET_GROUP_PORTRAIT_URI = 17;
    private static final int GET_QI_NIU_TOKEN = 131;

    /**
     * Intent extra holding the member id list used only to build the composite avatar. The ids
     * sent to the server come from the separate "cloud_ids" string extra.
     */
    public static final String CLOUD_IDS_ARRAY = "cloud_ids_array";
    private ClearWriteEditText mGroupNameEdit;
    private String mGroupName;
    private String mGroupId;
    /**
     * Stays null unless the "cloud_ids" extra is present. createGroup sends no request while this
     * is null or empty.
     */
    private String groupIds = null;
    /**
     * Input image for cropPhoto. It is set either by the album handlers or by openCamera before
     * the camera starts.
     */
    private Uri imageUri;
    private Uri selectUri;
    private CircleImageView asyncImageView;
    private Toolbar toolbar;
    private ArrayList<String> cloudIdsArrayList;
    /**
     * Chooses the outcome after creation: true returns a share payload to the caller, false opens
     * the group chat.
     */
    private boolean isShare;
    public static final String REFRESH_GROUP_UI = "REFRESH_GROUP_UI";
    /**
     * URL from the most recent successful avatar upload, from either the composite or a cropped
     * photo. It stays null until an upload succeeds, and createIMGroup sends whatever it holds at
     * that moment.
     */
    private String qiniuURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        setTitle(io.rong.imkit.R.string.rc_item_create_groupv);

        groupIds = getIntent().getStringExtra("cloud_ids");
        cloudIdsArrayList = getIntent().getStringArrayListExtra(CLOUD_IDS_ARRAY);
        isShare = getIntent().getBooleanExtra("is_share",false);
        // The composite arrives later through a main-thread post, which cannot run before onCreate
        // returns, so initView has already bound asyncImageView when the bitmap is set.
        zipBitmap(cloudIdsArrayList);
        initView();
    }


    /**
     * Draws one 400x400 avatar tile: the background color resource fills it and the text is
     * centered in the text color resource.
     */
    private Bitmap drawTextBitmap(String name,int color,int textColor){
        int w = 400, h = 400;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.eraseColor(ContextCompat.getColor(this,color));
        Canvas canvas = new Canvas(bitmap);
        Paint textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(180);
        textPaint.setColor(ContextCompat.getColor(this,textColor));
        textPaint.setTextAlign(Paint.Align.LEFT);
        Rect bounds = new Rect();
        textPaint.getTextBounds(name, 0, name.length(), bounds);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        int baseLineY = (h - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // Left alignment is set, so the start x is half the width minus half the measured text
        // width.
        canvas.drawText(name, w / 2 - bounds.width() / 2, baseLineY, textPaint);
        return bitmap;
    }

    /**
     * Builds the group avatar from the members that RongUserInfoManager can resolve. Four
     * single-item sources each render one tile on their own new thread, and zip waits for all four
     * before composing. Sources one to three read indexes 0 to 2 directly, so at least three
     * resolved users are needed.
     */
    private void zipBitmap(ArrayList<String> cloudIdsArrayList) {
        List<UserInfo> userInfoList = new ArrayList<>();
        if (cloudIdsArrayList.size()>4){
            cloudIdsArrayList.subList(0,4);
        }
        for (int i = 0; i < cloudIdsArrayList.size(); i++) {
            // Ids with no user info are skipped, so tile positions follow the resolved list, not
            // the original id order.
            if (RongUserInfoManager.getInstance().getUserInfo(cloudIdsArrayList.get(i)) != null) {
                userInfoList.add(RongUserInfoManager.getInstance().getUserInfo(cloudIdsArrayList.get(i)));
            }
        }

        // Tile for the first member. A portrait URL is loaded through ImageLoader and scaled to
        // 400x400. A missing URL, the literal string "null", or a failed load falls back to the
        // last character of the name, so "Alice" draws "e".
        Observable<Bitmap> one = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                String imgUrl = null;
                if (userInfoList.get(0).getPortraitUri() != null) {
                    imgUrl = userInfoList.get(0).getPortraitUri().toString();
                }
                // A portrait Uri whose string form is "null" is handled the same as having no
                // portrait.
                if (!TextUtils.isEmpty(imgUrl)&& !"null".equals(imgUrl)) {
                    ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
                            emitter.onNext(BitMapUtil.resizeImage(loadedImage, 400, 400));
                            emitter.onComplete();
                        }

                        @Override
                        public void onLoadingFailed(String imgUri, View view, FailReason failReason) {
                            String name = userInfoList.get(0).getName().substring(userInfoList.get(0).getName().length() - 1);
                            emitter.onNext(drawTextBitmap(name,R.color.head_bg_1,R.color.head_txt_1));
                            emitter.onComplete();
                        }
                    });
                } else {
                    String name = userInfoList.get(0).getName().substring(userInfoList.get(0).getName().length() - 1);
                    emitter.onNext(drawTextBitmap(name,R.color.head_bg_1,R.color.head_txt_1));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.newThread());

        // Same steps as tile one, for the second resolved member, with the second color pair.
        Observable<Bitmap> two = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                String imgUrl = null;
                if (userInfoList.get(1).getPortraitUri() != null) {
                    imgUrl = userInfoList.get(1).getPortraitUri().toString();
                }
                if (!TextUtils.isEmpty(imgUrl)&& !"null".equals(imgUrl)) {
                    ImageLoader.getInstance().loadImage(userInfoList.get(1).getPortraitUri().toString(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
                            emitter.onNext(BitMapUtil.resizeImage(loadedImage, 400, 400));
                            emitter.onComplete();
                        }

                        @Override
                        public void onLoadingFailed(String imgUri, View view, FailReason failReason) {
                            String name = userInfoList.get(1).getName().substring(userInfoList.get(1).getName().length() - 1);
                            emitter.onNext(drawTextBitmap(name,R.color.head_bg_2,R.color.head_txt_2));
                            emitter.onComplete();
                        }
                    });
                } else {
                    String name = userInfoList.get(1).getName().substring(userInfoList.get(1).getName().length() - 1);
                    emitter.onNext(drawTextBitmap(name,R.color.head_bg_2,R.color.head_txt_2));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.newThread());

        // Same steps for the third resolved member, with the third color pair.
        Observable<Bitmap> three = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                String imgUrl = null;
                if (userInfoList.get(2).getPortraitUri() != null) {
                    imgUrl = userInfoList.get(2).getPortraitUri().toString();
                }
                if (!TextUtils.isEmpty(imgUrl)&& !"null".equals(imgUrl)) {
                    ImageLoader.getInstance().loadImage(userInfoList.get(2).getPortraitUri().toString(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
                            emitter.onNext(BitMapUtil.resizeImage(loadedImage, 400, 400));
                            emitter.onComplete();
                        }

                        @Override
                        public void onLoadingFailed(String imgUri, View view, FailReason failReason) {
                            String name = userInfoList.get(2).getName().substring(userInfoList.get(2).getName().length() - 1);
                            emitter.onNext(drawTextBitmap(name,R.color.head_bg_3,R.color.head_txt_3));
                            emitter.onComplete();
                        }
                    });
                } else {
                    String name = userInfoList.get(2).getName().substring(userInfoList.get(2).getName().length() - 1);
                    emitter.onNext(drawTextBitmap(name,R.color.head_bg_3,R.color.head_txt_3));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.newThread());
        // Fourth tile. It is always subscribed because zip needs four items.
        Observable<Bitmap> four = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                // With exactly three members this emits a small blank bitmap only to satisfy zip.
                // The three-member layout in apply never draws it.
                if (userInfoList.size() == 3) {
                    emitter.onNext(Bitmap.createBitmap(22, 22, Bitmap.Config.ARGB_4444));
                    emitter.onComplete();
                    return;
                }
                String imgUrl = null;
                if (userInfoList.get(3).getPortraitUri() != null) {
                    imgUrl = userInfoList.get(3).getPortraitUri().toString();
                }
                if (!TextUtils.isEmpty(imgUrl)&& !"null".equals(imgUrl)) {
                    ImageLoader.getInstance().loadImage(userInfoList.get(3).getPortraitUri().toString(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
                            emitter.onNext(BitMapUtil.resizeImage(loadedImage, 400, 400));
                            emitter.onComplete();
                        }

                        @Override
                        public void onLoadingFailed(String imgUri, View view, FailReason failReason) {
                            String name = userInfoList.get(3).getName().substring(userInfoList.get(3).getName().length() - 1);
                            emitter.onNext(drawTextBitmap(name,R.color.head_bg_4,R.color.head_txt_4));
                            emitter.onComplete();
                        }
                    });
                } else {
                    String name = userInfoList.get(3).getName().substring(userInfoList.get(3).getName().length() - 1);
                    emitter.onNext(drawTextBitmap(name,R.color.head_bg_4,R.color.head_txt_4));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.newThread());
        // Each source emits exactly one bitmap and then completes, so zip produces a single
        // composite.
        Observable.zip(one, two, three, four, new Function4<Bitmap, Bitmap, Bitmap, Bitmap, Bitmap>() {
            @Override
            public Bitmap apply(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) throws Exception {
                // Three-member layout: tiles one and two are stacked in the left column, and tile
                // three sits in the right column at y 200, spanning 200 to 600.
                if (userInfoList.size() == 3) {
                    Bitmap bmp = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_4444);
                    bmp.eraseColor(ContextCompat.getColor(AppInstance.getInstance(), R.color.head_bg_2));
                    Canvas cvs = new Canvas(bmp);
                    cvs.drawBitmap(bitmap, 0, 0, null);
                    cvs.drawBitmap(bitmap2, 0, 400, null);
                    cvs.drawBitmap(bitmap3, 400, 200, null);
                    return bmp;
                }

                // The head_bg_2 fill shows through anywhere a tile leaves the canvas uncovered.
                Bitmap bmp = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_4444);
                bmp.eraseColor(ContextCompat.getColor(AppInstance.getInstance(), R.color.head_bg_2));
                Canvas cvs = new Canvas(bmp);
                // Two-by-two grid of 400-pixel tiles, with bitmap top left, bitmap2 bottom left,
                // bitmap3 top right and bitmap4 bottom right.
                cvs.drawBitmap(bitmap, 0, 0, null);
                cvs.drawBitmap(bitmap2, 0, 400, null);
                cvs.drawBitmap(bitmap3, 400, 0, null);
                cvs.drawBitmap(bitmap4, 400, 400, null);
                return bmp;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                asyncImageView.setImageBitmap(bitmap);
                // A successful upload stores the composite's URL in qiniuURL, unless a later
                // cropped photo upload replaces it.
                upLoadAvatarBitmap(bitmap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged. The portrait stays as the layout set it, and qiniuURL is
                // left as it was.
                throwable.printStackTrace();
            }
        });

    }


    private void initView() {
        asyncImageView = findViewById(R.id.img_Group_portrait);
        asyncImageView.setOnClickListener(this);
        Button groupOkButton = findViewById(R.id.create_ok);
        groupOkButton.setOnClickListener(this);
        mGroupNameEdit = findViewById(R.id.create_groupname);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(io.rong.imkit.R.string.rc_item_create_groupv);
        // The toolbar's done item and the create_ok button both lead to createGroup.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_ok:
                createGroup();
                break;
            case R.id.img_Group_portrait:
                onHeadClick();
                break;
        }
    }


    /**
     * Returns true for every item, but only the done item creates the group.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.done) {
                createGroup();
            }
            return true;
        }
    };


    //创建群组
    private void createGroup() {
        // Validates the trimmed name before sending anything. Each failure shows a toast and
        // returns.
        mGroupName = mGroupNameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(mGroupName)) {
            Toast.makeText(mContext, getString(R.string.group_name_not_is_null), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mGroupName.length() == 1) {
            Toast.makeText(mContext, getString(R.string.group_name_size_is_one), Toast.LENGTH_SHORT).show();
            return;
        }

        // A single emoji is usually two UTF-16 units, such as a surrogate pair. So a name of at
        // most 2 units that AndroidEmoji.isEmoji accepts gets the same one-character message.
        if (AndroidEmoji.isEmoji(mGroupName) && mGroupName.length() <= 2) {
            Toast.makeText(mContext, getString(R.string.group_name_size_is_one), Toast.LENGTH_SHORT).show();
            return;
        }

        // Without member ids from the intent, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(groupIds)) {

            createIMGroup(mGroupName,groupIds);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.basic_done_menu, menu);
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // resultCode is not checked here. The album handlers treat missing data or a missing
            // Uri as the user backing out.
            case REQUEST_PICK_IMAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    handleImageOnKitKat(data);
                } else {
                    handleImageBeforeKitKat(data);

                }
                break;
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    cropPhoto();
                }
                break;
            case REQUEST_PICTURE_CUT:

                // Reads the crop output from cropImgUri, shows it, and uploads the file at that
                // path. Any error while opening or decoding is caught and only logged.
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(cropImgUri));
                    asyncImageView.setImageBitmap(bitmap);
                    upLoadAvatar(cropImgUri.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }




    private String imagePath;


    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows. The cursor is closed in both cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;

        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }

            cursor.close();
        }
        return path;
    }

    private Uri cropImgUri;

    /**
     * Starts the system crop screen on imageUri, asking for a 1:1 crop scaled to 250x250. The
     * output goes to a temp file in the image cache. return-data is false, so the result is
     * written to cropImgUri rather than returned in the intent, and REQUEST_PICTURE_CUT reads it
     * back from there.
     */
    private void cropPhoto() {
        FileStorage fileStorage = new FileStorage(CacheConfig.CACHE_IMAGE);
        File file = fileStorage.createTempFile("temp.jpg");
        cropImgUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // From Android N, imageUri may be a FileProvider content Uri from openCamera. The crop
            // app needs read permission on it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);// 输出图片大小
        intent.putExtra("outputY", 250);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);// 输出路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_PICTURE_CUT);

    }

    /**
     * Pre-KitKat picker result: the data Uri becomes the crop input directly.
     */
    private void handleImageBeforeKitKat(Intent intent) {

        if (intent != null && intent.getData() != null) {
            imageUri = intent.getData();
            imagePath = getImagePath(imageUri, null);
            cropPhoto();//剪切图片
        } else {
            Toast.makeText(this, "你放弃了操作", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Resolves a file path for the picked image according to the Uri's kind. Cropping then starts
     * from imageUri whether or not a path was found.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {

        if (data != null && data.getData() != null) {

            imagePath = null;
            imageUri = data.getData();
            //如果是document类型的Uri,则通过document id进行处理
            if (DocumentsContract.isDocumentUri(this, imageUri)) {

                String docId = DocumentsContract.getDocumentId(imageUri);

                if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                    // A media document id looks like "image:123". Splitting on ":" gives "123",
                    // and the selection becomes "_id=123" against external images.
                    String id = docId.split(":")[1];//解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);

                } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())
                        && !TextUtils.isEmpty(docId) && TextUtils.isDigitsOnly(docId)) {
                    // Only a numeric download document id is parsed as a long here. Other ids
                    // leave imagePath null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {//如果是content类型的Uri,则使用普通方式处理

                imagePath = getImagePath(imageUri, null);
            } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                //如果是file类型的Uri,直接获取图片路径即可

                imagePath = imageUri.getPath();
            }
            // The crop step uses imageUri, so it runs even when no branch above set imagePath.
            cropPhoto();//剪切图片

        } else {
            Toast.makeText(this, "你放弃了操作", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Uploads the composite bitmap. Only success has an effect, storing the URL in qiniuURL.
     * Progress and errors are ignored, so a failure leaves the earlier value in place.
     */
    private void upLoadAvatarBitmap(Bitmap bitmap) {
        CosUploadHelper.getInstance().uploadBitmap(bitmap, null, new CosUploadHelper.CosCallBack() {
            @Override
            public void onSuccess(String url, String eTag) {
                qiniuURL = url;
            }

            @Override
            public void process(long progress, long max) {

            }

            @Override
            public void onError(Exception qcloudClientException, Exception qcloudServiceException) {

            }
        });
    }

    /**
     * Same callback handling as upLoadAvatarBitmap, but uploads the cropped file from its path.
     */
    private void upLoadAvatar(String compressBitmapPath) {
        CosUploadHelper.getInstance().uploadFile(compressBitmapPath, null, new CosUploadHelper.CosCallBack() {
            @Override
            public void onSuccess(String url, String eTag) {
                qiniuURL = url;
            }

            @Override
            public void process(long progress, long max) {

            }

            @Override
            public void onError(Exception qcloudClientException, Exception qcloudServiceException) {

            }
        });
    }

    /**
     * Prepares a cache file for the camera to write into and starts the capture. The
     * REQUEST_CAPTURE result then crops this same imageUri.
     */
    private void openCamera() {
        String fileName = "tempTake.jpg";
        FileStorage fileStorage = new FileStorage(CacheConfig.CACHE_IMAGE);
        File imageFile = fileStorage.createTempFile(fileName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


            imageUri = FileProvider.getUriForFile(mContext, "com.aldemex.wyguide.fileprovider", imageFile);
        } else {

            imageUri = Uri.fromFile(imageFile);
        }

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAPTURE);

    }

    /**
     * Starts the image picker. Its result arrives under REQUEST_PICK_IMAGE.
     */
    private void selectFromAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }


    /**
     * 得到头像
     */
    public void onHeadClick() {
        // Shows the camera/album sheet. If permissions are missing, it asks for them under request
        // code 10086 for the camera set or 10087 for the storage set. onPermissionsDenied uses
        // those codes to re-request the matching set. A later grant only dismisses the tips
        // dialog, so the user picks the option again.
        BottomSheet.Builder bottomSheetBuilder = new BottomSheet.Builder(CreateGroupActivity.this).sheet(R.menu.avatar).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.camera:
                        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (EasyPermissions.hasPermissions(CreateGroupActivity.this, perms)) {
                            openCamera();
                        } else {
                            requestPermission(perms, 10086);
                        }
                        break;
                    case R.id.album:
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (EasyPermissions.hasPermissions(CreateGroupActivity.this, permissions)) {
                            selectFromAlbum();
                        } else {
                            requestPermission(permissions, 10087);
                        }

                        break;
                    default:
                        break;
                }
            }
        });
        bottomSheetBuilder.show();
    }

    PermissionTipsDialog permissionTipsDialog;

    /**
     * Shows an explanation dialog first and asks the system only after the user continues.
     * Cancelling requests nothing. The dialog is kept in a field so the permission callbacks can
     * dismiss it.
     */
    private void requestPermission(String[] perms, int requestCode) {
        permissionTipsDialog = new PermissionTipsDialog(mContext, perms, new PermissionTipsDialog.PermissionCallBack() {
            @Override
            public void onContinue() {
                MyPermissionUtils.requestPermissions(CreateGroupActivity.this, requestCode, perms);
            }

            @Override
            public void onCancel() {

            }
        });
        if (permissionTipsDialog != null) {
            permissionTipsDialog.show();
        }
    }

    /**
     * Sends the create request with the current qiniuURL as the avatar, which is null if no upload
     * has succeeded yet. The creator is the user currently logged in to RongIM.
     */
    public void createIMGroup(String groupName, String groupIds) {
        String creator_cloud_id = RongIM.getInstance().getCurrentUserId();

        Map<String,Object> parms = new HashMap<>();
        parms.put("group_name",groupName);
        // DealUtil converts the id string into the list sent as cloud_ids. Its size also decides
        // the share payload type below.
        List<String> list = DealUtil.Companion.deal2Array(groupIds);
        parms.put("cloud_ids",list);
        parms.put("group_avatar",qiniuURL);
        parms.put("safe_mode",true);
        parms.put("creator_cloud_id",creator_cloud_id);
        HttpCall.getGalaxyApiService()
                .createIMGroup(parms)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResultNew<CreateGroupResult>>() {

                    @Override
                    public void onSuccess(HttpResultNew<CreateGroupResult> createGroupResult) {
                        // Sends the avatar again through the separate update call once the server
                        // returns a group id.
                        if (createGroupResult.getData() != null && createGroupResult.getData().getGroup_cloud_id() != null) {
                            updateGroupAvator(qiniuURL,createGroupResult.getData().getGroup_cloud_id());
                        }

                        if (isShare){
                            Intent intent = new Intent();
                            KnowledgeShareBean knowledgeShareBean = new KnowledgeShareBean();
                            // With one member id, the payload describes that person, with
                            // groupName as the display name, rather than the new group.
                            if (list!=null&&list.size()==1){
                                knowledgeShareBean.isGroup = false;
                                knowledgeShareBean.avatar = qiniuURL;
                                knowledgeShareBean.cloud_id= list.get(0);
                                knowledgeShareBean.fullname = groupName;
                            }else {
                                knowledgeShareBean.isGroup = true;
                                knowledgeShareBean.portrait_uri = qiniuURL;
                                knowledgeShareBean.group_cloud_id = createGroupResult.getData().getGroup_cloud_id();
                                knowledgeShareBean.group_name = createGroupResult.getData().getGroup_name();
                            }
                            // The caller receives the payload as JSON under "data". Both branches
                            // then finish this screen.
                            intent.putExtra("data", new Gson().toJson(knowledgeShareBean));
                            setResult(RESULT_OK, intent);
                        }else {
                            RongIM.getInstance().startGroupChat(mContext, createGroupResult.getData().getGroup_cloud_id(), createGroupResult.getData().getGroup_name());

                        }
                        finish();
                    }


                    // Failures are ignored and the screen stays open, so the user can try again.
                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Sets the avatar of an existing group in a separate request that is not bound to the activity
     * lifecycle. Its success and failure are both ignored.
     */
    private void updateGroupAvator(String qiniuURL,String group_cloud_id){
        Map<String, Object> parms = new HashMap<>();
        parms.put("operator_cloud_id", RongIM.getInstance().getCurrentUserId());
        parms.put("group_cloud_id", group_cloud_id);
        parms.put("group_avatar", qiniuURL);
        HttpCall.getGalaxyApiService()
                .updateGroupAvatar(parms)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {


                    @Override
                    public void onSuccess(HttpResultNew<EasyResult> EasyResult) {


                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }



    /**
     * Every item that reaches here, including home/up, hides the keyboard and closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        hideKeyboard();
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and the focused view still has a
        // window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If any permission is permanently denied, the dialog is only dismissed. Otherwise the
        // same set is requested again, chosen by its request code.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            if (permissionTipsDialog != null) {

                permissionTipsDialog.dismiss();
            }
        } else {
            if (requestCode == 10086) {
                MyPermissionUtils.requestPermissions(this, requestCode, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (requestCode == 10087) {
                MyPermissionUtils.requestPermissions(this, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }


}
