/*
 * Reuses the identity-picker screen of ResidentVerifyIdentityActivity to choose what identity an
 * invitee will get. Instead of updating a status, it opens ResidentInviteCodeActivity with the
 * house and the chosen identity.
 */
package com.norronex.activity.common.resident;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.wyguide.R;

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
    protected void updateStatus(int position) {
        Intent intent = new Intent(this, ResidentInviteCodeActivity.class);
        intent.putExtra("houseCode", houseCode);
        // getCheckedItemPosition returns -1 when no row is checked. In that case no identity extra
        // is sent, and the code screen requests a code without a status.
        if (position != -1) {
            intent.putExtra("identity", statusList.get(position));
        }
        startActivity(intent);
    }

    @Override
    public void onRightBtnClick(View view) {
        updateStatus(mListView.getCheckedItemPosition());
    }

}
