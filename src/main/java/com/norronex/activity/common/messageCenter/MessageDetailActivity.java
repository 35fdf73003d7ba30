/*
 * Shows one pushed message: its image, text and time, plus a detail button when the message
 * carries an action. The data either arrives as a serialized string map under "message" and is
 * shown at once, or is fetched from the server using the "msgId" extra and shown when the response
 * arrives. Both paths fill the same map that display and onDetail read.
 */
package com.norronex.activity.common.messageCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.MessageDetailResponse;
import com.norronex.http.response.PushExtras;
import com.norronex.serverapi.HttpApiConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.HashMap;

/**
 * 消息推送详情页
 */
public class MessageDetailActivity extends BaseActivity {
    private ImageView ivMsg;
    private TextView tvMsg;
    private TextView tvTime;
    private Button btnDetail;
    /**
     * The keys read from it are "image", "content", "time", "actionType", "actionId" and "id".
     */
    private HashMap<String, String> map;
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_message_detail);

        map = (HashMap<String, String>) getIntent().getSerializableExtra("message");
        msgId = getIntent().getStringExtra("msgId");
        setTitle(getString(R.string.title_message_detail));
        setRightBtnText("");

        ivMsg = (ImageView) findViewById(R.id.ivMsg);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvTime = (TextView) findViewById(R.id.tvTime);
        btnDetail = (Button) findViewById(R.id.btnDetail);

        if (map != null) {
            display();
        } else {
            requestMessageDetail();
        }
    }

    private void requestMessageDetail() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // The id is put into the path, so msgId "42" gives
                // "api/norronex/staffs/me/msgs/42". A missing extra puts the text "null" there.
                api = "api/norronex/staffs/me/msgs/<msg_id>".replace("<msg_id>", "" + msgId);
            }
        };
        param.setRequestId(HttpApiConfig.GET_MESSAGE_DETAIL_ID);
        param.addHeader("Authorization", getHeaderToken());

        ActResponseHandler<MessageDetailResponse> handler =
                new ActResponseHandler<MessageDetailResponse>(this, MessageDetailResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void display() {
        // The image view is hidden when there is no image URL, but the loader is still called with
        // that value.
        ivMsg.setVisibility(TextUtils.isEmpty(map.get("image")) ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().displayImage(map.get("image"), ivMsg);
        tvMsg.setText(map.get("content"));
        tvTime.setText(map.get("time"));
        // The button is shown only when an action type is present, since onDetail needs it to
        // build the target screen.
        btnDetail.setVisibility(TextUtils.isEmpty(map.get("actionType")) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onHttpSuc(int suc, int requestCode, Object response) {
        super.onHttpSuc(suc, requestCode, response);
        switch (requestCode) {
            case HttpApiConfig.GET_MESSAGE_DETAIL_ID:
                MessageDetailResponse resp = (MessageDetailResponse) response;
                map = resp.getResult().getMap();
                display();
                break;
        }
    }

    /**
     * Does nothing before the map is loaded or when getJumpAction returns null. Otherwise the
     * target screen gets "FROM_TYPE" set to "message" and "FROM_ID" set to the message's "id"
     * value.
     */
    public void onDetail(View view) {
        if (map != null) {
            Intent intent = PushExtras.getJumpAction(this, map.get("actionType"), map.get("actionId"));
            if (intent != null) {
                intent.putExtra("FROM_TYPE", "message");
                intent.putExtra("FROM_ID", map.get("id"));
                startActivity(intent);
            }
        }
    }

}
