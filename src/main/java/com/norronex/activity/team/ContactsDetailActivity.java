/*
 * Shows one staff member's profile and offers dial and chat actions. The profile arrives as a
 * serialized StaffInfo under the STAFF key. onCreate binds the views and display fills them, and
 * empty text fields keep their layout defaults. The avatar is a loaded image unless there is no
 * avatar URL but a cloud id exists; in that case a bitmap is drawn from the last cloud id
 * character and the name. onCall and onChat take a View so they can act as click handlers, and
 * both read the same data.
 */
package com.norronex.activity.team;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.entity.StaffInfo;
import com.norronex.util.BitMapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;

public class ContactsDetailActivity extends BaseActivity{

    public static final String STAFF = "staff";
    private StaffInfo data;
    private TextView companyTv,departmentTv,nameTv,phoneTv,tvVIPTag,rmJobTv;
    private Button chatBtn;
    private Button callBtn;
    private ImageView headIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every later method reads this field, so the sender must put a StaffInfo under STAFF.
        this.data = (StaffInfo) getIntent().getSerializableExtra(STAFF);
        companyTv = (TextView) findViewById(R.id.tv_company);
        departmentTv = (TextView) findViewById(R.id.tv_department);
        rmJobTv = (TextView) findViewById(R.id.tv_job);
        chatBtn = (Button) findViewById(R.id.btn_chat);
        nameTv = (TextView) findViewById(R.id.tv_name);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        headIv = (ImageView) findViewById(R.id.iv_head_img);
        tvVIPTag= (TextView) findViewById(R.id.tv_vip_tag);
        display();
    }

    private void display(){
        if (!TextUtils.isEmpty(data.getCompany()))
            companyTv.setText(data.getCompany());
        if (!TextUtils.isEmpty(data.getDepartment()))
            departmentTv.setText(data.getDepartment());
        if (!TextUtils.isEmpty(data.getRmJob()))
            rmJobTv.setText(data.getRmJob());
        if (!TextUtils.isEmpty(data.getMobile())){
            phoneTv.setText(data.getMobile());
        }
        // Chat is hidden when there is no cloud id, because onChat opens a private chat keyed by
        // that id.
        chatBtn.setVisibility(data.getCloudId() == null ? View.GONE : View.VISIBLE);
        nameTv.setText(data.getFullname());
        callBtn = (Button) findViewById(R.id.btn_call);
        // Example: cloud id "ab7" with no avatar draws the character '7' together with the full
        // name. If the avatar and the cloud id are both empty, the image loader is still called
        // with the empty avatar.
        if (TextUtils.isEmpty(data.getAvatar())&&!TextUtils.isEmpty(data.getCloudId())) {
            headIv.setImageBitmap(BitMapUtil.drawTextBitmap(data.getCloudId().charAt(data.getCloudId().length() - 1), data.getFullname()));
        }else {
            ImageLoader.getInstance().displayImage(data.getAvatar(), headIv,
                    MyDisplayImageOptions.getInstance().getAvatarOptions());
        }
        // The VIP tag is made visible only when a status name exists; otherwise it keeps its
        // layout visibility.
        if (data!=null&& !TextUtils.isEmpty(data.getVip_status_name())){
            tvVIPTag.setText(data.getVip_status_name());
            tvVIPTag.setVisibility(View.VISIBLE);
        }
    }

    public void onCall(View view){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+data.getMobile()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    public void onChat(View view){
        RongIM.getInstance().startPrivateChat(ContactsDetailActivity.this,data.getCloudId(),data.getFullname());
    }
}
