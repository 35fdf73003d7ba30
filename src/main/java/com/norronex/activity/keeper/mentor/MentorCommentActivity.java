/*
 * Collects an opinion and submits an approve or reject action for the record id passed in the
 * intent. The IS_REJECT extra sets the button's text and background and whether an opinion is
 * required. On success it returns RESULT_OK and closes.
 */
package com.norronex.activity.keeper.mentor;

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
import com.norronex.retrofit.param.mentor.MentorActionParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class MentorCommentActivity extends BaseActivity {

    /**
     * Intent extra keys; callers must supply ID, and IS_REJECT defaults to false, which means
     * approve.
     */
    public static final String ID = "ID";
    public static final String IS_REJECT = "IS_REJECT";
    @BindView(R.id.commentEt)
    Textarea commentEt;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    private boolean isReject;
    private int id;
    /**
     * 调用时注意参数
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_handover_comment);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isReject = getIntent().getBooleanExtra(IS_REJECT, false);
        // -1 is the default when ID is missing, so a launch without it fails at once.
        id = getIntent().getIntExtra(ID, -1);

        if (id == -1) throw new IllegalArgumentException("传入id不能为空");

        submitBtn.setText(isReject ? R.string.btn_confirm_reject : R.string.btn_confirm_agree);
        submitBtn.setBackgroundResource(isReject ? R.drawable.selector_btn_red_style : R.drawable.selector_btn_green_style);
    }

    @OnClick(R.id.submitBtn)
    public void onViewClicked() {
        if (isReject) {
            // Only a rejection requires a non-empty opinion; an approval may be sent without one.
            if (TextUtils.isEmpty(commentEt.getText())) {
                ToastUtil.toast("请输入驳回意见");
                return;
            }
        }
        postApproveAction();
    }

    private void postApproveAction() {
        MentorActionParam param = new MentorActionParam();
        param.setId(id);
        // Action 0 means reject and 1 means approve in the request.
        param.setAction(isReject ? 0 : 1);
        param.setOpinion(commentEt.getText());
        HttpCall.getApiService().postMentorApproveAction(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(MentorCommentActivity.this.bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        // RESULT_OK tells the caller the action was accepted; failures fall to
                        // BaseObserver's handling and the screen stays open.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
