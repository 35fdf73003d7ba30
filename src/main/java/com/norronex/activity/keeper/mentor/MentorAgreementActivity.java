/*
 * Shows a mentor agreement and lets the user sign or decline it. onCreate fetches the agreement
 * for the id in the intent and stores the id that comes back in the reply. display then either
 * loads the agreement into the WebView with the agree and disagree buttons, or shows a status tip
 * in its place. Signing posts the chosen action and, on success, fetches the agreement again, so
 * the screen reflects the new status.
 */
package com.norronex.activity.keeper.mentor;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.mentor.PostSignAgreementParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.mentor.MentorAgreementResult;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 电子签名协议
 */
public class MentorAgreementActivity extends BaseActivity implements IActivityToolbar {
    /**
     * Intent extra key for the agreement id; a missing extra reads as 0.
     */
    public static final String AGREEMENT_ID = "AGREEMENT_ID";
    /**
     * Holds the id from the last successful fetch, not the one from the intent; it stays 0 until a
     * fetch succeeds, and button clicks are ignored while it is 0.
     */
    private int agreementId;

    @BindView(R.id.agreementLayout)
    LinearLayout agreementLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tipsLayout)
    LinearLayout tipsLayout;
    @BindView(R.id.head)
    TextView head;
    @BindView(R.id.body)
    TextView body;
    @BindView(R.id.disagreeBtn)
    Button disagreeBtn;
    @BindView(R.id.agreeBtn)
    Button agreeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_mentor_agreement);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        getAgreement(getIntent().getIntExtra(AGREEMENT_ID, 0));
    }

    @OnClick({R.id.agreeBtn, R.id.disagreeBtn})
    public void onViewClicked(View view) {
        // Ignores clicks made before any agreement has loaded, since signing needs the id the
        // server returned.
        if (agreementId == 0)
            return;
        switch (view.getId()) {
            case R.id.agreeBtn:
                // Action 1 records agreement. The disagree path below sends 0, but only after the
                // user confirms the dialog; its cancel button does nothing.
                signAgreement(agreementId, 1);
                break;
            case R.id.disagreeBtn:
                new AlertDialog.Builder(this).setTitle("不同意则无法建立导师关系， 仍然不同意？")
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface v, int which) {
                                signAgreement(agreementId, 0);
                            }
                        }).show();
                break;
        }
    }

    /**
     * An id of 0 is passed as null rather than 0, so no concrete agreement id goes with the
     * request.
     */
    private void getAgreement(int id){
        HttpCall.getApiService()
                .getMentorAgreement(id==0?null:id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MentorAgreementResult>(this) {
                    @Override
                    public void onSuccess(MentorAgreementResult mentorAgreementResult) {
                        agreementId = mentorAgreementResult.getAgreementId();
                        display(mentorAgreementResult);
                    }
                });
    }

    private void signAgreement(int agreementId, int action) {
        PostSignAgreementParam postSignAgreementParam = new PostSignAgreementParam();
        postSignAgreementParam.setAction(action);
        postSignAgreementParam.setAgreementId(agreementId);
        HttpCall.getApiService()
                .postSignAgreement(postSignAgreementParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // Refetches with the same id, so display moves from the signing view to
                        // the result tip.
                        getAgreement(agreementId);
                    }
                });
    }

    private void display(MentorAgreementResult mentorAgreementResult) {
        // Only the status "sign" shows the agreement itself; getAgreementContent is treated as a
        // URL and loaded into the WebView.
        if ("sign".equals(mentorAgreementResult.getStatus())) {
            webView.loadUrl(mentorAgreementResult.getAgreementContent());
            tipsLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.GONE);
            String tipsHead = "";
            // Any status other than agree, disagree or nothing leaves the heading empty, while the
            // tips body is still shown.
            switch (mentorAgreementResult.getStatus()) {
                case "agree":
                    tipsHead = "签署成功";
                    break;
                case "disagree":
                    tipsHead = "签署失败";
                    break;
                case "nothing":
                    tipsHead = "暂无协议签署";
                    break;
            }
            head.setText(tipsHead);
            body.setText(mentorAgreementResult.getTips());
        }
    }
}
