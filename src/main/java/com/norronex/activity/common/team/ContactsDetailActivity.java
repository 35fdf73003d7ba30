/*
 * Shows the details of one staff member, passed in as a serialized StaffInfo: company, department,
 * job, phone, name, avatar and VIP tag. From this screen the user can open the phone dialer with
 * the member's number or start a private chat using the member's cloud id. Every field is read
 * from the object that onCreate takes from the intent.
 */
package com.norronex.activity.common.team;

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
import com.norronex.util.BitMapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;

public class ContactsDetailActivity extends BaseActivity {

    /**
     * Intent extra key. The caller must put a StaffInfo under it, because display() reads its
     * fields right away.
     */
    public static final String STAFF = "staff";

    private StaffInfo data;

    private TextView companyTv;
    private TextView departmentTv;
    private TextView rmJobTv;
    private TextView nameTv;
    private TextView phoneTv;
    private ImageView headIv;
    private Button callBtn, chatBtn;
    private TextView tvVIPTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be set before display() runs, since display() reads every field from this object.
        data = (StaffInfo) getIntent().getSerializableExtra(STAFF);

        companyTv = (TextView) findViewById(R.id.tv_company);
        departmentTv = (TextView) findViewById(R.id.tv_department);
        rmJobTv = (TextView) findViewById(R.id.tv_job);
        chatBtn = (Button) findViewById(R.id.btn_chat);

        nameTv = findViewById(R.id.tv_name);
        phoneTv = findViewById(R.id.tv_phone);
        headIv = findViewById(R.id.iv_head_img);

        tvVIPTag = (TextView) findViewById(R.id.tv_vip_tag);
        display();
    }

    private void display() {
        // Empty values are skipped, so the text the layout already holds stays in place.
        if (!TextUtils.isEmpty(data.getCompany())) {
            companyTv.setText(data.getCompany());
        }

        if (!TextUtils.isEmpty(data.getDepartment())) {
            departmentTv.setText(data.getDepartment());
        }

        if (!TextUtils.isEmpty(data.getRmJob())) {
            rmJobTv.setText(data.getRmJob());
        }

        if (!TextUtils.isEmpty(data.getMobile())) {
            phoneTv.setText(data.getMobile());
        }

        // This checks only for null, so an empty cloud id still shows the chat button.
        chatBtn.setVisibility(data.getCloudId() == null ? View.GONE : View.VISIBLE);

        nameTv.setText(data.getFullname());

        callBtn = (Button) findViewById(R.id.btn_call);

        // With no avatar URL but a cloud id, a bitmap is drawn from the last character of the
        // cloud id and the full name; for example, cloud id "u123" passes '3'. In every other case
        // the avatar URL goes to ImageLoader with the avatar display options.
        if (TextUtils.isEmpty(data.getAvatar()) && !TextUtils.isEmpty(data.getCloudId())) {
            headIv.setImageBitmap(BitMapUtil.drawTextBitmap(data.getCloudId().charAt(data.getCloudId().length() - 1), data.getFullname()));
        } else {
            ImageLoader.getInstance().displayImage(data.getAvatar(), headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
        }
        if (data != null) {
            // The tag is made visible only when a VIP status name exists; otherwise its visibility
            // stays as the layout set it.
            if (!TextUtils.isEmpty(data.getVip_status_name())) {
                tvVIPTag.setText(data.getVip_status_name());
                tvVIPTag.setVisibility(View.VISIBLE);
            }

        }
    }

    public void onCall(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to start
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getMobile()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onChat(View view) {
        // The conversation targets the member's cloud id and uses the full name as its title.
        RongIM.getInstance().startPrivateChat(this, data.getCloudId(), data.getFullname());
    }
}
