/*
 * Shows one message's image, text and time, taking the fields from a map passed in the launching
 * intent under "message", or fetching them from the server by the "msgId" extra when no map was
 * passed. Both paths end in display(), which fills every view from the same map field. The success
 * callback replaces that map with the server's result. The detail button hands the map to
 * jumpAction.
 */
package com.norronex.activity.message;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.HashMap;

public class MessageDetailActivity extends BaseActivity {
    private ImageView ivMsg;
    private TextView tvMsg;
    private TextView tvTime;
    private Button btnDetail;
    /**
     * Message fields keyed "image", "content", "time" and "actionType"; null until the intent or
     * the response supplies it.
     */
    private HashMap<String, String> map;
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_detail);
        map = (HashMap<String, String>) getIntent()
                .getSerializableExtra("message");
        msgId = getIntent().getStringExtra("msgId");

        setTitle(getString(R.string.title_message_detail));
        setRightBtnText("");
        ivMsg = (ImageView) findViewById(R.id.ivMsg);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvTime = (TextView) findViewById(R.id.tvTime);
        btnDetail = (Button) findViewById(R.id.btnDetail);

        // A map from the intent is shown at once with no network call; the list screen passes one
        // whenever the row has content.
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
                // The message id fills the placeholder in the path.
                api = "api/norronex/staffs/me/msgs/<msg_id>".replace("<msg_id>", ""
                        + msgId);
            }
        };
        // This is the only request this screen makes, so onHttpSuc casts the response without
        // checking what.
        param.setReqeustId(946);
        param.addHeadher("Authorization", getHeaderToken());
        ActResponseHandler<MessageDetailResponse> handler = new ActResponseHandler<MessageDetailResponse>(
                this, MessageDetailResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void display() {
        ImageLoader.getInstance().displayImage(map.get("image"), ivMsg);
        tvMsg.setText(map.get("content"));
        tvTime.setText(map.get("time"));
        // The button appears only for messages carrying a non-empty action type, since onDetail
        // forwards the map to jumpAction.
        btnDetail.setVisibility(TextUtils.isEmpty(map.get("actionType")) ? View.GONE
                : View.VISIBLE);
    }

    @Override
    public void onHttpSuc(int status, int what, Object response) {
        MessageDetailResponse resp = (MessageDetailResponse) response;
        map = resp.getResult().getMap();
        display();
    }

    public void onDetail(View view) {
        jumpAction(map);
    }
}
