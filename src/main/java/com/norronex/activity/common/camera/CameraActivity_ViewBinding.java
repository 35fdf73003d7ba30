/*
 * Connects CameraActivity's view fields to views found under a source view and routes clicks on
 * seven buttons to the activity's onClick. The constructor looks up and casts each view; a missing
 * id or wrong type throws, with the quoted description naming the field. Each clickable view is
 * also kept in a private field so that unbind can detach its listener. unbind may run once: it
 * clears the activity's fields and the listeners, and a second call throws.
 */
package com.norronex.activity.common.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.aldemex.wyguide.R;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  /**
   * Kept only so unbind can remove the click listeners, since each listener holds a reference to
   * the activity.
   */
  private View flashView;
  private View faceView;
  private View backView;
  private View albumView;
  private View takePhotoView;
  private View backToTakePhotoView;
  private View sureView;

  public CameraActivity_ViewBinding(CameraActivity target) {
    // Uses the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    // Fails at bind time rather than later with a null field if the layout lacks this id or it is
    // not a FrameLayout.
    target.mCameraParent = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'mCameraParent'", FrameLayout.class);
    target.mResultIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'mResultIv'", ImageView.class);
    // The description covers both the field and the click binding, and appears in the exception if
    // the view is missing.
    View view = Utils.findRequiredView(source, R.id.flash_iv, "field 'mFlashIv' and method 'onClick'");
    target.mFlashIv = Utils.castView(view, R.id.flash_iv, "field 'mFlashIv'", QMUIAlphaImageButton.class);
    flashView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before clicks are re-enabled
    // after the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_iv, "field 'mFaceIv' and method 'onClick'");
    target.mFaceIv = Utils.castView(view, R.id.face_iv, "field 'mFaceIv'", QMUIAlphaImageButton.class);
    faceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", QMUIAlphaImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_iv, "field 'mAlbumIv' and method 'onClick'");
    target.mAlbumIv = Utils.castView(view, R.id.album_iv, "field 'mAlbumIv'", QMUIAlphaImageButton.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_iv, "field 'mTakePhotoIv' and method 'onClick'");
    target.mTakePhotoIv = Utils.castView(view, R.id.take_photo_iv, "field 'mTakePhotoIv'", QMUIAlphaImageButton.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_photo_iv, "field 'mBackToTakePhoto' and method 'onClick'");
    target.mBackToTakePhoto = Utils.castView(view, R.id.back_photo_iv, "field 'mBackToTakePhoto'", QMUIAlphaImageButton.class);
    backToTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_iv, "field 'mSureIv' and method 'onClick'");
    target.mSureIv = Utils.castView(view, R.id.sure_iv, "field 'mSureIv'", QMUIAlphaImageButton.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two groups are bound without listeners, so they have no field of their own here.
    target.mShowPhotoGroup = Utils.findRequiredViewAsType(source, R.id.show_photo_group, "field 'mShowPhotoGroup'", Group.class);
    target.mTakePhotoGroup = Utils.findRequiredViewAsType(source, R.id.take_photo_group, "field 'mTakePhotoGroup'", Group.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeated call hits the check above.
    this.target = null;

    target.mCameraParent = null;
    target.mResultIv = null;
    target.mFlashIv = null;
    target.mFaceIv = null;
    target.mBackIv = null;
    target.mAlbumIv = null;
    target.mTakePhotoIv = null;
    target.mBackToTakePhoto = null;
    target.mSureIv = null;
    target.mShowPhotoGroup = null;
    target.mTakePhotoGroup = null;

    // Removing each listener drops the last reference from these views back to the activity.
    flashView.setOnClickListener(null);
    flashView = null;
    faceView.setOnClickListener(null);
    faceView = null;
    backView.setOnClickListener(null);
    backView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    backToTakePhotoView.setOnClickListener(null);
    backToTakePhotoView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
