/*
 * Collects a termination reason for a handover and posts it after the user confirms in a dialog;
 * success finishes with RESULT_OK. It reuses the comment layout, binds only the text area and the
 * submit click, and requires an ID extra.
 */
package com.norronex.activity.handover;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.Textarea;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.HandoverTerminationParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

public class HandoverTerminationActivity extends BaseActivity {

    public final static String ID = "ID";
    @BindView(R.id.commentEt)
    Textarea commentEt;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout as the approve/reject screen, and its submit button keeps
        // whatever text and background the layout gives it.
        setContentView(R.layout.act_handover_comment);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        id = getIntent().getIntExtra(ID, -1);
        // A missing ID yields the -1 default and aborts creation with an IllegalArgumentException.
        if (id == -1) {
            throw new IllegalArgumentException("传入id不能为空");
        }
    }


    @OnClick(R.id.submitBtn)
    public void onViewClicked() {
        // A reason is mandatory, so empty input shows a toast and stops before the dialog opens.
        if (TextUtils.isEmpty(commentEt.getText())) {
            ToastUtil.toast("请输入终止意见");
            return;
        }
        // The dialog warns that all linked to-do items will be deleted; only the positive button
        // sends the request.
        new CommonDialog(this)
                .setTitle("关联的所有待办事项都会被删除，仍旧终止?")
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        postTermination();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();

    }



    private void postTermination() {
        HandoverTerminationParam param = new HandoverTerminationParam();
        param.setId(id);
        // The text area content is sent as the termination reason, together with the handover id.
        param.setTerminationReason(commentEt.getText());

        HttpCall.getApiService().postTerminationAction(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
