/*
 * Shows the details of one entrance event, read from the parcelable intent extra
 * "welcome_home_result". onCreate inflates the layout, binds views, sets up the toolbar and reads
 * the extra, then hands off to viewInit. viewInit fills four repeated rows (item1 to item4), which
 * share the child ids item_title, item_icon and item_content. It then switches sections on the
 * customer type: 0 (visitor) shows the visitor section plus the host resident's name, house and
 * phone, and 1 (resident) shows the resident's own name and phone. The entrance time line is
 * written for every type.
 */
package com.norronex.activity.common.welcomeHome;

import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anylife.scrolltextview.ScrollTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norronex.activity.BaseActivity;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WelcomeHomeDetailActivity extends BaseActivity {
    ScrollTextView houseText;
    ScrollTextView phoneText;
    ScrollTextView carLocationtext;
    ScrollTextView carNoText;

    @BindView(R.id.return_home_time)
    TextView returnHomeTime;
    @BindView(R.id.zhuhu_img)
    CircleImageView zhuhuImg;
    @BindView(R.id.zhuhu_name)
    TextView zhuhuName;
    @BindView(R.id.fangke_name)
    TextView fangkeName;
    @BindView(R.id.fangke_name_tag)
    TextView fangkeNameTag;
    @BindView(R.id.fangke_linearlayout)
    LinearLayout fangkeLinearlayout;
    @BindView(R.id.fangke_reason)
    TextView fangkeReason;
    @BindView(R.id.fangke_layout)
    ConstraintLayout fangkeLayout;
    @BindView(R.id.return_home_layout)
    LinearLayout returnHomeLayout;
    //欢迎页面传过来的数据
    WelcomePushResult.DataBean.MessageBean welcomePushResult;
    @BindView(R.id.customer_tips)
    TextView customerTips;
    @BindView(R.id.zhuhu_image2)
    CircleImageView zhuhuImage2;
    @BindView(R.id.zhuhu_name_house)
    TextView zhuhuNameHouse;
    @BindView(R.id.zhuhu_phone)
    TextView zhuhuPhone;
    @BindView(R.id.custom_layout)
    ConstraintLayout customLayout;
    @BindView(R.id.custom_layout_title)
    LinearLayout customLayoutTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind and findViewById, because both search
        // the hierarchy it inflates.
        setContentView(R.layout.activity_welcome_home_detail);
        ButterKnife.bind(this);
        //设置Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar, so
        // these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_close);
        getSupportActionBar().setTitle("住户回家");

        // viewInit reads this object on its first line, so the activity has to be started with
        // this extra present.
        welcomePushResult = (WelcomePushResult.DataBean.MessageBean) getIntent().getParcelableExtra("welcome_home_result");
        ButterKnife.bind(this);
        viewInit();
    }


    /**
     * 绑定数据+view
     */
    private void viewInit() {
        //houseNo
        {
            // Each block looks up the same three child ids. Only the row id (item1, item2, item3
            // or item4) keeps the four lookups apart, so each row must be an included layout that
            // has all three children.
            TextView itemTitleHouse = (TextView) findViewById(R.id.item1).findViewById(R.id.item_title);
            itemTitleHouse.setText("房号");
            ImageView itemIconHouse = (ImageView) findViewById(R.id.item1).findViewById(R.id.item_icon);
            itemIconHouse.setImageResource(R.drawable.house_no);
            houseText = (ScrollTextView) findViewById(R.id.item1).findViewById(R.id.item_content);
            houseText.setText(welcomePushResult.getHouse_name());
        }
        //电话
        {
            TextView itemTitle = (TextView) findViewById(R.id.item2).findViewById(R.id.item_title);
            itemTitle.setText("电话");
            ImageView itemIcon = (ImageView) findViewById(R.id.item2).findViewById(R.id.item_icon);
            itemIcon.setImageResource(R.drawable.welcome_home_phone);
            // The phone row gets no text here because its content depends on the customer type.
            // The branch below sets it to the visitor's mobile for type 0 and the resident's
            // mobile for type 1.
            phoneText = (ScrollTextView) findViewById(R.id.item2).findViewById(R.id.item_content);

        }

        //车位
        {
            TextView itemTitle = (TextView) findViewById(R.id.item3).findViewById(R.id.item_title);
            itemTitle.setText("车位");
            ImageView itemIcon = (ImageView) findViewById(R.id.item3).findViewById(R.id.item_icon);
            itemIcon.setImageResource(R.drawable.car_location);
            carLocationtext = (ScrollTextView) findViewById(R.id.item3).findViewById(R.id.item_content);
            carLocationtext.setText(welcomePushResult.getParking_place());
        }
        //车牌
        {
            TextView itemTitle = (TextView) findViewById(R.id.item4).findViewById(R.id.item_title);
            itemTitle.setText("车牌");
            ImageView itemIcon = (ImageView) findViewById(R.id.item4).findViewById(R.id.item_icon);
            itemIcon.setImageResource(R.drawable.car_no);
            carNoText = (ScrollTextView) findViewById(R.id.item4).findViewById(R.id.item_content);
            carNoText.setText(welcomePushResult.getLicense_plate());

        }
         // Both avatar views load the same URL as a bitmap and fall back to head_default if the
         // load fails. The type branch below decides which of the two is visible.
         Glide.with(this).asBitmap().load(welcomePushResult.getCustomer_avatar_url()).error(R.drawable.head_default).into(zhuhuImg);
        Glide.with(this).asBitmap().load(welcomePushResult.getCustomer_avatar_url()).error(R.drawable.head_default).into(zhuhuImage2);
        // Type 0 shows the visitor layout and hides the resident header. Type 1 does the reverse.
        // Any other value keeps the visibility as inflated and leaves the phone row empty.
        if (welcomePushResult.getCustomer_type()== 0) {
            //访客
            fangkeLayout.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            customLayoutTitle.setVisibility(View.GONE);
            zhuhuImg.setVisibility(View.GONE);
            zhuhuName.setVisibility(View.GONE);
            fangkeName.setText(welcomePushResult.getVisitors_name());
            fangkeReason.setText(welcomePushResult.getVisitors_reason());
            phoneText.setText(welcomePushResult.getVisitors_mobile());
            // Joins name and house with two spaces, so "A" and "B-101" become "A  B-101".
            zhuhuNameHouse.setText(welcomePushResult.getCustomer_name() + "  " + welcomePushResult.getHouse_name());
            zhuhuPhone.setText("电话  " + welcomePushResult.getCustomer_mobile());
        } else if (welcomePushResult.getCustomer_type()== 1) {
            //住户
            fangkeLayout.setVisibility(View.GONE);
            customLayout.setVisibility(View.GONE);
            zhuhuImg.setVisibility(View.VISIBLE);
            zhuhuName.setText(welcomePushResult.getCustomer_name());
            phoneText.setText(welcomePushResult.getCustomer_mobile());
        }
        // This runs for every type. It joins the formatted entrance time and the entrance name,
        // then appends 进, e.g. "<time>  East gate进".
        returnHomeTime.setText(TimeUtil.getFullFormat(welcomePushResult.getEntrance_time())+"  "+welcomePushResult.getEntrance_name()+"进");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


}
