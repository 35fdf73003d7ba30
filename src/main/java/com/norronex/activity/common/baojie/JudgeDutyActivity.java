/*
 * Lets the user settle on a duty post for a task and returns it. The menu first shows how many
 * posts the task's extras offer. Tapping the menu opens SelectDutyPostActivity with that list,
 * while wrongTv opens it in search mode for the task's project. The post that page returns is
 * stored and shown, and btn_right hands it back under "SELECTED" with RESULT_OK.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.result.baojie.DutyPosResult;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

/**
 * 选择 责任岗位
 */
public class JudgeDutyActivity extends BaseActivity implements IActivityToolbar {

    @BindView(R.id.dutyMenu)
    BlockMenuItem dutyMenu;
    @BindView(R.id.wrongTv)
    TextView wrongTv;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.dt)
    TextView dt;
    private DutyPosResult dutyPosResult;
    private DutyPosResult.PostsBean selected;
    private String projectCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.act_judge_duty);
        // Binding needs the layout set first, since the views are looked up in it.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        BaojieBean task = (BaojieBean) getIntent().getSerializableExtra("bizTask");
        dutyPosResult = task.getExtras().getPos();
        projectCode = task.getProjectCode();
        // With three posts the menu reads "3个" until a post is picked.
        dutyMenu.setExtendText(dutyPosResult.getPostsSize() + "个");


    }


    @OnClick({R.id.btn_right, R.id.dutyMenu, R.id.wrongTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // selected stays null until a pick page returns RESULT_OK, so confirming first
                // only shows a toast.
                if (selected == null) {
                    ToastUtil.toast("请确定责任岗位");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("SELECTED", selected);//选中的岗位
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.dutyMenu:
                // Both launches use request code 666, and onActivityResult doesn't check it, so
                // either path sets the selection.
                startActivityForResult(new Intent(this, SelectDutyPostActivity.class)
                        .putExtra("DATA", dutyPosResult.getPostsBeans())
                        .putExtra("SHOW_SEARCH", false), 666);
                break;
            case R.id.wrongTv://按项目搜索其他岗位
                startActivityForResult(new Intent(this, SelectDutyPostActivity.class)
                        .putExtra("PROJECT_CODE", projectCode)
                        .putExtra("SHOW_SEARCH", true), 666);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps any earlier selection.
        if (resultCode != RESULT_OK) return;
        // A new pick replaces the old one, and the menu text switches from the count to the post
        // name.
        selected = (DutyPosResult.PostsBean) data.getSerializableExtra("SELECTED");
        dutyMenu.setExtendText(selected.getName());
    }
}
