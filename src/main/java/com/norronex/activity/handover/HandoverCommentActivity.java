/*
 * Lets a user approve or reject a handover and posts that decision. onCreate reads the handover
 * id, the reject flag and the new keeper id from the intent, and styles the submit button for the
 * chosen decision. A click checks the comment and calls postApproveAction, which sends one request
 * and, on success, finishes with RESULT_OK for the caller.
 */
package com.norronex.activity.handover;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.Textarea;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.HandoverActionParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class HandoverCommentActivity extends BaseActivity {

    /**
     * Intent extra keys: ID is required, while the other two fall back to false and -1.
     */
    public final static String ID = "ID";
    public final static String IS_REJECT = "IS_REJECT";
    public final static String NEW_KEEPER_ID = "NEW_KEEPER_ID";

    @BindView(R.id.commentEt)
    Textarea commentEt;

    @BindView(R.id.submitBtn)
    Button submitBtn;
    private boolean isReject;
    private int id;
    private int newKeeperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_handover_comment);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isReject = getIntent().getBooleanExtra(IS_REJECT, false);
        newKeeperId = getIntent().getIntExtra(NEW_KEEPER_ID, -1);
        id = getIntent().getIntExtra(ID, -1);

        // -1 is the getIntExtra default, so a missing ID aborts creation with an
        // IllegalArgumentException.
        if (id == -1) {
            throw new IllegalArgumentException("传入id不能为空");
        }
        submitBtn.setText(isReject ? R.string.btn_confirm_reject : R.string.btn_confirm_agree);
        submitBtn.setBackgroundResource(isReject ? R.drawable.selector_btn_red_style : R.drawable.selector_btn_green_style);
    }


    @OnClick(R.id.submitBtn)
    public void onViewClicked() {
        // Only a rejection needs an opinion; an approval may be sent with an empty comment.
        if (isReject) {
            if (TextUtils.isEmpty(commentEt.getText())) {
                ToastUtil.toast("请输入驳回意见");
                return;
            }
        }
        postApproveAction();
    }

    private void postApproveAction() {
        HandoverActionParam param = new HandoverActionParam();
        param.setId(id);
        // Action code is 0 for reject and 1 for approve; newKeeperId is sent even when it is still
        // the -1 default.
        param.setAction(isReject ? 0 : 1);
        param.setNewKeeperId(newKeeperId);
        param.setOpinion(commentEt.getText());

        HttpCall.getApiService().postApproveAction(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // RESULT_OK is set only in the success callback; nothing here sets a
                        // result when the request fails.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
