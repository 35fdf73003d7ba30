/*
 * A screen where staff enter a handling opinion and an optional reply script. Pressing the right
 * button checks the opinion, puts the current staff member's full name in front of it, and hands
 * the combined text back to the calling screen as the "remark" extra.
 */
package com.norronex.activity.complain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.ClearableEditText;
import com.norronex.commonview.Textarea;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class AddComplainOpinionActivity extends BaseActivity {




    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_search)
    ClearableEditText etSearch;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.etOpinion)
    Textarea etOpinion;
    @BindView(R.id.etCustomer)
    Textarea etCustomer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_complain_opinion);
        ButterKnife.bind(this);

        setTitle("添加处理意见");
        setRightBtnText("添加");
    }


    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // The opinion must have at least 5 characters; for example, "ok" (2 characters) shows the
        // toast and the screen stays open.
        if (TextUtils.isEmpty(etOpinion.getText())||etOpinion.getText().length()<5){
            ToastUtil.toast(R.string.assist_pls_add_opinion);
            return;
        }
        // The stored staff profile supplies the name prefix, so the result reads "Name：opinion"
        // with a full-width colon.
        MeResult staffMe = dao.getStaffMe();
        StringBuilder builder = new StringBuilder(staffMe.getFullname() + "："+etOpinion.getText());
        // The reply script is added on a new line after its label only when that field has text;
        // otherwise the remark is just the prefixed opinion.
        if (!TextUtils.isEmpty(etCustomer.getText())){
            builder.append("\n回复话术：");
            builder.append(etCustomer.getText());

        }
        Intent intent = new Intent();
        intent.putExtra("remark",builder.toString());
        // Only this path sets RESULT_OK with the remark; leaving the screen any other way returns
        // Android's default RESULT_CANCELED with no data.
        setResult(RESULT_OK ,intent);
        finish();
    }
}
