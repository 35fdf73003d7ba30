/*
 * Collects an opinion on one mentor record and submits it as an approval or a rejection. The
 * intent supplies the mode and the record id. The mode sets the button's text and colour, decides
 * whether an empty opinion is refused, and picks the action code sent. On success the screen
 * returns RESULT_OK and closes.
 */
package com.norronex.activity.mentor;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;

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

/**
 * 导师制审批意见
 */
public class MentorCommentActivity extends BaseActivity {
    public static final String IS_REJECT = "IS_REJECT";
    public static final String ID = "ID";
    /**
     * Read once in onCreate and fixed for the screen's lifetime.
     */
    private boolean isReject;
    private int id;
    @BindView(R.id.commentEt)
    Textarea commentEt;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_handover_comment);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isReject = getIntent().getBooleanExtra(IS_REJECT, false);
        id = getIntent().getIntExtra(ID, -1);
        // -1 is the default when the extra is missing, so creation fails rather than posting
        // without a record.
        if (id == -1)
            throw new IllegalArgumentException("传入id不能为空");
        submitBtn.setText(isReject ? R.string.btn_confirm_reject : R.string.btn_confirm_agree);
        submitBtn.setBackgroundResource(isReject ? R.drawable.selector_btn_red_style : R.drawable.selector_btn_green_style);
    }

    @OnClick(R.id.submitBtn)
    public void onViewClicked() {
        // Only a rejection needs an opinion; an approval may be sent with an empty one.
        if (isReject && TextUtils.isEmpty(commentEt.getText())) {
            ToastUtil.toast("请输入驳回意见");
        } else {
            postApproveAction();
        }
    }

    private void postApproveAction() {
        MentorActionParam param = new MentorActionParam();
        param.setId(id);
        // 0 marks a rejection and 1 an approval.
        param.setAction(isReject ? 0 : 1);
        param.setOpinion(commentEt.getText());
        HttpCall.getApiService().postMentorApproveAction(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // Tells the caller to reload. On failure the screen stays open and the
                        // entered text is kept.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
