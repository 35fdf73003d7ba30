/*
 * Collects one certificate record and posts it. The certificate is fixed when its code arrives as
 * an extra or in a route JSON param; otherwise it is picked in FilterCertificateActivity. Dates
 * come from DatePickerDialogs as millisecond values, and photo paths gather in one list shared
 * with AddPicLayout, the preview screen and the Matisse picker. upload checks the required fields,
 * sends a copy of the paths to CosUploadHelper, and only once the comma-joined URLs come back does
 * postCertificate send the record.
 */
package com.norronex.activity.common.skill;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.UploadCertificateParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.skill.CertificateResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.upload.cos.RxCosUploader;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Uploads one certificate: which certificate (given by CERTIFICATE_CODE and CERTIFICATE_NAME, by
 * the route's param, or picked), its number and issuing unit, the validity dates, the review date
 * and its photos. The photos go to COS first; the certificate is then posted with their URLs.
 */
public class UploadCertificateActivity extends BaseActivity implements OnPreviewListener {
    /**
     * The three request codes keep apart the three results that arrive in onActivityResult.
     */
    private static final int CERTIFICATE_REQUEST_CODE = 1;
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 2;
    private static final int PICK_PHOTO_REQUEST_CODE = 3;
    /**
     * Pattern used only to show a picked date on its menu row. The values sent to the server are
     * milliseconds.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    @BindView(R.id.menuCertificate)
    BlockMenuItem menuCertificate;
    @BindView(R.id.menuStart)
    BlockMenuItem menuStart;
    @BindView(R.id.menuEnd)
    BlockMenuItem menuEnd;
    @BindView(R.id.reCheckEnd)
    BlockMenuItem reCheckEnd;
    @BindView(R.id.menuValidity)
    BlockMenuItem menuValidity;
    @BindView(R.id.addPic_layout)
    AddPicLayout addPicLayout;
    @BindView(R.id.uploadBtn)
    Button uploadBtn;
    @BindView(R.id.certificateNum)
    EditText certificateNum;
    @BindView(R.id.issuingAuthority)
    EditText issuingAuthority;
    @BindView(R.id.certificateName)
    TextView certificateTv;

    private String certificateCode;
    private String certificateName;
    /**
     * The certificate was given by the caller and cannot be changed here.
     */
    private boolean certificateFixed;
    /**
     * Millisecond timestamps where 0 means not picked yet. upload relies on this to find missing
     * dates.
     */
    private long validDateStart;
    private long validDateEnd;
    private long reviewDate;
    /**
     * A long-term certificate has no end date (0).
     */
    private boolean longTerm;
    /**
     * The single list of local photo paths, kept by reference in the activity. Picks add to it, a
     * preview result replaces its contents, and AddPicLayout is given it again after each change.
     */
    private final ArrayList<String> photoPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certificate_upload);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The COS uploader is initialised here, before any upload can start.
        RxCosUploader.init(getApplication());

        certificateCode = getIntent().getStringExtra("CERTIFICATE_CODE");
        certificateName = getIntent().getStringExtra("CERTIFICATE_NAME");
        // Opened by route (/certi/upload) from a web page: the certificate comes as JSON in param.
        String param = getIntent().getStringExtra("param");
        // The param JSON is used only when no CERTIFICATE_CODE extra was given, so the extra wins
        // when both are present.
        if (TextUtils.isEmpty(certificateCode) && !TextUtils.isEmpty(param)) {
            CertificateResult certificate = new Gson().fromJson(param, CertificateResult.class);
            if (certificate != null) {
                certificateCode = certificate.getCertificateCode();
                certificateName = certificate.getCertificateName();
            }
        }
        // Fixed whenever a code came from either source. Otherwise the user must pick one before
        // upload passes its check.
        certificateFixed = !TextUtils.isEmpty(certificateCode);
        certificateTv.setText(certificateName);
        if (certificateFixed) {
            // With a fixed certificate the row loses its extend icon, and a tap on it opens
            // nothing.
            menuCertificate.setExtendIconGone();
        }
        // The screen starts as limited validity, which matches longTerm being false at first.
        menuValidity.setExtendText(getString(R.string.learning_validity_limited));
        addPicLayout.setOnPreviewListener(this);
        // The layout gets the same list instance that later steps change, and each change is
        // followed by another setPaths call.
        addPicLayout.setPaths(photoPaths);
    }

    /**
     * Sends each tapped view to its action by id. Each date row passes a lambda that stores the
     * picked millis into its own field.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menuCertificate:
                // A fixed certificate ignores the tap. Otherwise the current name is passed as
                // SELECTED_NAME so the picker can mark it.
                if (!certificateFixed) {
                    startActivityForResult(new Intent(this, FilterCertificateActivity.class)
                            .putExtra(AbstractFilterActivity.SELECTED_NAME, certificateName), CERTIFICATE_REQUEST_CODE);
                }
                break;
            case R.id.menuStart:
                pickDate(menuStart, date -> validDateStart = date);
                break;
            case R.id.menuEnd:
                pickDate(menuEnd, date -> validDateEnd = date);
                break;
            case R.id.reCheckEnd:
                pickDate(reCheckEnd, date -> reviewDate = date);
                break;
            case R.id.menuValidity:
                String[] items = {getString(R.string.learning_validity_limited), getString(R.string.learning_validity_long_term)};
                // Index 0 is limited and index 1 is long-term, in the order of items. Picking
                // long-term hides the end-date row but keeps validDateEnd; postCertificate sends 0
                // for it instead.
                new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
                    longTerm = which == 1;
                    menuValidity.setExtendText(items[which]);
                    menuEnd.setVisibility(longTerm ? View.GONE : View.VISIBLE);
                }).show();
                break;
            case R.id.uploadBtn:
                upload();
                break;
            default:
                break;
        }
    }

    private interface OnDatePicked {
        void onPicked(long date);
    }

    /**
     * Opens on today's date. The picked day is passed to the callback first and then shown on the
     * menu row.
     */
    private void pickDate(BlockMenuItem menu, OnDatePicked onDatePicked) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // clear() sets the hour, minute, second and millisecond fields to zero, so the value
            // is local midnight of the picked day. The picker's month is zero-based, the same as
            // Calendar.set expects, so it is passed on unchanged.
            picked.clear();
            picked.set(year, month, dayOfMonth);
            onDatePicked.onPicked(picked.getTimeInMillis());
            menu.setExtendText(TimeUtil.get(picked.getTime(), DATE_FORMAT));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void upload() {
        // Required are a certificate, a start date, an end date unless long-term, and at least one
        // photo. The review date, number and issuing unit may be left empty; an unset review date
        // is sent as 0.
        if (TextUtils.isEmpty(certificateCode) || validDateStart == 0 || (!longTerm && validDateEnd == 0) || photoPaths.isEmpty()) {
            ToastUtil.toast(this, getString(R.string.has_empty_data));
            return;
        }
        dialog.show();
        // The helper takes the paths off the list it is given, so it gets a copy.
        CosUploadHelper.getInstance().uploadFile(new ArrayList<>(photoPaths), new CosUploadHelper.CosCallBack() {
            @Override
            public void process(long complete, long target) {

            }

            @Override
            public void onSuccess(String url, String metaData) {
                // The helper reports all photo URLs in one comma-joined string. For example,
                // "u1,u2" becomes a list of two URLs, in the order split returns them.
                postCertificate(new ArrayList<>(Arrays.asList(url.split(","))));
            }

            @Override
            public void onError(Exception clientException, Exception serviceException) {
                // On a failed upload nothing is posted, and the photo list is left as it was, so
                // the user can try again.
                dialog.dismiss();
                ToastUtil.toast(UploadCertificateActivity.this, getString(R.string.learning_upload_image_failed));
            }
        });
    }

    private void postCertificate(ArrayList<String> images) {
        // The progress dialog closes once the photos are uploaded, before the record request
        // starts.
        dialog.dismiss();
        UploadCertificateParam param = new UploadCertificateParam();
        param.setCertificateCode(certificateCode);
        param.setValidDateStart(validDateStart);
        // A long-term certificate sends 0 for its end date even if a date was picked before the
        // user switched to long-term.
        param.setValidDateEnd(longTerm ? 0 : validDateEnd);
        param.setReviewDate(reviewDate);
        param.setImages(images);
        // The text fields are sent as typed, including when they are empty.
        param.setCertificate_number(certificateNum.getText().toString());
        param.setIssuing_unit(issuingAuthority.getText().toString());
        String url = HttpApiConfig.getNewRmHost() + "api/app/skill/certification/certificate-employees";
        HttpCall.getApiService().postUploadCertificate(url, param).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess(UploadCertificateActivity.this, getString(R.string.learning_upload_success));
                        // Back to the list of certificates to upload, which reloads on flag.
                        startActivity(new Intent(UploadCertificateActivity.this, UploadCertificateListActivity.class)
                                .putExtra("flag", true)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                });
    }

    @Override
    public void onPreview(int position, boolean isFlag) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", isFlag);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false)
                .theme(R.style.Matisse_Dracula)
                .showSingleMediaType(true)
                .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size())
                .originalEnable(false)
                .imageEngine(new GlideEngine())
                .forResult(PICK_PHOTO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one with no data returns here, so the certificate and photos stay
        // as they were.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case CERTIFICATE_REQUEST_CODE:
                CertificateResult certificate = (CertificateResult) data.getSerializableExtra(FilterCertificateActivity.CERTIFICATE);
                certificateCode = certificate.getCertificateCode();
                certificateName = certificate.getCertificateName();
                certificateTv.setText(certificateName);
                break;
            case PREVIEW_PHOTO_REQUEST_CODE:
                // The paths are replaced as a whole. A preview result without SELECTED_PHOTOS
                // leaves the list empty.
                photoPaths.clear();
                ArrayList<String> kept = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (kept != null) {
                    photoPaths.addAll(kept);
                }
                addPicLayout.setPaths(photoPaths);
                break;
            case PICK_PHOTO_REQUEST_CODE:
                // New picks are added after the existing paths, so the earlier order is kept.
                photoPaths.addAll(Matisse.obtainPathResult(data));
                addPicLayout.setPaths(photoPaths);
                break;
        }
    }
}
