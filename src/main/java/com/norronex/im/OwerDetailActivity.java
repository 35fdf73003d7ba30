/*
 * Displays one staff member's profile from a StaffInfo passed as a serializable extra, plus an
 * optional remark. The screen offers to dial the member's mobile number or to open a private
 * RongIM chat. onCreate fills the name, phone, avatar and VIP tag and decides which buttons are
 * visible. onCall and onChat are public View handlers that read the same data field.
 */
package com.norronex.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.entity.StaffInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;

public class OwerDetailActivity extends BaseActivity {

    public static final String STAFF = "staff";
    private StaffInfo data;
    private ImageView headIv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView vipTagTv;
    private Button callBtn;
    private Button chatBtn;
    public static final String REMARK="remark";
    private String remark;
    private TextView remarkTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_owner_detail);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Every view set below is filled from this StaffInfo, and the later button handlers read
        // it too.
        data = (StaffInfo) getIntent().getSerializableExtra(STAFF);
        remark=getIntent().getStringExtra(REMARK);

        remarkTv=(TextView) findViewById(R.id.remark);
        chatBtn=(Button) findViewById(R.id.btn_chat);
        nameTv = (TextView) findViewById(R.id.tv_name);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        headIv = (ImageView) findViewById(R.id.iv_head_img);
        vipTagTv = (TextView) findViewById(R.id.tv_vip_tag);
        // The remark and phone views are only written when a value exists, so an empty value
        // leaves the layout's own text in place.
        if(!TextUtils.isEmpty(remark)){
            remarkTv.setText(remark);
        }
        if(!TextUtils.isEmpty(data.getMobile())) {
            phoneTv.setText(data.getMobile());
        }

        // Chat is offered only when the staff has a cloud id, because onChat uses that id as the
        // chat target.
        chatBtn.setVisibility(data.getCloudId()==null?View.GONE:View.VISIBLE);
        nameTv.setText(data.getFullname());
        callBtn = (Button) findViewById(R.id.btn_call);
        ImageLoader.getInstance().displayImage(data.getAvatar(), headIv,
                MyDisplayImageOptions.getInstance().getAvatarOptions());
        // Hides the call button on the current RongIM user's own profile, matched by cloud id;
        // INVISIBLE keeps the button's layout space.
        if (data != null && data.getCloudId()!=null&&data.getCloudId().equals(RongIM.getInstance().getCurrentUserId())) {
            callBtn.setVisibility(View.INVISIBLE);
        }
        if (data != null &&  !TextUtils.isEmpty(data.getVip_status_name()) ){
            vipTagTv.setVisibility(View.VISIBLE);
            vipTagTv.setText(data.getVip_status_name());
        }

    }

    public void onCall(View view) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; a
        // null mobile becomes "tel:null" through string concatenation.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getMobile()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    public void onChat(View view) {
        // Starts a private chat with the cloud id as target and the full name as the conversation
        // title.
        RongIM.getInstance().startPrivateChat(this, data.getCloudId(), data.getFullname());

    }
}
