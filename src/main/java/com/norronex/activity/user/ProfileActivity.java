package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norronex.activity.BaseActivity;
import com.norronex.http.param.NewPatchStaffMeParam;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.faceid.FaceIdStatusResult;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * 个人信息：the cached staff profile with its jobs and whether a face is on record. Tapping the
 * avatar picks a picture, uploads it and patches the staff's avatar; while no face is on record
 * the face row opens FaceVerifyActivity.
 */
public class ProfileActivity extends BaseActivity {
    private static final int REQUEST_AVATAR = 1;
    private static final int REQUEST_FACE = 2;

    @BindView(R.id.iv_head_img)
    ImageView headImgIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.nicknameTv)
    TextView nicknameTv;
    @BindView(R.id.sexTv)
    TextView sexTv;
    @BindView(R.id.identityTv)
    TextView identityTv;
    @BindView(R.id.roleTv)
    TextView roleTv;
    @BindView(R.id.redDotIv)
    ImageView redDotIv;
    @BindView(R.id.faceStatusTv)
    TextView faceStatusTv;
    @BindView(R.id.faceArrowIv)
    ImageView faceArrowIv;
    @BindView(R.id.dutyRoleTv)
    TextView dutyRoleTv;
    @BindView(R.id.nickname_layout)
    LinearLayout nicknameLayout;
    @BindView(R.id.nickname_line)
    View nicknameLine;

    private boolean isFaceEntered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_profile);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_profile));
        // The nickname is no longer edited (ChangeNicknameActivity is deprecated).
        nicknameLayout.setVisibility(View.GONE);
        nicknameLine.setVisibility(View.GONE);
        headImgIv.setOnClickListener(v -> Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false)
                .maxSelectable(1)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_AVATAR));
        faceStatusTv.setOnClickListener(v -> {
            if (!isFaceEntered) {
                startActivityForResult(new Intent(this, FaceVerifyActivity.class), REQUEST_FACE);
            }
        });
        showStaffMe();
        checkFaceId();
    }

    private void showStaffMe() {
        MeResult me = dao.getStaffMe();
        if (me != null) {
            Glide.with(this).load(me.getAvatar_url()).placeholder(R.drawable.head_default).into(headImgIv);
            nameTv.setText(me.getFullname());
            sexTv.setText(me.getSex());
            identityTv.setText(me.getIdentity_id());
        }
        List<JobsBean> jobs = dao.getMyNewJobs();
        StringBuilder roles = new StringBuilder();
        if (jobs != null) {
            for (JobsBean job : jobs) {
                if (roles.length() > 0) {
                    roles.append("、");
                }
                roles.append(job.getRole());
            }
        }
        roleTv.setText(roles.length() > 0 ? roles.toString() : "暂无岗位");
    }

    private void checkFaceId() {
        HttpCall.getGalaxyApiService().checkFaceId()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<FaceIdStatusResult>(null) {
                    @Override
                    public void onSuccess(FaceIdStatusResult result) {
                        isFaceEntered = result != null && result.isEnter();
                        faceStatusTv.setText(isFaceEntered ? "已录入" : "未录入");
                        redDotIv.setVisibility(isFaceEntered ? View.GONE : View.VISIBLE);
                        faceArrowIv.setVisibility(isFaceEntered ? View.GONE : View.VISIBLE);
                    }
                });
    }

    private void uploadAvatar(String path) {
        dialog.show();
        CosUploadHelper.getInstance().uploadFile(path, new CosUploadHelper.CosCallBack() {
            @Override
            public void process(long complete, long target) {
            }

            @Override
            public void onSuccess(String url, String serverCallbackReturnBody) {
                runOnUiThread(() -> {
                    dialog.cancel();
                    patchAvatar(url);
                });
            }

            @Override
            public void onError(Exception clientException, Exception serviceException) {
                runOnUiThread(() -> {
                    dialog.cancel();
                    ToastUtil.toast("头像上传失败");
                });
            }
        });
    }

    private void patchAvatar(String url) {
        NewPatchStaffMeParam param = new NewPatchStaffMeParam();
        param.avatar_url = url;
        HttpCall.getGalaxyApiService().patchStaffMe(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<Object>(this) {
                    @Override
                    public void onSuccess(Object result) {
                        MeResult me = dao.getStaffMe();
                        if (me != null) {
                            me.setAvatar_url(url);
                            dao.putStaffMe(me);
                        }
                        showStaffMe();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_AVATAR) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && !paths.isEmpty() && !TextUtils.isEmpty(paths.get(0))) {
                uploadAvatar(paths.get(0));
            }
        } else if (requestCode == REQUEST_FACE) {
            checkFaceId();
        }
    }
}
