/*
 * Shows one commerce message, fetched by the code in the COMMERCE_CODE extra, and lets the user
 * mark it valid or invalid. Requests go through HttpExcutor with an ActResponseHandler. Results
 * come back to onHttpSuc or onHttpFail, keyed by request id: the GET fills the views through
 * setDatas, and the POST shows the new status. Marking it valid first opens
 * CommerceFeedbackActivity and posts its feedback from onActivityResult. Marking it invalid asks
 * for confirmation, then posts with no reply. isDoneAsGoodNews carries the choice from the click
 * to the POST result, and onBack returns isThisMessItemDone to the caller.
 */
package com.norronex.activity.keeper.commerce;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.CircleImageView;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.CommerceParamDetail;
import com.norronex.http.param.PostCommerceDetailParam;
import com.norronex.http.response.CommerceDetailResponse;
import com.norronex.http.response.CommerceMessage;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

public class CommerceDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for CommerceFeedbackActivity, checked again in onActivityResult.
     */
    private static final int RESULT_FOR_COMMERCE_REPLY = 1001;
    /**
     * Status values sent in the POST. 1 goes with the valid button, and setDatas also reads a
     * returned status of 1 as valid; 2 goes with the invalid confirmation.
     */
    private static final int COMMERCE_REPLY_COMFIRM = 1;
    private static final int COMMERCE_REPLY_FAKE = 2;

    //BTNS
    private TextView bad_message;//广告
    private TextView good_message;//生意

    //TopLayout 名片项
    private TextView tv_commerce_code;
    private TextView tv_commerce_type;
    private CircleImageView iv_head_img;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_content;
    private TextView tv_reply;
    private TextView tv_time;
    private TextView tv_location;

    //ContactLayout 联系人项
    private CircleImageView iv_head_img2;
    private TextView contact_name;
    private TextView contact_type;
    private TextView contact_phone;

    //Layouts
    private LinearLayout control_layout;
    private LinearLayout reply_layout;
    private LinearLayout contact_layout;

    /**
     * Filled by setDatas from the loaded message and used by the dial intent on contact_layout.
     */
    private String phoneNumber;

    //传递的code
    private String commerce_code;

    /**
     * True when opened from the handled list. The message is then shown read-only and the control
     * buttons stay hidden.
     */
    private boolean isFromDoneFragment;
    /**
     * Records which button started the reply, because the POST result does not say which status
     * was sent.
     */
    private boolean isDoneAsGoodNews = false;

    /**
     * Becomes true only after a successful POST; onBack returns it in the result Intent.
     */
    private boolean isThisMessItemDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commerce_detail);
        setTitle("详情");
        commerce_code = getIntent().getStringExtra("COMMERCE_CODE");
        isFromDoneFragment = getIntent().getBooleanExtra("IS_FROM_DONE", false);
        viewsInit();
        getCommerceDetail(commerce_code);
    }

    private void viewsInit() {
        bad_message = (TextView) findViewById(R.id.bad_message);
        good_message = (TextView) findViewById(R.id.good_message);
        bad_message.setOnClickListener(this);
        good_message.setOnClickListener(this);

        tv_commerce_code = (TextView) findViewById(R.id.commerce_code);
        tv_commerce_type = (TextView) findViewById(R.id.commerce_type);
        iv_head_img = (CircleImageView) findViewById(R.id.head_img);
        tv_name = (TextView) findViewById(R.id.name);
        tv_type = (TextView) findViewById(R.id.type);
        tv_content = (TextView) findViewById(R.id.content);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        tv_time = (TextView) findViewById(io.rong.imkit.R.id.time);
        tv_location = (TextView) findViewById(R.id.location);

        //Layouts
        control_layout = (LinearLayout) findViewById(R.id.control_layout);
        reply_layout = (LinearLayout) findViewById(R.id.reply_layout);
        contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
        contact_layout.setOnClickListener(this);

        iv_head_img2 = (CircleImageView) findViewById(R.id.head_img2);
        contact_name = (TextView) findViewById(R.id.contact_name);
        contact_type = (TextView) findViewById(R.id.contact_type);
        contact_phone = (TextView) findViewById(R.id.contact_phone);

        // INVISIBLE keeps the control row's space reserved. setDatas applies the same again once
        // data arrives.
        if (isFromDoneFragment) {
            control_layout.setVisibility(View.INVISIBLE);
        }
    }

    private void getCommerceDetail(String code) {
        // The loading dialog is shown before the code is checked. On an empty code it is
        // dismissed, and the activity closes without a request; otherwise onHttpSuc or onHttpFail
        // dismisses it.
        getLoadingDialog().show();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.toast(this, "获取失败，请重试！");
            getLoadingDialog().dismiss();
            finish();
            return;
        }
        CommerceParamDetail param = new CommerceParamDetail();
        param.setRequestId(HttpApiConfig.GET_COMMERCE_MESS_DETAIL_Id);
        // Both the GET and the POST send the base class's header token as Authorization.
        param.addHeader("Authorization", getHeaderToken());
        param.setCommerceCode(code);

        ActResponseHandler<CommerceDetailResponse> handler = new ActResponseHandler<>(this, CommerceDetailResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void postCommerceReply(String reply, int status) {
        PostCommerceDetailParam param = new PostCommerceDetailParam();
        // Matched by case POST_COMMERCE_MESS_DETAIL_Id in onHttpSuc, which hides the controls and shows the result.
        param.setRequestId(HttpApiConfig.POST_COMMERCE_MESS_DETAIL_Id);
        param.addHeader("Authorization", getHeaderToken());
        param.setStatus(status);
        // An empty reply is left off the request entirely rather than sent as an empty value.
        if (!TextUtils.isEmpty(reply)) {
            param.setReply(reply);
        }

        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // The <code> placeholder in the path template is replaced with the code taken from the
        // Intent.
        HttpExcutor.getInstance().post(this, PostCommerceDetailParam.setPathParamValue("api/norronex/business_infos/<code>",
                "<code>", commerce_code), param, handler);
    }

    /**
     * Fills both the card and the contact block from one message, showing the same avatar and name
     * in each.
     */
    public void setDatas(CommerceMessage commerceResponse) {
        tv_commerce_code.setText(commerceResponse.getCode());
        tv_commerce_type.setText(commerceResponse.getCategory_name());
        ImageLoader.getInstance().displayImage(commerceResponse.getAvatar(), iv_head_img, MyDisplayImageOptions
                        .getInstance().getAvatarOptions()
        );
        tv_name.setText(commerceResponse.getUser_name());
        tv_type.setText(commerceResponse.getStatus_name());
        tv_content.setText(commerceResponse.getContent());
        tv_time.setText(commerceResponse.getCreated());
        tv_location.setText(commerceResponse.getHouse_name());

        ImageLoader.getInstance().displayImage(commerceResponse.getAvatar(), iv_head_img2, MyDisplayImageOptions
                        .getInstance().getAvatarOptions()
        );
        contact_name.setText(commerceResponse.getUser_name());
        contact_type.setText("(" + commerceResponse.getIdentity() + ")");
        contact_phone.setText(commerceResponse.getMobile());
        phoneNumber = commerceResponse.getMobile();

        // For a handled message, the status label from getStatus_name is overwritten with a fixed
        // valid or invalid text. Only the valid case changes the colour.
        if (isFromDoneFragment) {
            if (commerceResponse.getStatus() == 1) {
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText("有效");
                tv_type.setTextColor(getResources().getColor(R.color.common_green));
            } else {
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText("无效");
            }

            // The reply section appears only when the server returned non-empty reply text.
            if (!TextUtils.isEmpty(commerceResponse.getReply())) {
                reply_layout.setVisibility(View.VISIBLE);
                tv_reply.setText(commerceResponse.getReply());
            } else {
                reply_layout.setVisibility(View.GONE);
            }
            control_layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        getLoadingDialog().dismiss();
        switch (what) {
            case HttpApiConfig.GET_COMMERCE_MESS_DETAIL_Id:
                // A null result leaves the views as they were laid out.
                if (obj != null) {
                    CommerceDetailResponse temp = (CommerceDetailResponse) obj;
                    setDatas(temp.getResult());
                }
                break;
            case HttpApiConfig.POST_COMMERCE_MESS_DETAIL_Id:
                // GONE here, unlike the INVISIBLE used for handled items, so the control row's
                // space collapses after a reply.
                control_layout.setVisibility(View.GONE);
                // The label follows the button that was pressed, kept in isDoneAsGoodNews, not
                // anything in the response.
                if (isDoneAsGoodNews) {
                    tv_type.setVisibility(View.VISIBLE);
                    tv_type.setText("有效");
                    tv_type.setTextColor(getResources().getColor(R.color.common_green));
                } else {
                    tv_type.setVisibility(View.VISIBLE);
                    tv_type.setText("无效");
                }

                isThisMessItemDone = true;
                break;
        }
    }

    @Override
    public void onBack(View view) {
        // Always reports RESULT_OK; the caller tells from the isThisMessItemDone extra whether
        // this message was handled.
        Intent intent = new Intent();
        intent.putExtra("isThisMessItemDone", isThisMessItemDone);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        getLoadingDialog().dismiss();
        // Base failure handling runs only when the body parses as an ErrorResponse. Otherwise the
        // dialog is simply dismissed.
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            super.onHttpFail(status, what, jstr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bad_message:
                // The invalid path sets the flag before confirming. The valid path sets it before
                // leaving for feedback, and posts only after that screen returns.
                isDoneAsGoodNews = false;
                setAsUnUsedMess();
                break;
            case R.id.good_message:
                isDoneAsGoodNews = true;
                Intent intent = new Intent(this, CommerceFeedbackActivity.class);
                startActivityForResult(intent, RESULT_FOR_COMMERCE_REPLY);
                break;

            case R.id.contact_layout:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the feedback request code posts a reply; a cancelled feedback screen
        // sends nothing.
        if (resultCode == RESULT_OK && requestCode == RESULT_FOR_COMMERCE_REPLY) {
            //反馈之后发送网络请求提交
            if (!TextUtils.isEmpty(data.getStringExtra("COMMERCE_FEEDBACK"))) {
                postCommerceReply(data.getStringExtra("COMMERCE_FEEDBACK"), COMMERCE_REPLY_COMFIRM);
                reply_layout.setVisibility(View.VISIBLE);
                tv_reply.setText(data.getStringExtra("COMMERCE_FEEDBACK"));
            } else {
                postCommerceReply("", COMMERCE_REPLY_COMFIRM);
            }
        }
    }

    /**
     * Only the positive button posts, with status 2 and no reply. The negative button just closes
     * the dialog.
     */
    private void setAsUnUsedMess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.commerce_unable_title);
        builder.setMessage(R.string.commerce_unable_content);
        builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postCommerceReply("", COMMERCE_REPLY_FAKE);
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, null);
        AlertDialog dlg = builder.create();
        dlg.show();
        // Colours are set after show(), because the dialog's buttons are only available once it
        // has been shown.
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(0xFF009949);
    }
}
