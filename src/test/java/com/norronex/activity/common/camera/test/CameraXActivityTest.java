/*
 * Robolectric tests that drive the camera screen opened by its ARouter route and the album gallery
 * it starts. Before each test, setup grants camera, location and storage permissions, sets the
 * stubs.location property that the watermark text is checked against, and logs a user in; after
 * each test the property is cleared. Each test navigates, takes the started activity with next(),
 * then checks watermark text, the result intent, grid rows or edit-mode state. The nested Gallery
 * provider is registered under the MediaStore authority, so an album query returns one row built
 * from the static photo file, which each album test sets before registering.
 */
package com.norronex.activity.common.camera.test;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldemex.wyguide.R;
import com.norronex.activity.common.camera.ImageGalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraXActivityTest {

    @Before
    public void logInHere() {
        // These permissions are granted before any screen opens, so the activities' permission
        // checks succeed and no request dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The value is comma-separated: latitude, longitude, full address and province. The
        // watermark test expects the address part to appear with its leading country and province
        // text removed.
        System.setProperty("stubs.location", "22.5431,114.0579,中国广东省深圳市福田区福华路1号,广东省");
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @After
    public void noLocation() {
        // System properties live for the whole JVM, so clearing the property here keeps later
        // tests from seeing this location.
        System.clearProperty("stubs.location");
    }

    @Test
    public void aPhotoTakenForACallerComesBackWatermarked() {
        // KEY_BACK set to true is the case in which the screen is expected to finish with
        // RESULT_OK and a photo path, as the assertions below check.
        ARouter.getInstance().build("/common/camera_new").withBoolean(CameraXActivity.KEY_BACK, true).navigation();
        Activity camera = next();
        // The watermark: who, and where without the country and province.
        waitFor(() -> text(camera).contains("深圳市福田区福华路1号"));
        assertTrue(text(camera), text(camera).contains("Li Lei"));

        camera.findViewById(R.id.take_photo_iv).performClick();
        // The screen finishing is the sign that the result has been set, so the result code and
        // intent are read only after this wait.
        waitFor(camera::isFinishing);

        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The PHOTO_PATH_KEY extra is a file path; decoding it gives a 640 by 480 bitmap.
        Bitmap photo = BitmapFactory.decodeFile(result.getStringExtra("PHOTO_PATH_KEY"));
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());
    }

    @Test
    public void theAlbumButtonShowsTheWatermarkPhotosWhichTheEditButtonMakesSelectable() throws Exception {
        // An empty temp file: the provider only reports its name and path, and it must be set
        // before the provider's query runs.
        Gallery.photo = Files.createTempFile("water-1", ".jpg").toFile();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ARouter.getInstance().build("/common/camera_new").navigation();
        Activity camera = next();

        camera.findViewById(R.id.album_iv).performClick();
        Activity gallery = next();
        assertTrue(String.valueOf(gallery), gallery instanceof ImageGalleryActivity);
        // The grid takes the place of the loading view once the album is read.
        waitFor(() -> gallery.findViewById(R.id.recycler_view) != null && ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getChildCount() == 1);
        View photo = ((RecyclerView) gallery.findViewById(R.id.recycler_view)).getChildAt(0);
        // Outside edit mode the per-photo edit overlay stays hidden.
        assertFalse(photo.findViewById(R.id.rvEdit).isShown());

        click(gallery, "编辑");
        assertTrue(text(gallery), text(gallery).contains("取消") && text(gallery).contains("删除"));
        // Entering edit mode shows cancel and delete in the bar and the overlay on the photo that
        // was already bound.
        assertTrue(photo.findViewById(R.id.rvEdit).isShown());
        click(gallery, "删除");
        // Delete with no photo selected only shows a toast asking for a selection.
        assertEquals("请选择要删除的照片", toast());
        gallery.findViewById(R.id.close).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void theDeleteSheetOfASelectedPhotoClosesWhenThePhoneIsTurned() throws Exception {
        Gallery.photo = Files.createTempFile("water-1", ".jpg").toFile();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ARouter.getInstance().build("/common/camera_new").navigation();
        Activity camera = next();
        camera.findViewById(R.id.album_iv).performClick();
        // The gallery is built from the intent the camera started through an ActivityController
        // instead of next(), because this test must call recreate() on it later.
        ActivityController<ImageGalleryActivity> gallery = Robolectric.buildActivity(ImageGalleryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView grid = gallery.get().findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 1);
        click(gallery.get(), "编辑");
        // In edit mode, tapping the image cell selects this photo, so delete opens the
        // confirmation sheet rather than the toast.
        grid.getChildAt(0).findViewById(com.aldemex.baseui.R.id.iv).performClick();
        click(gallery.get(), "删除");
        // text() joins the visible strings with newlines; this run of three lines is only present
        // while the delete sheet is showing.
        assertTrue(text(gallery.get()), text(gallery.get()).contains("删除\n取消\n删除"));

        // Turning the phone rebuilds the screen and the sheet on it.
        gallery.recreate();

        // After recreate() the sheet's lines are gone from the rebuilt screen.
        assertFalse(text(gallery.get()), text(gallery.get()).contains("删除\n取消\n删除"));
        // The file still exists, so nothing was deleted by the rotation.
        assertTrue(Gallery.photo.exists());
    }

    /** The phone's media store, with one photo in the watermark album. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that the test and the provider instance that Robolectric creates both see it;
         * it is null until a test assigns it.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection; add(column, value) skips any column that
            // is not in it, and columns asked for but not added stay null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query returns this same single row with id 1, whatever the uri, selection or
            // sort order.
            cursor.newRow().add(MediaStore.Images.Media._ID, 1L).add(MediaStore.Images.Media.DISPLAY_NAME, photo.getName())
                    .add(MediaStore.Images.Media.DATA, photo.getPath());
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update change nothing: insert gives null and the other two report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
