/*
 * Lets the user pick the invitee's identity for a house, then opens the invite code screen. It
 * reuses the parent's list and status flow, swapping in the invite identity list from dao and a
 * layout that shows the house name taken from the intent.
 */
package com.norronex.activity.resident;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * 邀请界面，选择被邀请人的身份
 */
public class ResidentInviteActivity extends ResidentVerifyIdentityActivity {

    private TextView houseTv;
    private String houseName;

    @Override
    protected void init() {
        statusList = dao.getCommonDict().getInviteIdentity();
        setContentView(R.layout.act_resident_invite);
        setRightBtnText(getString(R.string.str_next));
        setTitle(getString(R.string.title_resident_invite));
        setTitleCenter();
        houseTv = (TextView) findViewById(R.id.tv_house);
        mListView = (ListView) findViewById(R.id.list);
        houseName = getIntent().getStringExtra("houseName");
        houseTv.setText(houseName);
    }

    @Override
    protected void updateStatus(int pos) {
        Intent intent = new Intent(this, ResidentInviteCodeActivity.class);
        intent.putExtra("houseCode", houseCode);
        // getCheckedItemPosition gives -1 when nothing is checked, so no identity extra is sent
        // and the code screen requests a code without a status.
        if (pos != -1)
            intent.putExtra("identity", statusList.get(pos));
        startActivity(intent);
    }

    @Override
    public void onRightBtnClick(View v) {
        updateStatus(mListView.getCheckedItemPosition());
    }
}
